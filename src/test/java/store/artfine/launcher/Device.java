/*
 * Builds a fake phone for Robolectric tests. installApps registers each APPS row with the shadow
 * package manager as a launchable activity. startHome, follow and acceptTerms drive activities the
 * way the system would, and each ends with settle, so background tasks and the main looper have
 * finished before any assertion. home installs the apps, pre-accepts the terms and starts, giving
 * the built home screen directly. touch and longPress send real MotionEvents into grids, with
 * looper time run before and after, and tabLabels reads the saved apps of one tab.
 */
package store.artfine.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.settings.LauncherSettings;

/**
 * The device stand-in: a phone with a handful of launcher apps installed, and the host's part of
 * starting the launcher (the HOME intent, the lifecycle, the new user's answers on the terms
 * screen).
 */
public final class Device {
    /** package, launcher activity, label: a dialer, contacts, messages, mail, camera, gallery,
     * browser, clock and settings from the packs_* arrays, and one app each for the Google,
     * Samsung and Microsoft tabs. */
    public static final String[][] APPS = {
            {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone"},
            {"com.android.contacts", "com.android.contacts.activities.PeopleActivity", "Contacts"},
            {"com.android.messaging", "com.android.messaging.ui.conversationlist.ConversationListActivity", "Messages"},
            {"com.android.email", "com.android.email.activity.Welcome", "Email"},
            {"com.android.camera2", "com.android.camera.CameraLauncher", "Camera"},
            {"com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity", "Gallery"},
            {"com.android.browser", "com.android.browser.BrowserActivity", "Browser"},
            {"com.android.deskclock", "com.android.deskclock.DeskClock", "Clock"},
            {"com.android.settings", "com.android.settings.Settings", "Settings"},
            {"com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "Maps"},
            {"com.sec.android.app.myfiles", "com.sec.android.app.myfiles.MainActivity", "My Files"},
            {"com.microsoft.office.outlook", "com.microsoft.office.outlook.MainActivity", "Outlook"},
    };

    private Device() {
    }

    public static void installApps() {
        for (int i = 0; i < APPS.length; i++) {
            // Install times rise with the row, from 1000 ms for the first row to 12000 for the
            // last. A newest-first sort therefore lists the last rows first.
            install(APPS[i][0], APPS[i][1], APPS[i][2], 1000L * (i + 1));
        }
    }

    /** Installs a package with one MAIN/LAUNCHER activity. */
    public static void install(String pkg, String activity, String label, long installTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is set on both the application and the activity, so it is the same whichever
        // one the launcher reads.
        info.applicationInfo.nonLocalizedLabel = label;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        ComponentName component = new ComponentName(pkg, activity);
        ActivityInfo ai = shadowOf(pm).addActivityIfNotPresent(component);
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = info.applicationInfo;
        shadowOf(pm).addOrUpdateActivity(ai);
        // The MAIN filter with the LAUNCHER category makes a query for launchable activities
        // return this component.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    /** Starts the home activity the way the host does: resolved from a HOME intent. */
    public static ActivityController<ActivityMain> startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY needs the DEFAULT category on the app's HOME filter. If nothing
        // matched, ri is null and the next line throws.
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        home.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
        // setup runs create, start, post-create, resume and visible, so the activity comes back
        // fully resumed.
        ActivityController<ActivityMain> controller =
                Robolectric.buildActivity(ActivityMain.class, home).setup();
        settle();
        return controller;
    }

    /** The home screen of a user who has accepted the terms: the first real start builds the
     * default tabs and dock from the installed apps. */
    public static ActivityController<ActivityMain> home() {
        installApps();
        // Both flags are set before the start, so ActivityMain takes the after-terms path at once
        // and builds the default tabs and dock.
        LauncherSettings.getInstance().setTermsAccepted(true);
        LauncherSettings.getInstance().setLaunchAfterTerms(true);
        return startHome();
    }

    /** Starts the activity that the given one started last, as the host would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        settle();
        return controller;
    }

    /** What a new user does on the terms screen: tick, accept, answer the consent dialog. */
    public static ActivityController<ActivityMain> acceptTerms(ActivityMain terms) {
        terms.findViewById(R.id.cbTerms).performClick();
        terms.findViewById(R.id.bAccept).performClick();
        settle();
        // The newest dialog must be the consent AlertDialog; any other dialog type fails this
        // cast.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        Button choice = consent.getButton(AlertDialog.BUTTON_POSITIVE);
        choice.performClick();
        settle();
        return follow(terms, ActivityMain.class);
    }

    /** Lets background tasks (SpinnerTask runs on a real thread) and the main looper finish. */
    public static void settle() {
        // AsyncTask's shared pool runs on real threads, so idling the looper alone does not wait
        // for it.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // At most 500 rounds of 10 ms, about five seconds in all. After that it returns quietly
        // even if work is still running.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // All three must hold in the same round. A finished task may post to the main looper,
            // so an idle looper before the pool empties is not enough.
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Gives the activity's window focus, which a long press needs. */
    public static void focus(Activity activity) {
        ((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl()))
                .callWindowFocusChanged(true);
    }

    /** Runs the main looper on for the given time (timeouts, animations, layout). */
    public static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward, so delayed posts and timeouts up
        // to that time run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A touch event at the centre of a grid's cell, once the grid has been laid out. */
    public static void touch(ViewGroup grid, int action, int cell) {
        // The first idle lets a fresh grid lay out so the child has real bounds, and the last lets
        // the grid react to the event. cell is a child index, so it counts laid-out children, not
        // adapter positions.
        idle(100);
        View c = grid.getChildAt(cell);
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the point is the child's centre in
        // grid coordinates. For example, a 100 by 120 cell at (0, 240) is touched at (50, 300).
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                c.getLeft() + c.getWidth() / 2f, c.getTop() + c.getHeight() / 2f, 0));
        idle(100);
    }

    /** A long press on a grid's cell: the finger rests past the tap and long-press timeouts. */
    public static void longPress(ViewGroup grid, int cell) {
        touch(grid, MotionEvent.ACTION_DOWN, cell);
        // One second is longer than Android's default tap and long-press timeouts, so the grid's
        // delayed long-press has fired by the time this returns. No ACTION_UP is sent, so the
        // finger stays down.
        idle(1000);
    }

    public static boolean shown(View view) {
        // A view missing from the layout counts as not shown. isShown also needs every ancestor
        // visible and the view attached to a window.
        return view != null && view.isShown();
    }

    /** The labels of the saved apps in one tab (-1 is the dock), in saved order. */
    public static List<String> tabLabels(int tab) {
        List<String> labels = new ArrayList<>();
        // This reads the static LauncherSettings.apps as it stands; FirstStartTest calls
        // loadApplications first so the list matches what was saved.
        for (AppEntry app : LauncherSettings.apps) {
            if (app.tab == tab) {
                labels.add(app.label);
            }
        }
        return labels;
    }
}

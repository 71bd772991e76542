/*
 * Builds and maintains the launcher's app list in LauncherSettings.apps, where each AppEntry's tab
 * field is its page index and -1 marks the dock. setupTabs queries launcher activities once,
 * caches them in AppStyler.apps, then addTab copies matching entries into numbered tabs. Editing
 * operations (addToTab, moveToDock, removeDuplicateApps) change LauncherSettings.apps, save it and
 * reload the dock and tab views. Sorting goes through sortApps, whose integer selects one of four
 * comparators. Launching builds an explicit intent and then applies a user-chosen transition
 * animation.
 */
package store.artfine.launcher.apps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class AppList {

	/**
	 * When true, getSortedApps reverses the cached list instead of sorting it.
	 */
	public static boolean reversed = false;
	public static final String[] googlePrefixes = { "google." };
	public static final String[] samsungPrefixes = { "com.sec.", "com.samsung." };
	public static final String[] microsoftPrefixes = { "com.microsoft.", "com.azure.", "com.microsoftselfie." };
	
	/**
	 * Rejects the app if it is already on the current tab. Otherwise a copy is placed there,
	 * taking the group of the first same app found on any tab. Then it saves and refreshes the
	 * dock and that tab's page.
	 */
	public static void addToTab(AppEntry appEntry) {
		// app already exists on the current tab?
		int tab = ActivityMain.getInstance().getCurrentTab();
		for (AppEntry existing : LauncherSettings.apps) 
			if (existing.tab == tab && AppEntry.isSameApp(existing, appEntry))
			{
				Toast.makeText(ActivityMain.getInstance(), R.string.analogApp, Toast.LENGTH_LONG).show();
				return;
			}
		
		// create a clone to avoid reference conflicts
		appEntry = appEntry.clone();
		appEntry.tab = (short) tab;
		
		// use category from equal application on all tabs
		for (AppEntry existing : LauncherSettings.apps) 
		if (AppEntry.isSameApp(appEntry, existing)) {
			if (existing.group != null)
				appEntry.group = existing.group;
			break;
		}
		
		LauncherSettings.apps.add(appEntry);
		LauncherSettings.saveApplications();
		FragmentDockAppBar.getInstance().reloadAdapter();
		TabPagerAdapter.pages.get(tab).reloadApps();
	}
	
/**
 * Each ResolveInfo is handed to an AppInfoLoader on a pool sized to the CPU count, and all loaders
 * share the apps list. The method returns once the pool has finished or a minute has passed,
 * whichever comes first. On timeout, the list holds only what the loaders had added by then.
 */
public synchronized static List<AppEntry> loadInstalledApps() {
	LauncherUtils.logError("getInstalledApplication");
    long millis = System.currentTimeMillis();
	List<ResolveInfo> infos = queryLauncherActivities();
	List<AppEntry> apps = new ArrayList<AppEntry>(infos.size());
	List<String> hideApps = LauncherSettings.getInstance().getHideApps();
	
	ExecutorService executor = Executors.newFixedThreadPool(AppStyler.getInstance().cpuCount);
	try {
		for (ResolveInfo ri : infos) {
			AppInfoLoader appInfoLoader = new AppInfoLoader(ri, apps, hideApps);
			executor.submit(appInfoLoader);
		}
	} catch (Throwable t) {
		LauncherUtils.logError("Error in executor " + t.getMessage());
	} finally {
		// shutdown stops new submissions but lets queued loaders run; awaitTermination below is
		// what actually waits for them.
		executor.shutdown();
		// This time covers only submitting the tasks, not the loading itself, because it is logged
		// before awaitTermination.
		LauncherUtils.logError("getInstApp execute time: " + (System.currentTimeMillis() - millis) + "ms");
	}
	
	try {
		executor.awaitTermination(1, TimeUnit.MINUTES);
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
	LauncherUtils.logError("Всего приложений: " + apps.size());
	return apps;
}
	
public synchronized static List<ResolveInfo> queryLauncherActivities()
{
	Intent intent = new Intent(Intent.ACTION_MAIN, null);
	intent.addCategory(Intent.CATEGORY_LAUNCHER);
	
	List<ResolveInfo> infos = AppStyler.packageManager.queryIntentActivities(intent, 0);
	LauncherUtils.logError("Всего Resolve: " + (infos.size() - 1));
	return infos;
}
	
	/**
	 * Reuses the AppStyler cache when present and reorders it in place, so anyone holding that
	 * list sees the new order. It loads a fresh copy only when the cache is empty.
	 */
	public static List<AppEntry> getSortedApps() {
		List<AppEntry> apps = null;
		
		if (AppStyler.getInstance().apps != null)
			apps = AppStyler.getInstance().apps;
		else
			apps = new ArrayList<>(loadInstalledApps());
		
		if (reversed)
			Collections.reverse(apps);
		else
			sortApps(apps, LauncherSettings.getInstance().getAllSortSel());
		
		AppStyler.getInstance().apps = apps;
		return apps;
	}

	

	// populate Dock
	public static void addDefaultDockApps() {
		//Массив имен встроенных Package
		String[][] defDockApps = new String[][]{
			LauncherApp.instance.getResources().getStringArray(R.array.packs_dock_telf_contacts),
			LauncherApp.instance.getResources().getStringArray(R.array.packs_dock_sms_messages),
			LauncherApp.instance.getResources().getStringArray(R.array.packs_dock_mail),
			LauncherApp.instance.getResources().getStringArray(R.array.packs_dock_camera_gallery),
			LauncherApp.instance.getResources().getStringArray(R.array.packs_dock_browser)
		};
		
		List<ResolveInfo> infos = AppList.queryLauncherActivities();
		boolean[] roleFound = new boolean[defDockApps.length];
		List<AppEntry> dockApps = new ArrayList<>(roleFound.length);
		// Находим все встроенные приложения для Dock-бара
		int role = -1;
		for (String[] componentNames: defDockApps) {
			role++;
			for (String componentName: componentNames) {
				for (ResolveInfo ri : infos) {
					if (ri.activityInfo.name.equals(componentName))
					{
						roleFound[role] = true;
						dockApps.add(new AppEntry(ri, -1));
						break;
					}
				}
				if (roleFound[role]) break;
			}
		}
		// The apps are inserted at the front of the list but not saved here.
		LauncherSettings.apps.addAll(0, dockApps);
	}

	/**
	 * Treats two entries as duplicates when tab, package and activity all match, and removes the
	 * one with the higher index. The size checks inside the loops keep the indexes valid after
	 * removals shrink the list. It saves only when something was removed.
	 */
	public static void removeDuplicateApps() {
		LauncherUtils.logDebug("*Проверка приложений на дубликаты");
		List<AppEntry> apps = LauncherSettings.apps;
		if (apps == null || apps.size() < 2) return;
		
		boolean itemRemoved = false;
		for (int i = apps.size() - 1; i > 0; i--)
			for (int j = apps.size() - 2; j >= 0; j--)
				if (i != j && i < apps.size() && j < apps.size()) 
					if (apps.get(i).tab == apps.get(j).tab && apps.get(i).packageName.equals(apps.get(j).packageName) && apps.get(i).activityName.equals(apps.get(j).activityName))
					{
						LauncherUtils.logError(String.format("  **Удаляем дублирующееся приложение - вкладка %d %s", apps.get(i).tab, LauncherSettings.tabNames.get(apps.get(i).tab)));
						LauncherUtils.logError(String.format("    приложение: пакет %s, активность %s, имя %s", apps.get(i).packageName, apps.get(i).activityName, apps.get(i).label));
						LauncherUtils.logError(String.format("    время обновлений: %d и %d", apps.get(i).installTime, apps.get(j).installTime));
						LauncherSettings.apps.remove(i);
						itemRemoved = true;
					}
		if (itemRemoved)
			LauncherSettings.saveApplications();
	}

	/**
	 * Dock entries (tab -1) are pulled out before sorting and put back in front. They are
	 * collected from the end backwards, so the reverse restores their original order: dock A at
	 * index 0 and B at 3 give buffer [B, A], reversed to [A, B]. The result is not saved here.
	 */
	public static void resortTabApps() {
		// dont sort if its the hand sort order
		if (LauncherSettings.getInstance().isHandSort())
			return;
		
		List<AppEntry> apps = LauncherSettings.apps;
		// keep dock apps (tab -1) out of the sort and put them back in front
		List<AppEntry> buffer = new ArrayList<AppEntry>(5);
		for (int i = apps.size()-1; i >= 0; i--)
			if (apps.get(i).tab == -1)
				buffer.add(apps.remove(i));
		
		sortApps(apps, LauncherSettings.getInstance().getTabSortSel());
		Collections.reverse(buffer);
		apps.addAll(0, buffer);
	}

	/**
	 * The intent names the package and activity explicitly, so only that exact activity can open.
	 * The activity argument is used only for the transition; the start goes through ActivityMain.
	 */
	public static void launchApp(AppEntry appEntry, Activity activity) {
		// Explicitly launch activity of the Intent
		Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(appEntry.packageName, appEntry.activityName));
		launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		startIntent(launch, activity);
	}


	private static void startIntent(Intent intent, Activity activity) {
		if (intent != null) {
			try {
				intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				ActivityMain.getInstance().startActivity(intent);
				// overridePendingTransition affects the transition just requested, so it must
				// follow startActivity.
				applyLaunchTransition(activity);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(LauncherApp.instance.getApplicationContext(), "Application Not Found", Toast.LENGTH_LONG).show();
			} catch (NullPointerException e) {
				e.printStackTrace();
				Toast.makeText(LauncherApp.instance.getApplicationContext(), "NullPointerException", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Toggles an app between the dock and the tab currently shown. The five-app dock limit is
	 * checked only when moving onto the dock. The target is checked for the same app, then the
	 * first match on the source is removed, retagged and appended to the end. After saving, it
	 * reloads the dock and the non-dock page involved. For example, an app on tab 2 moves to -1
	 * and page 2 reloads; a dock app viewed from tab 0 moves to tab 0.
	 */
	public static void moveToDock(AppEntry appEntry) {
		short curTab = appEntry.tab;
		boolean onDock = curTab == -1;
		
		// check for overflow above the max at 5 for dock
		if (!onDock && FragmentDockAppBar.getInstance().adapter.getCount() >= 5) {
			Toast.makeText(ActivityMain.getInstance(), "Извините, нельзя добавить больше приложений на док-бар", Toast.LENGTH_LONG).show();
			return;
		}
		
		// app already exists at the target?
		short newTab = onDock ? (short) ActivityMain.getInstance().getCurrentTab() : -1;
		for (AppEntry existing : LauncherSettings.apps) 
		if (existing.tab == newTab && AppEntry.isSameApp(existing, appEntry)) {
			Toast.makeText(ActivityMain.getInstance(), "Данное приложение уже содержится " + (onDock ? "на вкладке" : "в док-баре"), Toast.LENGTH_LONG).show();
			return;
		}
		
		AppEntry moved = null;
		for (int i = 0; i < LauncherSettings.apps.size(); i++) 
			if (LauncherSettings.apps.get(i).tab == curTab && AppEntry.isSameApp(LauncherSettings.apps.get(i), appEntry)) {
				moved = LauncherSettings.apps.remove(i);
				break;
			}
		
		moved.tab = onDock ? newTab : -1;
		LauncherSettings.apps.add(moved);
		LauncherSettings.saveApplications();		
		FragmentDockAppBar.getInstance().reloadAdapter();
		TabPagerAdapter.pages.get(onDock ? newTab : curTab).reloadApps();
	}

	/**
	 * Returns clones, so callers can edit entries without touching the saved list.
	 */
	public static List<AppEntry> getAppsCopy() {
		return AppList.copyApps(LauncherSettings.apps);
	}

	// ---------------------------------------
	// Comparator
	// ---------------------------------------

	private static Comparator<AppEntry> labelOrder		= new LabelAscComparator();
	private static Comparator<AppEntry> labelDescOrder	= new LabelDescComparator();
	private static Comparator<AppEntry> newestFirstOrder= new ReversedComparator();
	private static Comparator<AppEntry> oldestFirstOrder= new ForwardComparator();

	/**
	 * Orders by ascending install time and breaks ties by label. For example, times 100 and 200
	 * give -1, and equal times fall back to comparing labels.
	 */
	static int compareByInstallTime(AppEntry e1, AppEntry e2) {
		return e1.installTime < e2.installTime ? -1 : (e1.installTime > e2.installTime ? 1 : e1.label.compareTo(e2.label));
	}

	/**
	 * Reads the saved launch-animation setting: values 1 and 3 give the same slide-up pair, 2
	 * slides from the bottom, and anything else keeps the system default.
	 */
	protected static void applyLaunchTransition(Activity activity) {
		int anim = LauncherSettings.getInstance().getLaunchAppAnim();
	
		switch (anim) {
			case 1: activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down); break;
			case 2: activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom); break;
			case 3: activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down); break;
			default:
				break;
		}
	}

	/**
	 * Maps 0–3 to four animation pairs; any other value leaves the default transition.
	 */
	public static void applyTransition(Activity activity, int anim) {
		switch (anim) {
			case 0: activity.overridePendingTransition(R.anim.slide_in_l, R.anim.slide_out_l); break;
			case 1: activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out); break;
			case 2: activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down); break;
			case 3: activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom); break;
			default:
				break;
		}
	}



	// ---------------------------------------
	// Tabs
	// ---------------------------------------

	public static void setupTabs() {
		// Rebuilds the tabs from scratch. It resets the names, loads the installed apps into the
		// AppStyler cache, and adds the tabs that addTab will number from 0. The first tab matches
		// exact activity names from a resource array; the others match package substrings. The
		// "sampleinstall" start parameter swaps in a demo set of tabs.
		LauncherSettings.tabNames = new ArrayList<String>();	
		AppStyler.getInstance().apps = loadInstalledApps();	
		Log.e("FIRST","setAppsInTab");						
		{		
			Resources resources = LauncherApp.instance.getResources();
			if (ActivityMain.getInstance().startParam.equals("sampleinstall") ) {
				addTab("Sample main", LauncherApp.instance.getResources().getStringArray(R.array.packs_main_tab), true);
				addTab(resources.getString(R.string.tab_google), googlePrefixes, false);
				addTab("Mail and Google", new String[] { "mail","mes","play","mus" }, false);
				addTab("Garbage", new String[] { "brow","oper","calc","calend","note","set" }, false);
				addTab("Theme and Pack", new String[] { "theme","pack" }, false);
			}			
			else {
				addTab(resources.getString(R.string.tab_main), LauncherApp.instance.getResources().getStringArray(R.array.packs_main_tab), true);
				addTab(resources.getString(R.string.tab_google), googlePrefixes, false);
				addTab(resources.getString(R.string.tab_samsung), samsungPrefixes, false);
				addTab(resources.getString(R.string.tab_microsoft), microsoftPrefixes, false);
			}
		}
		
		// The name at index 0 is the first non-empty tab: if the main tab matched nothing, this
		// would be the Google tab instead.
		if (LauncherSettings.tabNames != null && LauncherSettings.tabNames.size() != 0) {
			List<String> favsApps = LauncherSettings.getInstance().getFavorApps();
			favsApps.add(LauncherSettings.tabNames.get(0));
			LauncherSettings.getInstance().setFavorApps(favsApps);
		}
	}


	// useLabels: match activity names exactly, otherwise match parts of package names
	public static void addTab(String name, String[] prefixes, boolean useLabels) {
		// The tab number is taken before the name is added, so it equals this tab's index only if
		// the tab ends up non-empty. An entry whose package contains two of the given parts is
		// added twice to the same tab. For example, a package containing both "mail" and "mes"
		// matches twice, and such same-tab repeats are what removeDuplicateApps deletes.
		List<AppEntry> accumulator = new ArrayList<AppEntry>();
		int tabNumber = LauncherSettings.tabNames.size();
		
		if (prefixes != null)
			for (String prefix : prefixes) 
			{
				for (AppEntry appEntry : AppStyler.getInstance().apps) 
				if (
					   (useLabels && appEntry.activityName.equals(prefix))
					|| (!useLabels && appEntry.packageName.toLowerCase().contains(prefix.toLowerCase().trim()))
				   ) {
					appEntry = appEntry.clone();
					appEntry.tab = (short) tabNumber;
					accumulator.add(appEntry);
				}
			}
		
		// skip empty tabs
		if (accumulator.size() != 0) {
			LauncherSettings.tabNames.add(name);
			sortApps(accumulator, LauncherSettings.getInstance().getTabSortSel());
			LauncherSettings.apps.addAll(accumulator);
		}
		LauncherUtils.logWarning("Добавить во вкладку " + name + " специальные приложения: " + accumulator.size());
	}

	// ---------------------------------------
	// Utilities
	// ---------------------------------------

	public static List<AppEntry> copyApps(List<AppEntry> apps) {
		// Each entry is cloned; see AppEntry.clone for what is shared.
		List<AppEntry> copies = new ArrayList<AppEntry>(apps.size());
		for (AppEntry appEntry : apps)
			copies.add(appEntry.clone());
		
		return copies;
	}


	/**
	 * 0 selects labelOrder, 1 labelDescOrder, 2 newestFirstOrder and 3 oldestFirstOrder; any other
	 * value leaves the list unchanged.
	 */
	public static void sortApps(List<AppEntry> apps, int which) {
		switch (which) {
			case 0: Collections.sort(apps, labelOrder); break;
			case 1: Collections.sort(apps, labelDescOrder); break;
			case 2: Collections.sort(apps, newestFirstOrder); break;
			case 3: Collections.sort(apps, oldestFirstOrder); break;
		}
	}

}

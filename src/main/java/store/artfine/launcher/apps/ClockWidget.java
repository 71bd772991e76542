/*
 * Drives the home-screen clock, a TextSwitcher in the main activity that fades from old text to
 * new to show the time, date and weekday. show() must run first, because it binds the shared
 * static switcher and loads the month and weekday names that formatTime() indexes. startTimer()
 * schedules a Timer aligned to the minute, and updateText() pushes new text only when the string
 * changed. The clock-align setting sets the gravity of each child's text and the switcher's
 * horizontal bias inside its ConstraintLayout.
 */
package store.artfine.launcher.apps;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.Calendar;
import java.util.Timer;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class ClockWidget implements ViewSwitcher.ViewFactory{

    /**
     * Filled in show(); monthNames is indexed by Calendar.MONTH (0 to 11) and dayNames by a
     * Monday-first position 0 to 6, so they need at least 12 and 7 entries.
     */
    private static String monthNames[];
    private static String dayNames[];

    /**
     * Read by every static method and used by makeView() as the inflate parent; it is null until
     * initSwitcher() runs, and only applyGravity() checks for that.
     */
    static TextSwitcher switcher;
    private static Timer timer;
    /**
     * Last string pushed by updateText(); show() sets text without recording it here.
     */
    private static String last_text;

    private static View.OnLongClickListener longClickListener = new ClockLongClickListener();
    private static View.OnClickListener clickListener = new AlarmClickListener();

    public static void setVisible(boolean visible){
        switcher.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void show(){
        // Must come first, because it assigns switcher, which the lines below and makeView() use.
        initSwitcher();
        Activity act = ActivityMain.getInstance();
        switcher.setVisibility(View.VISIBLE);

        // Loaded before formatTime() below, which indexes both arrays.
        dayNames = act.getResources().getStringArray(R.array.clock_day_of_week);
        monthNames = act.getResources().getStringArray(R.array.clock_months);
        switcher.setText(formatTime());

        switcher.setOnLongClickListener(longClickListener);
        switcher.setOnClickListener(clickListener);

        applyGravity();

        // Visibility is decided last, so the clock stays hidden whenever isHideClock is
        // true, even though it was shown above.
        setVisible(!LauncherSettings.getInstance().isHideClock());
    }

    static String formatTime(){
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String month = monthNames[c.get(Calendar.MONTH)];
        String dayOfWeek = null;

        // Calendar numbers days from Sunday = 1 to Saturday = 7, so this maps them onto a
        // Monday-first array: Monday to 0, Sunday to 6.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                dayOfWeek = dayNames[0];
                break;
            case Calendar.TUESDAY:
                dayOfWeek = dayNames[1];
                break;
            case Calendar.WEDNESDAY:
                dayOfWeek = dayNames[2];
                break;
            case Calendar.THURSDAY:
                dayOfWeek = dayNames[3];
                break;
            case Calendar.FRIDAY:
                dayOfWeek = dayNames[4];
                break;
            case Calendar.SATURDAY:
                dayOfWeek = dayNames[5];
                break;
            case Calendar.SUNDAY:
                dayOfWeek = dayNames[6];
                break;
        }

        // Example: 9:05 on Monday the 3rd gives "9:05 / 3 ", the month name, a line break, then
        // Monday's name and a trailing space; minutes below 10 are padded, hours are not.
        return hours + ":" +
                (minute<10 ? "0"+minute : minute) +
                " / " + day + " " +
                month + '\n' +
                dayOfWeek + " " ;
    }

        public static void initSwitcher(){
            switcher = (TextSwitcher)ActivityMain.getInstance().findViewById(R.id.tsClock);
            // setFactory() calls makeView() to build the switcher's children, and makeView()
            // inflates into switcher, so the field must already be assigned above.
            switcher.setFactory(new ClockWidget());
            Animation in = AnimationUtils.loadAnimation(LauncherApp.instance.getBaseContext(), android.R.anim.fade_in);
            Animation out = AnimationUtils.loadAnimation(LauncherApp.instance.getBaseContext(), android.R.anim.fade_out);
            switcher.setInAnimation(in);
            switcher.setOutAnimation(out);
        }

    public static void applyGravity(){
        if (switcher == null)
            return;

        // makeView() styles children only when it creates them, so a changed clock setting is
        // applied here again to the existing ones.
        int count = switcher.getChildCount();
        for (int i = 0; i < count; i++){
            styleView((TextView) switcher.getChildAt(i));
        }

        // The cast needs the switcher's parent to be a ConstraintLayout; align 0, 1 and 2 give
        // bias 0 (left), 0.5 (centre) and 1 (right).
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) switcher.getLayoutParams();
        switch (LauncherSettings.getInstance().getClockAlign()){
            case 0: lp.horizontalBias = 0; break;
            case 1: lp.horizontalBias = 0.5f; break;
            case 2: lp.horizontalBias = 1; break;
            default: lp.horizontalBias = -1;
        }
        switcher.setLayoutParams(lp);
    }

    public static void startTimer(){
        // Cancels any earlier timer first so two never run at once.
        stopTimer();

        // Обновляем время на часах каждую минуту
        timer = new Timer();
        MinuteTimerTask tt = new MinuteTimerTask();

        // The first run waits for the next minute boundary: at second 45 the delay is (60 - 45) *
        // 1000 = 15000 ms, at second 0 a full 60000 ms; after that it repeats every 60000 ms.
        int seconds = Calendar.getInstance().get(Calendar.SECOND);
        timer.schedule(tt,(60 - seconds)*1000,60000);

        LauncherUtils.logWarning("Clock timer - setup");
    }

    @Override
    public View makeView() {
        TextView t = (TextView) LayoutInflater.from(ActivityMain.getInstance()).inflate(R.layout.item_text_clock, switcher, false);
        styleView(t);
        return t;
    }

    public static void updateText(boolean reset){
        String newText = formatTime();
        // The first call always sets text, since last_text starts null; later calls skip an
        // unchanged string unless reset is true.
        if (last_text != null) {
            if (last_text.equals(newText) && !reset)
                return;
        }
        last_text = newText;
        switcher.setText(newText);
    }

    public static void stopTimer(){
        if (timer == null)
            return;

        timer.cancel();
        timer = null;

        // Clearing the field makes a second call return at the null check.
        LauncherUtils.logWarning("Clock timer - clear");
    }

    private static TextView styleView(TextView view){

        AppStyler.getInstance().applyTextStyle(view, AppStyler.TextStyle.CLOCK);

        int g;
        switch (LauncherSettings.getInstance().getClockAlign()){
            // Align 0, 1 and 2 map to left, centre and right, matching the bias chosen in
            // applyGravity().
            case 0: g = Gravity.LEFT | Gravity.CENTER_VERTICAL; break;
            case 1: g = Gravity.CENTER; break;
            case 2: g = Gravity.RIGHT | Gravity.CENTER_VERTICAL; break;
            default: g = -1;
        }

        view.setGravity(g);

        // Set after applyTextStyle(), so this fixed 20sp size overrides any size that call set.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

}

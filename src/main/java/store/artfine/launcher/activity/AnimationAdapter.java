/*
 * Backs a list of radio rows for one animation or layout setting chosen by activity.mode, and
 * reads the current value from LauncherSettings once, in the constructor. getView binds each row's
 * label, accent colors and a position tag, and attaches one shared RadioCheckedListener. When a
 * row is checked, that listener calls selectRadio to uncheck the other visible rows, then writes
 * the choice into activity.selectedIndex.
 */
package store.artfine.launcher.activity;

import android.support.v4.widget.CompoundButtonCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

/**
 * Radio list whose labels and initial selection depend on activity.mode. The mode must be 0 to 4,
 * otherwise labels stays null.
 */
class AnimationAdapter extends BaseAdapter {
    ActivitySelectRadioButton activity;
    /**
     * Resource ids, one per row; in mode 3 they are integer resources holding durations, not
     * strings.
     */
    int[] labels;
    /**
     * Row shown checked when views are bound, where -1 means none. Only the constructor sets it,
     * so later user choices are kept in activity.selectedIndex instead.
     */
    private int selectedIndex = -1;
    /**
     * A single listener instance serves every row and tells the rows apart by the Integer tag set
     * in getView.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new RadioCheckedListener(this);

    protected AnimationAdapter(ActivitySelectRadioButton activity) {
        this.activity = activity;
        LauncherSettings settings = LauncherSettings.getInstance();

        switch (activity.mode) {
            case 0:
                labels = new int[]{R.string.default_run_apps, R.string.slide_up, R.string.slide_down};
                selectedIndex = settings.getLaunchAppAnim();
                break;
            case 1:
                labels = new int[]{R.string.default_betwen_screens, R.string.accordion, R.string.cube, R.string.backgroundToForeground,
                        R.string.depthPage, R.string.foregroundToBackground, R.string.rotateDown, R.string.rotateUp,
                        R.string.scaleInOut, R.string.zoomOutSlide};
                selectedIndex = settings.getScreenMoveAnim();
                break;
            case 2:
                // Same order as LauncherUtils.setScrollInterpolator: none, decelerate, bounce, overshoot.
                labels = new int[]{R.string.default_post_anim, R.string.decelerate, R.string.bounce, R.string.overshoot};
                selectedIndex = settings.getScreenPostAnim();
                break;
            case 3:
                // Durations are matched back to a row by value: each integer resource is compared
                // with the stored swipe duration and the last match wins. If nothing matches,
                // selectedIndex stays -1 and no row starts checked.
                labels = new int[]{R.integer.very_fast, R.integer.fast, R.integer.normal, R.integer.slow, R.integer.very_slow};
                for (int i = 0; i < labels.length; i++) {
                    if (LauncherApp.instance.getResources().getInteger(labels[i]) == settings.getSwipeDuration())
                        selectedIndex = i;
                }
                break;
            case 4:
                labels = new int[]{R.string.left, R.string.middle, R.string.right};
                selectedIndex = settings.getClockAlign();
                break;
        }
    }

    /**
     * Reuses convertView when one is given, otherwise inflates a new row. Either way every field
     * is rebound, because a recycled row still carries the text, tag and check state of its
     * previous position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppStyler styler = AppStyler.getInstance();
        View v;
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(activity);
            v = vi.inflate(R.layout.item_select_anim, parent, false);
        } else {
            v = convertView;
        }

        TextView label = (TextView) v.findViewById(R.id.tvAnimName);
        label.setText(labels[position]);
        styler.applyTextStyle(label, AppStyler.TextStyle.TEXT_WITHOUT_SHADOW);

        RadioButton checkButton = (RadioButton) v.findViewById(R.id.rbAnimSelected);

        // The position is stored as an Integer tag; RadioCheckedListener and selectRadio read it
        // back to find which row changed.
        checkButton.setTag(position);
        checkButton.setChecked(position == selectedIndex);

        label.setTextColor(activity.accentColor);
        CompoundButtonCompat.setButtonTintList(checkButton, activity.accentTint);

        checkButton.setChecked(position == selectedIndex);

        checkButton.setOnCheckedChangeListener(checkedListener);
        return v;
    }

    /**
     * Unchecks every row in animList except the one whose tag equals index, so only rows currently
     * on screen are touched. These unchecks reach RadioCheckedListener with isChecked false, and
     * it ignores them.
     */
    final void selectRadio(int index) {
        int children = activity.animList.getChildCount();
        for (int i = 0; i < children; i++) {
            View v = activity.animList.getChildAt(i);
            if (v.getId() != R.id.rlItem) {
                continue;
            }
            RadioButton item = (RadioButton) v.findViewById(R.id.rbAnimSelected);
            Object tag = item.getTag();
            // index is boxed to Integer, so the comparison is by value: tag 2 and index 2 match,
            // and that row keeps its check.
            if (!tag.equals(index)) {
                item.setChecked(false);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return labels.length;
    }
}

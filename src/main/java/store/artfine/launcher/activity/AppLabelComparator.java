/*
 * Orders widget entries alphabetically by their info.label, ignoring case.
 */
package store.artfine.launcher.activity;

import java.util.Comparator;

final class AppLabelComparator implements Comparator<WidgetGroupAdapter.WidgetEntry> {
    @Override
    public int compare(WidgetGroupAdapter.WidgetEntry lhs, WidgetGroupAdapter.WidgetEntry rhs) {
        return lhs.info.label.compareToIgnoreCase(rhs.info.label);
    }
}

/*
 * Orders widget groups alphabetically by label, ignoring case. When both labels are null the
 * result is 0, so such groups compare as equal.
 */
package store.artfine.launcher.activity;

import java.util.Comparator;

final class ProviderLabelComparator implements Comparator<WidgetGroupAdapter.WidgetGroup> {
    @Override
    public int compare(WidgetGroupAdapter.WidgetGroup lhs, WidgetGroupAdapter.WidgetGroup rhs) {
        // Entries without a label are ordered first.
        if (lhs.label != null && rhs.label != null)
            return lhs.label.compareToIgnoreCase(rhs.label);
        else return lhs.label == rhs.label ? 0 : lhs.label == null ? -1 : 1;
    }
}

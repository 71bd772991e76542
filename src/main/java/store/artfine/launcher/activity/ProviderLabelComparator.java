package store.artfine.launcher.activity;

import java.util.Comparator;

final class ProviderLabelComparator implements Comparator<WidgetGroupAdapter.WidgetGroup> {
    @Override
    public int compare(WidgetGroupAdapter.WidgetGroup lhs, WidgetGroupAdapter.WidgetGroup rhs) {
        // If either label is null, the left entry is ordered first.
        if (lhs.label != null && rhs.label != null)
            return lhs.label.compareToIgnoreCase(rhs.label);
        else return -1;
    }
}

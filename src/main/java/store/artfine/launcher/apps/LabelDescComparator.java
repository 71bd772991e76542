package store.artfine.launcher.apps;

import java.util.Comparator;

/**
 * Comparator for reversed sorting app entries by label.
 * Uses label string comparison.
 */
final class LabelDescComparator implements Comparator<AppEntry> {

	@Override
	public int compare(AppEntry arg0, AppEntry arg1) {
		// Arguments swapped to invert label order; also case-sensitive.
		return arg1.label.compareTo(arg0.label);
	}

}

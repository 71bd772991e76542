package store.artfine.launcher.apps;

import java.util.Comparator;

/**
 * Comparator for sorting app entries by label (alphabetically).
 */
final class LabelAscComparator implements Comparator<AppEntry> {

	@Override
	public int compare(AppEntry arg0, AppEntry arg1) {
		// Case-sensitive String order; a null label throws NullPointerException.
		return arg0.label.compareTo(arg1.label);
	}

}

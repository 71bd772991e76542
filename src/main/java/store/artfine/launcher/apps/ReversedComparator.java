/*
 * Orders app entries by AppList.compareByInstallTime with arguments swapped, the opposite of
 * ForwardComparator.
 */
package store.artfine.launcher.apps;

import java.util.Comparator;

final class ReversedComparator implements  Comparator<AppEntry> {

	@Override
	public int compare(AppEntry arg0, AppEntry arg1) {
		return AppList.compareByInstallTime(arg1, arg0);
	}

}

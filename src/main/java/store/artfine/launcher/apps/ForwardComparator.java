/*
 * Orders app entries by AppList.compareByInstallTime, passing both arguments unchanged.
 */
package store.artfine.launcher.apps;

import java.util.Comparator;

final class ForwardComparator implements  Comparator<AppEntry> {

	@Override
	public int compare(AppEntry arg0, AppEntry arg1) {
		return AppList.compareByInstallTime(arg0, arg1);
	}

}

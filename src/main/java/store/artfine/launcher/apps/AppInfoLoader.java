/*
 * Runnable that turns one ResolveInfo into an AppEntry, appends it to a shared list, and marks it
 * pinned when its key equals any string in packageNames.
 */
package store.artfine.launcher.apps;

import android.content.pm.ResolveInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Вспомогательный класс загрузки информации о приложении
 */
final class AppInfoLoader implements Runnable {

	final ResolveInfo info;

	final List appList;

	final List packageNames;

	AppInfoLoader(ResolveInfo resolveInfo, List appList, List packageNames) {
		this.info = resolveInfo;
		this.appList = appList;
		this.packageNames = packageNames;
	}

	@Override
	public void run() {
		// Create entry to hold application information
		final AppEntry app = new AppEntry(info);
		app.pinned = false;

		// Locks on the list object itself so concurrent runs can add to one list.
		synchronized (appList) {
			this.appList.add(app);
		}

		if( packageNames.size() > 0) {
			Iterator<String> iter = packageNames.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				if ( app.getKey().equals(key) ) {
					app.pinned = true;
					break;
				}
			}
		}
	}
	
}

/*
 * Describes one launchable activity as the launcher stores it: package, activity, group and tab.
 * Only packageName, activityName, group and tab are serialized. After deserialization, label,
 * icon, pinned and installTime fall back to null, false and 0 until filled again. Entries are
 * compared by package plus activity name, not by label or tab, so the same app can appear once per
 * tab.
 */
package store.artfine.launcher.apps;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

import store.artfine.launcher.settings.AppStyler;

public class AppEntry implements Serializable {
	
	public String packageName;
	public transient String label;
	public String activityName;
	public String group;

	public transient  Drawable icon;
	public short tab;
	public transient boolean pinned;
	public transient long installTime;
	
	/**
	 * Unlike the constructor, this takes the application's label rather than the activity's own
	 * label, and leaves tab at 0 and installTime at 0.
	 */
	public static AppEntry fromResolveInfo(ResolveInfo ri) {
		AppEntry ae = new AppEntry();
		ae.packageName = ri.activityInfo.packageName;
		ae.label = ri.activityInfo.applicationInfo.loadLabel(AppStyler.packageManager).toString();
		ae.activityName = ri.activityInfo.name;
		ae.icon = ri.loadIcon(AppStyler.packageManager);
		return ae;
	}
	
	protected AppEntry(ResolveInfo ri, int tab) {
		this(ri);
		this.tab = (short) tab;
	}

	public AppEntry(ResolveInfo ri) {
		this.packageName = ri.activityInfo.packageName;
		this.label = ri.loadLabel(AppStyler.packageManager).toString();
		this.activityName = ri.activityInfo.name;
		this.group = null;
		this.icon = ri.loadIcon(AppStyler.packageManager);
		// Placeholder tab until a caller assigns one; the tab-taking constructors overwrite it
		// straight away.
		this.tab = -666;
		this.pinned = false;
		try {
			// If the package has vanished since it was queried, installTime stays 0, so
			// install-time sorting treats the entry as the oldest.
			this.installTime = AppStyler.packageManager.getPackageInfo(this.packageName, 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			LauncherUtils.logError("NameNotFoundException");
			e.printStackTrace();
		}
	}
	
	public AppEntry(ResolveInfo ri, int tab, String group) {
		this(ri, tab);
		this.group = group;
	}
	
	public AppEntry(){}

	@Override
	public AppEntry clone() {
		// String fields get fresh copies but the Drawable icon is shared, so changing the icon of
		// one copy affects the other.
		AppEntry copy = new AppEntry();
		copy.packageName = packageName != null ? new String(packageName) : null;
		copy.activityName = activityName != null ? new String(activityName) : null;
		copy.label = label != null ? new String(label) : null;
		copy.group = group != null ? new String(group) : null;
		copy.tab = tab;
		copy.pinned = pinned;
		copy.installTime = installTime;
		copy.icon = icon;
		return copy;
	}
	
	/**
	 * Ignores tab, label and group; both entries need non-null activity and package names.
	 */
	public static boolean isSameApp(AppEntry a1, AppEntry a2) 
	{
		return
		((a1.activityName.equals(a2.activityName) && a1.packageName.equals(a2.packageName)));
	}

	public static boolean isSameAppAs(AppEntry appEntry, ResolveInfo ri) 
	{
		return
		(appEntry.activityName.equals(ri.activityInfo.name) && appEntry.packageName.equals(ri.activityInfo.packageName));
	}

	public String getKey() 
	{
		// Concatenates with no separator, e.g. "com.a" + "Main" gives "com.aMain".
		return packageName.concat(activityName);
	}
}

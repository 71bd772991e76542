/*
 * Backs a three-page pager with fragments created once in the constructor: the launcher wallpapers
 * page first, then two WallAppsFragment pages that differ only in the boolean passed to them.
 */
package store.artfine.launcher.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import store.artfine.launcher.fragments.LauncherWallsFragment;
import store.artfine.launcher.fragments.WallAppsFragment;

class ThreeFragmentPagerAdapter extends FragmentPagerAdapter {

	private static final int PAGES = 3;

	private Fragment[] fragments = new Fragment[PAGES];

	protected ThreeFragmentPagerAdapter(FragmentActivity fm) {
		super(fm.getSupportFragmentManager());
		fragments[0] = new LauncherWallsFragment();
		fragments[1] = new WallAppsFragment(false);
		fragments[2] = new WallAppsFragment(true);
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException.
		return fragments[position];
	}

	@Override
	public int getCount() {
		return PAGES;
	}
}

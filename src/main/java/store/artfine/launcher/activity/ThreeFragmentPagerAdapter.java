package store.artfine.launcher.activity;

import android.support.v4.app.B;
import android.support.v4.app.j;
import android.support.v4.app.m;

import store.artfine.launcher.fragments.LauncherWallsFragment;
import store.artfine.launcher.fragments.WallAppsFragment;

class ThreeFragmentPagerAdapter extends B {

	private static final int PAGES = 3;

	private j[] fragments = new j[PAGES];

	protected ThreeFragmentPagerAdapter(m fm) {
		super(fm.d());
		// Page order: LauncherWallsFragment, then WallAppsFragment with false, then with true.
		// Valid positions are 0 to 2.
		fragments[0] = new LauncherWallsFragment();
		fragments[1] = new WallAppsFragment(false);
		fragments[2] = new WallAppsFragment(true);
	}

	@Override
	public j b(int position) {
		return fragments[position];
	}

	@Override
	public int a() {
		return PAGES;
	}
}

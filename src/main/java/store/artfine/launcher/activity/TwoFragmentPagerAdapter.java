package store.artfine.launcher.activity;

import android.support.v4.app.B;
import android.support.v4.app.j;
import android.support.v4.app.m;

import store.artfine.launcher.fragments.FragmentSettings;

/**
 * Two FragmentSettings pages, created once in the constructor and returned by position.
 */
class TwoFragmentPagerAdapter extends B {

	private static final int PAGES = 2;

	protected FragmentSettings[] fragments = new FragmentSettings[PAGES];


	protected TwoFragmentPagerAdapter(m fm) {
		super(fm.d());
		fragments[0] = new FragmentSettings();
		fragments[1] = new FragmentSettings();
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

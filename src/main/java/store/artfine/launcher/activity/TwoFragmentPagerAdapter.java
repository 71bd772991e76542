/*
 * Backs a two-page settings pager with two FragmentSettings instances created in the constructor.
 * The array is protected, so subclasses and package code can reach the page fragments.
 */
package store.artfine.launcher.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import store.artfine.launcher.fragments.FragmentSettings;

class TwoFragmentPagerAdapter extends FragmentPagerAdapter {

	private static final int PAGES = 2;

	protected FragmentSettings[] fragments = new FragmentSettings[PAGES];


	protected TwoFragmentPagerAdapter(FragmentActivity fm) {
		super(fm.getSupportFragmentManager());
		fragments[0] = new FragmentSettings();
		fragments[1] = new FragmentSettings();
	}

	@Override
	public Fragment getItem(int position) {
		// The position must be 0 or 1, or the array access throws.
		return fragments[position];
	}

	@Override
	public int getCount() {
		return PAGES;
	}



}

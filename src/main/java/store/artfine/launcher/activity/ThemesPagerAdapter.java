/*
 * Supplies a two-page theme pager. Both pages are InstalledThemesFragment instances built once in
 * the constructor and told apart only by the isInstalledThemes argument.
 */
package store.artfine.launcher.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import store.artfine.launcher.fragments.InstalledThemesFragment;

class ThemesPagerAdapter extends FragmentStatePagerAdapter {

	private static final int PAGES = 2;

	private Fragment[] fragments = new Fragment[PAGES];

	protected ThemesPagerAdapter(FragmentActivity fm) {
		super(fm.getSupportFragmentManager());


        Bundle newBundle = new Bundle(); 
        newBundle.putBoolean("isInstalledThemes", true);
		// Page 1 gets isInstalledThemes true, and page 0 gets false.
		fragments[1] = new InstalledThemesFragment();
		fragments[1].setArguments(newBundle);

		// A fresh Bundle is made for page 0 so the two pages do not share one argument object.
		newBundle = new Bundle();
        newBundle.putBoolean("isInstalledThemes", false);
		fragments[0] = new InstalledThemesFragment();
		fragments[0].setArguments(newBundle);
		
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the prebuilt fragment. The position must be 0 or 1, or the array access throws.
		return fragments[position];
	}

	@Override
	public int getCount() {
		return PAGES;
	}
}

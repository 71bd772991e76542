package store.artfine.launcher.activity;

import android.os.Bundle;
import android.support.v4.app.E;
import android.support.v4.app.j;
import android.support.v4.app.m;

import store.artfine.launcher.fragments.InstalledThemesFragment;

class ThemesPagerAdapter extends E {

	private static final int PAGES = 2;

	private j[] fragments = new j[PAGES];

	/**
	 * Page 0 gets isInstalledThemes false and page 1 gets true.
	 */
	protected ThemesPagerAdapter(m fm) {
		super(fm.d());


        Bundle newBundle = new Bundle(); 
        newBundle.putBoolean("isInstalledThemes", true);
		fragments[1] = new InstalledThemesFragment();
		fragments[1].m(newBundle);

		// A separate Bundle is built so the one handed to page 1 keeps its own flag.
		newBundle = new Bundle();
        newBundle.putBoolean("isInstalledThemes", false);
		fragments[0] = new InstalledThemesFragment();
		fragments[0].m(newBundle);
		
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

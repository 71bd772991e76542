/*
 * Turns a tap on a theme preview into one of two outcomes, chosen by the owner's installed flag.
 * It either stores the name in tappedTheme and opens the apply dialog, or opens the store page for
 * that name.
 */
package store.artfine.launcher.fragments;

import android.view.View;

import store.artfine.launcher.apps.LauncherUtils;

/**
 * Click on a theme preview. The view's tag is its position in themesAdapter.themeNames. Installed
 * themes become the theme pack to apply after confirmation; market themes open their store page.
 */
class ThemeClickListener implements View.OnClickListener {
    final InstalledThemesFragment owner;

    ThemeClickListener(InstalledThemesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String themeName = this.owner.themesAdapter.themeNames.get((Integer) view.getTag());
        if (this.owner.installed) {
            // tappedTheme is set before showApplyDialog, so it already holds this theme when the
            // dialog opens.
            this.owner.tappedTheme = themeName;
            this.owner.showApplyDialog();
        } else {
            LauncherUtils.openStorePage(this.owner.getActivity(), themeName);
        }
    }
}

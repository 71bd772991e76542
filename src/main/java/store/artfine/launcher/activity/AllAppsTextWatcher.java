/*
 * Passes each search box edit to the owner's app adapter as a filter string and stores it as the
 * search query.
 */
package store.artfine.launcher.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AllAppsTextWatcher implements TextWatcher {

	final ActivityAllApps owner;

	AllAppsTextWatcher(ActivityAllApps owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(
			CharSequence s, int start, int before, int count) {
		String newValue = s.toString();
		// The first change turns filtering on even if the text is empty. Filtering turns off only
		// when it was on and the text becomes empty. The filter call runs in every case.
		if (!owner.appAdapter.filtering) {
			owner.appAdapter.filtering = true;
		}
		else if (newValue.equals("")) {
			owner.appAdapter.filtering = false;
		}
		owner.appAdapter.filter(newValue);
		owner.appAdapter.searchQuery = newValue;
	}

	@Override
	public void beforeTextChanged(
			CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

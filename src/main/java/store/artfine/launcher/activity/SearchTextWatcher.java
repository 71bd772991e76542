/*
 * Live filter for the app list: each text change re-filters the adapter and refreshes the count
 * label.
 */
package store.artfine.launcher.activity;

import android.text.Editable;
import android.text.TextWatcher;

import store.artfine.launcher.R;

class SearchTextWatcher implements TextWatcher {

    final ActivitySelectApps activity;

    SearchTextWatcher(ActivitySelectApps activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();

        // filtering turns on at the first change. It turns off only when it was already on and the
        // text is now empty, and filter still runs with that empty string.
        if(!activity.adapter.filtering) {
            activity.adapter.filtering = true;
        } else if(str.equals("")) {
            activity.adapter.filtering = false;
        }

        activity.adapter.filter(str);
        String text = activity.getResources().getString(R.string.count_app);
        // The label is the count_app text with the current adapter count appended directly.
        activity.allAppsLabel.setText(text + activity.adapter.getCount());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}

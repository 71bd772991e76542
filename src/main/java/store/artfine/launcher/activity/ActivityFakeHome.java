/*
 * An activity that only logs its creation; the settings screen enables it briefly around starting
 * a home intent.
 */
package store.artfine.launcher.activity;

import android.os.Bundle;

import store.artfine.launcher.apps.LauncherUtils;

public class ActivityFakeHome extends LauncherBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherUtils.logSection("FakeHome - создание активности "+this.hashCode());
    }
}

/*
 * Base activity that, on creation, keeps the soft keyboard hidden at start, pans the window
 * instead of resizing it when the keyboard shows, and applies the styler's window colors.
 */
package store.artfine.launcher.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import store.artfine.launcher.settings.AppStyler;

public abstract class LauncherBaseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		AppStyler.getInstance().applyWindowColors(this);
    }


}

/*
 * Opens a color dialog for one of three settings, preset with that setting's saved color. show()
 * makes a new instance on each call and sets type before it builds the dialog. The positive
 * button's SettingsChoiceListener reads type to decide what to save, while the negative button
 * does nothing.
 */
package store.artfine.launcher.apps;

import android.content.Context;
import android.os.Build;

import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

public class StyleDialog {

    private b.a.a.a.a_2 choiceListener = new SettingsChoiceListener(this);
    int type;

    private void showDialog(Context context, int defaultColor){

        b.a.a.a.c_2 builder;
        // Below API 21 the builder is created without the custom dialog style.
        if (Build.VERSION.SDK_INT < 21)
            builder = b.a.a.a.c_2.a(context);
        else
            builder = b.a.a.a.c_2.a(context, R.style.AlertDialogCustom);

        builder.b(defaultColor);
        builder.a(b.a.a.e.a_2.CIRCLE);
        builder.a(8);
        builder.a(R.string.dialog_button_positive, choiceListener);
        builder.a(R.string.dialog_button_negative, new CancelClickListener(this));

        builder.a().show();
    }

    public static void show(Context context, int type){
        StyleDialog dialog = new StyleDialog();
        dialog.type = type;

        int color;
        // Unknown types start from -1, and SettingsChoiceListener saves nothing for them.
        switch (type){
            case 0: color = LauncherSettings.getInstance().getTextHexColor();
                break;
            case 1: color = LauncherSettings.getInstance().getMenuHexColor();
                break;
            case 2: color = LauncherSettings.getInstance().getClockHexColor();
                break;
            default: color = -1;
        }

        dialog.showDialog(context, color);
    }
}

// Stand-in for the colour-picker library's dialog builder (under the shrunk names the app calls),
// not the real library: a small dialog of round colour swatches, density x density of them (a
// row of greys, then each hue from light to dark), with a preview of the colour picked, which
// starts as the initial colour. The positive button hands the picked colour to the listener.
package b.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class c_2 {
    final AlertDialog.Builder builder;
    int selected;
    int density = 8;
    b.a.a.e.a_2 wheelType = b.a.a.e.a_2.CIRCLE;
    View preview;

    private c_2(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    public static c_2 a(Context context) {
        return new c_2(new AlertDialog.Builder(context));
    }

    public static c_2 a(Context context, int theme) {
        return new c_2(new AlertDialog.Builder(context, theme));
    }

    /** Initial colour. */
    public c_2 b(int initialColor) {
        selected = initialColor;
        return this;
    }

    public c_2 a(b.a.a.e.a_2 wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    /** Swatches per row and number of rows. */
    public c_2 a(int density) {
        this.density = density;
        return this;
    }

    /** Positive button: reports the colour picked. */
    public c_2 a(int textId, a_2 listener) {
        builder.setPositiveButton(textId, new Picked(this, listener));
        return this;
    }

    /** Negative button. */
    public c_2 a(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialog a() {
        Context context = builder.getContext();
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(size / 2, size / 2, size / 2, 0);
        preview = new View(context);
        preview.setBackground(swatch(selected));
        grid.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        for (int r = 0; r < density; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < density; c++) {
                int color;
                if (r == 0) {
                    int grey = density > 1 ? 255 * c / (density - 1) : 255;
                    color = Color.rgb(grey, grey, grey);
                } else {
                    float f = r / (float) density;
                    color = Color.HSVToColor(new float[]{360f * c / density,
                            Math.min(1f, 2 * f), Math.min(1f, 2 * (1 - f))});
                }
                View cell = new View(context);
                cell.setBackground(swatch(color));
                cell.setOnClickListener(new Swatch(this, color));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
                lp.setMargins(2, 2, 2, 2);
                row.addView(cell, lp);
            }
            grid.addView(row);
        }
        return builder.setView(grid).create();
    }

    GradientDrawable swatch(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(wheelType == b.a.a.e.a_2.CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        d.setColor(color);
        d.setStroke(1, Color.GRAY);
        return d;
    }

    static final class Swatch implements View.OnClickListener {
        final c_2 owner;
        final int color;

        Swatch(c_2 owner, int color) {
            this.owner = owner;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            owner.selected = color;
            owner.preview.setBackground(owner.swatch(color));
        }
    }

    static final class Picked implements DialogInterface.OnClickListener {
        final c_2 owner;
        final a_2 listener;

        Picked(c_2 owner, a_2 listener) {
            this.owner = owner;
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            listener.a(dialog, owner.selected, new Integer[]{owner.selected});
        }
    }
}

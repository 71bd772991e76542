// Stand-in for the colour-picker library's "colour chosen" callback (under the shrunk name the app
// calls), not the real library.
package b.a.a.a;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

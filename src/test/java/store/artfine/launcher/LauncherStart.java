/*
 * Runs the whole first start and saves two screenshots. The apps are installed and the
 * HOME-resolved start shows the terms; Device.acceptTerms then completes the consent and follows
 * the restart. The test fails only if the tab pager is not shown on the resulting activity.
 * snapshot draws the decor view into an ARGB_8888 bitmap the size of the window and writes it as a
 * PNG.
 */
package store.artfine.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import store.artfine.launcher.activity.ActivityMain;

/**
 * Starts the launcher as Android would (README: mvn -q test -Dtest=LauncherStart): the manifest's
 * LauncherApp, ActivityMain from a HOME intent, a new user accepting the terms, the home screen.
 * Writes target/launcher-start/terms.png and home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        Device.installApps();
        ActivityMain terms = Device.startHome().get();
        snapshot(terms, "terms");
        ActivityMain home = Device.acceptTerms(terms).get();
        snapshot(home, "home");
        if (!Device.shown(home.findViewById(R.id.vpTabs))) {
            throw new AssertionError("the home screen did not come up");
        }
    }

    private static void snapshot(Activity activity, String name) throws Exception {
        // Lets running animations (the clock's fade-in) end before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/launcher-start/" + name + ".png");
        // The result of mkdirs is ignored; if the folder cannot be made, the stream constructor
        // throws instead.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher start: " + name + " screen written to " + file.getAbsolutePath());
    }
}

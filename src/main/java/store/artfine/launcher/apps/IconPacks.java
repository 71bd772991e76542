/*
 * Restyles launcher app icons with an installed icon pack and holds the bitmap helpers for that
 * work. applyIconPack reads the chosen pack from LauncherSettings and loads its resources. It uses
 * the pack's explicit drawable for each mapped activity, and otherwise builds a new icon from the
 * pack's back, mask and upon layers in a 65dp square. loadThemeBitmaps separately reads a pack's
 * themes XML, from compiled resources or assets, and hands it to IconPack.loadBitmaps.
 */
package store.artfine.launcher.apps;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class IconPacks {

    /**
     * Returns null when the package is not installed or when parsing throws; exceptions are
     * printed, not rethrown.
     */
    static public Bitmap[] loadThemeBitmaps(String packageName) {
        Resources themeResources;
        try {
            themeResources = AppStyler.packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        int resId = themeResources.getIdentifier("themes", "xml", packageName);
        Bitmap[] bitmaps = null;
        XmlResourceParser parser = null;
        XmlPullParser assetParser = null;
        InputStream in = null;
        try {
            if (resId != 0) {
                parser = themeResources.getXml(resId);
            } else {
                // no themes.xml resource, read it from the package assets instead
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                assetParser = factory.newPullParser();
                assetParser.setInput(in = themeResources.getAssets().open("themes.xml"), null);
            }
            // Exactly one of parser and assetParser is non-null at this point, depending on which
            // source was found.
            bitmaps = IconPack.loadBitmaps(IconPack.folderLayers[0], packageName, parser, assetParser);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both objects go to IconPack.close whether or not parsing succeeded; in stays null on
            // the compiled-resource path.
            IconPack.close(parser, in);
        }
        return bitmaps;
    }

    /**
     * Stretches each axis independently to w by h, so aspect ratio is not kept; for a 200x100
     * bitmap and h = w = 130 the scales are 0.65 and 1.3. Note h comes before w in the parameters.
     */
    public static Matrix createScaleMatrix(Bitmap inputBitmap, int h, int w) {
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        float scaleWidth = ((float) w) / ((float) width);
        float scaleHeight = ((float) h) / ((float) height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return matrix;
    }

    /**
     * Result slots line up with ids; a null name, or a name the package lacks, leaves 0 in that
     * slot.
     */
    public static int[] resolveDrawableIds(Resources themeResources, String packageName, String[] ids) {
        int[] drawables = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null) {
                drawables[i] = themeResources.getIdentifier(ids[i], "drawable", packageName);
            }
        }
        return drawables;
    }

    public static Bitmap[] decodeBitmaps(Resources themeResources, int[] drawables, BitmapFactory.Options opts) {
        Bitmap[] bitmaps = new Bitmap[drawables.length];
        for (int i = 0; i < drawables.length; i++) {
            bitmaps[i] = BitmapFactory.decodeResource(themeResources, drawables[i], opts);
        }
        return bitmaps;
    }

    /**
     * Converts density-independent pixels with the app's display metrics; 65 dp on a density-2.0
     * screen gives 130 px, truncated toward zero.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, LauncherApp.instance.getResources().getDisplayMetrics());
    }

    public static Bitmap scaleBitmap(Bitmap inputBitmap, int h, int w) {
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        float scaleWidth = ((float) w) / ((float) width);
        float scaleHeight = ((float) h) / ((float) height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(inputBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Mutates the icon field of the given entries in place and returns the same array, or null
     * when no icon pack is selected.
     */
    public static AppEntry[] applyIconPack(Activity activity, AppEntry[] apps) {
        String iconPack = LauncherSettings.getInstance().getIconPack();
        int size = dpToPx(65);
        Paint masterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        masterPaint.setAntiAlias(true);
        Paint basePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        basePaint.setAntiAlias(true);
        Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        maskPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent, so drawing the mask
        // with maskPaint erases the icon wherever the mask is opaque.
        PorterDuffXfermode cutOut = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        maskPaint.setXfermode(cutOut);
        if (iconPack.compareTo("") == 0) {
            return null;
        }
        Resources themeResources = null;
        try {
            themeResources = AppStyler.packageManager.getResourcesForApplication(iconPack);
        } catch (PackageManager.NameNotFoundException e) {
            // the selected icon pack is gone, fall back to the launcher's own package
            iconPack = LauncherApp.instance.getPackageName();
            // The setting is rewritten so later runs start from the launcher's own package, and
            // the user is told through ResetToast posted on the UI thread.
            LauncherSettings.getInstance().setIconPack(iconPack);
            activity.runOnUiThread(new ResetToast());
            try {
                themeResources = AppStyler.packageManager.getResourcesForApplication(iconPack);
            }
            catch (Exception ignored) {
            }
        }
        catch (Exception e) {
        }
        int[] drawables = null;
        Bitmap[] themeBitmaps = null;
        // Pack-wide data is loaded once, before the per-app loop; the three layer names become
        // indexes 0, 1 and 2 of drawables and themeBitmaps.
        if (themeResources != null) {
            IconPack.loadIconPack(themeResources, iconPack, "appfilter", "appfilter.xml", IconPack.iconLayers);
            drawables = resolveDrawableIds(themeResources, iconPack, new String[]{"iconback", "iconmask", "iconupon"});
        }

        // Decoding at native size in ARGB_8888, without density scaling or dithering, keeps the
        // pack's pixels and alpha for the compositing below.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDither = false;
        opts.inScaled = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        themeBitmaps = decodeBitmaps(themeResources, drawables, opts);
        // The factor shrinks the original icon inside the square; with size 130 and a factor of
        // 0.8 the icon becomes 104 px.
        float scaleFactor = IconPack.readScale(themeResources, iconPack);

        LauncherUtils.logWarning("scaleFactor" + scaleFactor);
        for (int i = 0; i < apps.length; i++) {
            try {
                if (themeResources != null) {
                    boolean iconFound = false;
                    // Mappings are looked up by the component string, e.g.
                    // ComponentInfo{com.example.mail/com.example.mail.Main}.
                    String iconName = IconPack.readMapping(themeResources, iconPack, "ComponentInfo{" + apps[i].packageName + "/" + apps[i].activityName + "}");

                    if (iconName != null) {
                        int id = themeResources.getIdentifier(iconName, "drawable", iconPack);
                        // getIdentifier returns 0 for a missing drawable, in which case the entry
                        // keeps its original icon, yet still skips composition below.
                        if (id > 0) {
                            apps[i].icon = new BitmapDrawable(BitmapFactory.decodeResource(themeResources, id, opts));
                            LauncherUtils.logDebug("iconPackI: " + apps[i].label + "\t\t" + apps[i].icon.getIntrinsicWidth());
                        } else {
                            LauncherUtils.logError("iconPackI: " + apps[i].label + "\t\t" + apps[i].icon.getIntrinsicWidth());
                        }
                        iconFound = true;
                    }
                    if (!iconFound) {
                        // no mapping in the pack: build the icon from back, mask and upon layers
                        Bitmap inputBitmap = Bitmap.createBitmap(apps[i].icon.getIntrinsicWidth(), apps[i].icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(inputBitmap);
                        apps[i].icon.setBounds(0, 0, apps[i].icon.getIntrinsicWidth(), apps[i].icon.getIntrinsicHeight());
                        apps[i].icon.draw(c);

                        Bitmap outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Bitmap mutableBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Canvas mCanvas = new Canvas(mutableBitmap);
                        if (themeBitmaps[0] != null) {
                            mCanvas.drawBitmap(IconPack.nextBack(), createScaleMatrix(themeBitmaps[0], size, size), masterPaint);
                        }

                        Canvas imageCanvas = new Canvas(outputBitmap);
                        inputBitmap = scaleBitmap(inputBitmap, (int) (size * scaleFactor), (int) (size * scaleFactor));
                        // Both offsets reduce to (canvas width - icon width) / 2, centring the
                        // scaled icon; with size 130 and icon 104 it lands at 13, 13. The y offset
                        // also uses width, which works because the canvas is square.
                        imageCanvas.drawBitmap(inputBitmap, imageCanvas.getWidth() - (inputBitmap.getWidth() / 2) - (imageCanvas.getWidth() / 2), imageCanvas.getWidth() - (inputBitmap.getWidth() / 2) - (imageCanvas.getWidth() / 2), basePaint);

                        if (themeBitmaps[1] != null) {
                            // Drawn after the icon so the DST_OUT mask cuts into the icon, not
                            // into the back layer.
                            imageCanvas.drawBitmap(themeBitmaps[1], createScaleMatrix(themeBitmaps[1], size, size), maskPaint);
                            LauncherUtils.logError("IT'S CALLING !!!!!!!!!");
                        }
                        mCanvas.drawBitmap(scaleBitmap(outputBitmap, size, size), 0, 0, masterPaint);
                        if (themeBitmaps[2] != null) {
                            mCanvas.drawBitmap(IconPack.nextUp(), createScaleMatrix(themeBitmaps[2], size, size), masterPaint);
                        }

                        if (apps[i].icon.getIntrinsicWidth() > 0) {
                            apps[i].icon = new BitmapDrawable(mutableBitmap);
                        } else {
                            LauncherUtils.logError("iconPackE: " + apps[i].label + "\t\t" + apps[i].icon.getIntrinsicWidth());
                        }

                        LauncherUtils.logDebug("iconPackE: " + apps[i].label + "\t\t" + apps[i].icon.getIntrinsicWidth());
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable per entry lets one failing icon, even through an Error such
                // as running out of memory, leave the rest of the loop running.
                LauncherUtils.logError("**Ошибка: " + e.getMessage());
                e.printStackTrace();
            }
        }
        // Runs once after all entries, after every nextBack and nextUp call of this pass.
        IconPack.reset();
        return apps;
    }

}

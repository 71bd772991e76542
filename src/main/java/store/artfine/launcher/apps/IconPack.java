/*
 * Reads icon-pack themes from the resources of another installed package. Each reader looks for
 * its XML first as an xml resource in the pack and otherwise as an asset. readScale() returns the
 * first scale value other than 1, readMapping() the drawable mapped to an activity, and
 * loadIconPack() the names of the layer drawables. loadIconPack() also fills the static back and
 * upon bitmap arrays that nextBack() and nextUp() then cycle through, so it must run before them;
 * reset() drops the arrays. loadBitmaps() decodes the pack's drawables named in a tag's
 * attributes.
 */
package store.artfine.launcher.apps;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import store.artfine.launcher.settings.AppStyler;

public class IconPack
{
    /**
     * Filled by loadIconPack() and cycled by nextBack() and nextUp(); the indexes start at -1, so
     * the first call returns element 0.
     */
    private static Bitmap backBitmaps[];
    private static Bitmap upBitmaps[];
    private static int backIndex;
    private static int upIndex;
    /**
     * Tag names whose position fixes the slot in loadIconPack()'s result: iconback goes to 0,
     * iconmask to 1, iconupon to 2.
     */
    public static final String iconLayers[] = new String[] {
            "iconback", "iconmask", "iconupon"
    };
    /**
     * With this one-entry list loadIconPack() can fill only slot 0, so its layer scan reads on to
     * the end of the document.
     */
    public static final String folderLayers[] = new String[] {
            "folderback"
    };

    /**
     * Collects the attribute values of the first tag named iconType as drawable names. Exactly one
     * of xres or xmlpp is used, and xres wins when it is non-null.
     */
    public static Bitmap[] loadBitmaps(String iconType, String apk, XmlResourceParser xres, XmlPullParser xmlpp) throws PackageManager.NameNotFoundException
    {
        int i = 0;
        List bitmaps = new ArrayList();
        List<String> drawableNames = new ArrayList<String>();
        try
        {
            if (xres != null)
            {
                while (xres.getEventType() != XmlPullParser.END_DOCUMENT)
                {
                    if (xres.getEventType() == XmlPullParser.START_TAG && xres.getName().equals(iconType))
                    {
                        // Only the first matching tag adds names: if a read past its last
                        // attribute throws IndexOutOfBoundsException, the catch below ends the
                        // whole scan; if no read throws, i stays at 100 and later matches add
                        // nothing.
                        for (; i < 100; i++)
                            drawableNames.add(xres.getAttributeValue(i));
                    }
                    xres.next();
                }
            } else
            {
                while (xmlpp.getEventType() != XmlPullParser.END_DOCUMENT)
                {
                    if (xmlpp.getEventType() == XmlPullParser.START_TAG && xmlpp.getName().equals(iconType))
                    {
                        for (; i < 100; i++)
                            drawableNames.add(xmlpp.getAttributeValue(i));
                    }
                    xmlpp.next();
                }
            }
        }
        catch (IndexOutOfBoundsException ie)
        {
        }
        catch (XmlPullParserException e)
        {
        }
        catch (IOException e)
        {
        }

        // Resources come from the shared package manager, not from a caller's Resources; a package
        // that is not installed raises NameNotFoundException in the caller.
        Resources res = AppStyler.packageManager.getResourcesForApplication(apk);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding without scaling, in ARGB_8888, keeps each layer at the pack's pixel size with
        // full alpha, rather than fitting it to the screen density.
        options.inDither = false;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        LauncherUtils.logWarning("*IconPack initArray from "+apk + " for "+ iconType+":");

        for (String current: drawableNames)
        {
            // getIdentifier() gives 0 for an unknown name; a name that yields no bitmap is logged
            // and skipped, so the result can be shorter than drawableNames.
            int id = res.getIdentifier(current, "drawable", apk);
            Bitmap bitmap  = BitmapFactory.decodeResource(res, id, options);
            if (bitmap != null)
            {
                bitmaps.add(bitmap);
                LauncherUtils.logDebug(current+" загружен");
            }
            else
                LauncherUtils.logError("В теме "+apk+" в свойстве "+iconType+
                        "не найден ресурс "+current);

        }

        // Copies the list into an array in the same order; an empty list gives a zero-length
        // array.
        Bitmap abitmap[] = new Bitmap[bitmaps.size()];
        int k = 0;
        Bitmap bitmap;
        for (Iterator iterator = bitmaps.iterator(); iterator.hasNext(); abitmap[k++] = bitmap)
            bitmap = (Bitmap)iterator.next();

        return abitmap;
    }
    
    /**
     * Returns the activities that match ACTION_MAIN together with the theme category; flags of 0
     * add no extra filtering.
     */
    public static List<ResolveInfo> queryThemes()
    {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME");
        return AppStyler.packageManager.queryIntentActivities(mainIntent, 0);
    }
    
    /**
     * Cycles through the array: with 3 bitmaps the index moves from -1 to 0, then 1 and 2, then
     * back to 0.
     */
    protected static Bitmap nextBack()
    {
         if (backIndex < (backBitmaps.length - 1))
             backIndex++;
        else
            backIndex = 0;
         return backBitmaps[backIndex];
    }
    
    protected static Bitmap nextUp()
    {
         if (upIndex < (upBitmaps.length - 1))
             upIndex++;
         else
             upIndex = 0;
         return upBitmaps[upIndex];
    }
    
    /**
     * Only the arrays are cleared; loadIconPack() sets the indexes back to -1 when it loads again.
     */
    protected static void reset()
    {
        upBitmaps = null;
        backBitmaps = null;
    }

    /**
     * Returns 1 when there is no scale tag, when reading fails, or when no scale attribute parses
     * to another value.
     */
    public static float readScale(Resources myResourceReader, String packageName)
    {
        float s = 1;
        XmlPullParser xpp  = null;
        XmlResourceParser xmlpp  = null;
        InputStream in = null;

        try {
            // getIdentifier() returns 0 when the package has no xml resource named appfilter, and
            // the read then falls back to the appfilter.xml asset.
            int id = myResourceReader.getIdentifier("appfilter", "xml", packageName);
            if (id != 0 )
                xmlpp = myResourceReader.getXml(id);
            else
            {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                xpp = factory.newPullParser();
                xpp.setInput(in = myResourceReader.getAssets().open("appfilter.xml"), null);
            }
            if (id != 0)
            {
                // Stops at the first scale other than 1, so a scale tag holding exactly 1 is
                // passed over; for example, a first attribute of "0.8" ends the loop with 0.8.
                while (xmlpp.getEventType() != XmlPullParser.END_DOCUMENT && s==1)
                {
                    if (xmlpp.getEventType() == XmlPullParser.START_TAG)
                        try {
                            if (xmlpp.getName().equals("scale"))
                                s = Float.parseFloat(xmlpp.getAttributeValue(0));
                        } catch (Exception e) {}

                    xmlpp.next();
                }
            } else
            {
                while (xpp.getEventType() != XmlPullParser.END_DOCUMENT && s==1)
                {
                    if (xpp.getEventType() == XmlPullParser.START_TAG)
                        try {
                            if (xpp.getName().equals("scale"))
                                s = Float.parseFloat(xpp.getAttributeValue(0));
                        } catch (Exception e) {}
                    xpp.next();
                }
            }

        } catch (Exception e) {
            // Any failure, such as a missing asset, is printed and the default of 1 is returned.
            System.out.println(e);
        } finally {
            close(xmlpp, in);
        }

        return s;
    }

    /**
     * Returns the second attribute of the first item tag whose first attribute equals activityName
     * exactly, so the order of attributes in the tag matters; returns null when nothing matches or
     * reading fails.
     */
    public static String readMapping(Resources myResourceReader, String packageName, String activityName)
    {
        String drawableName = null;

        XmlPullParser xpp  = null;
        XmlResourceParser xmlpp  = null;
        InputStream in = null;


        try {
            int id = myResourceReader.getIdentifier("appfilter", "xml", packageName);
            if (id != 0 )
                xmlpp = myResourceReader.getXml(id);
            else
            {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                xpp = factory.newPullParser();
                xpp.setInput(in = myResourceReader.getAssets().open("appfilter.xml"), null);
            }
            if (id != 0)
            {
                while (xmlpp.getEventType() != XmlPullParser.END_DOCUMENT && drawableName == null)
                {
                    if (xmlpp.getEventType() == XmlPullParser.START_TAG)
                        try {
                            // Errors on a single tag are swallowed so that the scan moves on to
                            // the next tag.
                            if (xmlpp.getName().equals("item") && xmlpp.getAttributeValue(0).compareTo(activityName)==0)
                                drawableName = xmlpp.getAttributeValue(1);
                        } catch (Exception e) {}

                        xmlpp.next();
                }
            } else
            {
                while (xpp.getEventType() != XmlPullParser.END_DOCUMENT && drawableName == null)
                {
                    if (xpp.getEventType() == XmlPullParser.START_TAG)
                        try {
                            if (xpp.getName().equals("item") && xpp.getAttributeValue(0).compareTo(activityName)==0)
                                drawableName = xpp.getAttributeValue(1);
                        } catch (Exception e) {}
                        xpp.next();
                }
            }

        } catch (Exception e) {
            System.out.println(e);
        } finally {
            close(xmlpp, in);
        }

        return drawableName;
    }

    /**
     * Returns three slots of layer drawable names, indexed like iconLayers, with null for layers
     * not found; returns null if reading fails before the array is created.
     */
    public static String[] loadIconPack(Resources myResourceReader, String packageName, String resXml, String assetXml, String[] iconLayers)
    {
        XmlPullParser xpp  = null;
        XmlResourceParser xmlpp  = null;
        InputStream in = null;
        String drawableNames[] = null;

        try {
            int id = myResourceReader.getIdentifier(resXml, "xml", packageName);
            if (id != 0 )
                xmlpp = myResourceReader.getXml(id);
            else
            {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                xpp = factory.newPullParser();
                xpp.setInput(in = myResourceReader.getAssets().open(assetXml), null);
            }

            // Both bitmap lists read from this same parser in sequence. An "iconupon" tag is only
            // found if it appears after "iconback".
            upIndex = -1;
            backIndex = -1;
            backBitmaps = loadBitmaps("iconback", packageName, xmlpp, xpp);
            upBitmaps = loadBitmaps("iconupon", packageName, xmlpp, xpp);
            // Created only after both bitmap loads, so an exception above leaves the result null.
            drawableNames = new String[3];

            // The layer scan reads the XML again from its start.
            if (id != 0)
            {
                // XmlPullParser has no rewind, so the used parser is closed and a new one opened;
                // finally closes this new one.
                xmlpp.close();
                xmlpp = myResourceReader.getXml(id);
                // Stops once all three slots are set or at the end of the document; until then a
                // later tag of the same name overwrites the earlier value. For example, an
                // iconmask tag whose first attribute is "mask" stores "mask" in slot 1.
                while (xmlpp.getEventType() != XmlPullParser.END_DOCUMENT && (drawableNames[0]==null || drawableNames[1]==null || drawableNames[2]==null))
                {
                    if (xmlpp.getEventType() == XmlPullParser.START_TAG)
                        try {
                            String s = xmlpp.getName();
                            for (int i=0; i<iconLayers.length; i++)
                                if (iconLayers[i].equals(s))
                                    drawableNames[i] = xmlpp.getAttributeValue(0);
                        } catch (Exception e) {}

                    xmlpp.next();
                }
            } else {
                // The asset path reopens its stream for the same second pass.
                in.close();
                xpp.setInput(in = myResourceReader.getAssets().open(assetXml), null);
                while (xpp.getEventType() != XmlPullParser.END_DOCUMENT && (drawableNames[0]==null || drawableNames[1]==null || drawableNames[2]==null))
                {
                    if (xpp.getEventType() == XmlPullParser.START_TAG)
                        try {
                            String s = xpp.getName();
                            for (int i=0; i<iconLayers.length; i++)
                                if (iconLayers[i].equals(s))
                                    drawableNames[i] = xpp.getAttributeValue(0);
                        } catch (Exception e) {}
                        xpp.next();
                }
            }

        } catch (Exception e) {
            System.out.println(e);
        } finally {
            close(xmlpp, in);
        }

        return drawableNames;
    }

    /** Closes what an appfilter or themes read opened; either may be null. */
    static void close(XmlResourceParser parser, InputStream in) {
        if (parser != null)
            parser.close();
        if (in != null)
            try { in.close(); } catch (IOException e) {}
    }
}

/*
 * Lists installed widget providers grouped by app package, one row per package with a preview tile
 * for each widget. The constructor builds the groups once: each provider joins the group for its
 * package, which is created the first time that package appears and labelled with the app name.
 * Each widget's preview is decoded as it is added. Groups, and the widgets inside each group, are
 * then sorted with the two static comparators. getView inflates or reuses a row and fills it with
 * tiles from the cached bitmaps. release recycles the previews and empties the list.
 */
package store.artfine.launcher.activity;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.AppStyler;

class WidgetGroupAdapter extends BaseAdapter {

      private List<AppWidgetProviderInfo> providers;
      private PackageManager packageManager;
      private Activity activity;
      private static Comparator<WidgetEntry> widgetComparator = new AppLabelComparator();
      private static Comparator<WidgetGroup> groupComparator = new ProviderLabelComparator();
    
     public WidgetGroupAdapter(Activity activity, List<AppWidgetProviderInfo> providers) {
    	// The package manager is read from the styler's static field, so that field must be set
    	// before an adapter is built.
    	this.packageManager = AppStyler.packageManager;
        this.activity= activity;
        this.providers= providers;
        // Grouping and decoding of every preview run here on the calling thread, so construction
        // cost grows with the number of providers.
        groupWidgets();
         
     }    
     
     /**
      * Set by groupWidgets in the constructor and emptied by release, after which getCount returns
      * 0.
      */
     private List<WidgetGroup> groups;
     
 	/**
 	 * Linear search by package name that returns the first matching index, or -1. Grouping
 	 * therefore costs quadratic time in the number of packages.
 	 */
 	private int indexOfGroup(String packageName, List<WidgetGroup> groups) {
 		int result = -1;

		for (int i = 0; i < groups.size(); i++)
			if (groups.get(i).packageName.equals(packageName)) {
				result = i;
				break;
			}
		return result;
	}

 	private void groupWidgets () {
 		ArrayList<WidgetGroup> result = new ArrayList<WidgetGroup>();
 		for (AppWidgetProviderInfo provider : providers) {
 			String providerIdent= provider.provider.getPackageName();
 			int position= indexOfGroup (providerIdent, result);
 			if (position == -1 ) {
 				WidgetGroup group= new WidgetGroup(providerIdent);
	        	// On NameNotFoundException the group is still added, but with a null label.
	        	try {
					group.label =packageManager
							.getApplicationLabel(packageManager.getApplicationInfo(providerIdent, 0)).toString();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
	    		result.add(group);
	    		// A new group is appended, so its index is the last one.
	    		position= result.size()-1;
 			}
			WidgetEntry widget = new WidgetEntry(provider);
			// Decoding here fills the entry's cache, so getView later reuses the bitmap instead of
			// decoding again. The return value is not needed.
			loadPreview(result.get(position), widget);
			result.get(position).widgets.add(widget);
		}
 		
 		// Sorting runs after all groups are built, so getView positions follow comparator order,
 		// not provider order.
 		Collections.sort(result, groupComparator);
 		for (WidgetGroup group : result) {
 			Collections.sort(group.widgets, widgetComparator);
		}
 		groups= result;
 	}
     
    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }
    
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    /**
     * Holds the row's child views in the row's tag so that recycled rows skip findViewById.
     */
    static class GroupViewHolder {
        TextView nameView;
        LinearLayout containerLayout;
        ImageView iconView;
    }
 
    class WidgetEntry {
		AppWidgetProviderInfo info;
		Bitmap preview;
		/**
		 * Set once the icon fallback has been decoded, even if that decode returned null, so
		 * neither decode is tried again. If the fallback throws, the flag stays false and both
		 * decodes are retried on the next call.
		 */
		boolean previewFailed;
		
        public WidgetEntry(AppWidgetProviderInfo info) {
			this.info=info;
		}
    }
    
    /**
     * icon holds the most recent non-null fallback icon decoded for any entry of this package.
     * Every entry without a preview shows it.
     */
    class WidgetGroup {
    	String packageName;
    	String label;
    	Bitmap icon;
    	ArrayList<WidgetEntry> widgets;
    
	    private WidgetGroup(String pk) {
			packageName = pk;
			widgets = new ArrayList<WidgetEntry>();
		}
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder widgetHolder;
        LayoutInflater layoutInflater= activity.getLayoutInflater();
        WidgetGroup group= groups.get(position);
        String packageName= group.packageName;
        
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.widget_preview_group, null);
            convertView.findViewById(R.id.llTitle).setBackgroundColor(ActivitytSelectWidget.titleColor);
            widgetHolder = new GroupViewHolder();

            widgetHolder.nameView = (TextView) convertView.findViewById(R.id.widget_group_name);
            widgetHolder.containerLayout = (LinearLayout) convertView.findViewById(R.id.widgets_container);
            widgetHolder.iconView =(ImageView) convertView.findViewById(R.id.widget_group_image);
            convertView.setTag(widgetHolder);
        } else {
            widgetHolder = (GroupViewHolder) convertView.getTag();
            // Binding below always tags nameView with the package, so a recycled row with an equal
            // tag is already filled for this group and is returned unchanged.
            if (widgetHolder.nameView.getTag().equals(packageName)) {
                return convertView;
            }
        }
 
        
        Drawable launcherIcon = null;
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            Intent launchIntentTv = new Intent();
            launchIntentTv.setPackage(packageName);
        }
 
        // Any row tagged with an equal package name has already returned by this point, so the
        // icon is reloaded for every new or rebound row.
        if (widgetHolder.nameView.getTag() == null ||
            (widgetHolder.nameView.getTag() != null && widgetHolder.nameView.getTag() != packageName)) {
            try {
            	launcherIcon = packageManager.getApplicationIcon(packageName);
                widgetHolder.iconView.setImageDrawable(launcherIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Example: a group labelled Clock with 3 widgets shows Clock (3).
        widgetHolder.nameView.setText(group.label + " (" + group.widgets.size() +")");
        widgetHolder.nameView.setTag(group.packageName);

        // Old tiles are removed first because a recycled row may hold another group's tiles.
        widgetHolder.containerLayout.removeAllViews();
        for(int w= 0; w < group.widgets.size(); w++) {
           LinearLayout widgetPreview =
                    (LinearLayout) layoutInflater.inflate(R.layout.widget_preview, null);
            widgetPreview.setBackgroundColor(ActivitytSelectWidget.previewColor);
           ImageView previewImage =
                    (ImageView) widgetPreview.findViewById(R.id.preview_image);
           TextView previewText = (TextView) widgetPreview.findViewById(R.id.preview_text);
           previewText.setText(group.widgets.get(w).info.label);
           // Returns the cached preview, the group icon after a failed preview, or a bitmap
           // decoded now.
           previewImage.setImageBitmap(loadPreview(group, group.widgets.get(w)));
           
           // Each tile's tag carries its provider info.
           widgetPreview.setTag(group.widgets.get(w).info);
           widgetHolder.containerLayout.addView(widgetPreview);
           
        }
        return convertView;
    }
    
    
    
    /**
     * Decodes each entry's images at most once. It first tries the preview image, starting at
     * sample size 2, and caches a non-null result in entry.preview. If that gives no bitmap, it
     * decodes the widget icon starting at sample size 1, marks previewFailed and stores a non-null
     * icon on the group. Later calls return entry.preview or, if there is none, the group icon,
     * without decoding.
     */
    private Bitmap loadPreview(WidgetGroup group, WidgetEntry entry) {
        Bitmap b = null;

    	
    	if (entry.preview == null && !entry.previewFailed) {
            try {
                Resources res = packageManager.getResourcesForApplication(entry.info.provider.getPackageName());
                b= decodeSampledBitmap(res, entry.info.previewImage, 2);
                if (b != null) {
                    entry.preview= b;
                    return b;
                }
                
			} catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

            // No preview image: fall back to the widget icon and remember it on the group
            if (b == null) {
            	try {
	                Resources res = packageManager.getResourcesForApplication(entry.info.provider.getPackageName());
	                b= decodeSampledBitmap(res, entry.info.icon,1);
	                entry.previewFailed = true;
	                if (b != null) group.icon= b;
	                return b;
				} catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
            }
    	}
    	else {
    		// An entry whose preview failed shows the group icon, which may have come from another
    		// widget of the same package.
    		return (entry.preview != null) ? entry.preview : group.icon;
    	}
    	
        
        // Reached only when the icon decode threw, so the caller gets null.
        return null;
    }

    /**
     * Converts dp to pixels with the app's display metrics, cutting off the fraction. Example: 680
     * dp at density 2.0 gives 1360.
     */
    protected static int dpToPx(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, LauncherApp.instance.getResources().getDisplayMetrics());
    }
    
    private Bitmap decodeSampledBitmap(Resources res, int provideResid, int subScale) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image bounds into options.outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, provideResid, options);

            // The height limit is 680 dp converted to pixels.
            options.inSampleSize = calculateSampleSize(subScale, options, dpToPx(680));

            // The second pass decodes the pixels at the chosen sample size.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(res, provideResid, options);

    }

    // Doubles the sample size until the halved scaled height drops below the required height
    private int calculateSampleSize(int sampleSize, BitmapFactory.Options options, int reqHeight) {
            // Example: height 4000, reqHeight 1000, sampleSize 1. 4000/1/2=2000 gives 2, 4000/2/2=1000
            // gives 4, and 4000/4/2=500 stops, returning 4. If the image is no taller than
            // reqHeight, sampleSize is returned unchanged.
            final int height = options.outHeight;
            if (height > reqHeight) {
                while((height / sampleSize / 2) >= reqHeight) {
                    sampleSize *= 2;
                }
            }
            return sampleSize;
    }

    /**
     * Recycles every cached preview and clears groups, after which getCount returns 0. Group icons
     * are not recycled. Recycled bitmaps cannot be drawn, so the adapter must not render previews
     * afterwards.
     */
    public void release() {
    	for (WidgetGroup group: groups)
    		for (WidgetEntry entry:group.widgets)
    			if(entry.preview != null)
                    entry.preview.recycle();
    	
    	groups.clear();
    	
    	// This only requests a collection, and the runtime may ignore it.
    	System.gc();
    }

}

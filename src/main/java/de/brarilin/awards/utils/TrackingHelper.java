/*
 * Sends Google Analytics events and screen views through one lazily created Tracker built from an
 * XML configuration. The tracker's app version is set from getVersionName. The Category, Action
 * and Screen enums supply the string names sent as event category, event action and screen name.
 * All sends go through isTrackingEnabled, which as written returns true. reportActivityStart and
 * reportActivityStop forward activity lifecycle to GoogleAnalytics.
 */
package de.brarilin.awards.utils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.brarilin.awards.R;

public class TrackingHelper {
    
    private final static int ANALYTICS_CONFIG_TRACKER = R.xml.analytics_config_tracker;
    
    private static Tracker mTracker = null;
    
    /**
     * The first caller's application context creates the tracker, and every later call reuses it
     * with no synchronisation.
     */
    private static Tracker getTracker(Activity activity) {
    	if ( mTracker == null) {
	        GoogleAnalytics analytics = GoogleAnalytics.getInstance( activity.getApplicationContext() );
	        mTracker = analytics.newTracker(ANALYTICS_CONFIG_TRACKER);
	     
	        mTracker.setAppVersion(getVersionName());
	    }
        
        return mTracker;
    }
    
    public enum Category {
        GENERAL("general"), ENTRY("entry"), SEARCH("search"), ARCHIVE("archive"), DEEPLINK("deeplink");
        private String name;
        private Category(String name) {
            this.name = name;
        }
        
        public String getName() {
            return this.name;
        }
    }
    
    public enum Action {
        APPSTART("appstart"), PREVIEW("preview"), DETAIL("detail"), FAVOURIZE("favourize"), SHARE("share"), YEAR("year"), COUNTRY("country"), GOLD("gold"), QUERY("query"), START("start"), UPDATE("update"), END("end"), WEBSITE("website"), FACEBOOK("facebook"), YOUTUBE("youtube");
        private String name;
        private Action(String name) {
            this.name = name;
        }
        
        public String getName() {
            return this.name;
        }
    }
    
    /**
    * <b>HOME<b>
    * <b>CATEGORIES<b>
    * <b>ENTRY_OVERVIEW<b>
    * <b>ENTRY_DETAIL<b>
    * <b>ENTRY_GALLERY<b>
    * <b>JURORS<b>
    * <b>SEARCH<b>
    * <b>FAVORITES<b>
    * <b>ARCHIVE<b>
    * <b>IMPRINT<b>
    * <b>DESIGNSPECIALS<b>
    */
    public enum Screen {
        HOME("Home"), CATEGORIES("Categories"),
        ENTRY_OVERVIEW("EntryOverview"), ENTRY_DETAIL("EntryDetail"), ENTRY_GALLERY("EntryGallery"), JURORS("Jurors"),
        SEARCH("Search"), FAVORITES("Favorites"), ARCHIVE("Archive"), IMPRINT("Imprint"), DESIGNSPECIALS("DesignSpecials");
        
        private String name;
        private Screen(String name) {
            this.name = name;
        }
        
        public String getName() {
            return this.name;
        }
    }
    
    private static final String TAG = TrackingHelper.class.getSimpleName();
    
    private static boolean isTrackingEnabled() {
        return true;
    }

    /** Returns the version name. */
    private static String getVersionName() {
        // Fixed string given to the tracker as app version, independent of
        // DeviceHelper.getVersionName.
        return "1.4.2";
    }

    public static void trackEvent(Activity activity, Category category, Action action) {
        trackEvent(activity, category, action, null, null);
    }

    public static void trackEvent(Activity activity, Category category, Action action, String label) {
        trackEvent(activity, category, action, label, null);
    }
    
    private static void trackEvent(Activity activity, Category category, Action action, long value) {
        trackEvent(activity, category, action, null, value);
    }
    
    /**
     * Value is a boxed Long so that null can mean no value; label and value are set on the event
     * only when non-null.
     */
    private static void trackEvent(Activity activity, Category category, Action action, String label, Long value) {
        Log.i(TAG, "Analytics: category=" + ( category != null ? category.getName() : null)
                + ", action=" + ( action != null ? action.getName() : null)
                + ", label=" + label);
        
        if (isTrackingEnabled()) {
            Tracker tracker = getTracker(activity);
            
    		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
    		.setCategory( category.getName() )
            .setAction( action.getName() );
    		
    		if ( value != null ) {
    			builder.setValue( value.longValue() );
    		}
    		
    		if ( label != null ) {
    			builder.setLabel( label );
    		}
            // The built event is sent only after the optional fields are set, because setters
            // applied after build() would not reach this hit.
            tracker.send( builder.build() );
            
            
        }
    }
    
    public static void trackScreen(Activity activity, Screen screen) {
        Log.i(TAG, "trackScreen: " + screen);
        
        if (isTrackingEnabled()) {
            Tracker tracker = getTracker(activity);
            // The screen name stays set on the shared tracker, so it also applies to later hits
            // that do not set their own.
            tracker.setScreenName( screen.getName() );
            tracker.send( new HitBuilders.AppViewBuilder().build() );
        }
    }
    
    public static void reportActivityStart(Activity activity) {
        if (isTrackingEnabled()) {
        	GoogleAnalytics.getInstance( activity ).reportActivityStart( activity );
        }
    }

    public static void reportActivityStop(Activity activity) {
        if (isTrackingEnabled()) {
        	GoogleAnalytics.getInstance( activity ).reportActivityStop( activity );
        }
    }

}

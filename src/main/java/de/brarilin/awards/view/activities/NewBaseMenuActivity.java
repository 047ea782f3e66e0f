/*
 * Base screen for the app's activities: it builds a custom action bar and a sliding side menu,
 * loads the award list and lists the current year's awards in that menu, and drives the download
 * of a year's archive. Subclasses name their active menu entry and may override the empty action
 * bar hooks; menu clicks only store a target intent, which SlidingMenuListener starts once the
 * menu has closed. The award list comes from TaskGetAwards or the saved instance state and goes
 * into prepareBaseMenuAwardList, which sorts it, filters it by mCurrentYear, fills the menu and
 * may offer an archive update. Archive downloads go from the confirmation dialogs through
 * checkSpace to startArchiveService, or straight there from onResume, and its listener turns
 * service callbacks into progress, success or error dialogs.
 */
package de.brarilin.awards.view.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetAwards;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.backend.Archive;
import de.brarilin.awards.utils.AvailabilityHelper;
import de.brarilin.awards.utils.DeviceHelper;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.utils.IFApplication;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.utils.TrackingHelper.Action;
import de.brarilin.awards.utils.TrackingHelper.Category;
import de.brarilin.awards.utils.services.ArchiveDownloaderService;
import de.brarilin.awards.utils.services.IArchiveDownloaderServiceListener;
import de.brarilin.awards.view.activities_new.ArchiveActivity;
import de.brarilin.awards.view.activities_new.CategoriesActivity;
import de.brarilin.awards.view.activities_new.DesignSpecialsActivity;
import de.brarilin.awards.view.activities_new.FavoritesActivity;
import de.brarilin.awards.view.activities_new.HomeActivity;
import de.brarilin.awards.view.activities_new.ImprintActivity;
import de.brarilin.awards.view.activities_new.JurorOverviewActivity;
import de.brarilin.awards.view.activities_new.JurorSwipeActivity;
import de.brarilin.awards.view.activities_new.SearchActivity;
import de.brarilin.awards.view.custom.FrutigerButton;
import de.brarilin.awards.view.custom.FrutigerTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class NewBaseMenuActivity extends SlidingFragmentActivity {

	/**
	 * Log tag; every Log call in this class uses it.
	 */
	private final String TAG = NewBaseMenuActivity.class.getSimpleName();
	
	// SAVED INSTANCE felder
	private static final String INSTANCESTATE_INT_CURRENTYEAR = "instancestate.int.currentyear";
	/**
	 * Together with the key above, these are the Bundle keys under which onSaveInstanceState
	 * stores the year and the award list for onCreate to read back.
	 */
	private static final String INSTANCESTATE_EXCHANGE_AWARD_LIST = "instancestate.exchange.award.list";
	/**
	 * Year whose awards the menu lists and whose archive is checked; onCreate replaces this
	 * starting value with a year read from the database.
	 */
	private int mCurrentYear = 2013;
	/**
	 * Full award list of all years, sorted by prepareBaseMenuAwardList; it is null until loaded or
	 * restored, and a null value makes onResume start a new load.
	 */
	private List<Award> mAwards;
	
	// Menu items
	protected final int RES_MENU_AWARDS = R.id.btnAwards;
	/**
	 * Ids of the side menu entries. Because they are final and set from R.id constants, they are
	 * constant expressions, which the switch in mBaseMenuClickListener needs as case labels.
	 */
	protected final int RES_MENU_HOME = R.id.btnHome;
	protected final int RES_MENU_JUROR = R.id.btnJuror;
	protected final int RES_MENU_SEARCH = R.id.btnSearch;
	protected final int RES_MENU_FAVORITES = R.id.btnFavorites;
	protected final int RES_MENU_ARCHIV = R.id.btnArchiv;
	protected final int RES_MENU_IMPRINT = R.id.btnImpressum;
	protected final int RES_MENU_DESIGNSPECIALS = R.id.btnDesignSpecials;
	
    /**
     * Ids of the buttons in the action bar's custom view, used as case labels in
     * mActionbarClickListener for the same reason.
     */
    private final int RES_ACTIONBAR_MENU = R.id.theMenuButton;
    private final int RES_ACTIONBAR_BACK = R.id.theBackButton;
    private final int RES_ACTIONBAR_RELOAD = R.id.theReloadButton;
    private final int RES_ACTIONBAR_FAVORITE = R.id.theFavoritesButton;
    private final int RES_ACTIONBAR_SHARE = R.id.theShareButton;
    private final int RES_ACTIONBAR_EDIT = R.id.theEditButton;
    private final int RES_ACTIONBAR_CHECK = R.id.theCheckButton;
    
	/**
	 * Activity chosen in the side menu, held until the menu closes; SlidingMenuListener.onClosed
	 * starts it and resets the field to null.
	 */
	private Intent mWantToStartIntent = null;
	
	/**
	 * Award loading task from the latest onResume; onPause calls cancelCallback on it.
	 */
	private TaskGetAwards mTaskGetAwards;
	
	private ImageView mActionbarMenuButton;
	private ImageView mActionbarBackButton;
	private ImageView mActionbarReloadButton;
	private ImageView mActionbarFavoritesButton;
	private ImageView mActionbarShareButton;
	private ImageView mActionbarEditButton;
	private ImageView mActionbarCheckButton;
	
	/**
	 * Wrappers around the archive and design specials entries; prepareBaseMenuAwardList sets their
	 * visibility.
	 */
	private View mArchivButtonWrapper;
	private View mDesignSpecialsButtonWrapper;
	
	private TextView mActionbarTitleTextView;
	
	/**
	 * Free external storage, in whole megabytes, that checkSpace requires to be exceeded before an
	 * archive download starts.
	 */
	private final static long MB_NEEDED_FOR_UPDATE = 500;
	/**
	 * 1024 * 1024 bytes, the divisor that turns a byte count into megabytes.
	 */
	private final static long BYTES_PER_MB = 1048576;
	/**
	 * Dialog of the running archive download, later replaced by the success dialog; set to null
	 * once that success dialog is cancelled.
	 */
	private Dialog mDownloadDialog;

	/**
	 * Stores the year and a copy of the award list as an ArrayList, the type
	 * putParcelableArrayList requires. When mAwards is null the list key is left out, so onCreate
	 * restores null and onResume loads the awards again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(TAG, "onSaveInstanceState");
		
		outState.putInt(INSTANCESTATE_INT_CURRENTYEAR, mCurrentYear);
		
		if (mAwards != null) {
			outState.putParcelableArrayList(INSTANCESTATE_EXCHANGE_AWARD_LIST, new ArrayList<Award>(mAwards));
		}
		
	}
	
	
	/**
	 * Restores saved state, locks the orientation, sets up the custom action bar and the sliding
	 * menu, and wires every button. The last step colours the subclass's active menu entry red.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d(TAG, "onCreate: " + savedInstanceState);
		
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		// init status ggf. wiederherstellen
		if (savedInstanceState != null) {
			mCurrentYear = savedInstanceState.getInt(INSTANCESTATE_INT_CURRENTYEAR);
			// Without a saved list entry, getParcelableArrayList gives null, which later starts a
			// fresh load in onResume.
			mAwards = savedInstanceState.getParcelableArrayList(INSTANCESTATE_EXCHANGE_AWARD_LIST);
		}

        // Tablets are held in landscape, every other device in portrait.
        if (AppSettings.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		
		setContentView(R.layout.activity_base_container);

        // The year comes from the database: online from the latest online year, offline from the
        // latest archived year.
        if (DeviceHelper.isOnline(this)) {
            // Online, get latest online year
            mCurrentYear = DatabaseHelper.getInstance(this).getLatestOnlineYear();
        } else {
            // Offline, get latest archived year
            mCurrentYear = DatabaseHelper.getInstance(this).getLatestArchivedYear();
        }
		
		// Replaces the standard action bar content with a custom layout; the home icon and the
		// built-in title are hidden, and the title goes into theActionBarTitle instead.
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.activity_base_actionbar);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		// The side menu layout is placed behind the content.
		setBehindContentView(R.layout.activity_base_menu);

		final SlidingMenuListener slidingMenuListener = new SlidingMenuListener();

		final SlidingMenu slidingMenu = getSlidingMenu();
		// With TOUCHMODE_NONE, a swipe over the content does not open the menu; it opens through
		// the toggle call of the action bar menu button. One listener object handles both the open
		// and the close events.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowDrawable(R.drawable.shadow_left);
		slidingMenu.setShadowWidthRes(R.dimen.activity_base_menu_shadow);
		slidingMenu.setBehindWidth(AppSettings.getSlidingMenuWidth(this));
		slidingMenu.setOnClosedListener(slidingMenuListener);
		slidingMenu.setOnOpenedListener(slidingMenuListener);
		
		// Title
		mActionbarTitleTextView = (TextView) findViewById(R.id.theActionBarTitle);
		
		// Buttons
		this.mActionbarMenuButton = (ImageView) getSupportActionBar().getCustomView().findViewById(RES_ACTIONBAR_MENU);
		// The buttons live in the action bar's custom view, so they are looked up there rather
		// than in the content view.
		this.mActionbarBackButton = (ImageView) getSupportActionBar().getCustomView().findViewById(RES_ACTIONBAR_BACK);
		this.mActionbarReloadButton = (ImageView) getSupportActionBar().getCustomView().findViewById(RES_ACTIONBAR_RELOAD);
		this.mActionbarFavoritesButton = (ImageView) getSupportActionBar().getCustomView().findViewById(RES_ACTIONBAR_FAVORITE);
		this.mActionbarShareButton = (ImageView) getSupportActionBar().getCustomView().findViewById(RES_ACTIONBAR_SHARE);
		this.mActionbarEditButton = (ImageView) getSupportActionBar().getCustomView().findViewById(RES_ACTIONBAR_EDIT);
		this.mActionbarCheckButton = (ImageView) getSupportActionBar().getCustomView().findViewById(RES_ACTIONBAR_CHECK);
		
		// A focusable custom view lets mActionbarClickListener move focus onto it with
		// requestFocusFromTouch on each click.
		getSupportActionBar().getCustomView().setFocusable(true);
		
        // All seven action bar buttons share one listener that dispatches by view id.
        mActionbarMenuButton.setOnClickListener(mActionbarClickListener);
        mActionbarBackButton.setOnClickListener(mActionbarClickListener);
        mActionbarReloadButton.setOnClickListener(mActionbarClickListener);
        mActionbarShareButton.setOnClickListener(mActionbarClickListener);
        mActionbarEditButton.setOnClickListener(mActionbarClickListener);
        mActionbarCheckButton.setOnClickListener(mActionbarClickListener);
        mActionbarFavoritesButton.setOnClickListener(mActionbarClickListener);
        
        // Every side menu entry shares mBaseMenuClickListener, which switches on the view id.
        findViewById(RES_MENU_AWARDS).setOnClickListener(mBaseMenuClickListener);
        findViewById(RES_MENU_HOME).setOnClickListener(mBaseMenuClickListener);
        findViewById(RES_MENU_JUROR).setOnClickListener(mBaseMenuClickListener);
        findViewById(RES_MENU_SEARCH).setOnClickListener(mBaseMenuClickListener);
        findViewById(RES_MENU_FAVORITES).setOnClickListener(mBaseMenuClickListener);
        findViewById(RES_MENU_ARCHIV).setOnClickListener(mBaseMenuClickListener);
        findViewById(RES_MENU_IMPRINT).setOnClickListener(mBaseMenuClickListener);
        findViewById(RES_MENU_DESIGNSPECIALS).setOnClickListener(mBaseMenuClickListener);
        
        // Each external link gets its own listener holding its target; that listener compares the
        // target with the same three strings to pick a tracking action.
        findViewById(R.id.theBaseMenuWebsideLinkView).
        	setOnClickListener(new OnBaseMenuDeeplinkClickListener("http://www.awardsportal.example/"));
        findViewById(R.id.theBaseMenuYoutubeLinkView).
        	setOnClickListener(new OnBaseMenuDeeplinkClickListener("https://www.youtube.com/user/sampleChannel"));
        findViewById(R.id.theBaseMenuFacebookLinkView).
        	setOnClickListener(new OnBaseMenuDeeplinkClickListener("https://www.facebook.com/SamplePage"));

        // Button für Archive und Design Specials
    	mArchivButtonWrapper = findViewById(R.id.theArchivButtonWrapper);
    	mDesignSpecialsButtonWrapper = findViewById(R.id.theDesignSpecialsButtonWrapper);
        
        // set basemenu active menu item to red font
        ((FrutigerButton) findViewById(getActiveMenuItemResId())).setTextColor(getResources().getColor(R.color.ifd_red));
 
	}

	/**
	 * Restored awards are shown at once through prepareBaseMenuAwardList. Only a null list starts
	 * TaskGetAwards, whose listener fills the menu later, so onBaseDataInitialized runs only on
	 * that task path.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");

		// Load Data
		if (mAwards == null) {
			mTaskGetAwards = new TaskGetAwards(this, true, new GetAwardsTaskListener());
			mTaskGetAwards.execute();
		} else {
			prepareBaseMenuAwardList(mAwards);
		}

		// HelperImage receives the app's internal files directory as its file path on each resume.
		HelperImage.setFilepath(getFilesDir().toString());
		
		// restart the archive service if an archive download is flagged as running
		if (AppSettings.getBoolean(this, "app.downloading.archive", false)) {
			// When the stored flag is true, the progress dialog is rebuilt and the service is
			// started again for the current year, since onPause dismisses any open download
			// dialog.
			startArchiveService(getCurrentYear());
		}
		
	}
	
	/**
	 * A load interrupted here is started again by onResume as long as mAwards is still null. The
	 * download dialog is closed before the activity goes to the background; startArchiveService
	 * builds a new one when it runs again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Requests abbrechen und callbacks nullen
		if (mTaskGetAwards != null) {
			mTaskGetAwards.cancelCallback();
		}

		// Evtl. schon laufende Dialoge schließen
		if (mDownloadDialog != null) {
			mDownloadDialog.dismiss();
		}
		
	}


	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}

	/**
	 * The cast requires the application class to be IFApplication; any other application class
	 * throws ClassCastException here.
	 */
	public IFApplication.DataBypass getDataBypass() {
		return ((IFApplication) getApplication()).getDataBypass();
	}
	
	/**
     * Baut die komplete Awardliste für das BaseMenu auf.
     * @param theAwards Alle Awards, es wird zuerst ein Datenvorfilter auf nur 
     * 				die derzeit aktuelle Year angewendet.
     */
    protected void prepareBaseMenuAwardList(List<Award> theAwards) {

        // Sorts the caller's list in place by Award's natural order and keeps that same list
        // object as mAwards.
        Collections.sort(theAwards);
        mAwards = theAwards;
        
        // Datanfilter: Nur Awards der aktuellen Jahres raussuchen
        List<Award> currentAwards = new ArrayList<Award>();
        // Example: with awards of two years and mCurrentYear equal to the later one, only that
        // year's awards reach the menu, while mAwards still holds both years.
        for (Award a : theAwards) {
        	if(a.getYear() == mCurrentYear) {
        		currentAwards.add(a);
        	}
        }

        inflateCurrentBaseMenuAwardsList(currentAwards);
		// Archiv-Button nur anzeigen, wenn mehr als ein Jahr vorhanden ist
		if (DeviceHelper.isOnline(this)) {
			// The archive entry is only switched on here, when at least two years exist; with one
			// year or none, its visibility is left as it was.
			if (DatabaseHelper.getInstance(this).getAllOnlineYears().size() > 1) {
				enableArchiveButton(true);
			}
			// Online, the design specials entry follows a stored setting; offline it is always
			// hidden.
			enableDesignSpecialButton(AppSettings.getDesignSpecialAvailable(this));
		} else {
			if (DatabaseHelper.getInstance(this).getAllArchivedYears().size() > 1) {
				enableArchiveButton(true);
			}
			// Offline keine Design Specials
			enableDesignSpecialButton(false);
		}
		
		// Is Archive available?
        Archive archive = DatabaseHelper.getInstance(this).getArchive(mCurrentYear);
        // An update is offered only for a year whose archive is already in the database;
        // AvailabilityHelper checks that year against the full award list.
        if(archive != null)
        {
        	// is Archive Update needed?
        	boolean isUptodate = AvailabilityHelper.isYearUptodate(this, theAwards, mCurrentYear);
        	
        	if(!isUptodate)	{
        		showUpdateNeededDialog(mCurrentYear);
        	}
        }
    }
    
    /**
     * Baut die aktuelle Ansicht der Awards für mCurrentYear auf.
     * @param listOfAwards Gefilterte Award Liste, nur Awards der mCurrentYear.
     */
    protected void inflateCurrentBaseMenuAwardsList(final List<Award> listOfAwards) {
        // get the award placeholder and remove all its childs from the layout
        final LinearLayout holder = (LinearLayout) getSlidingMenu().findViewById(R.id.theAwardPlaceholder);
        // Clearing the holder first makes repeated calls, such as one per resume with a restored
        // list, replace the rows instead of appending to them.
        holder.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        int listSize = listOfAwards.size();
        for (int i = 0; i < listSize; i++) {
        	// Inflated without attaching; holder.addView at the end of each pass adds the row.
        	final View view = inflater.inflate(R.layout.activity_base_menu_item_award, getSlidingMenu(), false);
            final TextView tv = (TextView) view.findViewById(R.id.theTitle);
            final Award award = listOfAwards.get(i);
            tv.setText(award.getTitle(this) + " " + award.getYear());

            // Enabled awards are dark gray and clickable; any other state is light gray and gets
            // no click listener.
            if (award.getState() == Award.STATE_ENABLED) {
                tv.setTextColor(getResources().getColor(R.color.ifd_darkgray));
            } else {
                tv.setTextColor(getResources().getColor(R.color.ifd_lightgray));
            }
            

            // The first row shows the top shadow, and the last row shows the bottom shadow and
            // hides its separator; with a single award, one row does both.
            if (i == 0) {
                view.findViewById(R.id.theShadowTop).setVisibility(View.VISIBLE);
            }

            if (i == (listSize - 1)) {
                view.findViewById(R.id.theShadowBottom).setVisibility(View.VISIBLE);
                view.findViewById(R.id.theSeparator).setVisibility(View.GONE);
            }


            if (award.getState() == Award.STATE_ENABLED) {
            	final int index = i;
                // The click first resets every row title in the holder to dark gray and then marks
                // this one red; the cast requires theTitle in the row layout to be a
                // FrutigerTextView.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // remove red font from all TextViews and set red to selected
                        for (int i = 0; i < holder.getChildCount(); i++) {
                            final View currentView = holder.getChildAt(i);
                            final FrutigerTextView currentTextView = (FrutigerTextView) currentView.findViewById(R.id.theTitle);
                            currentTextView.setTextColor(getResources().getColor(R.color.ifd_darkgray));
                        }
                        tv.setTextColor(getResources().getColor(R.color.ifd_red));
                        
                        // Simulate awards menu button click, which closes the sliding menu
                        getSlidingMenu().findViewById(R.id.btnAwards).performClick();
                        
                        // The simulated awards click above clears the back stack and toggles the
                        // menu closed. The intent is stored after that call and is started by
                        // SlidingMenuListener.onClosed once the menu has closed. index is copied
                        // per row because the loop variable cannot be used inside the listener.
                        mWantToStartIntent = CategoriesActivity.getIntent(NewBaseMenuActivity.this, listOfAwards.get(index));
                    }
                });
            }
            
            holder.addView(view);
        }
    }
    
    /**
     * Returns the field itself, not a copy; null until awards are loaded or restored.
     */
    public List<Award> getAwards() {
    	return mAwards;
    }
        
    /**
	 * Der Jahresindex der aktuell angezeigten Awards
	 * @return Awards Jahresindex
	 */
	public int getCurrentYear() {
		return mCurrentYear;
	}
	
	/**
	 * @param aAwardId Die ID des gesuchten Awards
	 * @return Der deutsche Titel des Awards oder "unknown"
	 */
	public String getAwardTitle(int aAwardId) {
		
		// Linear search by id that returns the German title of the first match, or "unknown" when
		// no award has the id or the list is still null.
		String awardName = "unknown";
		
		if(mAwards != null) {
			for (Award award : mAwards) {
				if(award.getId() == aAwardId) {
					awardName = award.getTitleDe();
					return awardName;
				}
			}
		} else {
			Log.d(TAG, "getAwardTitle: restoreInstanceState error... should fix getAwardTitle... ");
			return "unknown";
		}
		
		return awardName;
	}
	
	/**
	 * Same search as getAwardTitle, but for the gold logo value; an unknown id or a null list
	 * gives an empty string.
	 */
	public String getAwardGoldLogo(int aAwardId) {
		Log.d(TAG, "getAwardGoldLogo: " + aAwardId);
		if(mAwards != null) {
			for (Award award : mAwards) {
				if(award.getId() == (aAwardId)) {
					Log.d(TAG, "getAwardGoldLogo.uri: " + award.getGoldLogo());
					return award.getGoldLogo();
				}
			}
			Log.d(TAG, "getAwardGoldLogo for " + aAwardId + " not found");
		} else {
			Log.d(TAG, "getAwardGoldLogo: restoreInstanceState error... should fix getAwardLogo... ");
			return "";
		}
		
		return "";
	}
	
    /************************************************************************************************
	 *************************************** ACTIONBAR METHODS **************************************
	 ***********************************************************************************************/
    /**
     * Setzt die Sichtbarkeit des Actionbar Back Buttons
     * 
     * @param showBackButton True = sichtbar
     */
    protected void setActionbarBackButton(boolean showBackButton) {
    	if(showBackButton) {
        	mActionbarBackButton.setVisibility(View.VISIBLE);
    	} else {
    		mActionbarBackButton.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Setzt den Status des Actionbar Reload Buttons
     * @param showReloadButton True: Sichtbar - Reload
     * 					 False: Ausgeblendet
     */
	public void setActionbarReloadButton(boolean showReloadButton) {
		// Showing reload first hides the other four optional buttons, so it appears alone; hiding
		// it leaves the others untouched. The edit and check setters below work the same way.
		if(showReloadButton) {
			hideActionbarButtons();
			mActionbarReloadButton.setVisibility(View.VISIBLE);
		} else {
			mActionbarReloadButton.setVisibility(View.GONE);
		}
    }
	
	/**
	 * Always hides the other optional buttons first, then shows favorites and share independently;
	 * passing false twice leaves none of the five optional buttons visible.
	 */
	public void setActionbarFavoritesAndShareButton(boolean showFavoritesButton, boolean showShareButton) {
		hideActionbarButtons();
		
		if(showFavoritesButton) {
			mActionbarFavoritesButton.setVisibility(View.VISIBLE);
		} else {
			mActionbarFavoritesButton.setVisibility(View.GONE);
		}
		if(showShareButton) {
			mActionbarShareButton.setVisibility(View.VISIBLE);
		} else {
			mActionbarShareButton.setVisibility(View.GONE);
		}
	}

	public void setActionbarEditButton(boolean showEditButton) {
		if(showEditButton) {
			hideActionbarButtons();
			mActionbarEditButton.setVisibility(View.VISIBLE);
		} else {
			mActionbarEditButton.setVisibility(View.GONE);
		}
    }
	
	public void setActionbarCheckButton(boolean showCheckButton) {
		if(showCheckButton) {
			hideActionbarButtons();
			mActionbarCheckButton.setVisibility(View.VISIBLE);
		} else {
			mActionbarCheckButton.setVisibility(View.GONE);
		}
    }

	/**
	 * Hides the five optional buttons; the menu and back buttons are not touched.
	 */
	public void hideActionbarButtons() {
		mActionbarReloadButton.setVisibility(View.GONE);
		mActionbarFavoritesButton.setVisibility(View.GONE);
		mActionbarShareButton.setVisibility(View.GONE);
		mActionbarEditButton.setVisibility(View.GONE);
		mActionbarCheckButton.setVisibility(View.GONE);
	}
	
	public void setActionbarTitle(String newTitle) {
		mActionbarTitleTextView.setText(newTitle);
	}
	
	/**
	 * Swaps between the filled and the outlined favorite icon; the button's visibility is
	 * unchanged.
	 */
	public void setActionbarFavoriteIcon(boolean isFavoriteActive) {
		if(isFavoriteActive) {
			mActionbarFavoritesButton.setImageDrawable(getResources().getDrawable(R.drawable.if_ico_favorit_full));
		} else {
			mActionbarFavoritesButton.setImageDrawable(getResources().getDrawable(R.drawable.if_ico_favorit_line));
		}
	}
	
	/**
	 * Id of the side menu entry that onCreate colours red; it must name a FrutigerButton in the
	 * menu layout, or the cast in onCreate fails.
	 */
	protected abstract int getActiveMenuItemResId();
	
	public void enableArchiveButton(boolean enable) {
		if(enable)
			mArchivButtonWrapper.setVisibility(View.VISIBLE);
		else
			mArchivButtonWrapper.setVisibility(View.GONE);
	}
	
	public void enableDesignSpecialButton(boolean enable) {
		if(enable)
			mDesignSpecialsButtonWrapper.setVisibility(View.VISIBLE);
		else
			mDesignSpecialsButtonWrapper.setVisibility(View.GONE);
	}
	
	/**
	 * Hook for subclasses, called after GetAwardsTaskListener has filled the menu from a
	 * successful load; a list restored from saved state does not trigger it.
	 */
	protected void onBaseDataInitialized(){
        // Defaultmäßig nicht implementiert
    }
	
    /************************************************************************************************
	 ************************************** CLICK LISTENER ******************************************
	 ***********************************************************************************************/
    
    /**
     * Einheitlicher ActionbarClickListener für alle ImageButtons als View.
     * Dieser leitet je nach View auf die entsprechende protected
     * Listener Methode weiter.
     */
    private View.OnClickListener mActionbarClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Every click first moves focus to the action bar's custom view, then dispatches by
			// id: back runs onBackPressed, menu toggles the sliding menu, and the others call the
			// overridable hooks below.
			getSupportActionBar().getCustomView().requestFocusFromTouch();

			switch (v.getId()) {
			case RES_ACTIONBAR_BACK:
				onBackPressed();
				return;
			case RES_ACTIONBAR_MENU:
				getSlidingMenu().toggle();
				return;
			case RES_ACTIONBAR_RELOAD:
				onActionbarReloadClick();
				return;
			case RES_ACTIONBAR_FAVORITE:
				onActionbarFavoritesClick();
				return;
			case RES_ACTIONBAR_SHARE:
				onActionbarShareClick();
				return;
			case RES_ACTIONBAR_EDIT:
				onActionbarEditClick();
				return;
			case RES_ACTIONBAR_CHECK:
				onActionbarCheckClick();
				return;
			}

			// Reached only for a view whose id matches none of the seven buttons registered in
			// onCreate.
			throw new RuntimeException("Unknown/Unhandled view click.");
		}
	};
	
	/**
	 * Empty defaults; a subclass overrides the ones whose buttons it shows.
	 */
	protected void onActionbarReloadClick() {
		// DefaultMethode ... nichts zu tun
	}
	protected void onActionbarFavoritesClick() {
		// DefaultMethode ... nichts zu tun
	}
	protected void onActionbarShareClick() {
		// DefaultMethode ... nichts zu tun
	}
	protected void onActionbarEditClick() {
		// DefaultMethode ... nichts zu tun
	}
	protected void onActionbarCheckClick() {
		// DefaultMethode ... nichts zu tun
	}
	
    /**
     * Replaces the fragment in the main content container without a back stack entry, so back does
     * not return to the previous fragment.
     */
    protected void startFragment(Fragment aFragment) {
        startFragment(aFragment, R.id.theContentContainer, false);
    }

    /**
     * Variant for other containers that does record the transaction on the back stack.
     */
    private void startFragment(Fragment aFragment, int aContainerResID) {
        startFragment(aFragment, aContainerResID, true);
    }
    
    private void startFragment(Fragment aFragment, int aContainerResID, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Klassenname als Tag
        String tag = aFragment.getClass().getSimpleName();

        // The class's simple name serves as both the fragment tag and the back stack name, so two
        // fragments of one class share a tag.
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }

        // replace removes whatever fragment the container held before adding aFragment.
        ft.replace(aContainerResID, aFragment, tag);
        ft.commit();
    }
    
    /************************************************************************************************
	 ********************************* BASEMENU CLICK LISTENER **************************************
	 ***********************************************************************************************/

    private View.OnClickListener mBaseMenuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	FragmentManager fm = getSupportFragmentManager();
        	// popBackStack only queues a pop, so the entry count stays the same during the loop
        	// and each pass queues one pop; with three entries, three pops are queued and the
        	// stack ends up empty.
        	for(int i = 0; i< fm.getBackStackEntryCount(); i++) {
        		fm.popBackStack();
        	}
        	
            switch (v.getId()) {
                // Awards sets no intent, so it only clears the back stack and closes the menu; an
                // award row's click uses it this way and stores its own intent afterwards.
                case RES_MENU_AWARDS:
                	break;
                case RES_MENU_HOME:
                    mWantToStartIntent = HomeActivity.getIntent(NewBaseMenuActivity.this);
                    break;
                case RES_MENU_DESIGNSPECIALS:
                    mWantToStartIntent = DesignSpecialsActivity.getIntent(NewBaseMenuActivity.this);
                    break;
                case RES_MENU_JUROR:
                	// Tablets get the swiping juror screen, phones the overview.
                	if (AppSettings.isTablet(NewBaseMenuActivity.this)) {
                		mWantToStartIntent = JurorSwipeActivity.getIntent(NewBaseMenuActivity.this);
                    } else {
                    	mWantToStartIntent = JurorOverviewActivity.getIntent(NewBaseMenuActivity.this);
                    }
                    break;
                case RES_MENU_SEARCH:
                	// Search is opened with the country list returned by
                	// SplashActivity.getCountries.
                	mWantToStartIntent = SearchActivity.getIntent(NewBaseMenuActivity.this, SplashActivity.getCountries());
                	break;
                case RES_MENU_FAVORITES:
                    mWantToStartIntent = FavoritesActivity.getIntent(NewBaseMenuActivity.this);
                    break;
                case RES_MENU_ARCHIV:
                	mWantToStartIntent = ArchiveActivity.getIntent(NewBaseMenuActivity.this);
                	break;
                case RES_MENU_IMPRINT:
                    mWantToStartIntent = ImprintActivity.getIntent(NewBaseMenuActivity.this);
                    break;
               
                default:
                    throw new RuntimeException("Unknown/Unhandled view click.");
            }

            // toggle closes the open menu; the stored intent is launched from
            // SlidingMenuListener.onClosed, not here.
            getSlidingMenu().toggle();
        }
    };
    
	/************************************************************************************************
	 ************************************* INNER CLASS **********************************************
	 ***********************************************************************************************/
    
    class OnBaseMenuDeeplinkClickListener implements View.OnClickListener {

        private String url;

        public OnBaseMenuDeeplinkClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
        	
        	// Only the three links set up in onCreate are tracked, each with its own action; any
        	// other target opens without tracking.
        	if(url.equals("http://www.awardsportal.example/")) {
        		TrackingHelper.trackEvent(NewBaseMenuActivity.this, Category.DEEPLINK, Action.WEBSITE);
        	}
        	else if (url.equals("https://www.facebook.com/SamplePage")) {
        		TrackingHelper.trackEvent(NewBaseMenuActivity.this, Category.DEEPLINK, Action.FACEBOOK);
        	}
        	else if (url.equals("https://www.youtube.com/user/sampleChannel")) {
        		TrackingHelper.trackEvent(NewBaseMenuActivity.this, Category.DEEPLINK, Action.YOUTUBE);
        	}
        	
        	// ACTION_VIEW with the parsed link hands it to an app that can display it.
        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);

        }
    }
    
    /**
     * Listener für das SlidingMenu, bei OnClosed wird der MenubutationImage entsprechend "gestellt" ...
     * Wenn ein mWantToStartIntent erkannt wird, wird nach OnClose eine Activity mit diesem gestartet
     */
    private class SlidingMenuListener implements SlidingMenu.OnClosedListener, SlidingMenu.OnOpenedListener {

        @Override
        public void onClosed() {
            Log.d(TAG, "SlidingMenu.onClosed");
            // A grey menu icon marks the closed state, and onOpened below switches it to red.
            NewBaseMenuActivity.this.mActionbarMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.if_ico_menu_grau));
            // The intent is cleared after launch, so a later close without a new choice starts
            // nothing.
            if (mWantToStartIntent != null) {
                startActivity(mWantToStartIntent);
                mWantToStartIntent = null;
            }
        }

        @Override
        public void onOpened() {
            Log.d(TAG, "SlidingMenu.onOpened");
            NewBaseMenuActivity.this.mActionbarMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.if_ico_menu_rot));
        }
    }

    class GetAwardsTaskListener implements DownloadManagerTask.IDownloadManagerTaskCallback<List<Award>> {
        @Override
        public void onSuccess(List<Award> theResult) {
            Log.d(TAG, "TaskGetAwards.onSuccess: " + theResult.size());
			// Sorts and filters the result, fills the menu, then calls the subclass hook.
			prepareBaseMenuAwardList(theResult);
			onBaseDataInitialized();
        }

        /**
         * On error only a log entry is written; mAwards stays null, so the next onResume starts
         * another load.
         */
        @Override
        public void onError(boolean isCanceled, boolean isNotCached) {
            Log.d(TAG, "TaskGetAwards.onError");
        }
    }
    

	/************************************************************************************************
	 ******************************************* ARCHIVE ********************************************
	 ***********************************************************************************************/
	
	/**
	 * Runs a Dialog question if the user really wants to Download or Update the archive of this year.
	 */
	public void showArchiveDialog(final int year) {
		// The dialog cannot be cancelled, so the user must choose. Both answers store 5 under
		// app.number.of.starts, and only yes tracks the start and goes on to checkSpace.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.dialog_sync_question));
        builder.setCancelable(false);
        
        // "Ja"
        builder.setPositiveButton(getString(R.string.general_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	TrackingHelper.trackEvent(NewBaseMenuActivity.this, Category.ARCHIVE, Action.START, "" + year);
            	// set the start counter to 5
            	AppSettings.setInteger(NewBaseMenuActivity.this, "app.number.of.starts", 5);
            	checkSpace(year);
            }
        });
        // "Abbrechen"
        builder.setNegativeButton(getString(R.string.general_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// set the start counter to 5
            	AppSettings.setInteger(NewBaseMenuActivity.this, "app.number.of.starts", 5);
			}
		});

        builder.show();
	}

	/**
	 * Runs a Dialog question if the user really wants to Update the archive of this year.
	 */
	public void showUpdateNeededDialog(final int year) {
		// Same flow as showArchiveDialog but tracked as an update; the year is passed to
		// String.format with the message resource as the format.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(String.format(getResources().getString(R.string.synch_update), year));
        builder.setCancelable(false);
        
        // "Ja"
        builder.setPositiveButton(getString(R.string.general_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	TrackingHelper.trackEvent(NewBaseMenuActivity.this, Category.ARCHIVE, Action.UPDATE, "" + year);
            	// set the start counter to 5
            	AppSettings.setInteger(NewBaseMenuActivity.this, "app.number.of.starts", 5);
            	checkSpace(year);
            }
        });
        // "Abbrechen"
        builder.setNegativeButton(getString(R.string.general_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// set the start counter to 5
            	AppSettings.setInteger(NewBaseMenuActivity.this, "app.number.of.starts", 5);
			}
		});

        builder.show();
	}
	
	/**
	 * Runs a Dialog which shows an information message if no updates are available.
	 */
	public void showNoUpdateNeededDialog() {
		// Information only; the OK button closes it and nothing else happens.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.sync_not_needed));
        builder.setCancelable(false);

        // "OK"
        builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	// just ok
            }
        });

        builder.show();
	}
	
	/**
	 * Checks if there is enough space to download the selected archive
	 */
	public void checkSpace(int year) {

		// free space on the external storage
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Both factors are cast to long before multiplying: 4096-byte blocks times 1,000,000 free
		// blocks give 4,096,000,000 bytes, more than an int can hold.
		long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();

		// check if available space is enough
		if ((bytesAvailable / BYTES_PER_MB) > MB_NEEDED_FOR_UPDATE) {
			// Runs only when the whole-megabyte count is above 500: 524,812,288 bytes are 500.5
			// MB, which integer division counts as 500, so that case gets showNotEnoughSpaceDialog
			// instead.
			startArchiveService(year);
		} else {
			showNotEnoughSpaceDialog();
		}
	}	
			
	/**
	 * Runs a Dialog which informs the user about missing space and hints to free some.
	 */
	public void showNotEnoughSpaceDialog() {
		// Cannot be cancelled; OK just closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.synch_memory_warning));
        builder.setCancelable(false);

        // "OK"
        builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	// do nothing
            }
        });

        builder.show();
	}						
			
	/**
	 * Starts the ArchiveDownloaderService and prohibits standby.
	 */
	public void startArchiveService(final int year) {
		
		// Called from checkSpace and from onResume; each call builds a new progress dialog, starts
		// the service and registers a new listener.
		Log.w(TAG, "startArchiveService: " + year);
		
		// Keep the screen on during the download
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// init dialog
		mDownloadDialog = new Dialog(this);
		// Back cannot close the progress dialog; its cancel button stops the service, closes the
		// dialog and lets the screen sleep again.
		mDownloadDialog.setContentView(R.layout.dialog_offline_loading);
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setTitle(getString(R.string.notification_download_headline));
		mDownloadDialog.findViewById(R.id.theCancelButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopService(new Intent(NewBaseMenuActivity.this, ArchiveDownloaderService.class));
				mDownloadDialog.dismiss();
				getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
		
		// The dialog is shown before its three text views are looked up; the listener below writes
		// download progress into them.
		mDownloadDialog.show();
		final TextView entryMessage = (TextView) mDownloadDialog.findViewById(android.R.id.content).findViewById(R.id.dialog_offline_txt_1);
		final TextView categoryMessage = (TextView) mDownloadDialog.findViewById(android.R.id.content).findViewById(R.id.dialog_offline_txt_2);
		final TextView awardMessage = (TextView) mDownloadDialog.findViewById(android.R.id.content).findViewById(R.id.dialog_offline_txt_3);
		
		// The year goes to the service as a one-element String array under serviceParamsIn.
		String[] params = new String[] {String.valueOf(year)};
		final Intent i = new Intent(NewBaseMenuActivity.this, ArchiveDownloaderService.class);
    	i.putExtra("serviceParamsIn", params);
    	startService(i);
    	
		// The listener is registered through a static method of the service, and each callback
		// does nothing once the activity is finishing.
		ArchiveDownloaderService.registerListener(new IArchiveDownloaderServiceListener() {
			AlertDialog dialog;
			
			@Override
			public void onTaskChanged(final String aAward, final String aCategory, final String aEntry) {
				
				// Only non-null values replace the texts, so a callback that names just a new
				// entry keeps the award and category lines.
				if (!isFinishing()) {
					if (aAward != null) {
						awardMessage.setText(String.valueOf(aAward));
					}
					if (aCategory != null) {
						categoryMessage.setText(String.valueOf(aCategory));
					}
					if (aEntry != null) {
						entryMessage.setText(String.valueOf(aEntry));
					}
				}
			}
	
			@Override
			public void onFinish(int pendingTasks) {
				if (!isFinishing()) {
					// Only a count of zero or less ends the download; a positive count leaves the
					// progress dialog as it is.
					if (pendingTasks <= 0) {
						TrackingHelper.trackEvent(NewBaseMenuActivity.this, Category.ARCHIVE, Action.END, ""+year);
						
						mDownloadDialog.dismiss();
						
						// The success message reuses the download layout: the middle line shows
						// the success text, the other two lines are hidden, and the cancel button
						// becomes OK.
						mDownloadDialog = new Dialog(NewBaseMenuActivity.this);
						mDownloadDialog.setContentView(R.layout.dialog_offline_loading);
						mDownloadDialog.setTitle(getString(R.string.notification_download_headline));
						((TextView)mDownloadDialog.findViewById(android.R.id.content).findViewById(R.id.dialog_offline_txt_2)).setText(getString(R.string.sync_success));
						mDownloadDialog.findViewById(R.id.dialog_offline_txt_1).setVisibility(View.GONE);
						mDownloadDialog.findViewById(R.id.dialog_offline_txt_3).setVisibility(View.GONE);
						((Button)mDownloadDialog.findViewById(R.id.theCancelButton)).setText(getString(R.string.Ok));
						mDownloadDialog.findViewById(R.id.theCancelButton).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!isFinishing()) {
									// OK cancels the dialog so that the cancel listener below does
									// the cleanup; this dialog is cancelable, so back reaches the
									// same listener.
									mDownloadDialog.cancel();
								}
							}
						});
						
						mDownloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								if (!isFinishing()) {
									mDownloadDialog.dismiss();
									// Clearing the field and the keep-screen-on flag ends the
									// download state held by the activity.
									mDownloadDialog = null;
									getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
								}
							}
						});
						
						mDownloadDialog.show();
					}
				}
			}

			@Override
			public void onError() {
				Log.i(TAG, "Archive download error");
				if (!isFinishing()) {
					// On error the progress dialog is closed and the screen may sleep again; an
					// earlier error dialog held in this listener is dismissed first, so a second
					// error shows only one dialog.
					mDownloadDialog.dismiss();
					getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					
					if (dialog != null) {
						dialog.dismiss();
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(NewBaseMenuActivity.this);
					builder.setTitle(getString(R.string.notification_download_headline));
					builder.setMessage(getString(R.string.sync_proceed));
					// The error dialog is cancelable, and its OK button has no listener, so it
					// just closes.
					builder.setCancelable(true);
					builder.setPositiveButton(getString(R.string.Ok), null);
					
					dialog = builder.create();
					dialog.show();
				}
			}
			
		});
	}
	
}

/*
 * Base activity that puts a custom action bar above the screen content, a sliding side menu behind
 * it and a flow for downloading a year's archive. onCreate builds the bar and menu and chooses the
 * current year, and onResume loads the awards once and fills the menu with that year's entries.
 * Menu and action bar clicks clear the fragment back stack where needed, update which entry is
 * highlighted, and then call abstract hooks that subclasses implement to swap fragments through
 * startFragment. The archive flow runs from a confirmation dialog through a storage check to
 * ArchiveDownloaderService, whose listener callbacks update a shared progress dialog.
 */
package de.brarilin.awards.view.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetAwards;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.backend.Archive;
import de.brarilin.awards.utils.AvailabilityHelper;
import de.brarilin.awards.utils.DeviceHelper;
import de.brarilin.awards.utils.services.ArchiveDownloaderService;
import de.brarilin.awards.utils.services.IArchiveDownloaderServiceListener;
import de.brarilin.awards.view.custom.FrutigerButton;
import de.brarilin.awards.view.custom.FrutigerTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses supply every action bar and menu reaction through the abstract hooks. The back-stack,
 * sliding-menu open and sliding-menu close callbacks are handled here to drive the back button and
 * the menu icon.
 */
@Deprecated
public abstract class BaseMenuActivity extends SlidingFragmentActivity implements FragmentManager.OnBackStackChangedListener, SlidingMenu.OnClosedListener,
        SlidingMenu.OnOpenedListener {

    /**
     * Log tag taken from the class name, so subclasses log under this class's name too.
     */
    private final String TAG = BaseMenuActivity.class.getSimpleName();

    /**
     * Header views are looked up inside the action bar's custom view in onCreate and stay non-null
     * after that; the setActionbar* methods rely on this.
     */
    private ImageView mHeaderMenuButton;
    private ImageView mHeaderBackButton;
    private ImageView mHeaderReloadButton;
    private ImageView mHeaderFavoritesButton;
    private ImageView mHeaderShareButton;
    private ImageView mHeaderEditButton;
    private ImageView mHeaderCheckButton;
    private TextView mHeaderTextView;

    /**
     * Parent of the archive menu button; it is shown or hidden as a whole by enableArchiveButton.
     */
    private View mArchivButtonWrapper;

    /**
     * Holds the progress dialog and later the completion dialog from startArchiveService, and is
     * dismissed in onPause. The listener callbacks reassign and dismiss this same field.
     */
    private Dialog mDownloadDialog;

    /**
     * Starting value only; onCreate always replaces it with the latest online or archived year
     * from the database.
     */
    private int mCurrentYear = 2013;

    /**
     * Every award sorted by natural order, set once in the onResume load callback; null until
     * then, which is what makes onResume load only once.
     */
    private List<Award> mAwards;

    /**
     * Boxed, so isTablet() may only be called after setIsTablet has run in onCreate; unboxing null
     * would throw.
     */
    private Boolean mIsTablet;

    // for checking space before downloading archive
    private static final long MB_NEEDED_FOR_UPDATE = 500; //MB
    /**
     * 1024 * 1024, so checkSpace measures free space in binary megabytes.
     */
    private static final long BYTES_PER_MB = 1048576;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        // The tablet flag must come with the launching Intent's extras; it decides orientation and
        // the menu width below.
        boolean isTablet = getIntent().getExtras().getBoolean("if.extra.flag.istablet");

        setIsTablet(isTablet);

        // Orientation is locked: landscape on tablets, portrait on phones.
        if(isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_base_container);

        // When online, the newest year known from the server becomes current; when offline, the
        // newest year already stored as an archive does.
        if (DeviceHelper.isOnline(this)) {
            mCurrentYear = DatabaseHelper.getInstance(this).getLatestOnlineYear();
        }
        else {
            mCurrentYear = DatabaseHelper.getInstance(this).getLatestArchivedYear();
        }

        // The stock home icon and title are turned off, so the custom layout is the only visible
        // bar content.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.activity_base_actionbar);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        setBehindContentView(R.layout.activity_base_menu);

        SlidingMenu slidingMenu = getSlidingMenu();
        // With TOUCHMODE_NONE, swiping over the content cannot open the menu; it opens only
        // through toggle() from the menu button or a menu click.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingMenu.setShadowDrawable(R.drawable.shadow_left);
        slidingMenu.setShadowWidthRes(R.dimen.activity_base_menu_shadow);

        int displayW = AppSettings.getScreenWidthPx(this);
        AppSettings.getScreenHeightPx(this);

        // Menu width is a fraction of the screen width, e.g. a 1280 px tablet gives round(1280 *
        // 0.25) = 320 px and a 720 px phone gives round(720 * 0.66) = round(475.2) = 475 px.
        int slidingMenuSize;
        if(isTablet()) {
            float percentOfScreen = 0.25f;
            slidingMenuSize = Math.round(displayW * percentOfScreen);
        }
        else {
            float percentOfScreen = 0.66f;
            slidingMenuSize = Math.round(displayW * percentOfScreen);
        }
        slidingMenu.setBehindWidth(slidingMenuSize);

        // These listeners let onClosed put the grey menu icon back after the menu button swapped
        // it.
        slidingMenu.setOnClosedListener(this);
        slidingMenu.setOnOpenedListener(this);

        mHeaderMenuButton = ((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.theMenuButton));
        mHeaderBackButton = ((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.theBackButton));
        mHeaderReloadButton = ((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.theReloadButton));
        mHeaderFavoritesButton = ((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.theFavoritesButton));
        mHeaderShareButton = ((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.theShareButton));
        mHeaderEditButton = ((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.theEditButton));
        mHeaderCheckButton = ((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.theCheckButton));
        mHeaderTextView = ((TextView)getSupportActionBar().getCustomView().findViewById(R.id.theActionBarTitle));

        getSupportActionBar().getCustomView().setFocusable(true);

        // The click listener fields are set up by field initializers, which run before onCreate,
        // so they are non-null when they are attached here.
        mHeaderMenuButton.setOnClickListener(mActionbarClickListener);
        mHeaderBackButton.setOnClickListener(mActionbarClickListener);
        mHeaderReloadButton.setOnClickListener(mActionbarClickListener);
        mHeaderShareButton.setOnClickListener(mActionbarClickListener);
        mHeaderEditButton.setOnClickListener(mActionbarClickListener);
        mHeaderCheckButton.setOnClickListener(mActionbarClickListener);
        mHeaderFavoritesButton.setOnClickListener(mActionbarClickListener);

        // Each fixed menu entry goes to one listener that tells them apart by view id; an id not
        // handled there throws.
        findViewById(R.id.btnAwards).setOnClickListener(mBaseMenuClickListener);
        findViewById(R.id.btnHome).setOnClickListener(mBaseMenuClickListener);
        findViewById(R.id.btnJuror).setOnClickListener(mBaseMenuClickListener);
        findViewById(R.id.btnSearch).setOnClickListener(mBaseMenuClickListener);
        findViewById(R.id.btnFavorites).setOnClickListener(mBaseMenuClickListener);
        findViewById(R.id.btnArchiv).setOnClickListener(mBaseMenuClickListener);
        findViewById(R.id.btnImpressum).setOnClickListener(mBaseMenuClickListener);
        findViewById(R.id.btnDesignSpecials).setOnClickListener(mBaseMenuClickListener);

        mArchivButtonWrapper = findViewById(R.id.theArchivButtonWrapper);

        ((FrutigerButton)findViewById(R.id.btnHome)).setTextColor(getResources().getColor(R.color.ifd_red));

        // From here on, onBackStackChanged shows or hides the back button as fragments are pushed
        // and popped.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        checkForUpdates();

    }

    @Override
    protected void onResume() {

        super.onResume();

        Log.d(TAG, "onResume");

        // Loads only once per instance; a later resume keeps the list it already has and does not
        // reload it.
        if(mAwards == null) {

            new TaskGetAwards(BaseMenuActivity.this, true, new DownloadManagerTask.IDownloadManagerTaskCallback<List<Award>>() {

                @Override
                public void onSuccess(List<Award> awards) {

                    Log.d(TAG, "awards.loaded: " + awards.size());

                    // Sorts in place by Award's natural order, so the menu entries and getAwards()
                    // share that order.
                    Collections.sort(awards);

                    mAwards = awards;

                    // Only the current year's awards go into the menu. For example, with a current
                    // year of 2014, awards from 2013 stay in mAwards but get no menu entry.
                    List<Award> currentAwards = new ArrayList<Award>();

                    for(Award award : awards) {
                        if(award.getYear() == mCurrentYear) {
                            currentAwards.add(award);
                        }
                    }

                    addBaseMenuAwards(currentAwards);

                    // enable archive button only if archived lists are available
                    if (DeviceHelper.isOnline(BaseMenuActivity.this)) {
                        if (DatabaseHelper.getInstance(BaseMenuActivity.this).getAllOnlineYears().size() > 1) {
                            enableArchiveButton(true);
                        }
                    } else {
                        if (DatabaseHelper.getInstance(BaseMenuActivity.this).getAllArchivedYears().size() > 1) {
                            enableArchiveButton(true);
                        }
                    }
                    Archive archive = DatabaseHelper.getInstance(BaseMenuActivity.this).getArchive(mCurrentYear);

                    // The update prompt is only considered when an archive for the current year
                    // already exists; then it appears if AvailabilityHelper reports that year as
                    // out of date.
                    if (archive != null) {
                        final boolean isUptodate = AvailabilityHelper.isYearUptodate(BaseMenuActivity.this,awards, mCurrentYear);

                        if (!isUptodate) {
                            showUpdateNeededDialog(mCurrentYear);
                        }
                    }

                }

                // A failed or canceled load leaves mAwards null, so the next onResume tries again.
                @Override
                public void onError(boolean isCanceled, boolean isNotCached) {
                }
            }).execute();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removes the progress or completion dialog window when the activity leaves the
        // foreground.
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");

        // Every download task except those in the ARCHIV area is canceled, so archive downloads
        // keep going after the activity stops.
        DownloadManager.getInstance().cancelAllTasksWithout(DownloadManager.AreaId.ARCHIV);
        super.onStop();
    }

    private void checkForUpdates() {

    }

    // ----------------- Menu -----------------

    private View.OnClickListener mActionbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Moves focus onto the action bar view before the click is handled.
            getSupportActionBar().getCustomView().requestFocusFromTouch();

            switch (v.getId()) {

                case R.id.theBackButton:

                    onBackPressed();

                    break;
                case R.id.theMenuButton:

                    // The icon changes when the menu is toggled; onClosed switches it back to the
                    // grey icon once the menu has closed.
                    getSlidingMenu().toggle();

                    mHeaderMenuButton.setImageDrawable(getResources().getDrawable(
                            R.drawable.if_ico_menu_rot));

                    break;
                case R.id.theReloadButton:

                    onActionbarReloadClick();

                    break;
                case R.id.theFavoritesButton:

                    onActionbarFavoritesClick();

                    break;
                case R.id.theShareButton:

                    onActionbarShareClick();

                    break;
                case R.id.theEditButton:

                    onActionbarEditClick();

                    break;
                case R.id.theCheckButton:

                    onActionbarCheckClick();

                    break;
                default:
                    // Only the seven header buttons registered in onCreate should reach this
                    // listener.
                    throw new RuntimeException("Unknown/Unhandled view click.");
            }

        }

    };

    protected abstract void onActionbarReloadClick();

    protected abstract void onActionbarFavoritesClick();

    protected abstract void onActionbarShareClick();

    protected abstract void onActionbarEditClick();

    protected abstract void onActionbarCheckClick();

    private View.OnClickListener mBaseMenuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // remove backstack
            FragmentManager fm = getSupportFragmentManager();
            int i;
            for(i=0; i < fm.getBackStackEntryCount(); i++) {
                fm.popBackStack();
            }

            switch (v.getId()) {

                case R.id.btnHome:

                    onBaseMenuHomeClick();

                    break;
                // Selecting the awards section itself does nothing here; award items click this
                // button and then call onBaseMenuAwardClick themselves.
                case R.id.btnAwards:

                    break;
                case R.id.btnJuror:
                    onBaseMenuJurorClick();
                    break;
                case R.id.btnSearch:
                    onBaseMenuSearchClick();
                    break;
                case R.id.btnFavorites:
                    onBaseMenuFavoritesClick();
                    break;
                case R.id.btnArchiv:
                    onBaseMenuArchivClick();
                    break;
                case R.id.btnImpressum:
                    onBaseMenuImpressumClick();
                    break;
                case R.id.btnDesignSpecials:
                    onBaseMenuDesignSpecialsClick();
                    break;
                default:

                    throw new RuntimeException("Unknown/Unhandled view click.");

            }

            ((FrutigerButton) getSlidingMenu().findViewById(R.id.btnHome)).setTextColor(getResources().getColor(R.color.ifd_darkgray));
            ((FrutigerButton) getSlidingMenu().findViewById(R.id.btnJuror)).setTextColor(getResources().getColor(R.color.ifd_darkgray));
            ((FrutigerButton) getSlidingMenu().findViewById(R.id.btnSearch)).setTextColor(getResources().getColor(R.color.ifd_darkgray));
            ((FrutigerButton) getSlidingMenu().findViewById(R.id.btnFavorites)).setTextColor(getResources().getColor(R.color.ifd_darkgray));
            ((FrutigerButton) getSlidingMenu().findViewById(R.id.btnArchiv)).setTextColor(getResources().getColor(R.color.ifd_darkgray));
            ((FrutigerButton) getSlidingMenu().findViewById(R.id.btnImpressum)).setTextColor(getResources().getColor(R.color.ifd_darkgray));
            ((FrutigerButton) getSlidingMenu().findViewById(R.id.btnDesignSpecials)).setTextColor(getResources().getColor(R.color.ifd_darkgray));

            // findViewById on a view returns the view itself when the id matches, so this branch
            // runs for every button except btnAwards. It highlights the clicked entry and greys
            // all award items; for btnAwards the award item colors set by the item click are left
            // as they are.
            if(v.findViewById(R.id.btnAwards) == null) {

                ((FrutigerButton) v).setTextColor(getResources().getColor(R.color.ifd_red));

                LinearLayout holder = ((LinearLayout) getSlidingMenu().findViewById(R.id.theAwardPlaceholder));
                for(i=0;i<holder.getChildCount(); i++) {

                    TextView tv = ((FrutigerTextView)holder.getChildAt(i).findViewById(R.id.theTitle));
                    tv.setTextColor(getResources().getColor(R.color.ifd_darkgray));

                }

            }

            // Every handled click closes (or opens) the menu, whichever it is not.
            getSlidingMenu().toggle();

        }

    };

    protected abstract void onBaseMenuHomeClick();

    protected abstract void onBaseMenuAwardClick(Award award);

    protected abstract void onBaseMenuJurorClick();

    protected abstract void onBaseMenuSearchClick();

    protected abstract void onBaseMenuFavoritesClick();

    protected abstract void onBaseMenuArchivClick();

    protected abstract void onBaseMenuImpressumClick();

    protected abstract void onBaseMenuDesignSpecialsClick();

    /**
     * Replaces the dynamic award entries in the menu with one inflated row per award, titled with
     * getTitleDe. An empty list leaves the holder empty.
     */
    protected void addBaseMenuAwards(final List<Award> listOfAwards) {

        final LinearLayout holder = ((LinearLayout) getSlidingMenu().findViewById(R.id.theAwardPlaceholder));
        holder.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        final int listSize = listOfAwards.size();
        for (int i = 0; i < listSize; i++) {

            // Inflated with the menu as parent for layout params but not attached (false); addView
            // below attaches it to the holder.
            View view = inflater.inflate(R.layout.activity_base_menu_item_award,
                    getSlidingMenu(), false);
            final TextView tv = ((TextView) view.findViewById(R.id.theTitle));
            tv.setText(listOfAwards.get(i).getTitleDe());

            // The first row shows the top shadow and the last shows the bottom shadow without a
            // separator; a single-item list gets both shadows on one row.
            if (i == 0) {
                view.findViewById(R.id.theShadowTop).setVisibility(View.VISIBLE);
            }
            if (i == listSize - 1) {
                view.findViewById(R.id.theShadowBottom).setVisibility(View.VISIBLE);
                view.findViewById(R.id.theSeparator).setVisibility(View.GONE);
            }
            // Copied into a final local so the click listener can pick its award out of
            // listOfAwards.
            final int index = i;

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Greys every award row, then turns this row's title red, so only one award is
                    // highlighted.
                    for(int i=0;i<holder.getChildCount();i++) {

                        TextView tv = (FrutigerTextView)holder.getChildAt(i).findViewById(R.id.theTitle);
                        tv.setTextColor(getResources().getColor(R.color.ifd_darkgray));

                    }

                    tv.setTextColor(getResources().getColor(R.color.ifd_red));

                    // select the awards entry of the menu
                    getSlidingMenu().findViewById(R.id.btnAwards).performClick();

                    onBaseMenuAwardClick(listOfAwards.get(index));

                }

            });

            holder.addView(view);
        }

    }

    public List<Award> getAwards() {
        return this.mAwards;
    }

    public int getCurrentYear() {
        return this.mCurrentYear;
    }

    /**
     * Linear scan of mAwards by id; mAwards must already be loaded or the loop throws a
     * NullPointerException. Returns "unknown" when no id matches.
     */
    public String getAwardTitle(int awardId) {

        for (Award award : mAwards) {

            if (award.getId() == awardId) {
                return award.getTitleDe();
            }
        }

        return "unknown";

    }

    /**
     * Same lookup as getAwardTitle, returning the gold logo value, or an empty string when no
     * award has the id.
     */
    public String getAwardGoldLogo(int awardId) {

        Log.d(TAG, "getAwardGoldLogo: " + awardId);

        for (Award award : mAwards) {

            if (award.getId() == awardId) {

                Log.d(TAG, "getAwardGoldLogo.uri: " + award.getGoldLogo());

                return award.getGoldLogo();
            }
        }

        Log.d(TAG, "getAwardGoldLogo for " + awardId + " not found");

        return "";

    }

    public void setIsTablet(boolean isTablet) {
        mIsTablet = isTablet;
    }

    public boolean isTablet() {
        return mIsTablet;
    }

    // ---------------------------------------

    protected void startFragment(Fragment aFragment, int aContainerResID) {

        startFragment(aFragment, aContainerResID, true);
    }

    /**
     * The fragment's simple class name serves as both the back stack entry name and the fragment
     * tag, so findFragmentByTag can use the class name. commit() is asynchronous, so the new
     * fragment is attached later.
     */
    protected void startFragment(Fragment aFragment, int aContainerResID, boolean addToBackStack) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        String tag = aFragment.getClass().getSimpleName();

        if (addToBackStack) {
            ft.addToBackStack(tag);
        }

        ft.replace(aContainerResID, aFragment, tag);

        ft.commit();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d(TAG, "Someone change config!");
    }

    @Override
    public void onBackStackChanged() {

        Log.d(TAG, "onBackStackChanged: size=" + getSupportFragmentManager().getBackStackEntryCount());

        // The back button is visible exactly while the back stack has at least one entry.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            setActionbarBackButton(true);
        } else {
            setActionbarBackButton(false);
        }

    }

    protected void setActionbarBackButton(boolean enable) {

        if (enable) {
            mHeaderBackButton.setVisibility(View.VISIBLE);
        } else {
            mHeaderBackButton.setVisibility(View.GONE);
        }

    }

    public void setActionbarTitle(String title) {
        mHeaderTextView.setText(title);
    }

    /**
     * Enabling reload hides the other header buttons first so it shows alone; disabling hides only
     * the reload button.
     */
    public void setActionbarReloadButton(boolean enable) {

        if (enable) {

            hideActionbarButtons();
            mHeaderReloadButton.setVisibility(View.VISIBLE);

        } else {
            mHeaderReloadButton.setVisibility(View.GONE);
        }

    }

    /**
     * Always clears every optional header button, then shows favorites and share as asked; passing
     * false for both leaves none visible.
     */
    public void setActionbarFavoritesAndShareButton(boolean enableFavorites, boolean enableShare) {

        hideActionbarButtons();

        if (enableFavorites) {
            mHeaderFavoritesButton.setVisibility(View.VISIBLE);
        } else {
            mHeaderFavoritesButton.setVisibility(View.GONE);
        }

        if (enableShare) {
            mHeaderShareButton.setVisibility(View.VISIBLE);
        } else {
            mHeaderShareButton.setVisibility(View.GONE);
        }

    }

    /**
     * Same pattern as reload: enabling hides the others first, disabling hides only the edit
     * button.
     */
    public void setActionbarEditButton(boolean enable) {

        if (enable) {

            hideActionbarButtons();
            mHeaderEditButton.setVisibility(View.VISIBLE);

        } else {
            mHeaderEditButton.setVisibility(View.GONE);
        }

    }

    /**
     * Same pattern for the check button.
     */
    public void setActionbarCheckButton(boolean enable) {

        if (enable) {

            hideActionbarButtons();
            mHeaderCheckButton.setVisibility(View.VISIBLE);

        } else {
            mHeaderCheckButton.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the five optional header buttons; the menu and back buttons and the title stay
     * unchanged.
     */
    public void hideActionbarButtons() {
        mHeaderReloadButton.setVisibility(View.GONE);
        mHeaderFavoritesButton.setVisibility(View.GONE);
        mHeaderShareButton.setVisibility(View.GONE);
        mHeaderEditButton.setVisibility(View.GONE);
        mHeaderCheckButton.setVisibility(View.GONE);
    }

    /**
     * Switches between the filled and the outlined favorite icon for the current item.
     */
    public void setActionbarFavoriteIcon(boolean isFavorite) {

        if (isFavorite) {
            mHeaderFavoritesButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.if_ico_favorit_full));
        } else {
            mHeaderFavoritesButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.if_ico_favorit_line));
        }

    }

    public void enableArchiveButton(boolean enable) {

        if (enable) {
            mArchivButtonWrapper.setVisibility(View.VISIBLE);
        } else {
            mArchivButtonWrapper.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClosed() {

        Log.d(TAG, "SlidingMenu.onClosed");

        mHeaderMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.if_ico_menu_grau));

    }

    @Override
    public void onOpened() {
        Log.d(TAG, "SlidingMenu.onOpened");
    }

    /**
     * Not cancelable, so the back key cannot dismiss it. Either answer stores 5 under
     * "app.number.of.starts", and only "yes" goes on to the storage check and download for the
     * given year.
     */
    public void showArchiveDialog(final int year){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getResources().getString(R.string.dialog_sync_question));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.general_yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                AppSettings.setInteger(BaseMenuActivity.this,
                        "app.number.of.starts", 5);
                checkSpace(year);
            }
        });
        builder.setNegativeButton(getString(R.string.general_cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                AppSettings.setInteger(BaseMenuActivity.this,
                        "app.number.of.starts", 5);
            }
        });

        builder.show();
    }

    /**
     * Same flow as showArchiveDialog, but the message comes from formatting the year into the
     * synch_update resource string.
     */
    public void showUpdateNeededDialog(final int year) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(String.format(this.getResources().getString(R.string.synch_update), year));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.general_yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                AppSettings.setInteger(BaseMenuActivity.this,
                        "app.number.of.starts", 5);

                checkSpace(year);

            }

        });

        builder.setNegativeButton(getString(R.string.general_cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                AppSettings.setInteger(BaseMenuActivity.this,
                        "app.number.of.starts", 5);
            }

        });

        builder.show();

    }

    /**
     * Plain confirmation with an OK button that only closes the dialog.
     */
    public void showNoUpdateNeededDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(this.getResources().getString(R.string.sync_not_needed));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();

    }

    /**
     * Free bytes are block size times available blocks on the external storage path; both are cast
     * to long before multiplying to avoid int overflow. For example, 4096 * 200,000 = 819,200,000
     * bytes, / 1,048,576 = 781 MB after integer division, which is more than 500, so the download
     * starts. Exactly 500 MB counts as too little.
     */
    public void checkSpace(final int year) {

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();

        long megAvailable = bytesAvailable / BYTES_PER_MB;

        if (megAvailable > MB_NEEDED_FOR_UPDATE) {
            this.startArchiveService(year);
        }
        else {
            showNotEnoughSpaceDialog();
        }

    }

    /**
     * Non-cancelable warning that replaces the download when the storage check fails.
     */
    public void showNotEnoughSpaceDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(this.getResources().getString(R.string.synch_memory_warning));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }

        });
        builder.show();
    }


    public void startArchiveService(final int year) {

        Log.w(TAG, "startArchiveService: " + year);

        // Keeps the screen on during the download. The flag is cleared by the cancel button, an
        // error, or the cancel listener of the completion dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Not cancelable, so only its cancel button closes it. That button also stops the service.
        mDownloadDialog = new Dialog(this);
        mDownloadDialog.setContentView(R.layout.dialog_offline_loading);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setTitle(getString(R.string.notification_download_headline));

        mDownloadDialog.findViewById(R.id.theCancelButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stopService(new Intent(BaseMenuActivity.this, ArchiveDownloaderService.class));
                mDownloadDialog.dismiss();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

        });

        mDownloadDialog.show();

        final TextView entryMessageView = (TextView)mDownloadDialog.findViewById(android.R.id.content).findViewById(R.id.dialog_offline_txt_1);
        final TextView categoryTextView = (TextView)mDownloadDialog.findViewById(android.R.id.content).findViewById(R.id.dialog_offline_txt_2);
        final TextView awardTextView = (TextView)mDownloadDialog.findViewById(android.R.id.content).findViewById(R.id.dialog_offline_txt_3);

        // The year goes to the service as a one-element String array under "serviceParamsIn".
        String[] params = new String[1];
        params[0] = String.valueOf(year);

        Intent serviceIntent = new Intent(this, ArchiveDownloaderService.class);
        serviceIntent.putExtra("serviceParamsIn", params);
        startService(serviceIntent);

        // The listener is registered after the service is started, and its callbacks write to the
        // text views of the dialog captured above and to mDownloadDialog.
        ArchiveDownloaderService.registerListener(new IArchiveDownloaderServiceListener() {

            AlertDialog dialog;

            @Override
            public void onTaskChanged(String awardMessage, String categoryMessage, String entryMessage) {

                // Any message passed as null keeps that line's previous text.
                if(awardMessage != null) {
                    awardTextView.setText(String.valueOf(awardMessage));
                }

                if(categoryMessage != null) {
                    categoryTextView.setText(String.valueOf(categoryMessage));
                }

                if(entryMessage != null) {
                    entryMessageView.setText(String.valueOf(entryMessage));
                }

            }

            @Override
            public void onFinish(int taskListSize) {

                // Nothing happens while taskListSize is positive; the progress dialog is swapped
                // for a completion dialog once it reaches zero or less.
                if (taskListSize <= 0) {

                    mDownloadDialog.dismiss();

                    mDownloadDialog = new Dialog(BaseMenuActivity.this);
                    mDownloadDialog.setContentView(R.layout.dialog_offline_loading);
                    mDownloadDialog.setTitle(getString(R.string.notification_download_headline));

                    ((TextView)mDownloadDialog.findViewById(android.R.id.content).findViewById(R.id.dialog_offline_txt_2)).setText(BaseMenuActivity.this.getString(R.string.sync_success));

                    // The completion dialog reuses the progress layout, shows only the success
                    // message in the middle line and turns the cancel button into an OK button.
                    mDownloadDialog.findViewById(R.id.dialog_offline_txt_1).setVisibility(View.GONE);
                    mDownloadDialog.findViewById(R.id.dialog_offline_txt_3).setVisibility(View.GONE);

                    ((Button)mDownloadDialog.findViewById(R.id.theCancelButton)).setText(getString(R.string.Ok));
                    mDownloadDialog.findViewById(R.id.theCancelButton).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // cancel() instead of dismiss() so the cancel listener below runs and
                            // clears the keep-screen-on flag.
                            mDownloadDialog.cancel();
                        }

                    });

                    mDownloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mDownloadDialog.dismiss();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }

                    });

                    mDownloadDialog.show();

                }

            }

            @Override
            public void onError() {

                Log.i(TAG, "Archive download error");

                // On error, the progress dialog goes away and the screen may turn off again before
                // a cancelable alert is shown.
                mDownloadDialog.dismiss();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                if(dialog != null) {
                    dialog.dismiss();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(BaseMenuActivity.this);
                builder.setTitle(getString(R.string.notification_download_headline));
                builder.setMessage(getString(R.string.sync_proceed));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.Ok), null);

                AlertDialog dialog = builder.create();
                dialog.show();

            }

        });

    }

}

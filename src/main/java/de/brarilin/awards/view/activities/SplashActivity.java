/*
 * Shows the launch screen and holds the user there until startup work is done. It counts the app
 * start, fixes the orientation by device type, registers crash reporting and push setup, and, when
 * online, loads countries and awards into the local database and downloads award images. Progress
 * is tracked in static counters and flags that the task and crash-manager callbacks update before
 * calling checkFinish. Once crash handling is settled, countries are loaded and the completed
 * count equals the expected total, it fetches design specials, stores the device language and
 * opens the home screen or a PendingIntent passed in through getIntent. Offline with archived
 * data, it waits only for countries from the database and crash handling; offline without archived
 * data, it shows a dialog.
 */
package de.brarilin.awards.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import de.renvivex.pushpal.PushPal;
import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetAwards;
import de.brarilin.awards.controls.tasks.TaskGetCategories;
import de.brarilin.awards.controls.tasks.TaskGetCountries;
import de.brarilin.awards.controls.tasks.TaskGetDesignSpecials;
import de.brarilin.awards.controls.tasks.TaskGetFileAndSave;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.Country;
import de.brarilin.awards.model.DesignSpecial;
import de.brarilin.awards.model.backend.AwardHasImage;
import de.brarilin.awards.model.backend.Year;
import de.brarilin.awards.utils.DeviceHelper;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.utils.IDialogListener;
import de.brarilin.awards.utils.SponsorPayHelper;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.activities_new.HomeActivity;

import java.util.Collections;
import java.util.List;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class SplashActivity extends Activity
{
	private final String TAG = SplashActivity.class.getSimpleName();
	/**
	 * Milliseconds that onResume waits before making the spinner visible.
	 */
	private final int SPINNER_DELAY = 3000;

	/**
	 * Request code for the PendingIntent built in getIntent; with FLAG_UPDATE_CURRENT, a later
	 * call that matches an existing PendingIntent updates its extras instead of creating another.
	 */
	private static final int REQUESTCODE = 1937468250;
	/**
	 * Extra key under which getIntent stores the PendingIntent and from which onCreate reads it
	 * back.
	 */
	private static final String EXTRA_PENDINGINTENT = "extra.intent.array";
	/**
	 * Values compared against the device_type string resource in onCreate; any other value leaves
	 * the activity in tablet mode.
	 */
	private static final String DEVICE_PHONE = "device.phone";
	private static final String DEVICE_TABLET = "device.tablet";
	/**
	 * Crash gates for checkFinish: the listener sets waitForSendingCrashes and clears
	 * crashesHandled when crashes are found, and reverses both when they are sent, not sent or
	 * denied. Unlike the task counters, onCreate does not reset these two, so they keep their
	 * values across activity instances.
	 */
	private static boolean waitForSendingCrashes = false;
	private static boolean crashesHandled = true;
	/**
	 * Static task gates reset in onCreate: countriesLoaded turns true on either countries outcome,
	 * mAlreadyStarted keeps the main screen from being started twice, and numberOfTasks must equal
	 * numberOfTasksCompleted before startup continues.
	 */
	private static boolean countriesLoaded = false;
	private static boolean mAlreadyStarted;
	private static long mAwardStart;
	private static int numberOfTasks;
	private static int numberOfTasksCompleted;

	/**
	 * Running countries task; set to null in the success callbacks.
	 */
	private TaskGetCountries mTaskGetCountries;
	/**
	 * Shared with other screens through getCountries; static, so it outlives this activity, and it
	 * is assigned only when a countries load succeeds.
	 */
	private static List<Country> mCountries;
	private TextView mProgressTextView;
	/**
	 * Read from the launch intent in onCreate; when present, startMainActivity sends it instead of
	 * opening the home screen.
	 */
	private PendingIntent mStartAfterInitilizePendingIntent;
    private boolean mIsTablet;

    /**
	 * Gets the intent for this activity, clears all tasks and sets top flags.
	 * 
	 * @param context
	 *            the context to build the intent on
	 * @return the intent
	 */
	public static Intent getIntent(final Context context)
	{
		// Passing null means the returned intent carries no PendingIntent extra.
		return getIntent(context, null);
	}

	/**
	 * Gets the intent for this activity, clears all tasks and sets top flags.
	 * 
	 * @param context
	 *            the context to build the intent on
	 * @return the intent
	 */
	public static Intent getIntent(final Context context, final Intent[] intents)
	{
		Intent intent = new Intent(context, SplashActivity.class);

		// setFlags overwrites the whole flag set, so it has to come before addFlags, which ORs the
		// second flag in.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// A null or empty array adds no extra, and startMainActivity then falls back to
		// HomeActivity.
		if (null != intents && 0 != intents.length)
		{
			// getActivities wraps the whole array into one PendingIntent that starts the
			// activities as a stack when sent, the last intent ending on top.
			PendingIntent pendingIntent = PendingIntent.getActivities(context, REQUESTCODE, intents, PendingIntent.FLAG_UPDATE_CURRENT);
			intent.putExtra(EXTRA_PENDINGINTENT, pendingIntent);
		}

		return intent;
	}

	/**
	 * Returns the static list as is; a caller gets null if no countries load has succeeded in this
	 * process.
	 */
	public static List<Country> getCountries()
	{
		return mCountries;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Each new instance resets the static counters and flags here; the placeholder 99 keeps
		// the total unequal to the completed count of 0 until the award list arrives and sets the
		// real total.
		numberOfTasks = 99;// default for waiting for backend
		numberOfTasksCompleted = 0;
		countriesLoaded = false;
        mAlreadyStarted = false;
		super.onCreate(savedInstanceState);
        Log.w(SplashActivity.class.toString(), "Splash onCreate");
        // each start counts
        int count = AppSettings.getNumberOfAppStartsAndIncreaseIt(this);
		// The running start count is sent as text with the app-start event.
		TrackingHelper.trackEvent(this, TrackingHelper.Category.GENERAL, TrackingHelper.Action.APPSTART, "" + count);

		// Null when the launch intent carries no PendingIntent under EXTRA_PENDINGINTENT, for
		// example when getIntent was given no intents.
		mStartAfterInitilizePendingIntent = getIntent().getParcelableExtra(EXTRA_PENDINGINTENT);

		// requestWindowFeature has to run before setContentView, which comes later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Landscape/Portrait
        String device = getResources().getString(R.string.device_type);
        Log.d(TAG,"->"+device);
        // Tablet is the default: only the exact phone value switches to portrait, and the tablet
        // branch just keeps the default.
        mIsTablet = true;
        if(device.equals(DEVICE_PHONE))
        {
            mIsTablet = false;
        }
        else if(device.equals(DEVICE_TABLET))
        {
            mIsTablet = true;
        }
        if(mIsTablet)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Sponsorpayhelper starting
        SponsorPayHelper.startSP(this);
		setContentView(R.layout.activity_splash);
		// The progress view is looked up before any path below reaches checkFinish, which writes
		// its text.
		mProgressTextView = (TextView) findViewById(R.id.theProgressTextView);
		// Online path: the first checkFinish only updates the label, since numberOfTasks is still
		// the placeholder 99 and countriesLoaded is false.
		if (DeviceHelper.isOnline(this))
		{
			checkForCrashes();
			/**
			 * First check if crash manager is running, then count down.
			 */
            checkFinish();
            preloadCountries(false);
			preloadAwardsAndCategories();
		}
		else if(DatabaseHelper.getInstance(this).getLatestArchivedYear()>0)
		{
            // No awards are loaded offline, so the total is set to 0 to match the completed count;
            // only the countries from the database and the crash flags then decide when startup
            // continues.
            numberOfTasks = 0;
            preloadCountries(true);
            checkForCrashes();
            checkFinish();
		}
		else
		{
			// No network and no archived year: only the positive button does anything (it closes
			// the activity); the other two do nothing, and with countriesLoaded still false
			// checkFinish cannot pass.
			DeviceHelper.showNetworkOfflineDialogWithoutTimeout(this, new IDialogListener() {
				@Override
				public void OnPositiveButtonClick()
				{
					finish();
				}

				@Override
				public void OnNegativeButtonClick()
				{
				// ignore cancel
				}

				@Override
				public void OnNeutralButtonClick()
				{
				// do not use
				}
			});
		}

        // Runs on all three paths, including the offline dialog one.
        initPushPal();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
        // Points HelperImage at the app's internal files directory.
        HelperImage.setFilepath(getFilesDir().toString());
        // load spinner after 3 seconds, to show the splash
       	new Handler().postDelayed(new Runnable() {
                public void run() {
                	findViewById(R.id.theSpinner).setVisibility(View.VISIBLE);
                }
        }, SPINNER_DELAY);
	}

	@Override
	protected void onPause()
	{
		// Cancels tasks filed under the SPLASH area; the design-specials task is filed under
		// DESIGNSPECIAL.
		DownloadManager.getInstance().cancelTasks(DownloadManager.AreaId.SPLASH);
		super.onPause();
	}


	private void initPushPal()
	{

		// The settings go to PushPal.init with the live target and endpoint and debug output
		// switched on.
		PushPal.Settings sSettings = new PushPal.Settings("YOUR_PUSHPAL_APP_KEY", "YOUR_PUSH_SENDER_ID");
		sSettings.setDebug(true);
		sSettings.setTarget(PushPal.Target.LIVE);
		sSettings.setEndpoint(PushPal.Endpoint.LIVE);

		PushPal.init(this, sSettings);

	}

	/**
	 * The offline flag is passed to TaskGetCountries and picks the callback set; both outcomes set
	 * countriesLoaded and call checkFinish, so a failed load leaves mCountries as it was without
	 * blocking startup.
	 */
	private void preloadCountries(boolean offline) {
        if(offline)
        {
            /**
             * Fill data from Database
             */
            mTaskGetCountries = new TaskGetCountries(this, true, new DownloadManagerTask.IDownloadManagerTaskCallback<List<Country>>() {
                @Override
                public void onSuccess(List<Country> result) {
                    mTaskGetCountries = null;
                    // The database list is used as returned, without the sorting or the added
                    // entry of the online path.
                    mCountries = result;
                    countriesLoaded = true;
                    checkFinish();
                }

                @Override
                public void onError(boolean isCanceled, boolean isDbContent) {
                    Log.e(TAG, "Get countries task .onError");
                    countriesLoaded = true;
                    checkFinish();
                }
            });
        }
        else {
            mTaskGetCountries = new TaskGetCountries(this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<List<Country>>() {
                @Override
                public void onSuccess(final List<Country> result) {
                    mTaskGetCountries = null;
                    mCountries = result;

                    // Add empty entry
                    Country allEntry = new Country();
                    allEntry.setCountryShort("#");
                    allEntry.setCountryLongDe("Alle");
                    allEntry.setCountryLongEn("All");
                    // Sorting before inserting at index 0 keeps the All entry first whatever its
                    // sort position would be; the list is changed in place, so mCountries, which
                    // refers to the same list, sees the new order.
                    Collections.sort(result);
                    result.add(0, allEntry);

                    Runnable completed = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            DatabaseHelper.getInstance(SplashActivity.this).createOrUpdateCountries(result);
                            countriesLoaded = true;
                            checkFinish();
                        }
                    };

                    // new Handler() binds to the looper of the thread running this callback; the
                    // database write, countriesLoaded and checkFinish run in a later message on
                    // that looper.
                    Handler mainHandler = new Handler();
                    mainHandler.post(completed);
                }

                @Override
                public void onError(boolean isCanceled, boolean isDbContent) {
                    Log.e(TAG, "Get countries task .onError");
                    countriesLoaded = true;
                    checkFinish();
                }
            });
        }
		// Filed under SPLASH, so the cancel in onPause covers it.
		mTaskGetCountries.execute(DownloadManager.AreaId.SPLASH);
	}

	private void preloadAwardsAndCategories() {
		/**
		 * Load awards
		 */
        Log.w(this.getClass().toString(), "Start awards");
        mAwardStart = System.currentTimeMillis();
		// Award load for the online path; on success it sets the real task total and starts the
		// per-award work.
		new TaskGetAwards(this, false, new TaskGetAwards.ExtendedAwardTaskListener()
		{

			@Override
			public void onSuccess(final List<Award> result) {
                /**
                 * First hold awards and years in database
                 */
                DatabaseHelper.getInstance(SplashActivity.this).deleteOnlineYears();
                // Each award counts one task. An unchanged award takes it back, a changed award
                // completes it through its categories task, and each image that is downloaded adds
                // one task and completes one. Example: 3 awards, one unchanged, one changed with
                // no downloads, one changed with 2 downloads give 3 - 1 + 2 = 4 expected, and 2
                // category plus 2 image completions make 4.
                numberOfTasks = result.size();
                for (final Award aAward : result) {
                    DatabaseHelper.getInstance(SplashActivity.this).createYear(new Year(aAward.getYear()));
                    Award dbAward = DatabaseHelper.getInstance(SplashActivity.this).getAward(aAward.getId());
                    boolean needLoadAndSave = false;
                    // Any single difference forces a reload: award missing locally, newer
                    // lastChanged from the server, no stored images, or a differing sort index,
                    // state or image flag; the chain stops at the first hit.
                    if (dbAward == null) // Create award only if it doesn't exist yet
                    {
                        needLoadAndSave = true;
                    } else if (dbAward.getLastChanged() < aAward.getLastChanged()) {
                        needLoadAndSave = true;
                    } else if (dbAward.getImages() == null) {
                        needLoadAndSave = true;
                    } else if (dbAward.getImages().size() == 0) {
                        needLoadAndSave = true;
                    } else if (dbAward.getSortIndex() != aAward.getSortIndex()) {
                        needLoadAndSave = true;
                    } else if (dbAward.getState() != aAward.getState()) {
                        needLoadAndSave = true;
                    } else if (dbAward.hasJurorGroupImage() != aAward.hasJurorGroupImage()) {
                        needLoadAndSave = true;
                    } else if (dbAward.hasSponsorImage1() != aAward.hasSponsorImage1()) {
                        needLoadAndSave = true;
                    } else if (dbAward.hasSponsorImage2() != aAward.hasSponsorImage2()) {
                        needLoadAndSave = true;
                    }
                    if (needLoadAndSave) {
                        // The award is written first; its categories and image records are written
                        // later by the callbacks below.
                        DatabaseHelper.getInstance(SplashActivity.this).createOrUpdateAward(aAward);
                	/* Award-Categories */
                        TaskGetCategories catTask = new TaskGetCategories("", aAward.getId().intValue(), SplashActivity.this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<List<Category>>() {
                            @Override
                            public void onSuccess(final List<Category> result) {
                        /* Save Categories to database */
                                Runnable completed = new Runnable() {
                                    @Override
                                    public void run() {
                                        DatabaseHelper.getInstance(SplashActivity.this).createOrUpdateCategories(result, aAward);
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }
                                };

                                Handler mainHandler = new Handler();
                                mainHandler.post(completed);
                            }

                            @Override
                            public void onError(boolean isCanceled, boolean isDbContent) {
                                numberOfTasksCompleted++;
                                checkFinish();
                            }
                        });
                        catTask.execute(DownloadManager.AreaId.SPLASH);

                    /* Images */
                        for (String filename : aAward.getImages()) {
                            String localFilename = HelperImage.getImagePath(SplashActivity.this, filename);
                            if (localFilename.equals(filename)) {
                                numberOfTasks++;

                                // On success the image record links this local path to the source
                                // name with type NONE.
                                final String localPath = HelperImage.generateLocalPath(filename);
                                final String downloadImageUrl = filename;
                                final TaskGetFileAndSave taskDownload = new TaskGetFileAndSave(filename, localPath, null, SplashActivity.this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<Long>() {
                                    @Override
                                    public void onSuccess(Long result) {
                                        DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localPath, downloadImageUrl, AwardHasImage.TYPE.NONE);
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }

                                    @Override
                                    public void onError(boolean isCanceled, boolean isDbContent) {
                                        // A failed download still counts as completed, otherwise
                                        // the completed count could never reach numberOfTasks.
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }
                                });
                                taskDownload.execute(DownloadManager.AreaId.SPLASH);
                            } else {
                                if (localFilename.startsWith("assets")) {
                                    DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localFilename, filename, AwardHasImage.TYPE.NONE);
                                    checkFinish();
                                } else {
                                    checkFinish();
                                }
                            }
                        }
                        // The same download-or-record pattern repeats for each single image slot
                        // below, each stored with its own AwardHasImage type.
                        String localFilename;
                        // Gold Logo
                        if (aAward.getGoldLogo() != null && !aAward.getGoldLogo().equals("")) {
                            localFilename = HelperImage.getImagePath(SplashActivity.this, aAward.getGoldLogo());
                            if (localFilename.equals(aAward.getGoldLogo())) {
                                numberOfTasks++;

                                final String localPath = HelperImage.generateLocalPath(aAward.getGoldLogo());
                                final TaskGetFileAndSave taskDownload = new TaskGetFileAndSave(aAward.getGoldLogo(), localPath, null, SplashActivity.this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<Long>() {
                                    @Override
                                    public void onSuccess(Long result) {
                                        DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localPath, aAward.getGoldLogo(), AwardHasImage.TYPE.GOLD);
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }

                                    @Override
                                    public void onError(boolean isCanceled, boolean isDbContent) {
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }
                                });
                                taskDownload.execute(DownloadManager.AreaId.SPLASH);
                            } else {
                                if (localFilename.startsWith("assets")) {
                                    DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localFilename, aAward.getGoldLogo(), AwardHasImage.TYPE.GOLD);
                                    checkFinish();
                                } else {
                                    checkFinish();
                                }
                            }
                        }
                        if (aAward.getAwardLogo() != null && !aAward.getAwardLogo().equals("")) {
                            localFilename = HelperImage.getImagePath(SplashActivity.this, aAward.getAwardLogo());
                            if (localFilename.equals(aAward.getAwardLogo())) {
                                numberOfTasks++;

                                final String localPath = HelperImage.generateLocalPath(aAward.getAwardLogo());
                                final TaskGetFileAndSave taskDownload = new TaskGetFileAndSave(aAward.getAwardLogo(), localPath, null, SplashActivity.this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<Long>() {
                                    @Override
                                    public void onSuccess(Long result) {
                                        DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localPath, aAward.getAwardLogo(), AwardHasImage.TYPE.LOGO);
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }

                                    @Override
                                    public void onError(boolean isCanceled, boolean isDbContent) {
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }
                                });
                                taskDownload.execute(DownloadManager.AreaId.SPLASH);
                            } else {
                                if (localFilename.startsWith("assets")) {
                                    DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localFilename, aAward.getAwardLogo(), AwardHasImage.TYPE.LOGO);
                                    checkFinish();
                                } else {
                                    checkFinish();
                                }
                            }
                        }
                        if (aAward.getJurorGroupImage() != null && !aAward.getJurorGroupImage().equals("")) {
                            localFilename = HelperImage.getImagePath(SplashActivity.this, aAward.getJurorGroupImage());
                            if (localFilename.equals(aAward.getJurorGroupImage())) {
                                numberOfTasks++;
                                final String localPath = HelperImage.generateLocalPath(aAward.getJurorGroupImage());
                                final TaskGetFileAndSave taskDownload = new TaskGetFileAndSave(aAward.getJurorGroupImage(), localPath, null, SplashActivity.this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<Long>() {
                                    @Override
                                    public void onSuccess(Long result) {
                                        DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localPath, aAward.getJurorGroupImage(), AwardHasImage.TYPE.JURORGROUP);
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }

                                    @Override
                                    public void onError(boolean isCanceled, boolean isDbContent) {
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }
                                });
                                taskDownload.execute(DownloadManager.AreaId.SPLASH);
                            } else {
                                if (localFilename.startsWith("assets")) {
                                    DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localFilename, aAward.getJurorGroupImage(), AwardHasImage.TYPE.JURORGROUP);
                                    checkFinish();
                                } else {
                                    checkFinish();
                                }
                            }
                        }
                        if (aAward.hasSponsorImage1()) {
                            localFilename = HelperImage.getImagePath(SplashActivity.this, aAward.getSponsorImage1());
                            if (localFilename.equals(aAward.getSponsorImage1())) {
                                numberOfTasks++;
                                final String localPath = HelperImage.generateLocalPath(aAward.getSponsorImage1());

                                final TaskGetFileAndSave taskDownload = new TaskGetFileAndSave(aAward.getSponsorImage1(), localPath, null, SplashActivity.this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<Long>() {
                                    @Override
                                    public void onSuccess(Long result) {
                                        DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localPath, aAward.getSponsorImage1(), AwardHasImage.TYPE.SPONSOR1);
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }

                                    @Override
                                    public void onError(boolean isCanceled, boolean isDbContent) {
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }
                                });
                                taskDownload.execute(DownloadManager.AreaId.SPLASH);
                            } else {
                                if (localFilename.startsWith("assets")) {
                                    DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localFilename, aAward.getSponsorImage1(), AwardHasImage.TYPE.SPONSOR1);
                                    checkFinish();
                                } else {
                                    checkFinish();
                                }
                            }
                        }
                        if (aAward.hasSponsorImage2()) {
                            localFilename = HelperImage.getImagePath(SplashActivity.this, aAward.getSponsorImage2());
                            if (localFilename.equals(aAward.getSponsorImage2())) {
                                numberOfTasks++;
                                final String localPath = HelperImage.generateLocalPath(aAward.getSponsorImage2());
                                final TaskGetFileAndSave taskDownload = new TaskGetFileAndSave(aAward.getSponsorImage2(), localPath, null, SplashActivity.this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<Long>() {
                                    @Override
                                    public void onSuccess(Long result) {
                                        DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localPath, aAward.getSponsorImage2(), AwardHasImage.TYPE.SPONSOR2);
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }

                                    @Override
                                    public void onError(boolean isCanceled, boolean isDbContent) {
                                        numberOfTasksCompleted++;
                                        checkFinish();
                                    }
                                });
                                taskDownload.execute(DownloadManager.AreaId.SPLASH);
                            } else {
                                if (localFilename.startsWith("assets")) {
                                    DatabaseHelper.getInstance(SplashActivity.this).updateAwardImage(aAward, localFilename, aAward.getSponsorImage2(), AwardHasImage.TYPE.SPONSOR2);
                                    checkFinish();
                                } else {
                                    checkFinish();
                                }
                            }
                        }
                    } else {
                        // Unchanged award: its counted task is taken back, and checkFinish runs in
                        // case that was the last one outstanding.
                        numberOfTasks--;// no update necessary
                        checkFinish();
                    }
                }
            }

			@Override
			public void onError(boolean isCanceled, boolean isDbContent)
			{
				// A failed award load starts no further tasks, so its one completion replaces the
				// placeholder total.
				numberOfTasksCompleted++;
				// Example: from the placeholder state 0 of 99 this becomes 1 of 1, so only
				// countries and crash handling are left to wait for.
				numberOfTasks = numberOfTasksCompleted;
				checkFinish();
			}

			@Override
			public void onOldVersionDetected()
			{
				// The dialog cannot be cancelled; its only button opens the app's store listing
				// with ACTION_VIEW and finishes the splash.
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this);
				alertDialog.setMessage(getString(R.string.warning_old_version));
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
                        String starturl = "https://play.google.com/store/apps/details?id=de.brarilin.awards";
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(starturl));
                        startActivity(browserIntent);
                        finish();
					}
				});
				AlertDialog alert = alertDialog.create();
				alert.show();
			}
		}).execute(DownloadManager.AreaId.SPLASH);
	}

	/**
	 * Called only from startMain, after checkFinish has passed and the design-specials result has
	 * been stored.
	 */
	private void startMainActivity() {
		if (mStartAfterInitilizePendingIntent == null)
		{
            startActivity(HomeActivity.getIntent(this));
		}
		else
		{
			try
			{
				// Sends the forwarded stack; if that PendingIntent has been cancelled, the home
				// screen opens instead.
				mStartAfterInitilizePendingIntent.send();
			}
			catch (PendingIntent.CanceledException e)
			{
                startActivity(HomeActivity.getIntent(this));
			}
		}
		// Already set in checkFinish; finish() then removes the splash from the back stack.
		mAlreadyStarted = true;
		finish();
	}

	private void checkForCrashes() {
		String appIdentifier = "YOUR_HOCKEYAPP_APP_ID";
		// The listener below drives the two crash flags that gate checkFinish.
		CrashManager.register(this, appIdentifier, getCrashManagerListener(this));
	}

	/**
	 * Creates a crash manager listener with variable action on result
	 * 
	 * @param context
	 *            the context used to load the dialog texts
	 * @return a crashmanager listener
	 */
	private CrashManagerListener getCrashManagerListener(final Context context)
	{
		return new CrashManagerListener()
		{

			@Override
			public String getStringForResource(final int resourceID)
			{
				String result = null;
				// Maps the crash library's resource ids 0 to 3 to this app's strings; any other id
				// returns null.
				switch (resourceID)
				{
				case 0: // dialog title
					// The title resource is a format string filled with the app name.
					result = String.format(context.getString(R.string.dia_txt_hockey_crash_report_title), context.getString(R.string.app_name));
					break;
				case 1: // dialog message
					result = context.getString(R.string.dia_txt_hockey_crash_report_message);
					break;
				case 2: // dismiss button
					result = context.getString(R.string.btn_txt_hockey_dismiss);
					break;
				case 3: // send button
					result = context.getString(R.string.btn_txt_hockey_send);
					break;
				default:
					break;
				}
				return result;
			}

			@Override
			public boolean ignoreDefaultHandler()
			{
				// Returning true keeps the crash library from handing crashes on to the platform's
				// default handler.
				return true;
			}

			@Override
			public void onNewCrashesFound()
			{
				// Found crashes block checkFinish until one of the three outcome callbacks clears
				// the flags; these two do not call checkFinish themselves.
				waitForSendingCrashes = true;
				crashesHandled = false;
			}

			@Override
			public void onConfirmedCrashesFound()
			{
				waitForSendingCrashes = true;
				crashesHandled = false;
			}

			@Override
			public void onCrashesSent()
			{
				// Each outcome clears both flags and reruns checkFinish, since startup may have
				// been waiting on crash handling alone.
				waitForSendingCrashes = false;
				crashesHandled = true;
				checkFinish();
			}

			@Override
			public void onCrashesNotSent()
			{
				waitForSendingCrashes = false;
				crashesHandled = true;
				checkFinish();
			}

			@Override
			public void onUserDeniedCrashes()
			{
				waitForSendingCrashes = false;
				crashesHandled = true;
				checkFinish();
			}
		};
	}

	private void checkFinish()
	{
		// The zero check avoids dividing by zero. Example: 3 of 4 gives (int)(0.75 * 100) = 75;
		// the placeholder state 0 of 99 and the offline state 0 of 0 both show 0.
		int percent = (numberOfTasks == 0) ? 0 : ((int) (((float) numberOfTasksCompleted / numberOfTasks) * 100.f));
		Log.w(SplashActivity.class.toString(), numberOfTasksCompleted + "/" + numberOfTasks + "(" + percent + "%)");
		mProgressTextView.setText(percent + "%");
		// All five must hold: no report being sent, crashes handled, countries done, counts equal,
		// main screen not yet started.
		if (!waitForSendingCrashes && crashesHandled && countriesLoaded && (numberOfTasks == numberOfTasksCompleted) && !mAlreadyStarted)
		{
            Log.w(SplashActivity.class.toString(), "startMain");
            // Set here, as callbacks arriving while the check below runs must not start it again.
            mAlreadyStarted = true;
            checkDesignSpecials();
		}
	}

    /**
     * Startup continues on either outcome; the task runs under the DESIGNSPECIAL area with
     * showErrorDialog false.
     */
    private void checkDesignSpecials() {
        boolean showErrorDialog = false;

        new TaskGetDesignSpecials(this, showErrorDialog, new DownloadManagerTask.IDownloadManagerTaskCallback<List<DesignSpecial>>() {
            @Override
            public void onSuccess(final List<DesignSpecial> result) {
                // A non-empty list marks design specials available, an empty one unavailable.
                AppSettings.setDesignSpecialAvailable(SplashActivity.this, (result.size() > 0) ? true : false);
                startMain();
            }

            @Override
            public void onError(boolean isCanceled, boolean isDbContent) {
                //in case of an error, specials should not be available
                AppSettings.setDesignSpecialAvailable(SplashActivity.this,false);
                startMain();
            }
        }).execute(DownloadManager.AreaId.DESIGNSPECIAL);
    }

    //store the device language if it is supported, then start the main screen
    private void startMain() {
        // Only de or en is stored, under app.language.code; any other language leaves the stored
        // value as it was.
        String languageCode = getResources().getConfiguration().locale.getLanguage();
        if(languageCode.equals("de") || languageCode.equals("en"))
        {
            AppSettings.setString(this, "app.language.code", languageCode);
        }
        startMainActivity();
    }
}

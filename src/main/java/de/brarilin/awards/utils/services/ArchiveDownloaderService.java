/*
 * Downloads one year's archive of awards, jurors, categories, entries and their images, stores
 * them through DatabaseHelper, and runs as a foreground service. onStartCommand fetches the award
 * list once and fills mTaskList: image tasks go to the front, and one juror task plus one category
 * task per award of that year go to the back. computeList removes the head task, updates the
 * progress texts and executes it. Each task's callback queues its follow-up tasks and calls
 * computeList again, so tasks run one after another. Progress goes to a notification and to static
 * listeners; a non-image error cancels the queue and stops the service, and an empty queue records
 * Archive and ArchiveState rows.
 */
package de.brarilin.awards.utils.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.DownloadManagerTask.IDownloadManagerTaskCallback;
import de.brarilin.awards.controls.tasks.TaskGetAwards;
import de.brarilin.awards.controls.tasks.TaskGetCategories;
import de.brarilin.awards.controls.tasks.TaskGetEntries;
import de.brarilin.awards.controls.tasks.TaskGetFileAndSave;
import de.brarilin.awards.controls.tasks.TaskGetJuror;
import de.brarilin.awards.controls.tasks.TaskGetJurors;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.model.backend.Archive;
import de.brarilin.awards.model.backend.ArchiveState;
import de.brarilin.awards.model.backend.AwardHasImage;
import de.brarilin.awards.model.backend.EntryHasImage;
import de.brarilin.awards.model.backend.JurorHasImage;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.view.activities_new.HomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ArchiveDownloaderService extends Service {


	/* constants * */

	private static final String TAG = ArchiveDownloaderService.class.getSimpleName();

	/**
	 * scale pictures for archive
	 */
	public final static String SIZE_ADDENNUM = "?width=64&height=48&mode=s";

	public final static String SERVICE_NAME = "if.archive.service";

	/**
	 * Attempts per image: a failed image task re-queues itself with one try fewer, so with 3 a URL
	 * is requested up to three times before an IMAGE error is reported.
	 */
	public static final int DOWNLOAD_IMAGE_TRIES = 3;

	/**
	 * One id is used by startForeground, the updates in fireTasksChanged and the cancel in
	 * fireOnFinish, so all three address the same notification.
	 */
	public static final int NOTIFICATION_ID = 1337;

	/* FIELDS * */

	private int mNumberOfTasks;
	/**
	 * Raised by the juror, category, entry and image success callbacks; its counterpart
	 * mNumberOfTasks is raised by addTask.
	 */
	private int mNumberOfTasksCompleted;

	/**
	 * Counters behind the "Image n/m" or "Entry n/m" text: addTask raises the total for each task
	 * that is neither a TaskGetJuror nor a TaskGetCategories, image successes raise the completed
	 * count, and computeList resets both when it starts an entries or jurors task.
	 */
	private int mNumberOfSubTasksCompleted = 0;
	private int mNumberOfSubTasks = 0;

	/**
	 * Pending queue, where index 0 runs next; null means no run is active, which onStartCommand
	 * uses to decide whether to start one and fireOnFinish restores at the end.
	 */
	private List<DownloadManagerTask> mTaskList = null;

	/**
	 * Award, category and entry texts set by computeList from the type of the task it starts; all
	 * three go to listeners and the award text also becomes the notification text.
	 */
	private String mAwardMessage = "";
	private String mCategoryMessage = "";
	private String mEntryMessage = "";

	/**
	 * Whole award list from TaskGetAwards, kept so fireOnFinish can write one ArchiveState per
	 * award of mYear.
	 */
	private List<Award> mAwards;

	/**
	 * mServiceCancled, set in onDestroy, makes computeList stop dispatching; mDoneWithoutErrors
	 * turns false on a non-image error, and either flag keeps fireOnFinish from recording the
	 * archive.
	 */
	private boolean mDoneWithoutErrors = true;
	private boolean mServiceCancled = false;

	private Notification mNotification;
	/**
	 * Static and reused by fireTasksChanged, which only changes its content text before each
	 * notify.
	 */
	private static NotificationCompat.Builder mBuilder;

	/**
	 * Year being downloaded, taken from the start intent on the first start and cleared by
	 * fireOnFinish; award years are compared against it with ==, which unboxes it.
	 */
	private Integer mYear;

	/**
	 * Shared by all service instances and created on the first registerListener call; the fire
	 * methods iterate it directly, so a listener is expected to be registered before the service
	 * runs.
	 */
	private static List<IArchiveDownloaderServiceListener> mListenerList;

	/**
	 * time calculations
	 */
	private long startTime;

	/* CONSTRUCTOR * */

	public ArchiveDownloaderService() {
	}

	/* METHODS * */

	@Override
	public IBinder onBind(Intent intent) {//must be available!
		// Started-only service: binding is not offered, so null is returned.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.w(TAG, "onCreate");

		// The setting is true while this service instance exists; onDestroy resets it to false.
		AppSettings.setBoolean(this, "app.downloading.archive", true);

		// notification
		Intent notificationIntent = new Intent(this, HomeActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Tapping the notification opens HomeActivity, reusing it when it is already on top;
		// FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with this intent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder = new NotificationCompat.Builder(this);
		// setProgress(1, 1, true) shows an indeterminate bar; no numeric progress is ever set.
		mBuilder.setContentTitle(this.getString(R.string.notification_download_headline)).setContentText(this.getString(R.string.notification_download_message)).setSmallIcon(R.drawable.if_logo_if)
				.setProgress(1, 1, true);
		mBuilder.setContentIntent(contentIntent);

		// Built once for startForeground; later updates rebuild from mBuilder.
		mNotification = mBuilder.build();

		// for calculating download time
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppSettings.setBoolean(this, "app.downloading.archive", false);

		// Set before cancelling, so a callback that reaches computeList afterwards finishes
		// instead of starting another task.
		mServiceCancled = true;

		DownloadManager.getInstance().cancelTasks(DownloadManager.AreaId.ARCHIV);
		// With no queued tasks computeList is called, which goes straight to fireOnFinish; because
		// mServiceCancled is already true, fireOnFinish records nothing on either path.
		if ((mTaskList == null) || (mTaskList.size() == 0)) {
			this.computeList();
		} else {
			fireOnFinish();
		}
	}

	/**
	 * Duplicates are skipped by equals; the list outlives the service instance.
	 */
	public static void registerListener(IArchiveDownloaderServiceListener aListener) {
		if (mListenerList == null) {
			mListenerList = new LinkedList<>();
		}

		if (!mListenerList.contains(aListener)) {
			mListenerList.add(aListener);
		}
	}

	public static void unregisterListener(IArchiveDownloaderServiceListener aListener) {
		mListenerList.remove(aListener);
	}

	@Override
	public int onStartCommand(final Intent aIntentFromActivity, int aFlags, int aStartId) {
		// The extra is a String array whose first element is the year as decimal text, e.g.
		// {"2015"} gives mYear 2015.
		String[] inputString = aIntentFromActivity.getStringArrayExtra("serviceParamsIn");

		if (this.mYear == null) {
			this.mYear = Integer.parseInt(inputString[0]);
		} else {
			this.mYear = mYear;
		}

		// A null queue means no run is active, so further start commands during a download do not
		// start a second one.
		if (this.mTaskList == null) {
			this.mTaskList = new ArrayList<DownloadManagerTask>();
			// Promoted to the foreground with the notification from onCreate before the first
			// network task starts.
			this.startForeground (NOTIFICATION_ID, this.mNotification);
			
			// For each award of mYear the award is stored and its logo, gold logo and image
			// downloads are pushed to the queue front; then the jurors task and one categories
			// task per matching award are appended.
			new TaskGetAwards(this, false, new IDownloadManagerTaskCallback<List<Award>>() {
				@Override
				public void onSuccess(List<Award> aListObject) {
					mAwards = aListObject;

					for (Award aAward : aListObject) {
						if (aAward.getYear() == ArchiveDownloaderService.this.mYear) {
							mNumberOfSubTasksCompleted = 0;

							DatabaseHelper.getInstance(ArchiveDownloaderService.this).createOrUpdateAward(aAward);

							if (aAward.getAwardLogo() != null) {
								addTask(0, getTaskGetFileAndSaveAward(ArchiveDownloaderService.DOWNLOAD_IMAGE_TRIES, aAward, aAward.getAwardLogo(), AwardHasImage.TYPE.LOGO));
							}

							if (aAward.getGoldLogo() != null) {
								addTask(0, getTaskGetFileAndSaveAward(ArchiveDownloaderService.DOWNLOAD_IMAGE_TRIES, aAward, aAward.getGoldLogo(), AwardHasImage.TYPE.GOLD));
							}

							for (String aString : aAward.getImages()) {
								addTask(0, getTaskGetFileAndSaveAward(ArchiveDownloaderService.DOWNLOAD_IMAGE_TRIES, aAward, aString, AwardHasImage.TYPE.NONE));
							}

							fireTasksChanged();
						}
					}

					// Appended behind the award image tasks, so it runs after them and before the
					// categories tasks added next.
					addTask(mTaskList.size(), getTaskGetJurors(mYear));

					for (Award aAward : aListObject) {
						if (aAward.getYear() == ArchiveDownloaderService.this.mYear) {
							addTask(mTaskList.size(), getCategoryTask(aAward));
						}
					}

					// Starts dispatch; from here each task callback calls computeList for the next
					// task.
					computeList();
				}

				@Override
				public void onError(boolean isCanceled, boolean isNotCached) {
					// A failed award list is a non-image error: queued tasks are cancelled,
					// listeners get onError and the service stops.
					ArchiveDownloaderService.this.fireOnError(ErrorType.AWARD, "TaskGetAwards");
				}
			}).execute(DownloadManager.AreaId.ARCHIV);
		}

		return START_NOT_STICKY;
		//don't recreate this service if it was killed!
	}

	/**
	 * juror task, requesting changes since the newest archive state of the year
	 */
	private TaskGetJurors getTaskGetJurors(final int aYear) {
		// Only changes since the newest ArchiveState lastUpdate of the year are requested, sent as
		// decimal text; e.g. states 100 and 250 give "250", and no states give "0".
		String lastHashString = "0";
		long highestTimeStamp = 0;
		List<ArchiveState> states = DatabaseHelper.getInstance(this).getArchiveStates(this.mYear);

		if (states != null) {
			for (ArchiveState aArchiveState : states) {
				if (aArchiveState.getLastUpdate() > highestTimeStamp) {
					highestTimeStamp = aArchiveState.getLastUpdate();
					lastHashString = "" + highestTimeStamp;
				}
			}
		}

		return new TaskGetJurors(aYear, lastHashString, this, false, new IDownloadManagerTaskCallback<List<Juror>>() {
			@Override
			public void onSuccess(final List<Juror> aListObject) {
				mNumberOfTasksCompleted++;
				fireTasksChanged();

				// Each juror is stored with the year set, and a download is pushed to the queue
				// front for each of its three images with a non-empty URL, so they run before the
				// queued categories tasks.
				for (Juror aJuror : aListObject) {
					aJuror.setYear(aYear);
					DatabaseHelper.getInstance(ArchiveDownloaderService.this).createOrUpdateJuror(aJuror);

					// An empty URL means there is no such image; the image getters are expected to
					// return non-null objects.
					if (!"".equals(aJuror.getMainImage().getUrl())) {
						addTask(0, getTaskGetFileAndSaveJuror(ArchiveDownloaderService.DOWNLOAD_IMAGE_TRIES, aJuror, aJuror.getMainImage().getUrl(), JurorHasImage.TYPE.MAIN));
					}

					if (!"".equals(aJuror.getImage1().getUrl())) {
						addTask(0, getTaskGetFileAndSaveJuror(ArchiveDownloaderService.DOWNLOAD_IMAGE_TRIES, aJuror, aJuror.getImage1().getUrl(), JurorHasImage.TYPE.IMAGE1));
					}

					if (!"".equals(aJuror.getImage2().getUrl())) {
						addTask(0, getTaskGetFileAndSaveJuror(ArchiveDownloaderService.DOWNLOAD_IMAGE_TRIES, aJuror, aJuror.getImage2().getUrl(), JurorHasImage.TYPE.IMAGE2));
					}
					fireTasksChanged();
				}

				// Continues with the queue head, which is the last image pushed if any were added.
				computeList();
			}

			@Override
			public void onError(boolean isCanceled, boolean isNotCached) {
				Log.w(TAG, "error: getTaskGetJurors: " + aYear);
				// A juror failure is non-image, so it ends the whole run.
				ArchiveDownloaderService.this.fireOnError(ErrorType.JUROR, "TaskGetJurors");
			}
		});
	}

	/**
	 * start download tree for award
	 */
	private TaskGetCategories getCategoryTask(final Award aAward) {
		// On success each category is stored under the award, and each one that is not a trend
		// root gets an entries task at the queue front.
		return new TaskGetCategories(aAward.getTitleEn(), aAward.getId().intValue(), this, false, new IDownloadManagerTaskCallback<List<Category>>() {
			@Override
			public void onSuccess(final List<Category> aListObject) {
				mNumberOfTasksCompleted++;
				fireTasksChanged();

				// Reversing before pushing each task to index 0 keeps the server order at the
				// head: e.g. [A, B, C] becomes [C, B, A], and pushing C, B then A to the front
				// leaves A, B, C.
				Collections.reverse(aListObject);

				for (Category aCategory : aListObject) {
					DatabaseHelper.getInstance(ArchiveDownloaderService.this).createOrUpdateCategory(aCategory, aAward);

					if (!aCategory.isTrendRoot()) {
						addTask(0, getTaskGetEntries(aAward, aCategory));
					}
				}

				fireTasksChanged();
				computeList();
			}

			@Override
			public void onError(boolean isCanceled, boolean isNotCached) {
				Log.w(TAG, "error: getCategoryTask: award=" + aAward.getId());
				ArchiveDownloaderService.this.fireOnError(ErrorType.CATEGORY, "TaskGetCategories");
			}
		});
	}

	private TaskGetEntries getTaskGetEntries(final Award aAward, final Category aCategory) {
		// Only entries changed since this award's stored ArchiveState for the year are requested,
		// as its lastUpdate in decimal text, or "0" when there is none.
		String lastHashString = "0";

		ArchiveState state = DatabaseHelper.getInstance(this).getArchiveState(aAward, mYear);
		if (state != null) {
			lastHashString = "" + state.getLastUpdate();
		}

		// The only caller queues non-trend-root categories, so the trend-root flag passed here is
		// false.
		return new TaskGetEntries(aCategory.getTitleEn(), aAward.getId(), aCategory.isTrendRoot(), aCategory.isSpecialAward(), aCategory.getId(), lastHashString, this, false,
				new IDownloadManagerTaskCallback<List<Entry>>() {
			@Override
			public void onSuccess(final List<Entry> aListObject) {
				mNumberOfTasksCompleted++;
				fireTasksChanged();

				for (Entry aEntry : aListObject) {
					// remember favorites on update
					Entry oldEntry = DatabaseHelper.getInstance(ArchiveDownloaderService.this).getEntry(aEntry.getId());
					// An existing row is deleted and recreated from the server data with its
					// favorite flag carried over, not updated in place.
					if (oldEntry != null) {
						aEntry.setFavorite(oldEntry.isFavorite());

						DatabaseHelper.getInstance(ArchiveDownloaderService.this).deleteEntry(oldEntry);
					}

					DatabaseHelper.getInstance(ArchiveDownloaderService.this).createOrUpdateEntry(aEntry, aEntry.getInCategory());

					for (int i = 0; i < aEntry.getImages().size(); i++) {
						// only the first image is downloaded, the others are registered without local path
						if (i == 0) {
							// Index 0 puts the first image download at the queue front.
							addTask(i, getTaskGetFileAndSaveEntry(ArchiveDownloaderService.DOWNLOAD_IMAGE_TRIES, aEntry, aEntry.getImages().get(0), EntryHasImage.TYPE.IMAGE));
						} else {
							String serverImagePath = aEntry.getImages().get(i);
							String localImagePath = "";

							// The other images get a row with an empty local path only when
							// getImagePath finds nothing for that server URL, so a known path is
							// not overwritten.
							if (DatabaseHelper.getInstance(ArchiveDownloaderService.this).getImagePath(serverImagePath) == null) {
								DatabaseHelper.getInstance(ArchiveDownloaderService.this).updateEntryImage(aEntry, localImagePath, serverImagePath, EntryHasImage.TYPE.IMAGE);
							}
						}
					}

					for (int i = 0; i < aEntry.getWinnerImages().size(); i++) {
						addTask(i, getTaskGetFileAndSaveEntry(ArchiveDownloaderService.DOWNLOAD_IMAGE_TRIES, aEntry, aEntry.getWinnerImages().get(i), EntryHasImage.TYPE.WINNER));
					}

					fireTasksChanged();
				}

				computeList();
			}

			@Override
			public void onError(boolean isCanceled, boolean isNotCached) {
				Log.w(TAG, "error: getTaskGetEntries: award=" + aAward.getId() + ", category=" + aCategory.getId());
				ArchiveDownloaderService.this.fireOnError(ErrorType.ENTRIY, "getTaskGetEntries");
			}
		});
	}

	/**
	 * @param aTries
	 * @param aEntry
	 * @param aServerImagePath
	 * @return {@link TaskGetFileAndSave}
	 */
	private TaskGetFileAndSave getTaskGetFileAndSaveEntry(final int aTries, final Entry aEntry, final String aServerImagePath, final EntryHasImage.TYPE aType) {
		Log.i(TAG, "getTaskGetFileAndSaveEntry: try=" + aTries + "/" + ArchiveDownloaderService.DOWNLOAD_IMAGE_TRIES);

		String titleForNotification = null;
		if (aEntry != null) {
			titleForNotification = aEntry.getAwardTitle();
		}

		// Entry images are fetched at full size; only winner images get the 200x200 scale suffix
		// from HelperImage appended to the URL.
		String imageSizeString = "";//download full size image

		if (aType == EntryHasImage.TYPE.WINNER) {
			imageSizeString = HelperImage.getScalePath(200, 200, HelperImage.ScaleType.SCALE);
		} 

		// Computed from the server path without the size suffix, and stored in the database under
		// that same server path.
		final String localPath = HelperImage.generateLocalPath(aServerImagePath);

		return new TaskGetFileAndSave(aServerImagePath + imageSizeString, localPath, titleForNotification, this, false, new IDownloadManagerTaskCallback<Long>() {
			@Override
			public void onSuccess(final Long aResult) {
				// The database link to the local file is written only after the download
				// succeeded.
				DatabaseHelper.getInstance(ArchiveDownloaderService.this).updateEntryImage(aEntry, localPath, aServerImagePath, aType);

				mNumberOfTasksCompleted++;
				mNumberOfSubTasksCompleted++;
				fireTasksChanged();
				computeList();
			}

			@Override
			public void onError(boolean isCanceled, boolean isNotCached) {
				// Retries with a new task at the queue front and one try fewer: with 3 tries the
				// URL is attempted at 3, 2 and 1, and only the failure at 1 reports an error.
				if (aTries > 1) {
					addTask(0, getTaskGetFileAndSaveEntry(aTries - 1, aEntry, aServerImagePath, aType));// recursion
					computeList();
				} else {
					// no need to stop!
					computeList();
					// computeList runs first because fireOnError only logs IMAGE errors, so the
					// queue keeps going past a lost image.
					ArchiveDownloaderService.this.fireOnError(ErrorType.IMAGE, "TaskGetFileAndSaveEntry " + aServerImagePath);
				}
			}
		});
	}

	/**
	 * @param aTries
	 *            taskgetFileandSave
	 * @param aAward
	 * @param aServerImagePath
	 */
	private TaskGetFileAndSave getTaskGetFileAndSaveAward(final int aTries, final Award aAward, final String aServerImagePath, final AwardHasImage.TYPE aType) {
		Log.i(TAG, "getTaskGetFileAndSaveAward: try=" + aTries + "/" + ArchiveDownloaderService.DOWNLOAD_IMAGE_TRIES);

		String titleForNotification = null;

		if (aAward != null) {
			// Notification title is the award's English title plus the year.
			titleForNotification = aAward.getTitleEn() + " " + mYear;
		}

		final String localPath = HelperImage.generateLocalPath(aServerImagePath);

		return new TaskGetFileAndSave(aServerImagePath, localPath, titleForNotification, this, false, new IDownloadManagerTaskCallback<Long>() {
			@Override
			public void onSuccess(final Long aResult) {
				DatabaseHelper.getInstance(ArchiveDownloaderService.this).updateAwardImage(aAward, localPath, aServerImagePath, aType);

				mNumberOfTasksCompleted++;
				mNumberOfSubTasksCompleted++;
				fireTasksChanged();
				computeList();
			}

			@Override
			public void onError(boolean isCanceled, boolean isNotCached) {
				if (aTries > 1) {
					// Same retry scheme as for entry images: a new task at the queue front with
					// one try fewer.
					addTask(0, getTaskGetFileAndSaveAward(aTries - 1, aAward, aServerImagePath, aType));// recursion
					computeList();
				} else {
					// no need to stop!
					computeList();
					ArchiveDownloaderService.this.fireOnError(ErrorType.IMAGE, "TaskGetFileAndSaveAward " + aServerImagePath);
				}
			}
		});
	}
	private TaskGetFileAndSave getTaskGetFileAndSaveJuror(final int aTries, final Juror aJuror, final String aServerImagePath, final JurorHasImage.TYPE aType) {
		Log.i(TAG, "getTaskGetFileAndSaveJuror: try=" + aTries + "/" + ArchiveDownloaderService.DOWNLOAD_IMAGE_TRIES);

		String titleForNotification = null;
		
		final String localPath = HelperImage.generateLocalPath(aServerImagePath);

		return new TaskGetFileAndSave(aServerImagePath, localPath, titleForNotification, this, false, new IDownloadManagerTaskCallback<Long>() {
			@Override
			public void onSuccess(final Long aResult) {
				DatabaseHelper.getInstance(ArchiveDownloaderService.this).updateJurorImage(aJuror, localPath, aServerImagePath, aType);

				mNumberOfTasksCompleted++;
				mNumberOfSubTasksCompleted++;
				fireTasksChanged();
				computeList();
			}

			@Override
			public void onError(boolean isCanceled, boolean isNotCached) {
				if (aTries > 1) {
					addTask(0, getTaskGetFileAndSaveJuror(aTries - 1, aJuror, aServerImagePath, aType));// recursion
					computeList();
				} else {
					// no need to stop!
					computeList();
					ArchiveDownloaderService.this.fireOnError(ErrorType.IMAGE, "TaskGetFileAndSaveJuror " + aServerImagePath);
				}
			}
		});
	}

	/**
	 * compute Tree
	 */
	private void computeList() {
		// Finishes when the queue is absent or empty or the service was destroyed; otherwise the
		// head task is removed and started.
		if ((mTaskList == null) || (mTaskList.isEmpty()) || mServiceCancled) {
			fireOnFinish();
		} else {
			DownloadManagerTask tmpTask = this.mTaskList.remove(0);

			// if categories are reached -> new award
			if (tmpTask instanceof TaskGetCategories) {
				// A categories task opens a new award section and clears the lower texts; an
				// entries task opens a new category and resets the sub counters.
				mAwardMessage = ((TaskGetCategories) tmpTask).getAwardTitle();
				mCategoryMessage = "";
				mEntryMessage = "";
			}
			// if entries are reached -> new category
			if (tmpTask instanceof TaskGetEntries) {
				mCategoryMessage = ((TaskGetEntries) tmpTask).getCategoryTitle();
				mNumberOfSubTasks = 0;
				mNumberOfSubTasksCompleted = 0;

				mEntryMessage = "";
			}

			if (tmpTask instanceof TaskGetFileAndSave) {
				mEntryMessage = "";

				// An empty category text means no entries task has started in this award section
				// yet, so the file is labelled a plain image.
				if (mCategoryMessage.equals("")) {
					mEntryMessage = "Image ";
				} else {
					mEntryMessage = "Entry ";
				}
				// E.g. 4 completed of 10 counted gives "Entry 5/10".
				mEntryMessage = mEntryMessage.concat(String.valueOf(mNumberOfSubTasksCompleted + 1) + "/" + String.valueOf(mNumberOfSubTasks));
				mAwardMessage = ((TaskGetFileAndSave) tmpTask).getTitle();
			}

			if (tmpTask instanceof TaskGetJurors) {
				mNumberOfSubTasks = 0;
				mNumberOfSubTasksCompleted = 0;
				mEntryMessage = "";
				// The jurors task shows the year and "Jurors" and resets the sub counters.
				mAwardMessage = "" + mYear;
				mCategoryMessage = "Jurors";
			}

			fireTasksChanged();

			// Only this one task is executed; its callback calls computeList again.
			tmpTask.execute(DownloadManager.AreaId.ARCHIV);
		}
	}

	// if task is added number of tasks will be increased
	private void addTask(int aIndex, DownloadManagerTask aTask) {
		// Index 0 makes the task run next; mTaskList.size() appends it.
		this.mTaskList.add(aIndex, aTask);
		this.mNumberOfTasks++;

		if (!(aTask instanceof TaskGetJuror) && !(aTask instanceof TaskGetCategories)) {
			this.mNumberOfSubTasks++;
		}
	}

	private void fireTasksChanged() {
		// Only the award text appears in the notification; listeners get all three texts.
		mBuilder.setContentText(mAwardMessage);

		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(ArchiveDownloaderService.NOTIFICATION_ID, mBuilder.build());

		for (IArchiveDownloaderServiceListener aListener : mListenerList) {
			aListener.onTaskChanged(mAwardMessage, mCategoryMessage, mEntryMessage);
		}
	}

	private void fireOnError(ErrorType aErrorType, String aMessage) {
		Log.w(TAG, "fireOnError: " + aMessage);
		//image exceptions won't crash cycle
		if (aErrorType != ErrorType.IMAGE) {
			// Any other error marks the run failed, cancels the queued tasks, notifies listeners
			// and stops the service.
			this.mDoneWithoutErrors = false;

			if (this.mTaskList != null) {
				for (DownloadManagerTask aTask : this.mTaskList) {
					aTask.cancel();
				}
			}

			for (IArchiveDownloaderServiceListener aListener : mListenerList) {
				aListener.onError();
			}

			this.stopSelf();
		}
	}

	private void fireOnFinish() {
		Log.i(TAG, "fireOnFinish");

		// Archive data is recorded only when no non-image error occurred and onDestroy has not
		// run.
		if (mDoneWithoutErrors && !mServiceCancled) {
			double actualTime = System.currentTimeMillis();
			// Elapsed wall time for the log in whole seconds, e.g. 125400 ms gives 125.4, cut to
			// "125".
			actualTime -= this.startTime;// time since download started

			actualTime /= 1000;// convert to s
			String result = "" + (long) actualTime;// seconds

			Log.w(TAG, "time: " + result + "s");

			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ArchiveDownloaderService.NOTIFICATION_ID);

			// One Archive row for the year, then one ArchiveState per award of that year holding
			// its lastChanged, which later runs send as the "since" value for jurors and entries.
			Archive archive = new Archive(mYear);
			DatabaseHelper.getInstance(this).createOrUpdateArchive(archive);

			for (Award aAward : mAwards) {
				if (aAward.getYear() == mYear) {
					ArchiveState state = new ArchiveState(mYear, aAward, aAward.getLastChanged());
					DatabaseHelper.getInstance(this).createOrUpdateArchiveState(state);
				}
			}

			for (IArchiveDownloaderServiceListener aListener : mListenerList) {
				// Listeners receive the remaining queue size.
				aListener.onFinish(mTaskList.size());
			}

			// Listeners are cleared after a recorded finish, so a later run needs new
			// registrations.
			mListenerList.clear();

			if (this.mTaskList != null) {
				this.mTaskList.clear();
				this.mTaskList = null;
			}
			// A null queue and year would make a later start command begin a fresh run.
			mYear = null;

			this.stopSelf();
		}
	}

	/* NESTED CLASSES * */

	enum ErrorType {
		AWARD,
		CATEGORY,
		ENTRIY,
		JUROR,
		/**
		 * IMAGE is the only type fireOnError does not treat as fatal.
		 */
		IMAGE,
		CANCEL
	}
}

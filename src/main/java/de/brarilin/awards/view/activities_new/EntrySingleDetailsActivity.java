/*
 * Shows a single entry loaded by its id. After base data initialization, TaskGetEntry fetches the
 * entry, and the listener stores it in mEntry, enables favorite and share for entries with a
 * category, and starts an EntryDetailFragment. Share, favorite and image saving all act on mEntry
 * and on that fragment, so they rely on a successful load. Any failed load finishes the activity.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.brarilin.awards.R;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetEntry;
import de.brarilin.awards.controls.tasks.TaskGetFileAndSave;
import de.brarilin.awards.controls.tasks.TaskSendLike;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.backend.EntryHasImage;
import de.brarilin.awards.utils.DeviceHelper;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.EntryDetailFragment;

public class EntrySingleDetailsActivity extends NewBaseMenuActivity {

	public static final String TAG = EntrySingleDetailsActivity.class.getSimpleName();

	private static final String EXTRA_INTEGER_ENTRYID = "arguments.integer.entryid";

	public static Intent getIntent(Context context, int entryId) {
		Intent intent = new Intent(context, EntrySingleDetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_INTEGER_ENTRYID, entryId);
		return intent;
	}
	
	@Override
	protected int getActiveMenuItemResId() {
		return R.id.btnAwards;
	}
	
	private EntryDetailFragment mEntryDetailFragment = null;

	private Entry mEntry;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		
		setActionbarBackButton(true);
	}
	
	@Override
	protected void onBaseDataInitialized() {
		super.onBaseDataInitialized();
		Log.i(TAG, "onBaseDataInitialized");
		
		// -1 is used when the extra is absent and is handed to the task unchanged.
		int entryId = getIntent().getIntExtra(EXTRA_INTEGER_ENTRYID, -1);
		TaskGetEntry taskGetEntry = new TaskGetEntry(this, entryId, false, new OnGetEntryTaskListener());
		// The entry area id selects what to download. The result arrives later in
		// OnGetEntryTaskListener, not here.
		taskGetEntry.execute(DownloadManager.AreaId.ENTRY);
	}
	
	@Override
	protected void onActionbarShareClick() {
		Entry entry = mEntry;
		Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + ": " + entry.getProduct(this));
    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharing_mailtext) + ": \n" + entry.getProduct(this) + "\n" + entry.getDeeplink(this));
    
    startActivity(Intent.createChooser(intent, "Share"));
    TrackingHelper.trackEvent(this, TrackingHelper.Category.ENTRY, TrackingHelper.Action.SHARE, "" + entry.getId());
	}
	
	@Override
	protected void onActionbarFavoritesClick() {
		// The database copy decides whether this click favorites or unfavorites, and mEntry itself
		// is changed and saved. A like is counted and sent only when no favorite timestamp was
		// stored or the entry is new to the database.
		Entry entry = mEntry;
		Entry entryDB = DatabaseHelper.getInstance(this).getEntry(entry.getId());
		if (entryDB != null) {
			Log.d(TAG, "onActionbarFavoritesClick: Entry"+entryDB.getId()+" in DB");
			if (entryDB.isFavorite()) {
				Log.d(TAG, "onActionbarFavoritesClick: Entry was favorite");
				entry.setFavorite(false);
				setActionbarFavoriteIcon(false);
			} else {
				Log.d(TAG, "onActionbarFavoritesClick: Entry wasnt favorite");
				// In this code only favoriting sets the timestamp, so a non-zero stored value
				// means no second like is sent.
				if (entryDB.getFavoriteTimestamp()==0) {
					Log.d(TAG, "onActionbarFavoritesClick: Timestemp is 0");
					entry.setNumberOfLikes(entry.getNumberOfLikes()+1);
					new TaskSendLike(entry.getId(), this, false, null).execute();
				}
				entry.setFavorite(true);
				entry.setFavoriteTimestamp(System.currentTimeMillis());
				setActionbarFavoriteIcon(true);

				// Downloads run only when fewer images are stored than mEntry has and the device
				// is online. For example, 1 stored against 2 current fetches both images and all
				// winner images.
				if (entryDB.getImages().size() < entry.getImages().size() && DeviceHelper.isOnline(this)) {
					saveImages(entry);
				}
			}
			// An entry that is already stored keeps its saved category rather than mEntry's own.
			DatabaseHelper.getInstance(this).createOrUpdateEntry(entry, entryDB.getInCategory());
		} else {
			Log.d(TAG, "onActionbarFavoritesClick: Entry"+entry.getId()+" NOT in DB");

			// A new entry is always a first favorite. It is liked, saved with its own category,
			// and has all its images downloaded without an online check.
			entry.setNumberOfLikes(entry.getNumberOfLikes() + 1);
			entry.setFavorite(true);
			entry.setFavoriteTimestamp(System.currentTimeMillis());
			setActionbarFavoriteIcon(true);
			Log.d(TAG, "Entry.categorie==null: "+ (entry.getInCategory() == null));
			DatabaseHelper.getInstance(this).createOrUpdateEntry(entry, entry.getInCategory());

			new TaskSendLike(entry.getId(), this, false, null).execute();
			
			saveImages(entry);
		}
		
		// The fragment shows mEntry, which was changed in place, so only its like view needs
		// redrawing.
		mEntryDetailFragment.refreshLikeView();
		TrackingHelper.trackEvent(this, TrackingHelper.Category.ENTRY, TrackingHelper.Action.FAVOURIZE, ""+entry.getId());
	}
	
	private void saveImages(final Entry entry) {
		// Each image and winner image URL gets its own download to a path derived from the URL.
		// The database records the path under IMAGE or WINNER only on success, and errors are
		// ignored.
		for (final String imageUrl : entry.getImages()) {
			final String path = HelperImage.generateLocalPath(imageUrl);
			new TaskGetFileAndSave(imageUrl, path, null, this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<Long>() {
				@Override
				public void onSuccess(Long uid) {
					DatabaseHelper.getInstance(EntrySingleDetailsActivity.this).updateEntryImage(entry, path, imageUrl, EntryHasImage.TYPE.IMAGE);
				}
				@Override
				public void onError(boolean isCanceled, boolean isNotCached) {
				}
			}).execute();
		}
		for (final String winnerImageUrl : entry.getWinnerImages()) {
			final String path = HelperImage.generateLocalPath(winnerImageUrl);
			new TaskGetFileAndSave(winnerImageUrl, path, null, this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<Long>() {
				@Override
				public void onSuccess(Long uid) {
					DatabaseHelper.getInstance(EntrySingleDetailsActivity.this).updateEntryImage(entry, path, winnerImageUrl, EntryHasImage.TYPE.WINNER);
				}
				@Override
				public void onError(boolean isCanceled, boolean isNotCached) {
				}
			}).execute();
		}
	}
	
	@Override
	public void onBackPressed() {
		// the fragment only exists once the entry has been loaded
		if (mEntryDetailFragment == null || mEntryDetailFragment.isInPreviewStateAndDoAction()) {
			super.onBackPressed();
		}
	}
	
	/**
	 * Receives the TaskGetEntry result. A successful load is the only place where mEntry and
	 * mEntryDetailFragment are set.
	 */
	class OnGetEntryTaskListener implements DownloadManagerTask.IDownloadManagerTaskCallback<Entry> {
		@Override
		public void onSuccess(Entry data) {
			Log.i(TAG, "onSuccess");
			
			mEntry = data;
			
			// The favorite and share buttons are turned on here only for entries that have a
			// category.
			if (mEntry.hasInCategory()) {
				setActionbarFavoritesAndShareButton(true, true);
			}
			
			mEntryDetailFragment = EntryDetailFragment.newInstance(mEntry);
			startFragment(mEntryDetailFragment);

			TrackingHelper.trackEvent(EntrySingleDetailsActivity.this, TrackingHelper.Category.ENTRY, TrackingHelper.Action.PREVIEW, ""+mEntry.getId());
		}
		@Override
		public void onError(boolean isCanceled, boolean isNotCached) {
			Log.i(TAG, "onError");
			finish();
		}
	}
	
}

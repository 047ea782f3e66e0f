/*
 * Shows a swipeable detail view over a list of entries, starting at a chosen position, and handles
 * share, favorite and back for whichever entry is visible. The list travels through the
 * application's DataBypass rather than the intent. getIntent stores it there and
 * onBaseDataInitialized reads it back via getDataBypass. Favoriting saves the entry locally, may
 * send a like, and may download its images, recording each local path once its download succeeds.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.brarilin.awards.R;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetFileAndSave;
import de.brarilin.awards.controls.tasks.TaskSendLike;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.backend.EntryHasImage;
import de.brarilin.awards.utils.DeviceHelper;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.utils.IFApplication;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.EntriesDetailSwiperFragment;

import java.util.List;

public class EntryDetailsActivity extends NewBaseMenuActivity {

	public static final String TAG = EntryDetailsActivity.class.getSimpleName();
	
	private static final String EXTRA_EXCHANGE_ENTRY_LIST = "arguments.exchange.entry.list";
	private static final String EXTRA_INT_CURRENTPOSITION = "arguments.int.currentposition";
	private static final String EXTRA_BOOLEAN_SHOWFAVORITEBUTTON = "arguments.boolean.showfavoritebutton";

	public static Intent getIntent(Context context, IFApplication.DataBypass dataBypass, List<Entry> entryList, int currentPosition, boolean showFavoriteButton) {
		// the entry list is handed over through the bypass, not as an intent extra
		dataBypass.setStoredEntryList(entryList);
		Intent intent = new Intent(context, EntryDetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_INT_CURRENTPOSITION, currentPosition);
		intent.putExtra(EXTRA_BOOLEAN_SHOWFAVORITEBUTTON, showFavoriteButton);
		return intent;
	}
	
	@Override
	protected int getActiveMenuItemResId() {
		return R.id.btnAwards;
	}
	
	private EntriesDetailSwiperFragment mEntriesDetailSwiperFragment = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		
		setActionbarBackButton(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		
		TrackingHelper.trackScreen(this, TrackingHelper.Screen.ENTRY_DETAIL);
	}
	
	@Override
	protected void onBaseDataInitialized() {
		super.onBaseDataInitialized();
		Log.i(TAG, "onBaseDataInitialized");
		
		List<Entry> entryList = getDataBypass().getStoredEntryList();
		// Missing extras fall back to position 0 and a hidden favorite button.
		int currentPosition = getIntent().getIntExtra(EXTRA_INT_CURRENTPOSITION, 0);
		boolean showFavoriteButton = getIntent().getBooleanExtra(EXTRA_BOOLEAN_SHOWFAVORITEBUTTON, false);
		
		mEntriesDetailSwiperFragment = EntriesDetailSwiperFragment.newInstance(entryList, currentPosition, showFavoriteButton);
		startFragment(mEntriesDetailSwiperFragment);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		
		mEntriesDetailSwiperFragment = null;
	}
	
	@Override
	protected void onActionbarShareClick() {
		// The shared text is built for the entry on the visible page. The subject is the app name
		// plus the product, and the body is the sharing text, the product and the deeplink on
		// separate lines. The user chooses the target app and the share is tracked by entry id.
		Entry entry = mEntriesDetailSwiperFragment.getCurrentVisibleEntry();
		Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + ": " + entry.getProduct(this));
    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharing_mailtext) + ": \n" + entry.getProduct(this) + "\n" + entry.getDeeplink(this));
    
    startActivity(Intent.createChooser(intent, "Share"));
    TrackingHelper.trackEvent(this, TrackingHelper.Category.ENTRY, TrackingHelper.Action.SHARE, "" + entry.getId());
	}
	
	@Override
	protected void onActionbarFavoritesClick() {
		// The database copy decides whether this click favorites or unfavorites, while the visible
		// entry object is what gets changed and saved. A like is counted and sent only when no
		// favorite timestamp was stored or the entry is not in the database yet.
		Entry entry = mEntriesDetailSwiperFragment.getCurrentVisibleEntry();
		Entry entryDB = DatabaseHelper.getInstance(this).getEntry(entry.getId());
		if (entryDB != null) {
			Log.d(TAG, "onActionbarFavoritesClick: Entry"+entryDB.getId()+" in DB");
			if (entryDB.isFavorite()) {
				Log.d(TAG, "onActionbarFavoritesClick: Entry was favorite");
				entry.setFavorite(false);
				setActionbarFavoriteIcon(false);
			} else {
				Log.d(TAG, "onActionbarFavoritesClick: Entry wasnt favorite");
				// In this code a timestamp is only set by favoriting, so a non-zero stored value
				// skips the like increment and TaskSendLike when favoriting again.
				if (entryDB.getFavoriteTimestamp()==0) {
					Log.d(TAG, "onActionbarFavoritesClick: Timestemp is 0");
					entry.setNumberOfLikes(entry.getNumberOfLikes()+1);
					new TaskSendLike(entry.getId(), this, false, null).execute();
				}
				entry.setFavorite(true);
				entry.setFavoriteTimestamp(System.currentTimeMillis());
				setActionbarFavoriteIcon(true);

				// Images are downloaded only if fewer are stored than the entry now has and the
				// device is online. For example, 2 stored against 3 current downloads all 3, plus
				// every winner image.
				if (entryDB.getImages().size() < entry.getImages().size() && DeviceHelper.isOnline(this)) {
					saveImages(entry);
				}
			}
			// For an entry already stored, its saved category is kept rather than the visible
			// entry's own.
			DatabaseHelper.getInstance(this).createOrUpdateEntry(entry, entryDB.getInCategory());
		} else {
			Log.d(TAG, "onActionbarFavoritesClick: Entry"+entry.getId()+" NOT in DB");

			// Not stored yet, so this is always a first favorite. The like is counted, the entry
			// is saved with its own category, the like is sent, and all images are downloaded
			// without an online check.
			entry.setNumberOfLikes(entry.getNumberOfLikes() + 1);
			entry.setFavorite(true);
			entry.setFavoriteTimestamp(System.currentTimeMillis());
			setActionbarFavoriteIcon(true);
			Log.d(TAG, "Entry.categorie==null: "+ (entry.getInCategory() == null));
			DatabaseHelper.getInstance(this).createOrUpdateEntry(entry, entry.getInCategory());

			new TaskSendLike(entry.getId(), this, false, null).execute();
			
			saveImages(entry);
		}
		
		// The entry was changed in place, so the visible page redraws its like display from it.
		mEntriesDetailSwiperFragment.refreshCurrentVisibleEntryFragmentLikeView();
		TrackingHelper.trackEvent(this, TrackingHelper.Category.ENTRY, TrackingHelper.Action.FAVOURIZE, ""+entry.getId());
	}
	
	/**
	 * Starts one TaskGetFileAndSave per image URL and per winner image URL, each writing to a
	 * local path derived from its URL. On success the path is recorded under the IMAGE or WINNER
	 * type. Failures are ignored, so that image simply stays unrecorded.
	 */
	private void saveImages(final Entry entry) {
		for (final String imageUrl : entry.getImages()) {
			final String path = HelperImage.generateLocalPath(imageUrl);
			new TaskGetFileAndSave(imageUrl, path, null, this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<Long>() {
				@Override
				public void onSuccess(Long uid) {
					DatabaseHelper.getInstance(EntryDetailsActivity.this).updateEntryImage(entry, path, imageUrl, EntryHasImage.TYPE.IMAGE);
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
					DatabaseHelper.getInstance(EntryDetailsActivity.this).updateEntryImage(entry, path, winnerImageUrl, EntryHasImage.TYPE.WINNER);
				}
				@Override
				public void onError(boolean isCanceled, boolean isNotCached) {
				}
			}).execute();
		}
	}
	
	@Override
	public void onBackPressed() {
		// When the swiper fragment refuses, the back press is swallowed here and the screen stays.
		if (mEntriesDetailSwiperFragment.canPerformBackPress()) {
			super.onBackPressed();
		}
	}
	
}

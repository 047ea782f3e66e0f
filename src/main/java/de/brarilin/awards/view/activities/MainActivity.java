package de.brarilin.awards.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import de.renvivex.pushpal.PushPal;
import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetFileAndSave;
import de.brarilin.awards.controls.tasks.TaskSendLike;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.model.SearchParams;
import de.brarilin.awards.model.backend.EntryHasImage;
import de.brarilin.awards.utils.AvailabilityHelper;
import de.brarilin.awards.utils.DeviceHelper;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.utils.IDialogListener;
import de.brarilin.awards.utils.IFApplication;
import de.brarilin.awards.utils.LikesHelper;
import de.brarilin.awards.utils.services.NetworkStateChangedReceiver;
import de.brarilin.awards.view.fragments.ArchivFragment;
import de.brarilin.awards.view.fragments.CategoriesFragment;
import de.brarilin.awards.view.fragments.EntriesDetailSwiperFragment;
import de.brarilin.awards.view.fragments.EntriesFragment;
import de.brarilin.awards.view.fragments.FavoritesFragment;
import de.brarilin.awards.view.fragments.HomeFragment;
import de.brarilin.awards.view.fragments.JurorDetailsFragment;
import de.brarilin.awards.view.fragments.JurorOverviewFragment;
import de.brarilin.awards.view.fragments.JurorSwiperFragment;
import de.brarilin.awards.view.fragments.SearchFragment;
import de.brarilin.awards.view.fragments.SearchResultFragment;

import java.util.List;

@Deprecated
public class MainActivity extends BaseMenuActivity implements NetworkStateChangedReceiver.OnNetworkStateChangedListener {

	private final String TAG = MainActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		Log.d(TAG, "onCreate.savedInstanceState==null: " + (savedInstanceState == null));

		// On recreation the same intent is started again and this instance finishes. The rest of
		// onCreate still runs for the finishing instance: receiver registration, start counting
		// and home setup.
		if (savedInstanceState != null) {
			// On recreation, restart the activity from scratch
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}

		// Add receiver for network state changes
		NetworkStateChangedReceiver receiver = NetworkStateChangedReceiver.getInstance();
		// The receiver is a shared singleton, so registering makes this activity its listener.
		// onDestroy unregisters that same instance, keeping registration paired with this
		// activity's lifetime.
		receiver.setOnNetworkStateChangedListener(this);
		registerReceiver(receiver, NetworkStateChangedReceiver.getIntentFilter());

		initPushPal();

		/*
		 * Count the first app starts and show the archive dialog once,
		 * when the app is started for the 5th time.
		 */
		final int MINSTARTS = 5;
		// The stored count stops rising at 5. The dialog fires only when it reads 4, which is the
		// fifth start, so it shows exactly once.
		int numberOfStarts = AppSettings.getInteger(this, "app.number.of.starts", 0);

		if (numberOfStarts < MINSTARTS) {
			if (numberOfStarts == 4) {
				showArchiveDialog(getCurrentYear());
			}

			numberOfStarts++;
			AppSettings.setInteger(this, "app.number.of.starts", numberOfStarts);
		}

		LikesHelper.sendUnsentLikes(this);

		// Show home per default
		onBaseMenuHomeClick();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		// Set the filepath for the HelperImage
		HelperImage.setFilepath(getFilesDir().toString());

		// Resume a pending archive download
		if(AppSettings.getBoolean(this, "app.downloading.archive", false))
			startArchiveService(getCurrentYear());
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Remove receiver for network state changes
		unregisterReceiver(NetworkStateChangedReceiver.getInstance());
	}

	@Override
	public void onBaseMenuHomeClick() {
		Log.d(TAG, "onBaseMenuHomeClick");

		// Reuses a HomeFragment already registered under its simple class name, so a second home
		// instance is not created.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				HomeFragment.class.getSimpleName());
		if (fragment != null) {
			startFragment(fragment, R.id.theContentContainer, false);
		} else {
			HomeFragment homeFragment = new HomeFragment();
			startFragment(homeFragment, R.id.theContentContainer, false);
		}
	}

	@Override
	public void onBaseMenuAwardClick(Award award) {
		Log.d(TAG, "onBaseMenuAwardClick");

		// Create new awards
		CategoriesFragment mAwardFragment = CategoriesFragment.newInstance(award);
		startFragment(mAwardFragment, R.id.theContentContainer, true);
	}

	@Override
	public void onBaseMenuJurorClick() {
		Log.d(TAG, "onBaseMenuJurorClick");

		// Create juror fragment
		Fragment jurorFragment = isTablet() ? new JurorSwiperFragment()
				: new JurorOverviewFragment();
		startFragment(jurorFragment, R.id.theContentContainer, true);
	}

	@Override
	public void onBaseMenuSearchClick() {
		Log.d(TAG, "onBaseMenuSearchClick");

		SearchFragment mSearchFragment = new SearchFragment();
		startFragment(mSearchFragment, R.id.theContentContainer, true);
	}

	@Override
	public void onBaseMenuFavoritesClick() {
		Log.d(TAG, "onBaseMenuFavoritesClick");
		FavoritesFragment mFavoritesFragment = new FavoritesFragment();
		startFragment(mFavoritesFragment, R.id.theContentContainer, true);
	}

	@Override
	public void onBaseMenuArchivClick() {
		Log.d(TAG, "onBaseMenuArchivClick");

		ArchivFragment mArchivFragment = new ArchivFragment();
		startFragment(mArchivFragment, R.id.theContentContainer, true);
	}

	@Override
	protected void onBaseMenuDesignSpecialsClick() {}

	@Override
	public void onBaseMenuImpressumClick() {
		Log.d(TAG, "onBaseMenuImpressumClick");
		// TODO display error dialog "Not implemented yet"
	}

	private void searchDebug() {

		String searchString = "";
		int year = 2014;
		boolean onlyGold = true;

		long time = System.currentTimeMillis();

		List<Entry> list = DatabaseHelper.getInstance(this).search(searchString, year, onlyGold,
				"DE");

		Toast.makeText(
				this,
				"Search: " + searchString + " " + String.valueOf(year) + " gold? "
						+ String.valueOf(onlyGold) + "\n" + String.valueOf(list.size())
						+ " results\ntime: "
						+ String.valueOf(System.currentTimeMillis() - time) + "ms",
				Toast.LENGTH_LONG).show();
	} // TODO remove

	@Override
	protected void onActionbarReloadClick() {
		Log.d(TAG, "onActionbarReloadClick");

		// Initialize year with the current year; a HomeFragment on top gives its own year
		int year = getCurrentYear();

		// If we try to use this call when back stack is empty, we'll get down
		FragmentManager fm = getSupportFragmentManager();
		int backStackCount = fm.getBackStackEntryCount();

		// If backstack is OK
		if (backStackCount > 0) {
			// Relies on each back stack entry being named with the same tag its fragment was added
			// under.
			Fragment fragment = fm.findFragmentByTag(fm.getBackStackEntryAt(backStackCount - 1)
					.getName());

			// Check if topfragment is HomeFragment
			if (fragment instanceof HomeFragment) {
				year = ((HomeFragment) fragment).getCurrentYear();
			}

		} else {
			// Use backup to get the current year
			year = getCurrentYear();
		}

		// Only with network, else inform the user about
		if (DeviceHelper.isOnline(this)) {
			// Check, if there is an archive for the currently selected year
			if (DatabaseHelper.getInstance(this).getArchive(year) == null) {
				// There is no archive, so show the dialog to update the current data
				showArchiveDialog(year);
			} else {
				// There is an working archive for this year, check if data in archive is up to date.
				boolean isUptodate = AvailabilityHelper.isYearUptodate(this, getAwards(), year);

				// Tell the user whether an update is needed
				if (isUptodate) {
					showNoUpdateNeededDialog();
				} else {
					showUpdateNeededDialog(year);
				}
			}
		} else {
			// Display network error message
			DeviceHelper.showNetworkOfflineDialogWithoutTimeout(this, null);
		}
	}

	public void onArchivYearClick(int year) {
		Log.d(TAG, "onArchivYearClick: " + year);

		showArchiveDialog(year);
	}

	@Override
	protected void onActionbarFavoritesClick() {
		// Get top fragment
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				getSupportFragmentManager()
						.getBackStackEntryAt(
								getSupportFragmentManager().getBackStackEntryCount() - 1).getName());

		// Check for current fragment on top
		if (fragment instanceof EntriesDetailSwiperFragment) {
			Entry entry = ((EntriesDetailSwiperFragment) fragment).getCurrentVisibleEntry();
			Entry entryDB = DatabaseHelper.getInstance(this).getEntry(entry.getId());

			// is Entry allready in database?
			if (entryDB != null) {
				Log.d(TAG, "onActionbarFavoritesClick: Entry" + entryDB.getId() + " in DB");

				// Unfavouriting changes neither the like count nor the favourite timestamp.
				if (entryDB.isFavorite()) {
                    Log.d(TAG, "onActionbarFavoritesClick: Entry was favorite");
                    entry.setFavorite(false);
                   setActionbarFavoriteIcon(false);
				} else {
					Log.d(TAG, "onActionbarFavoritesClick: Entry wasnt favorite");

					// A like is counted and sent only while the stored timestamp is 0. Favouriting
					// again with a non-zero stored timestamp adds no second like.
					if (entryDB.getFavoriteTimestamp() == 0) {
						Log.d(TAG, "onActionbarFavoritesClick: Timestemp is 0");
						entry.setNumberOfLikes(entry.getNumberOfLikes() + 1);
						new TaskSendLike(entry.getId(), this, false, null).execute();
					}

					entry.setFavorite(true);
					entry.setFavoriteTimestamp(System.currentTimeMillis());
					setActionbarFavoriteIcon(true);


                    // TODO: do we have a propper check to avoid saving entries or other images, which already are saved?
					if(entryDB.getImages().size() < entry.getImages().size() && DeviceHelper.isOnline(this)) {
						saveImages(entry);
					}
				}

				// Store entry in database
				DatabaseHelper.getInstance(this).createOrUpdateEntry(entry, entryDB.getInCategory());
			}
			// Entry is NOT in database
			else {
				Log.d(TAG, "onActionbarFavoritesClick: Entry" + entry.getId() + " NOT in DB");

				// Favorite entry
				entry.setNumberOfLikes(entry.getNumberOfLikes() + 1);
				entry.setFavorite(true);
				entry.setFavoriteTimestamp(System.currentTimeMillis());
				setActionbarFavoriteIcon(true);

				Log.d(TAG, "Entry.categorie==null: " + (entry.getInCategory() == null));

				// Store entry in database
				DatabaseHelper.getInstance(this).createOrUpdateEntry(entry, entry.getInCategory());

				// TODO: save all images, and use the Provider/URI to do the check, if image is available
				new TaskSendLike(entry.getId(), this, false, null).execute();
				// Unlike the stored-entry branch, the downloads here start without an online
				// check.
				saveImages(entry);
			}

			((EntriesDetailSwiperFragment) fragment).refreshCurrentVisibleEntryFragmentLikeView();
		}
	}

	/**
	 * Starts one download task per image and per winner image, each saved to
	 * generateLocalPath(url). The database row is updated only in onSuccess, so a failed download
	 * records no local path. Each callback holds this activity and the entry until its task ends.
	 */
	private void saveImages(final Entry entry) {
		// Save Images to device
		for(final String url : entry.getImages()) {
			final String path = HelperImage.generateLocalPath(url);

			TaskGetFileAndSave task = new TaskGetFileAndSave(url, path, null, this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<Long>() {

				@Override
				public void onSuccess(Long reference) {
                    // only save actual filepath if image is successfuly downloaded
					DatabaseHelper.getInstance(MainActivity.this).updateEntryImage(entry, path, url, EntryHasImage.TYPE.IMAGE);
				}

				@Override
				public void onError(boolean isCanceled, boolean isNotCached) {
					// ignore errors, but maybe we should give feedback to user
				}
			});

			task.execute();
		}

		// Save winner images to device
		for(final String url : entry.getWinnerImages()) {
			final String path = HelperImage.generateLocalPath(url);

			TaskGetFileAndSave task = new TaskGetFileAndSave(url, path, null, this, false, new DownloadManagerTask.IDownloadManagerTaskCallback<Long>() {

				@Override
				public void onSuccess(Long reference) {
					// Same as the image loop, but recorded with the WINNER type.
					DatabaseHelper.getInstance(MainActivity.this).updateEntryImage(entry, path, url, EntryHasImage.TYPE.WINNER);
				}

				@Override
				public void onError(boolean isCanceled, boolean isNotCached) {
					// TODO implement
				}
			});

			task.execute();
		}
	}

	@Override
	protected void onActionbarShareClick() {
		Log.d(TAG, "onActionbarShareClick");

		// Get top fragment
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				getSupportFragmentManager()
						.getBackStackEntryAt(
								getSupportFragmentManager().getBackStackEntryCount() - 1).getName());

		// Check for current fragment on top
		if (fragment instanceof EntriesDetailSwiperFragment) {
			Entry entry = ((EntriesDetailSwiperFragment) fragment).getCurrentVisibleEntry();

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Subject is "<app name>: <product>". The body puts the mail text, the product and the
            // deeplink on separate lines.
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + ": " + entry.getProduct(this));
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharing_mailtext) + ": \n" + entry.getProduct(this) + "\n" + entry.getDeeplink(this));
            startActivity(Intent.createChooser(intent, "Share"));
		}
	}

	@Override
	protected void onActionbarEditClick() {
		Log.d(TAG, "onActionbarEditClick");
		setActionbarCheckButton(true);

		// Get top fragment
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				getSupportFragmentManager()
						.getBackStackEntryAt(
								getSupportFragmentManager().getBackStackEntryCount() - 1).getName());

		// Check for current fragment on top
		if (fragment instanceof FavoritesFragment) {
			((FavoritesFragment) fragment).enableDeleteMode(true);
		}
	}

	@Override
	protected void onActionbarCheckClick() {
		Log.d(TAG, "onActionbarCheckClick");
		setActionbarEditButton(true);

		// Get top fragment
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				getSupportFragmentManager()
						.getBackStackEntryAt(
								getSupportFragmentManager().getBackStackEntryCount() - 1).getName());

		// Check for current fragment on top
		if (fragment instanceof FavoritesFragment) {
			((FavoritesFragment) fragment).enableDeleteMode(false);
		}
	}

	public void onAwardClick(Award award) {
		Log.d(TAG, "onAwardClick");

		// Start Award categories
		CategoriesFragment mAwardFragment = CategoriesFragment.newInstance(award);
		startFragment(mAwardFragment, R.id.theContentContainer, true);
	}

	public void onEntryClick(List<Entry> entries, int entryPosition, boolean isFavorite) {
		Log.d(TAG, "onEntryClick");

		// Start Entry details; the swiper reads the entries from the data bypass, and a favourite's
		// details show no favourite button, as on the favourites screen
		((IFApplication) getApplication()).getDataBypass().setStoredEntryList(entries);
		EntriesDetailSwiperFragment mEntryDetailsFragment = EntriesDetailSwiperFragment.newInstance(entries, entryPosition, !isFavorite);
		startFragment(mEntryDetailsFragment, R.id.theContentContainer, true);
	}

	public void onCategorieClick(Award award, Category category) {
		Log.d(TAG, "onCategorieClick");

		// Start Entries Overview
		EntriesFragment mEntriesFragment = EntriesFragment.newInstance(award, category);
		startFragment(mEntriesFragment, R.id.theContentContainer, true);
	}

	public void onSearchClick(SearchParams searchParams) {
		Log.d(TAG, "onSearchClick");

		SearchResultFragment mSearchResultFragment = SearchResultFragment.newInstance(searchParams);
		startFragment(mSearchResultFragment, R.id.theContentContainer, true);
	}

	public void onJurorClick(Juror juror) {
		// Start Juror details
		JurorDetailsFragment mJurorDetailsFragment = JurorDetailsFragment.newInstance(juror);
		startFragment(mJurorDetailsFragment, R.id.theContentContainer, true);
	}

	@Override
	public void onBackPressed() {
		// Retrieve the fragment manager
		FragmentManager fm = getSupportFragmentManager();

		// Determine the last entry in the back stack
		int lastBackStackIndex = fm.getBackStackEntryCount() - 1;

		// Check it, if index is negative
		if (lastBackStackIndex >= 0) {
			// Back Stack is not empty. Determine the last entry.
			FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(lastBackStackIndex);

			// The detail swiper decides whether back may leave it. When canPerformBackPress is
			// false, the press is consumed and the default handling below is skipped.
			String fragmetName = backStackEntry.getName();
			// Maybe we want to ignore an specific fragment
			if (fragmetName
					.equals(de.brarilin.awards.view.fragments.EntriesDetailSwiperFragment.class
							.getSimpleName())) {
				// Get the referecnce to the EntriesDetailSwiperFragment
				de.brarilin.awards.view.fragments.EntriesDetailSwiperFragment fragment = (de.brarilin.awards.view.fragments.EntriesDetailSwiperFragment) fm
						.findFragmentByTag(de.brarilin.awards.view.fragments.EntriesDetailSwiperFragment.class
								.getSimpleName());

				// Only go back, if the fragment allows it
				if (fragment.canPerformBackPress()) {
					super.onBackPressed();
				}

				// Return
				return;
			}
		}

		// Default back handling
		super.onBackPressed();
	}

	@Override
	public void onNetworkStateChanged(boolean enabled) {
		Log.d(TAG, "onNetworkStateChanged: " + enabled);

		// Is the network status enabled?
		if (enabled) {
			// Check, if we have more than one online year and enable menu entry
			if (DatabaseHelper.getInstance(this).getAllOnlineYears().size() > 1) {
				enableArchiveButton(true);
			}

		} else {
			// Offline: the button is enabled only with two or more archived years. With none, the
			// offline dialog is also shown, and its listener ignores every button.
			int availableArchives = DatabaseHelper.getInstance(this).getAllArchivedYears().size();
			Log.d(TAG, "onNetworkStateChanged.availableArchives: " + availableArchives);

			// No network and no archive, so the user has to be informed
			if (availableArchives == 0) {

				// Show dialog for (without timeout)
				// TODO check, if we can show this networkerror dialog inside a original popup?
				DeviceHelper.showNetworkOfflineDialogWithoutTimeout(this, new IDialogListener() {

					@Override
					public void OnPositiveButtonClick() {}

					@Override
					public void OnNegativeButtonClick() {}

					@Override
					public void OnNeutralButtonClick() {}
				});

				// Disable menu entry
				enableArchiveButton(false);

			} else if (availableArchives == 1) {
				// Disable menu entry
				enableArchiveButton(false);

			} else if (availableArchives > 1) {
				// Enable menu entry
				enableArchiveButton(true);
			}
		}
	}

	private void initPushPal() {
        PushPal.Settings sSettings = new PushPal.Settings(
                "YOUR_PUSHPAL_APP_ID",
                "YOUR_PUSH_SENDER_ID");
        sSettings.setDebug(true);
        sSettings.setTarget(PushPal.Target.LIVE);
        sSettings.setEndpoint(PushPal.Endpoint.LIVE);
        PushPal.init(this, sSettings);
    }
}

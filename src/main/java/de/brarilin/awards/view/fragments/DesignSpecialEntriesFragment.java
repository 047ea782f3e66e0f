/*
 * Lists the entries of one design special page by page, under a header that describes the special.
 * onCreate reads the DesignSpecial, and onViewCreated loads page 1 through TaskGetEntries unless
 * the base class adapter already holds entries. loadNextPage, overriding the base class, raises
 * mPage and requests the next page. OnGetEntriesTaskListener appends each page, adds the header
 * with page 1, ends paging on an empty page, and on failure steps mPage back so the same page is
 * requested again.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetEntries;
import de.brarilin.awards.model.DesignSpecial;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.utils.HelperImage;

import java.util.List;

public class DesignSpecialEntriesFragment extends BaseEntriesOverviewFragment {

	private static final String TAG = DesignSpecialEntriesFragment.class.getSimpleName();

    private static final String ARGUMENT_EXCHANGE_DESIGNSPECIAL = "argument.exchange.designspecial";

    private DesignSpecial mDesignSpecial;
    /**
     * Stays null until the first request, so loadNextPage cannot request a later page before page
     * 1 has been asked for.
     */
    private TaskGetEntries mTaskGetEntries;

    /**
     * One-based page number: it is raised before each later request and lowered when that request
     * fails.
     */
    private int mPage = 1;

    public static DesignSpecialEntriesFragment newInstance(DesignSpecial designSpecial) {
        DesignSpecialEntriesFragment fragment = new DesignSpecialEntriesFragment();

        // bundle arguments
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_EXCHANGE_DESIGNSPECIAL, designSpecial);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get arguments / exchange data
        mDesignSpecial = getArguments().getParcelable(ARGUMENT_EXCHANGE_DESIGNSPECIAL);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only while the retained adapter is empty. A view made again keeps the
        // loaded pages and gets its header back.
        if (getEntriesListViewAdapter().getCount() == 0) {
            // The design special id is passed to the task as a Long together with the current
            // page.
            mTaskGetEntries = new TaskGetEntries(Long.valueOf(mDesignSpecial.getId()), mPage, getActivity(), new OnGetEntriesTaskListener());
            mTaskGetEntries.execute(DownloadManager.AreaId.ENTRY);
        } else {
            // The header belonged to the old ListView, so a view made again needs a new one; the
            // progress bar is hidden because no load runs.
            inflateDesignSpecialListHeader();
            hideProgressBar();
        }
    }

    @Override
    protected boolean showFavoiteButton() {
        return true;
    }

    class OnGetEntriesTaskListener implements DownloadManagerTask.IDownloadManagerTaskCallback<List<Entry>> {
        @Override
        public void onSuccess(List<Entry> entries) {
            Log.i(TAG, "OnGetEntriesTaskListener.onSuccess: " + entries.size());

            // Returns before touching any view if the fragment has been detached while the task
            // ran.
            if (getActivity() == null) return;

            // The header is added only with the first page, so later pages do not stack more
            // headers.
            if (mPage == 1) {
                inflateDesignSpecialListHeader();
            }

            getEntriesListViewAdapter().addEntries(entries);
            hideProgressBar();

            // A non-empty page clears the loading state and the info text; an empty page ends
            // paging by hiding the loading item and leaves the loading state set.
            if (entries.size() >= 1) {
                setLoading(false);

                // no error message
                getInfoTextView().setText("");
            }
            // end
            else {
                hideLoadingBarItem();

                // if no new data and 1. page = empty category
                // show empty category warning
                if (getEntriesListViewAdapter().getEntryCount() == 0) {
                    String infoText = getActivity().getResources().getString(R.string.category_noentries);
                    getInfoTextView().setText(infoText);
                }
            }
        }

        @Override
        public void onError(boolean isCanceled, boolean isNotCached) {
            Log.i(TAG, "OnGetEntriesTaskListener.onError");

            // The spinner stops; a failed later page is asked for again at the next scroll.
            if (getActivity() == null) return;
            hideProgressBar();
            // A failed first page keeps mPage at 1; if page 3 fails, mPage drops back to 2, so the
            // next request asks for page 3 again.
            if (mPage > 1) {
                mPage--;
                setLoading(false);
            }
        }
    }

	/**
	 * Builds the header from the special's headline, image and short text, then attaches it to the
	 * entries list.
	 */
	private void inflateDesignSpecialListHeader() {
        Log.i(TAG, "inflateDesignSpecialListHeader");

		View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_designspecial_entries_viewstub_header, null);

		TextView title = (TextView) header.findViewById(R.id.theDesignSpecialTitleTextView);
		title.setText(mDesignSpecial.getHeadeline(getIFActivity()));

		// description image
		ImageView imageView = (ImageView) header.findViewById(R.id.theDesignSpecialImageView);
		String imageUrl = mDesignSpecial.getImageUrl();

        // hide image view
        if (imageUrl.equals("")) {
            imageView.setVisibility(View.GONE);
        }
        else {
            String imgDimensions = HelperImage.getScalePath(
                    400,
                    400,
                    AppSettings.isTablet(getActivity()) ? HelperImage.ScaleType.CROP : HelperImage.ScaleType.SCALE);

            HelperImage.displayImage(getActivity(), imageUrl + imgDimensions, imageView, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT);
        }

		TextView description = (TextView) header.findViewById(R.id.theDesignSpecialDescriptionTextView);
		description.setText(mDesignSpecial.getShortText(getIFActivity()));

		// remember list adapter
		ListAdapter adapter = getEntriesListView().getAdapter();

		// reset adapter
		getEntriesListView().setAdapter(null);
		// add header
		getEntriesListView().addHeaderView(header);

		// re-assign adapter
		if (adapter != null) {
			// The adapter is taken off before addHeaderView and set back after, since older
			// Android ListViews accept headers only while no adapter is set.
			getEntriesListView().setAdapter(adapter);
		}

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(400L);
		getEntriesListView().startAnimation(animation);
	}

	@Override
	protected void loadNextPage() {
		Log.d(TAG, "Load Next Page!");

        // The page number is raised before the request is made, and onError lowers it again if
        // that page fails.
        if (mTaskGetEntries != null) {
            mPage++;

            mTaskGetEntries = new TaskGetEntries(Long.valueOf(mDesignSpecial.getId()), mPage, getActivity(), new OnGetEntriesTaskListener());
            mTaskGetEntries.execute(DownloadManager.AreaId.ENTRY);
        }
	}
}

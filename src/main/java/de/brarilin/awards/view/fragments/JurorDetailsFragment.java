/*
 * Shows one juror: a background image scaled to the screen, up to two smaller images, the full
 * name, one line per award with the juror's year, and a description. newInstance passes the Juror
 * as a parcelable argument, which onCreate reads back. onCreateView binds the views and
 * onViewCreated fills them. Each image load gets its own listener that hides the spinner belonging
 * to that image.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.view.custom.HideSpinnerImageLoaderListener;

import java.util.List;

public class JurorDetailsFragment extends BaseFragment {

    private final String TAG = JurorDetailsFragment.class.getSimpleName();

    private static final String ARGUMENT_EXCHANGE_JUROR = "argument.exchange.juror";
    private Juror mJuror;

    private TextView mName, mAwardTitle, mDescription;
    private ImageView mBackgroundImage, mFirstImage, mSecoundImage;
    private View mMainSpinner, mFirstSpinner, mSecoundSpinner;
    private ScrollView mScrollView;

    public JurorDetailsFragment() {
    }

    /**
     * The juror travels as a parcelable argument, so it is restored along with the fragment.
     * onCreate depends on the fragment having been built here.
     */
    public static JurorDetailsFragment newInstance(Juror juror) {
        JurorDetailsFragment newFragment = new JurorDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGUMENT_EXCHANGE_JUROR, juror);
        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mJuror = getArguments().getParcelable(ARGUMENT_EXCHANGE_JUROR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jurordetails, container, false);
        mBackgroundImage = (ImageView) view.findViewById(R.id.theMainImage);
        mFirstImage = (ImageView) view.findViewById(R.id.theFirstImage);
        mSecoundImage = (ImageView) view.findViewById(R.id.theSecoundImage);
        mName = (TextView) view.findViewById(R.id.theName);
        mAwardTitle = (TextView) view.findViewById(R.id.theAwardTitle);
        mDescription = (TextView) view.findViewById(R.id.theDescription);
        mScrollView = (ScrollView) view.findViewById(R.id.theScrollView);
        mMainSpinner = view.findViewById(R.id.theMainSpinner);
        mFirstSpinner = view.findViewById(R.id.theFirstImageSpinner);
        mSecoundSpinner = view.findViewById(R.id.theSecoundImageSpinner);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The screen size comes from AppSettings. If either side is 0, the main image URL gets no
        // scale suffix and is requested as is.
        int displayW = AppSettings.getScreenWidthPx(getIFActivity());
        int displayH = AppSettings.getScreenHeightPx(getIFActivity());
        String imageSizeUriMain = "";
        // Both side images always request a 500 by 500 scaled version, made by appending the scale
        // path to the image URL.
        String imageSizeUriLow = HelperImage.getScalePath(500, 500, HelperImage.ScaleType.SCALE);
        if (displayH != 0 && displayW != 0) {
            imageSizeUriMain = HelperImage.getScalePath(displayW, displayH, HelperImage.ScaleType.SCALE);
        }

        // backgroundimage
        if (mBackgroundImage != null && mJuror.getMainImage() != null) {
            HelperImage.displayImage(getActivity(), mJuror.getMainImage().getUrl() + imageSizeUriMain, mBackgroundImage, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_JUROR, new HideSpinnerImageLoaderListener(mMainSpinner));
        }
        // first image
        if (mJuror.getImage1().getUrl().equals("")) {
            getView().findViewById(R.id.theFirstImageContainer).setVisibility(View.GONE);
        } else {
            HelperImage.displayImage(getActivity(), mJuror.getImage1().getUrl() + imageSizeUriLow, mFirstImage, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_JUROR, new HideSpinnerImageLoaderListener(mFirstSpinner));
        }
        // secound image
        if (mJuror.getImage2().getUrl().equals("")) {
            getView().findViewById(R.id.theSecondImageContainer).setVisibility(View.GONE);
        } else {
            HelperImage.displayImage(getActivity(), mJuror.getImage2().getUrl() + imageSizeUriLow, mSecoundImage, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_JUROR, new HideSpinnerImageLoaderListener(mSecoundSpinner));
        }
        // Name
        mName.setText(mJuror.getFirstName() + " " + mJuror.getName());
        // awards
        List<Award> awardList = mJuror.getAwards();
        // Example: a juror with two awards and year 2014 gets two lines of the form "title 2014",
        // with each title looked up by award id through the activity. With no awards, the text
        // view keeps its layout content.
        if (awardList != null && awardList.size() > 0) {
            String awardTitles = "";
            for (Award award : awardList) {
                // Every line ends with a newline, so the finished text ends with one as well.
                awardTitles = awardTitles + getIFActivity().getAwardTitle(award.getId()) + " " + mJuror.getYear() + "\n";
            }
            mAwardTitle.setText(awardTitles);
        }
        // description
        mDescription.setText(mJuror.getDescription(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the juror and image view references once the fragment is destroyed.
        mJuror = null;
        mBackgroundImage = null;
        mFirstImage = null;
        mSecoundImage = null;
    }
}

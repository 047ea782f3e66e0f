/*
 * Shows one award's jury group image as a page. newInstance puts the award into the fragment's
 * arguments as a Parcelable, so the page can be rebuilt from them; onViewCreated reads it back,
 * appends a scaling suffix to the award's image path and hands the load to HelperImage, whose
 * listener hides the spinner.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.view.custom.HideSpinnerImageLoaderListener;

/**
 * First page of the juror swiper when the filtered award has a jury group image: shows that image.
 */
public class JurorGroupImageFragment extends BaseFragment {

    private static final String ARGUMENT_EXCHANGE_AWARD = "argument.exchange.award";

    /**
     * Create pages only through this factory: onViewCreated reads the award from these arguments,
     * and a fragment built with the plain constructor has none, so getArguments() there returns
     * null and the page throws a NullPointerException.
     */
    public static JurorGroupImageFragment newInstance(Award award) {
        JurorGroupImageFragment fragment = new JurorGroupImageFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGUMENT_EXCHANGE_AWARD, award);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jurorgroupimage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Award award = getArguments().getParcelable(ARGUMENT_EXCHANGE_AWARD);
        ImageView imageView = (ImageView) view.findViewById(R.id.theImage);
        // The suffix for a 1024 by 1024 SCALE request, appended directly to the image path in the
        // next line.
        String imgDimensions = HelperImage.getScalePath(1024, 1024, HelperImage.ScaleType.SCALE);
        HelperImage.displayImage(getActivity(), award.getJurorGroupImage() + imgDimensions, imageView, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_JUROR, new HideSpinnerImageLoaderListener(view.findViewById(R.id.theSpinner)));
    }
}

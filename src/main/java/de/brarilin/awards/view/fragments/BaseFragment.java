/*
 * Common base that keeps a typed reference to the hosting NewBaseMenuActivity between attach and
 * detach, and can read a string resource in the root locale whatever the device language is.
 */
package de.brarilin.awards.view.fragments;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;

import de.brarilin.awards.view.activities.NewBaseMenuActivity;

import java.util.Locale;

/**
 * Base Fragment for all Fragments
 */
abstract public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName(); 
    private NewBaseMenuActivity mCallback;

    @Override
    public void onAttach(Activity activity) {
        try {
            // If the host is of another type the error is only logged, and getIFActivity then
            // returns null.
            mCallback = (NewBaseMenuActivity) activity;
        } catch (ClassCastException e) {
            Log.e(TAG, "Activity must implements NewBaseMenuActivity");
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it is no longer attached to.
        mCallback = null;
    }

    public NewBaseMenuActivity getIFActivity(){
        return mCallback;
    }

    /**
     * Returns the string for the given resource id from the default (root locale) resources.
     * @param resId
     * @return
     */
    public String getStringDefault(int resId){
        Resources currentResources = getActivity().getResources();
        AssetManager assets = currentResources.getAssets();
        DisplayMetrics metrics = currentResources.getDisplayMetrics();
        Configuration currentConfig = currentResources.getConfiguration();
        // A copied configuration with Locale.ROOT makes a second Resources on the same assets
        // resolve the unqualified default resources.
        Configuration newConfig = new Configuration(currentConfig);
        newConfig.locale = Locale.ROOT;
        Resources newResources = new Resources(assets, metrics, newConfig);
        String result = newResources.getString(resId);
        // re-applies the original configuration to the shared asset manager
        new Resources(assets, metrics, currentConfig);

        return result;
    }
}

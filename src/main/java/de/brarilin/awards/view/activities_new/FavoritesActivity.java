/*
 * Shows the favorites fragment inside the shared menu activity and switches its delete mode from
 * the action bar. onCreate turns on the back button, creates the fragment and keeps it in a field.
 * The edit and check handlers then call enableDeleteMode on that same instance. Unlike the juror
 * and search screens, the fragment starts in onCreate, not in onBaseDataInitialized.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.brarilin.awards.R;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.FavoritesFragment;

public class FavoritesActivity extends NewBaseMenuActivity {

    public static final String TAG = FavoritesActivity.class.getSimpleName();

    /**
     * Set in onCreate and cleared in onDestroy; both action bar handlers call into it.
     */
    private FavoritesFragment mFavoritesFragment = null;

    // ##########################################################################################
    // static

    public static Intent getIntent(Context c) {
        Intent i = new Intent(c, FavoritesActivity.class);
        // With CLEAR_TOP, if this screen is already in the task, the activities above it are
        // closed rather than a second copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    @Override
    protected int getActiveMenuItemResId() {
        return R.id.btnFavorites;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // we show the back button
        setActionbarBackButton(true);

        mFavoritesFragment = FavoritesFragment.newInstance();
        startFragment(mFavoritesFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFavoritesFragment = null;
    }

    @Override
    protected void onActionbarEditClick() {
        Log.d(TAG, "onActionbarEditClick");
        setActionbarCheckButton(true);
        mFavoritesFragment.enableDeleteMode(true);
    }

    @Override
    protected void onActionbarCheckClick() {
        Log.d(TAG, "onActionbarCheckClick");
        setActionbarEditButton(true);
        mFavoritesFragment.enableDeleteMode(false);
    }
}

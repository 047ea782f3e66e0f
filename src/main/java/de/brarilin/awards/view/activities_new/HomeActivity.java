/*
 * Home screen built on the persisting base activity. Its home fragment is created only once the
 * base data is initialized, using the current year from the base class. The fragment is kept in a
 * field and returned by getHomeFragment, which gives null before that point and after onDestroy.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.brarilin.awards.R;
import de.brarilin.awards.view.activities.BasePersistActivity;
import de.brarilin.awards.view.fragments.HomeFragment;

public class HomeActivity extends BasePersistActivity {

    public static final String TAG = HomeActivity.class.getSimpleName();

    private HomeFragment mHomeFragment = null;
    // ##########################################################################################
    // static

    public static Intent getIntent(Context c) {
        Intent i = new Intent(c, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    @Override
    protected int getActiveMenuItemResId() {
        return R.id.btnHome;
    }

    @Override
    protected HomeFragment getHomeFragment() {
        return mHomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onBaseDataInitialized() {
        super.onBaseDataInitialized();
        // Created here rather than in onCreate, so getCurrentYear is read after the base data has
        // been initialized.
        mHomeFragment = HomeFragment.newInstance(false, getCurrentYear());
        startFragment(mHomeFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHomeFragment = null;
    }

}

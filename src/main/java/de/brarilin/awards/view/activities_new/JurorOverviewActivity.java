/*
 * Juror list screen: onCreate sets the back button and the juror title from resources, and the
 * overview fragment starts only after the base data is initialized. It marks btnJuror active, the
 * same item as the details and swipe screens.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.brarilin.awards.R;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.JurorOverviewFragment;

public class JurorOverviewActivity extends NewBaseMenuActivity {

    public static final String TAG = JurorOverviewActivity.class.getSimpleName();


    public static Intent getIntent(Context c) {

        Intent i = new Intent(c, JurorOverviewActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }


    @Override
    protected int getActiveMenuItemResId() {
        return R.id.btnJuror;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // we show the back button
        setActionbarBackButton(true);

        setActionbarTitle(getResources().getString(R.string.juror));

    }

    @Override
    protected void onBaseDataInitialized() {
        super.onBaseDataInitialized();
        // A new fragment instance on every call; no reference to it is kept in a field.
        startFragment(JurorOverviewFragment.newInstance());
    }

}

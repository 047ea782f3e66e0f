/*
 * Imprint screen: it turns on the back button, starts a fresh imprint fragment straight away in
 * onCreate without waiting for onBaseDataInitialized, and reports btnImpressum as the active menu
 * item.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.brarilin.awards.R;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.NewImprintFragment;

public class ImprintActivity extends NewBaseMenuActivity {

    public static final String TAG = ImprintActivity.class.getSimpleName();

    // ##########################################################################################
    // static

    public static Intent getIntent(Context c) {

        Intent i = new Intent(c, ImprintActivity.class);
        // With CLEAR_TOP, opening the imprint while an instance sits lower in the task closes the
        // screens above it instead of adding another one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }


    @Override
    protected int getActiveMenuItemResId() {
        return R.id.btnImpressum;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // we show the back button
        setActionbarBackButton(true);

        startFragment(NewImprintFragment.newInstance());
    }

}

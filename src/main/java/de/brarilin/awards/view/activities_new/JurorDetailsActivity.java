/*
 * Shows one juror's details. The caller packs the juror into the launch intent under a private
 * key. onCreate sets the back button and the juror title. Once the base data is initialized, the
 * juror is read back and passed to a new details fragment.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.brarilin.awards.R;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.JurorDetailsFragment;

public class JurorDetailsActivity extends NewBaseMenuActivity {

    public static final String TAG = JurorDetailsActivity.class.getSimpleName();


    /**
     * Shared by getIntent and onBaseDataInitialized; both must use this key, or the fragment
     * receives a null juror.
     */
    private static final String EXTRA_EXCHANGE_JUROR = "arguments.exchange.juror";

    public static Intent getIntent(Context c, Juror juror) {

        Intent i = new Intent(c, JurorDetailsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(EXTRA_EXCHANGE_JUROR, juror);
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

        Juror juror = getIntent().getParcelableExtra(EXTRA_EXCHANGE_JUROR);
        startFragment(JurorDetailsFragment.newInstance(juror));
    }


}

/*
 * Juror swiper screen, built like the overview. onCreate sets the back button and the juror title,
 * onBaseDataInitialized starts the swiper fragment, and btnJuror is reported as the active menu
 * item.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.brarilin.awards.R;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.JurorSwiperFragment;

public class JurorSwipeActivity extends NewBaseMenuActivity {

    public static final String TAG = JurorSwipeActivity.class.getSimpleName();

    public static Intent getIntent(Context c) {

        Intent i = new Intent(c, JurorSwipeActivity.class);
        // The intent carries no extras, since the swiper fragment takes no arguments.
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

        // The title is read from resources on each creation, so it follows the current locale's
        // string.
        setActionbarTitle(getResources().getString(R.string.juror));

    }

    @Override
    protected void onBaseDataInitialized() {
        super.onBaseDataInitialized();
        startFragment(JurorSwiperFragment.newInstance());
    }

}

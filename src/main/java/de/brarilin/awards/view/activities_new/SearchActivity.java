/*
 * Search form screen. The caller's country list travels in the launch intent as a parcelable array
 * list. onCreate only turns on the back button. After the base data is initialized, the list is
 * read back and handed to a new search fragment.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.brarilin.awards.R;
import de.brarilin.awards.model.Country;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends NewBaseMenuActivity {

    public static final String TAG = SearchActivity.class.getSimpleName();

    // ##########################################################################################
    // static

    private static final String EXTRA_EXCHANGE_COUNTRY_LIST = "extra.exchange.country.list";

    public static Intent getIntent(Context base, List<Country> countryList) {
        Intent intent = new Intent(base, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // putParcelableArrayListExtra takes an ArrayList, so the list is copied into one.
        // countryList must not be null, because the ArrayList copy constructor throws on null, and
        // each Country must be Parcelable.
        intent.putParcelableArrayListExtra(EXTRA_EXCHANGE_COUNTRY_LIST, new ArrayList<>(countryList));
        return intent;
    }


    @Override
    protected int getActiveMenuItemResId() {
        return R.id.btnSearch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // we show the back button
        setActionbarBackButton(true);

    }

    @Override
    protected void onBaseDataInitialized() {
        super.onBaseDataInitialized();

        // get the list of countries to select
        List<Country> countryList = getIntent().getParcelableArrayListExtra(EXTRA_EXCHANGE_COUNTRY_LIST);
        startFragment(SearchFragment.newInstance(countryList));
    }

}

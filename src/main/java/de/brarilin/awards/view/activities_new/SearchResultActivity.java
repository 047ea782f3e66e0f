/*
 * Search results screen: the SearchParams object goes into the launch intent. Once the base data
 * is initialized, it is read back and passed to a new results fragment. onCreate sets only the
 * back button.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.brarilin.awards.R;
import de.brarilin.awards.model.SearchParams;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.SearchResultFragment;

public class SearchResultActivity extends NewBaseMenuActivity {

    // ##########################################################################################
    // static

    public static final String TAG = SearchResultActivity.class.getSimpleName();

    /**
     * Key shared by getIntent and onBaseDataInitialized; SearchParams must be Parcelable for
     * getParcelableExtra to return it.
     */
    private static final String EXTRA_EXCHANGE_SEARCHPARAMS = "extra.exchange.searchparams";

    public static Intent getIntent(Context c, SearchParams searchParams) {

        Intent i = new Intent(c, SearchResultActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(EXTRA_EXCHANGE_SEARCHPARAMS, searchParams);
        return i;
    }

    @Override
    protected int getActiveMenuItemResId() {
        return R.id.btnSearch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarBackButton(true);
    }

    @Override
    protected void onBaseDataInitialized() {
        super.onBaseDataInitialized();

        // Null when the launching intent lacks this extra.
        SearchParams searchParams = getIntent().getParcelableExtra(EXTRA_EXCHANGE_SEARCHPARAMS);
        startFragment(SearchResultFragment.newInstance(searchParams));
    }

}

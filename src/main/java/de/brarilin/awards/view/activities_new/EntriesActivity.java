/*
 * Lists the entries of an award, optionally narrowed to one category. Both arrive as parcelled
 * extras, are read in onCreate, and are passed to an EntriesFragment once the base data is
 * initialized.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.brarilin.awards.R;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.EntriesFragment;

public class EntriesActivity extends NewBaseMenuActivity {

	public static final String TAG = EntriesActivity.class.getSimpleName();

	private static final String EXTRA_EXCHANGE_AWARD = "extra.exchange.award";
	private static final String EXTRA_EXCHANGE_CATEGORY = "extra.exchange.category";
	
	public static Intent getIntent(Context context, Award award, Category category) {
		Intent intent = new Intent(context, EntriesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_EXCHANGE_AWARD, award);
		// The category extra is written only when one is given, so without it the extra is absent
		// and mCategory is read back as null.
		if (category != null) {
			intent.putExtra(EXTRA_EXCHANGE_CATEGORY, category);
		}
		return intent;
	}
	
	@Override
	protected int getActiveMenuItemResId() {
		return R.id.btnAwards;
	}
	
	private Award mAward;
	private Category mCategory;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAward = getIntent().getParcelableExtra(EXTRA_EXCHANGE_AWARD);
		mCategory = getIntent().getParcelableExtra(EXTRA_EXCHANGE_CATEGORY);
		
		setActionbarBackButton(true);
		// The title is the award title and its year joined by a space, so the award extra must be
		// present by the time onCreate runs.
		setActionbarTitle(mAward.getTitle(this)+" "+mAward.getYear());
	}
	
	@Override
	protected void onBaseDataInitialized() {
		super.onBaseDataInitialized();
		
		startFragment(EntriesFragment.newInstance(mAward, mCategory));
	}
	
}

/*
 * Opens the category list of one award, given either as a parcelled Award or as an award id. After
 * base data initialization it resolves the award from the intent, preferring the parcelled extra,
 * and starts a CategoriesFragment for it. If nothing usable is found, the activity finishes
 * instead.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.brarilin.awards.R;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.CategoriesFragment;

public class CategoriesActivity extends NewBaseMenuActivity {

	public static final String TAG = CategoriesActivity.class.getSimpleName();

	private static final String EXTRA_EXCHANGE_AWARD = "extra.exchange.award";
	private static final String EXTRA_LONG_AWARDID = "extra.long.awardid";

	public static Intent getIntent(Context context, long awardId) {
		Intent intent = new Intent(context, CategoriesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_LONG_AWARDID, awardId);
		return intent;
	}

	public static Intent getIntent(Context context, Award award) {
		Intent intent = new Intent(context, CategoriesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_EXCHANGE_AWARD, award);
		return intent;
	}

	
	@Override
	protected int getActiveMenuItemResId() {
		return R.id.btnAwards;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionbarBackButton(true);
	}
	
	@Override
	protected void onBaseDataInitialized() {
		super.onBaseDataInitialized();
		
		Log.i(TAG, "onBaseDataInitialized");
		
		Award award = null;
		if (getIntent().hasExtra(EXTRA_EXCHANGE_AWARD)) {
			award = getIntent().getParcelableExtra(EXTRA_EXCHANGE_AWARD);
		} else if (getIntent().hasExtra(EXTRA_LONG_AWARDID)) {
			// The id is matched against the loaded award list. -1 is only the fallback if the
			// extra cannot be read. When no id matches, award stays null.
			long awardId = getIntent().getLongExtra(EXTRA_LONG_AWARDID, -1);
			// The search stops at the first award whose id matches, so with duplicate ids the
			// earliest one in getAwards() wins.
			for (Award archiveAward: getAwards()) {
				if (archiveAward.getId() == awardId) {
					award = archiveAward;
					break;
				}
			}
		} else {
			Log.i(TAG, "onBaseDataInitialized: no extras!");
		}
		
		// A missing award, or one in the disabled state, closes the activity without ever showing
		// a fragment.
		if (award == null || award.getState() == Award.STATE_DISABLED) {
			Log.i(TAG, "onBaseDataInitialized: no award found!");
			finish();
		} else {
			startFragment(CategoriesFragment.newInstance(award));
		}
		
	}
	
}

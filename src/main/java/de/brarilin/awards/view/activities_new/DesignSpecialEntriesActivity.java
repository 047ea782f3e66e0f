/*
 * Shows the entries of one design special, handed in as a parcelled DesignSpecial extra. onCreate
 * sets up a back button and the design special title. The entries fragment is started only once
 * the base data is initialized.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.brarilin.awards.R;
import de.brarilin.awards.model.DesignSpecial;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.DesignSpecialEntriesFragment;

public class DesignSpecialEntriesActivity extends NewBaseMenuActivity {

	public static final String TAG = DesignSpecialEntriesActivity.class.getSimpleName();

	private static final String EXTRA_EXCHANGE_DESIGNSPECIAL = "extra.exchange.designspecial";
	
	public static Intent getIntent(Context context, DesignSpecial designSpecial) {
		Intent intent = new Intent(context, DesignSpecialEntriesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_EXCHANGE_DESIGNSPECIAL, designSpecial);
		return intent;
	}
	
	@Override
	protected int getActiveMenuItemResId() {
		return R.id.btnDesignSpecials;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionbarBackButton(true);
		setActionbarTitle(getString(R.string.designspecial));
	}
	
	@Override
	protected void onBaseDataInitialized() {
		super.onBaseDataInitialized();
		
		// The design special is read back under the same key that getIntent used to store it, and
		// is passed to the fragment as is.
		DesignSpecial designSpecial = getIntent().getParcelableExtra(EXTRA_EXCHANGE_DESIGNSPECIAL);
		startFragment(DesignSpecialEntriesFragment.newInstance(designSpecial));
	}
	
}

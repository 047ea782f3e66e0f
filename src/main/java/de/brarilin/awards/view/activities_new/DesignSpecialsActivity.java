/*
 * Entry screen for the list of design specials. It takes no extras, sets a back button and the
 * design special title, and starts a new DesignSpecialsFragment once the base data is initialized.
 * It marks the same menu item as the single design special screen.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.brarilin.awards.R;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.fragments.DesignSpecialsFragment;

public class DesignSpecialsActivity extends NewBaseMenuActivity {

	public static final String TAG = DesignSpecialsActivity.class.getSimpleName();

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, DesignSpecialsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
		
		startFragment(DesignSpecialsFragment.newInstance());
	}
	
}

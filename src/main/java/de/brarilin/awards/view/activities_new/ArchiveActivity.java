/*
 * Shows the archive screen. Once the persisted base data is ready, it creates a HomeFragment with
 * the archive flag set and the current year, then starts it. getHomeFragment returns that fragment
 * to the base class, so it returns null until then and again after destroy.
 */
package de.brarilin.awards.view.activities_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.brarilin.awards.R;
import de.brarilin.awards.view.activities.BasePersistActivity;
import de.brarilin.awards.view.fragments.HomeFragment;

public class ArchiveActivity extends BasePersistActivity {

	public static final String TAG = ArchiveActivity.class.getSimpleName();

	private HomeFragment mHomeFragment = null;
	
	@Override
	protected int getActiveMenuItemResId() {
		return R.id.btnArchiv;
	}
	
	@Override
	protected HomeFragment getHomeFragment() {
		return mHomeFragment;
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task forward and drops the
	 * activities above it, rather than stacking another copy.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, ArchiveActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionbarBackButton(true);
	}
	
	@Override
	protected void onBaseDataInitialized() {
		super.onBaseDataInitialized();
		
		mHomeFragment = HomeFragment.newInstance(true, getCurrentYear());
		startFragment(mHomeFragment);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHomeFragment = null;
	}
	
}

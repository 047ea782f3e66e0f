/*
 * Base fragment that places other fragments inside its own view through the child fragment
 * manager.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class BaseWrapperFrament extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void startFragment(Fragment aFragment, int aContainerResID) {
        startFragment(aFragment, aContainerResID, false);
    }

    /**
     * The replace step removes whatever child sits in the container first, and with addToBackstack
     * the back button undoes the replacement. The commit is queued, not run at once.
     */
    protected void startFragment(Fragment aFragment, int aContainerResID, boolean addToBackstack) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (addToBackstack) {
            ft.addToBackStack(null);
        }
        ft.replace(aContainerResID, aFragment);
        ft.commit();
    }
}

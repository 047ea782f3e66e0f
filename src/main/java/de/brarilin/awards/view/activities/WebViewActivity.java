/*
 * Shows a WebViewFragment inside the shared base container layout and passes the launching
 * intent's extras to it as the fragment's arguments.
 */
package de.brarilin.awards.view.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import de.brarilin.awards.R;
import de.brarilin.awards.view.fragments.WebViewFragment;

public class WebViewActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the transaction below, because it supplies the container
        // view.
        this.setContentView(R.layout.activity_base_container);

        WebViewFragment webViewFragment = new WebViewFragment();
        // If the intent carried no extras, the fragment gets null arguments.
        webViewFragment.setArguments(this.getIntent().getExtras());

        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.theContentContainer, webViewFragment)
                .commit();
    }
}

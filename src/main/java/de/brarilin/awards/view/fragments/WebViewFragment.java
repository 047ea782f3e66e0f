/*
 * Shows a web page in an embedded WebView, taking the address from the fragment's arguments under
 * the key "if.extra.flag.uri.video" and otherwise using a fixed default address. A nested client
 * sends followed links back into the same WebView, so navigation stays inside the fragment.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.brarilin.awards.R;

public class WebViewFragment extends Fragment {

    private static final String TAG = WebViewFragment.class.getSimpleName();


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_webview,container,false);

        String url = "http://google.de/";

        Bundle bundle = getArguments();
        // If there are no arguments or the key is missing, the default address stays in place.
        if (bundle != null && bundle.containsKey("if.extra.flag.uri.video")) {
            url = bundle.getString("if.extra.flag.uri.video");
            Log.d(TAG, "Webview: " + url);
        }


        ((WebView) view.findViewById(R.id.theWebView)).setWebViewClient(new MyWebViewClient());;

        // this will enable the javascript settings, it can also allow xss vulnerabilities
        ((WebView) view.findViewById(R.id.theWebView)).getSettings().setJavaScriptEnabled(true);

        // this will load the url of the website
        ((WebView)view.findViewById(R.id.theWebView)).loadUrl(url);

        // default chrome client so the page can show dialogs, progress and similar UI
        ((WebView)view.findViewById(R.id.theWebView)).setWebChromeClient(new WebChromeClient());

        return view;
    }



    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks the navigation as handled, so the page is loaded only through
            // this call.
            view.loadUrl(url);
            return true;
        }
    }

}

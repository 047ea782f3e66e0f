/*
 * Shows the imprint as a bundled HTML page in a WebView that reports scrolling, with an app
 * version label visible only while the page is scrolled to the top. When attached, onCreate sets
 * the action bar title and hides its buttons, and onResume records the screen view. The page stays
 * transparent while loading and fades in when WebViewCient reports that loading has finished.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.custom.ObservableWebView;

public class NewImprintFragment extends BaseFragment
{
	private static final String TAG = NewImprintFragment.class.getSimpleName();
	/**
	 * The page comes from the app's bundled assets, not from the network.
	 */
	private static final String IMPRINT_PATH = "file:///android_asset/html/impressum.html";

	private ObservableWebView mWebView;
	
	private TextView mAppVersionTextView;


	public static NewImprintFragment newInstance()
	{
		NewImprintFragment fragment = new NewImprintFragment();
		return fragment;
	}


	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// The title and action bar buttons change only when an activity is attached at creation.
		if( getIFActivity() != null )
		{
			getIFActivity().setActionbarTitle( getResources().getString( R.string.imprint ) );
			getIFActivity().hideActionbarButtons();
		}
	}


	@Override
	public void onResume()
	{
		super.onResume();
		TrackingHelper.trackScreen( getActivity(), TrackingHelper.Screen.IMPRINT );
	}


	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_newimprint, container, false );
	}


	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		
		mAppVersionTextView = (TextView) view.findViewById( R.id.theAppVersionTextView );
		mAppVersionTextView.setText( "v1.4.2(2017102402)" );
		
		mWebView = (ObservableWebView) view.findViewById( R.id.theImprintWebView );
		mWebView.setOnScrollChangedListener( new OnWebViewScrollCHangedListener() );
		// Hides the page with an alpha animation from 1 to 0 that keeps its end while loading.
		// onPageFinished replaces it with a 0 to 1 fade over 400 ms.
		Animation hideAnimation = new AlphaAnimation( 1.0f, 0.0f );
		hideAnimation.setFillAfter( true );
		mWebView.startAnimation( hideAnimation );
		mWebView.loadUrl( IMPRINT_PATH );
		mWebView.setWebViewClient( new WebViewCient() );
	}

	
	class OnWebViewScrollCHangedListener implements ObservableWebView.OnScrollChangedListener
	{

		/**
		 * Only the vertical offset t is read. At 0 the version label shows; any other offset hides
		 * it, and GONE is set only while the label is still visible.
		 */
		@Override
		public void onScrollChanged( WebView webView, int l, int t, int oldl, int oldt )
		{
			if( t == 0 )
			{
				mAppVersionTextView.setVisibility( View.VISIBLE );
			}
			else if( mAppVersionTextView.getVisibility() == View.VISIBLE )
			{
				mAppVersionTextView.setVisibility( View.GONE );
			}
		}
		
	}


	class WebViewCient extends WebViewClient
	{
		/**
		 * The fade-in has no fill-after, so the view stays at full opacity once it ends.
		 */
		@Override
		public void onPageFinished( WebView view, String url )
		{
			Animation anim = new AlphaAnimation( 0, 1 );
			anim.setDuration( 400 );
			mWebView.startAnimation( anim );
		}
	}
}

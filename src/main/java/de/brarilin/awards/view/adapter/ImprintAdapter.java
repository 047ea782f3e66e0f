package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.view.custom.CustomTypefaceSpan;

import java.util.List;

/**
 * Imprint rows. Trailing markers in each string pick the row layout, and #break splits the text
 * into a bold part and a regular part.
 */
public class ImprintAdapter extends ArrayAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<String> mTexts;

	public ImprintAdapter(Context context, int layoutResourceId, List<String> texts) {
		super(context, layoutResourceId, texts);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mTexts = texts;
		
		// add version number
		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen, this app is installed ;-)
			Log.w(ImprintAdapter.class.toString(), e.getMessage());
		}
		// Appends to the caller's list, so the version row stays part of that list afterwards.
		mTexts.add("Version: #break" + pinfo.versionName + " (" + pinfo.versionCode + ")");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A row without a layout marker (like the version row) takes the main layout; the marker
		// branches below inflate their own. A recycled convertView may hold another row's layout.
		String text = mTexts.get(position);
		convertView = mInflater.inflate(R.layout.fragment_imprint_mainmatter, parent, false);
		// check for main layout
		if (text.endsWith("#main")) {
			convertView = mInflater.inflate(R.layout.fragment_imprint_mainmatter, parent, false);
			// remove control element
			text = text.replace("#main", "");
		}
		
		// Checks run in this order and each match inflates again. "text#link#main" first matches
		// #main and then, once that is stripped, #link, so it ends with the link setup.
		if (text.endsWith("#link")) {
			// LinkMovementMethod makes links in the text clickable.
			convertView = mInflater.inflate(R.layout.fragment_imprint_mainmatter, parent, false);
			((TextView)convertView.findViewById(R.id.theText)).setMovementMethod(LinkMovementMethod.getInstance());
			// remove control element
			text = text.replace("#link", "");
		}
		
		// check for subheadline layout
		if (text.endsWith("#sub")) {
			// Only a trailing marker triggers a branch, but replace() strips every occurrence of
			// it from the text.
			convertView = mInflater.inflate(R.layout.fragment_imprint_subheadline, parent, false);
			// remove control element
			text = text.replace("#sub", "");
		}
		
		if (text.endsWith("#2part")) {
			if (text.contains(("Bahnhofstrasse"))) {
				// One specific line gets the padded variant of the main layout.
				convertView = mInflater.inflate(R.layout.fragment_imprint_mainmatter_padding, parent, false);
			} else {
				convertView = mInflater.inflate(R.layout.fragment_imprint_mainmatter, parent, false);
			}
			// remove control element
			text = text.replace("#2part", "");
		}
		
		// check for headline layout
		if (text.endsWith("#head")) {
			convertView = mInflater.inflate(R.layout.fragment_imprint_headline, parent, false);
			// remove control element
			text = text.replace("#head", "");
		}
		
		Typeface regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/FrutigerNeueLTPro-Regular.otf");
		Typeface bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/FrutigerNeueLTPro-Bold.otf");
		
		// check for headline and strong text snippet
		if (text.contains("#break")) {
			// get index
			int indexBreak = text.indexOf("#break");
			// remove control element
			text = text.replace("#break", "");
			
			// indexBreak was taken before the marker was removed, so it is exactly where the
			// regular part starts. "Name: #breakValue" gives 6, which makes "Name: " bold and
			// "Value" regular.
			SpannableStringBuilder str = new SpannableStringBuilder(text);
	        str.setSpan(new CustomTypefaceSpan("", bold), 0, indexBreak, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	        str.setSpan(new CustomTypefaceSpan("", regular), indexBreak, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	        
			((TextView) convertView.findViewById(R.id.theText)).setText(str);
		} else {
			// just set the strong text
			((TextView) convertView.findViewById(R.id.theText)).setText(text);
		}
		
		
		
		return convertView;
	}
}

package de.brarilin.awards.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.brarilin.awards.R;
import de.brarilin.awards.model.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with the list of countries to filter the search. A tap reports the country to the
 * listener and closes the dialog.
 */
public class CountryChooserDialog extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * Called with the tapped country; the first entry of the list ("#") stands for all countries.
	 */
	public static interface OnCountryChooserListener {
		public abstract void onCountryClick(Country country);
	}

	private List<Country> mCountryList;
	private OnCountryChooserListener mListener;

	public CountryChooserDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_countrychooser);
	}

	public void setCountryList(List<Country> countryList) {
		mCountryList = countryList;
		List<String> names = new ArrayList<String>();
		for (Country country : countryList) {
			names.add(country.getCountryLong(getContext()));
		}
		ListView listView = (ListView) findViewById(R.id.theListView);
		listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.dialog_countrychooser_item, names));
		listView.setOnItemClickListener(this);
	}

	public void setOnCountryChooserListener(OnCountryChooserListener listener) {
		mListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (mListener != null) {
			mListener.onCountryClick(mCountryList.get(position));
		}
		dismiss();
	}
}

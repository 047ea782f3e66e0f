/*
 * Shows the imprint screen as a list filled from a string array resource through an adapter, and
 * on each resume sets the action bar title and hides its buttons when the hosting activity is
 * available.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.brarilin.awards.R;
import de.brarilin.awards.view.adapter.ImprintAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class ImprintFragment extends BaseFragment {
	
	private ImprintAdapter mImprintAdapter;
	private ListView mListView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment system.
		View view = inflater.inflate(R.layout.fragment_imprint, container, false);
		mListView = (ListView)view.findViewById(R.id.theListView);

		// The new ArrayList gives the adapter a separate, resizable copy rather than the
		// fixed-size Arrays.asList view.
		mImprintAdapter = new ImprintAdapter(getActivity(), R.layout.fragment_imprint_mainmatter, new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.imprint_text))));
        mListView.setAdapter( mImprintAdapter );
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// When getIFActivity yields null, the action bar is left unchanged.
		if( getIFActivity() != null ){	
			getIFActivity().setActionbarTitle(getResources().getString(R.string.imprint));
			getIFActivity().hideActionbarButtons();
		}
	}

}

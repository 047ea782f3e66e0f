/*
 * Base for juror screens, offering a summary text for the current year and award filter and the
 * years the filter may offer.
 */
package de.brarilin.awards.view.fragments;

import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.utils.DeviceHelper;

import java.util.List;

public class BaseJurorFragment extends BaseFragment {
	
	protected void setFilterText(TextView textView, int year, Award award) {
		String text = null;
		// Year -1 and a null award are the all-years and all-awards values the filter dialog
		// reports. A real award with year -1 takes the last branch and shows the award's own year.
		if(year == -1 && null == award) {
			text = this.getString(R.string.jurors_filter_allawards_allyears);
		} else if(year != -1 && null == award) {
			text = this.getString(R.string.jurors_filter_allawards_ofyear) + " " + year;
		} else {
			text = award.getTitle(this.getActivity()) + " " + award.getYear();
		}
		textView.setText(text);
	}
	
	protected List<Integer> getUseableYears(){
		// Online, every year in the database counts; offline, only archived years.
		return DeviceHelper.isOnline(this.getActivity()) ? DatabaseHelper.getInstance(this.getActivity()).getAllYears() : DatabaseHelper.getInstance(this.getActivity()).getAllArchivedYears();
	}
	
}

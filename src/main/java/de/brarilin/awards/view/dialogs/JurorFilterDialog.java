/*
 * Shows a two-picker dialog that narrows a juror list to one year and one award, and reports the
 * choice to a listener. showDialog can first drop awards whose year is not in a given list.
 * newInstance packs the awards and initial indices into the fragment arguments, and onCreate turns
 * them into a FilterObject that groups the awards by year. onCreateDialog fills the year picker
 * from that grouping and the award picker from the initially chosen year, and changing the year
 * refills the award picker. On confirm, the picked indices are mapped back to a year and an Award
 * and passed to the listener.
 */
package de.brarilin.awards.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.NumberPicker;

import de.brarilin.awards.R;
import de.brarilin.awards.model.Award;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog with a year picker and an award picker to filter the jurors.
 */
public class JurorFilterDialog extends DialogFragment {
	
	/**
	 * Receives the confirmed selection: year is -1 for the all-years entry and currentAward is
	 * null for an all-awards entry. The two indices are picker positions and can be passed back as
	 * initial indices to reopen with the same selection, as long as the same award list and year
	 * filter are used.
	 */
	public static interface OnJurorFilterDialogListener {
		public abstract void onFilterChanged(int year, Award currentAward, int yearIndex, int currentAwardIndex);
	}

	private final static String TAG = JurorFilterDialog.class.getSimpleName();
	
	private final static String ARGUMENT_EXCHANGE_AWARD_LIST = "argument.exchange.award.list";
	private final static String ARGUMENT_INTEGER_INITIALYEAR_INDEX = "argument.integer.initialyear.index";
	private final static String ARGUMENT_INTEGER_INITIALAWARD_INDEX = "argument.integer.initialaward.index";
	
	private FilterObject mFilterObject;
	
	private NumberPicker mYearNumberPicker;
	private NumberPicker mAwardNumberPicker;
	
	private OnJurorFilterDialogListener mListener;
	
	public void setOnJurorFilterDialogListener(OnJurorFilterDialogListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * The awards are copied into an ArrayList because the bundle stores parcelables only as
	 * ArrayLists; pass -1 for either index to let FilterObject choose the default.
	 */
	public static JurorFilterDialog newInstance(List<Award> awardList, int initialYearIndex, int initialAwardIndex) {
		JurorFilterDialog fragment = new JurorFilterDialog();
		
		Bundle arguments = new Bundle();
		arguments.putParcelableArrayList(ARGUMENT_EXCHANGE_AWARD_LIST, new ArrayList<Award>(awardList));
		arguments.putInt(ARGUMENT_INTEGER_INITIALYEAR_INDEX, initialYearIndex);
		arguments.putInt(ARGUMENT_INTEGER_INITIALAWARD_INDEX, initialAwardIndex);
		fragment.setArguments(arguments);
		
		return fragment;
	}
	
	/**
	 * With validYears null every award is offered, otherwise only awards whose year is in
	 * validYears, so the initial indices refer to positions in the filtered grouping. Example:
	 * awards from 2012 and 2013 with validYears [2013] leave only the 2013 awards, and the year
	 * picker shows All and 2013.
	 */
	public static void showDialog(FragmentActivity activity, List<Award> awardList, int initialYearIndex, int initialAwardIndex, List<Integer> validYears, OnJurorFilterDialogListener listener) {
		List<Award> filterAwards = null;
		if(validYears != null){
			filterAwards = new ArrayList<Award>();
			for(Award award: awardList){
				if(validYears.contains(award.getYear())){
					filterAwards.add(award);
				}
			}
		} else {
			filterAwards = awardList;
		}
		JurorFilterDialog dialog = newInstance(filterAwards, initialYearIndex, initialAwardIndex);
		dialog.setOnJurorFilterDialogListener(listener);
		dialog.show(activity.getSupportFragmentManager(), TAG);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The grouping is built here, before onCreateDialog runs, because the pickers are sized
		// and labelled from it.
		List<Award> awardList = getArguments().getParcelableArrayList(JurorFilterDialog.ARGUMENT_EXCHANGE_AWARD_LIST);
		int initialYearIndex = getArguments().getInt(JurorFilterDialog.ARGUMENT_INTEGER_INITIALYEAR_INDEX);
		int initialAwardIndex = getArguments().getInt(JurorFilterDialog.ARGUMENT_INTEGER_INITIALAWARD_INDEX);
		mFilterObject = new FilterObject(awardList, initialYearIndex, initialAwardIndex);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int initialYearIndex = mFilterObject.getInitialYearIndex();
		int initialAwardIndex = mFilterObject.getInitialAwardIndex();
		
		View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_jurorfilter, null);
		mYearNumberPicker = (NumberPicker) view.findViewById(R.id.theYearNumberPicker);
		mYearNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mYearNumberPicker.setMinValue(0);
		// Picker values are indices into the year grouping and the labels replace the numbers
		// shown; the maximum must be the count minus one so the range matches the label array
		// length.
		mYearNumberPicker.setMaxValue(mFilterObject.getYearCount() - 1);
		mYearNumberPicker.setDisplayedValues(mFilterObject.getYearLabels());
		mYearNumberPicker.setValue(initialYearIndex);
		mYearNumberPicker.setOnValueChangedListener(new OnYearPickerValueChangedListener());
		
		mAwardNumberPicker = (NumberPicker) view.findViewById(R.id.theAwardNumberPicker);
		mAwardNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mAwardNumberPicker.setMinValue(0);
		// The award picker starts with the awards of the initially selected year, so the initial
		// award index must be valid within that year's list.
		mAwardNumberPicker.setMaxValue(mFilterObject.getAwardCount(initialYearIndex) - 1);
		mAwardNumberPicker.setDisplayedValues(mFilterObject.getAwardLabels(initialYearIndex));
		mAwardNumberPicker.setValue(initialAwardIndex);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
			.setView(view)
			.setPositiveButton(this.getString(R.string.dialog_juror_filter_apply), new OnConfirmClickListener())
			.setNegativeButton(this.getString(R.string.dialog_juror_filter_cancel), new OnCancelClickListener());
		
		return builder.create();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The listener lives only in a field and not in the arguments, so after the framework
		// recreates the fragment it is null and the dialog is closed rather than shown with no one
		// to receive the choice.
		if(this.mListener == null) {
			this.getDialog().dismiss();
		}
	}
	
	private class FilterObject {
		
		private List<FilterYear> filterYearList;
		
		private int initialYearIndex;
		private int initialAwardIndex;
		
		public FilterObject(List<Award> awardList, int initYearIndex, int initAwardIndex) {
			Map<Integer, FilterYear> filterYearMap = new HashMap<Integer, FilterYear>();
			
			// The pseudo year -1 becomes index 0. Its first entry, like the first entry of each
			// real year, holds a null award that stands for all awards of that column.
			FilterYear filterYearAllSelector = new FilterYear(-1);
			filterYearAllSelector.addFilterAward(new FilterAward(null));
			
			for(Award award: awardList) {
				int year = award.getYear();
				FilterYear filterYear = filterYearMap.get(year);
				if(filterYear == null) {
					filterYear = new FilterYear(year);
					filterYear.addFilterAward(new FilterAward(null));
					filterYearMap.put(year, filterYear);
				}
				
				// The same FilterAward object goes into the all-years column and into its own
				// year, both in input order.
				FilterAward filterAward = new FilterAward(award);
				filterYearAllSelector.addFilterAward(filterAward);
				filterYear.addFilterAward(filterAward);
			}
			
			// HashMap values have no order, so they are sorted ascending by year and reversed to
			// newest first before the all-years entry is put in front. Example: A 2012, B 2013, C
			// 2013 give [All: All, A, B, C], [2013: All, B, C], [2012: All, A].
			this.filterYearList = new ArrayList<FilterYear>(filterYearMap.values());
			Collections.sort(this.filterYearList);
			Collections.reverse(this.filterYearList);
			this.filterYearList.add(0, filterYearAllSelector);
			
			// -1 means no earlier choice: the newest real year at index 1 is picked, or the
			// all-years entry when there are no awards. Other values are used as given.
			if(initYearIndex == -1) {
				this.initialYearIndex = this.filterYearList.size() > 1 ? 1 : 0;
			} else {
				this.initialYearIndex = initYearIndex;
			}
			
			// -1 selects the all-awards entry, which each year holds at index 0.
			if(initAwardIndex == -1) {
				this.initialAwardIndex = 0;
			} else {
				this.initialAwardIndex = initAwardIndex;
			}
		}
		
		public int getInitialYearIndex() {
			return this.initialYearIndex;
		}
		
		public int getInitialAwardIndex() {
			return this.initialAwardIndex;
		}
		
		/**
		 * 
		 * @return year list with year that contain awards withing decending order and at top an "all filter" item
		*/
		public List<FilterYear> getFilterYearList() {
			return this.filterYearList;
		}
		
		/**
		 * 
		 * @return returns the year count (including in "all year" filter item) 
		 */
		public int getYearCount() {
			return this.getFilterYearList().size();
		}
		
		/**
		 * 
		 * @param yearIndex
		 * @return returns the award count of the year at the given index
		 */
		public int getAwardCount(int yearIndex) {
			return this.getFilterYear(yearIndex).getAwardCount();
		}
		
		public String[] getYearLabels() {
			List<FilterYear> yearList = this.getFilterYearList();
			final int yearCount = this.getYearCount();
			String[] labels = new String[yearCount];
			
			for(int yearIndex = 0; yearIndex < yearCount; yearIndex++) {
				FilterYear filterYear = yearList.get(yearIndex);
				labels[yearIndex] = filterYear.getLabel();
			}
			
			return labels;
		}
		
		public String[] getAwardLabels(int yearIndex) {
			return this.getFilterYear(yearIndex).getAwardLabels();
		}
		
		public FilterAward getFilterAward(int yearIndex, int awardIndex) {
			return this.getFilterYear(yearIndex).getFilterAward(awardIndex);
		}
		
		public FilterYear getFilterYear(int yearIndex) {
			return this.getFilterYearList().get(yearIndex);
		}
		
		public int getYear(int yearIndex) {
			return this.getFilterYear(yearIndex).getYear();
		}
		
		public Award getAward(int yearIndex, int awardIndex) {
			return this.getFilterYear(yearIndex).getAward(awardIndex);
		}
		
	}
	
	private class FilterYear implements Comparable<FilterYear> {
		
		private int year;
		private List<FilterAward>filterAwardList;
		
		public FilterYear(int year) {
			this.filterAwardList = new ArrayList<FilterAward>();
			this.year = year;
		}
		
		public int getYear() {
			return year;
		}
		
		public int getAwardCount() {
			return this.getFilterAwardList().size();
		}
		
		public String getLabel() {
			// -1 marks the all-years entry created by FilterObject.
			return this.getYear() == -1 ? "All" : String.valueOf(this.getYear());
		}
		
		public List<FilterAward> getFilterAwardList() {
			return this.filterAwardList;
		}
		
		public FilterAward getFilterAward(int awardIndex) {
			return this.getFilterAwardList().get(awardIndex);
		}
		
		public Award getAward(int awardIndex) {
			return this.getFilterAward(awardIndex).getAward();
		}
		
		public void addFilterAward(FilterAward filterAward) {
			this.filterAwardList.add(filterAward);
		}
		
		/**
		 * 
		 * @return Returns the FilterAward Label depending on the FilterYear Case. If {@link FilterYear#getYear()} is -1 (all years), the award year will also be displayed
		 */
		public String[] getAwardLabels() {
			List<FilterAward> awardList = this.getFilterAwardList();
			final int awardCount = this.getAwardCount();
			String[] labels = new String[awardCount];
			
			for(int awardIndex = 0; awardIndex < awardCount; awardIndex++) {
				FilterAward filterAward = awardList.get(awardIndex); 
				labels[awardIndex] = this.getYear() == -1 ? filterAward.getLabelWithYear() : filterAward.getLabel();
			}
			
			return labels;
		}
		
		@Override
		public int compareTo(FilterYear another) {
			// Sorts ascending by year; FilterObject reverses the sorted list to get newest first.
			return Double.compare(this.getYear(), another.getYear());
		}
		
	}
	
	private class FilterAward {
		
		private Award award;
		
		public FilterAward(Award award) {
			this.award = award;
		}
		
		public Award getAward() {
			return this.award;
		}
		
		public String getLabel() {
			// A null award is the all-awards entry. Titles are looked up through the attached
			// activity, so labels can only be built while the fragment is attached.
			return this.award == null ? "All" : this.award.getTitle(JurorFilterDialog.this.getActivity());
		}
		
		public String getLabelWithYear() {
			return this.award == null ? "All" : this.award.getTitle(JurorFilterDialog.this.getActivity()) + " " + this.award.getYear();
		}
		
	}
	
	private class OnYearPickerValueChangedListener implements NumberPicker.OnValueChangeListener {
		
		@Override
		public void onValueChange(NumberPicker picker, int oldYearIndex, int newYearIndex) {
			// clear the old labels before the range changes so they never mismatch the new maximum
			JurorFilterDialog.this.mAwardNumberPicker.setDisplayedValues(null);
			JurorFilterDialog.this.mAwardNumberPicker.setMaxValue(JurorFilterDialog.this.mFilterObject.getAwardCount(newYearIndex) - 1);
			JurorFilterDialog.this.mAwardNumberPicker.setDisplayedValues(JurorFilterDialog.this.mFilterObject.getAwardLabels(newYearIndex));
			// Index 0 is each year's all-awards entry, so switching the year resets the award
			// choice to all awards.
			JurorFilterDialog.this.mAwardNumberPicker.setValue(0);
		}
		
	}
	
	private class OnConfirmClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Without a listener the selection is dropped, though the button still closes the
			// dialog.
			if(JurorFilterDialog.this.mListener != null) {
				int yearIndex = JurorFilterDialog.this.mYearNumberPicker.getValue();
				int awardIndex = JurorFilterDialog.this.mAwardNumberPicker.getValue();
				
				// getYear yields -1 for the all-years entry and getAward yields null for an
				// all-awards entry.
				int year = JurorFilterDialog.this.mFilterObject.getYear(yearIndex);
				Award award = JurorFilterDialog.this.mFilterObject.getAward(yearIndex, awardIndex);
				
				JurorFilterDialog.this.mListener.onFilterChanged(year, award, yearIndex, awardIndex);
			}
		}
		
	}
	
	private class OnCancelClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			JurorFilterDialog.this.dismiss();
		}
		
	}
	
}

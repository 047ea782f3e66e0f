/*
 * Builds a horizontal row of year labels inflated from an item layout, one per year given to
 * setAviableYears, and colors the chosen one red and the rest dark gray. A tap on a label recolors
 * the row and reports that year to the registered listener. setSelectedYear picks a label from
 * code by matching its text. Every child is cast to TextView, so only year labels may be added.
 */
package de.brarilin.awards.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brarilin.awards.R;

import java.util.List;

public class NumberButtonsBar extends LinearLayout {

    /**
     * Receives the year of the tapped label.
     */
    public interface OnYearClickListener {
        public void onYearClick(int year);
    }

    private LayoutInflater mInflater;
    private OnYearClickListener mOnYearClickListener;

    public NumberButtonsBar(Context context) {
        super(context);
        init();
    }

    public NumberButtonsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberButtonsBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setOnYearClickListener(OnYearClickListener onYearClickListener) {
        this.mOnYearClickListener = onYearClickListener;
    }

    /**
     * Grays every label, then colors red the first label whose text equals the year in decimal.
     * For example, 2013 matches "2013". If no label matches, all stay gray.
     */
    public void setSelectedYear(int selectedYear) {

        disableAllButtons();

        for (int i = 0; i < this.getChildCount(); i++) {
            TextView tv = (TextView) this.getChildAt(i);
            if (tv.getText().equals(Integer.toString(selectedYear))) {
                tv.setTextColor(getResources().getColor(R.color.ifd_red));
                break;
            }
        }

    }

    /**
     * Unboxes each Integer into an int array in list order and delegates to the array overload.
     */
    public void setAviableYears(List<Integer> yearList) {

        final int[] convertYears = new int[yearList.size()];

        for (int i = 0; i < yearList.size(); i++) {
            convertYears[i] = yearList.get(i);
        }

        setAviableYears(convertYears);

    }

    /**
     * Adds labels after any existing children without removing them. The inflater is created here,
     * so addYearButton may only run after this point.
     */
    public void setAviableYears(final int[] yearList) {
        mInflater = LayoutInflater.from(getContext());
        for (int year : yearList) {
            addYearButton(year);
        }

        // the last year is selected by default
        if (getChildCount() > 0) {
            ((TextView) getChildAt(getChildCount() - 1)).setTextColor(getResources().getColor(R.color.ifd_red));
        }

    }

    /**
     * Inflating with attachToRoot false applies this bar's layout params while the view is added
     * explicitly below. The cast needs the item layout's root to be a FrutigerTextView.
     */
    private void addYearButton(final int year) {
        final FrutigerTextView ftv = (FrutigerTextView) mInflater.inflate(R.layout.custom_numberbuttonsbar_item, this, false);
        ftv.setText(Integer.toString(year));
        ftv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing at all, not even a recolor.
                if (mOnYearClickListener != null) {
                    disableAllButtons();
                    ftv.setTextColor(getResources().getColor(R.color.ifd_red));
                    mOnYearClickListener.onYearClick(year);
                }
            }
        });
        this.addView(ftv);
    }

    /**
     * Resets every label to dark gray before one is highlighted red.
     */
    private void disableAllButtons() {

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) getChildAt(i);
            child.setTextColor(getResources().getColor(R.color.ifd_darkgray));
        }
    }
}

/*
 * Builds a strip of one-character letter buttons from a juror list and turns touches on it into
 * letter events. registerJurorList sorts the jurors and maps each distinct upper-cased first
 * letter of the last name to the position of its first juror. It then passes the collected letters
 * to setAlphabet, which inflates one text view per character. The bar listens to its own touches:
 * onTouch hit-tests the children, remembers the last letter under the finger, and reports down,
 * move, up and cancel to the OnLetterChangeListener with the index from that map.
 */
package de.brarilin.awards.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.model.Juror;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LetterButtonBar extends LinearLayout implements View.OnTouchListener {
    private String TAG = LetterButtonBar.class.getSimpleName();

    private LayoutInflater mInflater;
    private int mTextColor = Color.BLACK;
    /**
     * Letter under the finger at the latest hit. It is kept across events and across touches, so a
     * move outside all buttons still reports the last letter passed.
     */
    private String mLastKnownLetter = "";

    private OnLetterChangeListener mOnLetterChangeListener;
    /**
     * Maps each shown letter to the index reported with it. It stays null until registerJurorList
     * runs, and while it is null no swipe or click is reported.
     */
    private HashMap<String, Integer> mLetterIndexer;

    public interface OnLetterChangeListener
    {
        /**
         * Called when the user has selected a letter by clicking it
         * @param letter The letter that was selected
         * @param jurorIndex The corresponding index of a juror with matching letter.
         */
        void onLetterClick(String letter, int jurorIndex);

        /**
         * Called when the user has started touching the letter buttons
         */
        void onStartSwipe();

        /**
         * Called when a swipe over the letter buttons has been interrupted
         */
        void onSwipeInterrupted();

        /**
         * Called while the user is swiping over the letter buttons
         * @param letter The letter that is currently passing by
         * @param jurorAtIndex The corresponding index of a juror with matching letter.
         */
        void onSwipeLetters(String letter, int jurorAtIndex);

    }

    public LetterButtonBar(Context context) {
        super(context);
        init();
    }

    public LetterButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterButtonBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mOnLetterChangeListener = listener;
    }

    private void init() {
        setOnTouchListener(this);
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    /**
     * Sorts the caller's list in place, so indices refer to the sorted order. Example with
     * hasJurorImage and sorted last names Adams, Baker, Brown: "*"→0, "A"→1, "B"→2, with Brown
     * skipped because B is already known, giving the alphabet "*AB".
     */
    public void registerJurorList(List<Juror> jurors, boolean hasJurorImage) {
        Collections.sort(jurors);

        mLetterIndexer = new HashMap<>();
        String alphabet = "";


        int iSize = jurors.size();
        int iOffset = 0;
        // The "*" entry takes index 0, so every juror index is shifted by one.
        if (hasJurorImage) {
            alphabet += "*";
            iOffset = 1;
            mLetterIndexer.put("*", 0);
        }
        for(int i = 0; i < iSize; i++) {
            Juror juror = jurors.get(i);
            String firstLetterLastName = juror.getFirstLetterOfLastName().toUpperCase();
            if (!mLetterIndexer.containsKey(firstLetterLastName)) {
                mLetterIndexer.put(firstLetterLastName, i + iOffset);
                alphabet += firstLetterLastName;
            }
        }

        setAlphabet(alphabet);
    }

    /**
     * Replaces any earlier buttons, one per character in order. On touch the button text is looked
     * up in the letter map, and letters without an entry are shown but trigger no swipe or click.
     */
    public void setAlphabet(String alphabet) {
        removeAllViews();
        mInflater = LayoutInflater.from(getContext());
        char[] chars = alphabet.toCharArray();
        for (char c : chars) {
            addLetterButton(c);
        }
    }

    private void addLetterButton(char c) {
        // Inflated without attaching (false) so that addView adds it. The layout's root must be a
        // FrutigerTextView for the cast to succeed.
        FrutigerTextView ftv = (FrutigerTextView) mInflater.inflate(R.layout.custom_letterbuttonbar_item, this, false);
        ftv.setText(String.valueOf(c));
        addView(ftv);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Event coordinates are relative to this bar, the same frame as each child's
        // left/top/right/bottom, so child bounds can be hit-tested directly.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (rect.contains(x, y)) {
                Log.d(TAG, "TextView: " + ((TextView) child).getText());
                mLastKnownLetter = (String) ((TextView) child).getText();
            }
        }
        // No letter has been touched yet when the touch started outside the buttons
        Integer jurorIndex = mLetterIndexer != null ? mLetterIndexer.get(mLastKnownLetter) : null;
        // Masking drops the pointer-index bits; secondary-pointer actions then reach default and
        // are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "ACTION_DOWN");
                if (mOnLetterChangeListener != null) {
                    mOnLetterChangeListener.onStartSwipe();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "ACTION_MOVE: " + mLastKnownLetter);
                if (mOnLetterChangeListener != null && jurorIndex != null) {
                    mOnLetterChangeListener.onSwipeLetters(mLastKnownLetter.toUpperCase(), jurorIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "ACTION_UP: " + mLastKnownLetter);
                if (mOnLetterChangeListener != null && jurorIndex != null) {
                    mOnLetterChangeListener.onLetterClick(mLastKnownLetter.toUpperCase(), jurorIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.d(TAG, "ACTION_CANCEL");
                if (mOnLetterChangeListener != null) {
                    mOnLetterChangeListener.onSwipeInterrupted();
                }
                break;
            default:
                break;

        }
        // Consuming every event, including those outside the buttons, keeps the gesture's move and
        // up events coming to this listener.
        return true;
    }
}

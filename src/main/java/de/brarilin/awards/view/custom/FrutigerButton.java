/*
 * A button that sets its font from a numeric style id through HelperFont: one passed in, the
 * regular default, or one read from the layout attributes. When reading attributes, the layout
 * value wins, then the given default style, then IFStyle, then the regular default id.
 */
package de.brarilin.awards.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import de.brarilin.awards.R;
import de.brarilin.awards.utils.HelperFont;

public class FrutigerButton extends Button {

	private static final int DEFAULT_FONTSTYLE = HelperFont.TypeFace.REGULAR.getId();

	public FrutigerButton(Context context, int fontStyle) {
		super(context);
		setTypeface(HelperFont.getTypeFace(context, fontStyle));
	}

	public FrutigerButton(Context context) {
		super(context);
		setTypeface(HelperFont.getTypeFace(context, DEFAULT_FONTSTYLE));
	}

	public FrutigerButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A default style of 0 means only the layout attributes and IFStyle can supply the font
		// style.
		parseAttributes(context, attrs, 0);
	}

	public FrutigerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		parseAttributes(context, attrs, defStyle);
	}

	private void parseAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.FrutigerTextView, defStyle,
				R.style.IFStyle);
		// Index 0 is the first attribute of the styleable; if no source sets it, the regular id is
		// used.
		int fontStyle = attrsArray.getInteger(0, DEFAULT_FONTSTYLE);
		setTypeface(HelperFont.getTypeFace(context, fontStyle));
		// The array must not be read after it is recycled.
		attrsArray.recycle();
	}

}

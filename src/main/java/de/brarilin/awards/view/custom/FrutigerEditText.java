/*
 * An edit text that picks its font the same way as the custom button: the regular default when
 * built in code, or a style id read from the layout attributes with a default style and IFStyle as
 * fallbacks. setItalic can be called afterwards to keep that font's family and ask for its italic
 * form.
 */
package de.brarilin.awards.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import de.brarilin.awards.R;
import de.brarilin.awards.utils.HelperFont;

public class FrutigerEditText extends EditText {

	private static final int DEFAULT_FONTSTYLE = HelperFont.TypeFace.REGULAR.getId();
	
	private boolean isItalic = false;

	
	//************************CONSTRUCTORS ****************************************//
	
	public FrutigerEditText(Context context) {
		super(context);
		setTypeface(HelperFont.getTypeFace(context, DEFAULT_FONTSTYLE));
	}
	
	public FrutigerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A default style of 0 leaves only the layout attributes and IFStyle to supply the font
		// style.
		parseAttributes(context, attrs, 0);
	}

	public FrutigerEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		parseAttributes(context, attrs, defStyle);
	}

	private void parseAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.FrutigerTextView, defStyle,
				R.style.IFStyle);
		// An absent attribute at index 0 falls back to the regular id.
		int fontStyle = attrsArray.getInteger(0, DEFAULT_FONTSTYLE);
		setTypeface(HelperFont.getTypeFace(context, fontStyle));
		attrsArray.recycle();
	}


	
	//******************************** CUSTOM METHODS **************************************//
	
	
	public void setItalic() {
		// Builds on the current typeface, so it must follow the font set during construction; a
		// later setTypeface call replaces the italic style.
		setTypeface(getTypeface(), Typeface.ITALIC);
	}

}

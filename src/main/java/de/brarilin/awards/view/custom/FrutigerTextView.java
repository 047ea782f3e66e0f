/*
 * A TextView that always replaces its typeface with the result of HelperFont.getTypeFace for an
 * integer font style id. The id is passed in directly, read from XML attributes, or falls back to
 * the regular style id.
 */
package de.brarilin.awards.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.utils.HelperFont;

public class FrutigerTextView extends TextView {

    /**
     * Font style id used when neither the caller nor the XML attributes supply one.
     */
    private static final int DEFAULT_FONTSTYLE = HelperFont.TypeFace.REGULAR.getId();

    public FrutigerTextView(Context context, int fontStyle) {
        super(context);
        setTypeface(HelperFont.getTypeFace(context, fontStyle));
    }

    public FrutigerTextView(Context context) {
        super(context);
        setTypeface(HelperFont.getTypeFace(context, DEFAULT_FONTSTYLE));
    }

    public FrutigerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs, 0);
    }

    public FrutigerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs, defStyle);
    }

    private void parseAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Values are looked up in this order: the inflated attributes, then defStyle, then
        // R.style.IFStyle.
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.FrutigerTextView, defStyle, R.style.IFStyle);
        // Index 0 is the first attribute of the styleable; if no level sets it, the regular id is
        // used.
        int fontStyle = attrsArray.getInteger(0, DEFAULT_FONTSTYLE);
        setTypeface(HelperFont.getTypeFace(context, fontStyle));
        // Returns the TypedArray to be reused; it must not be read after this.
        attrsArray.recycle();
    }

}

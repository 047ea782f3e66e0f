/*
 * Loads the app's three bundled typefaces from assets once each, caches them by file name, and
 * builds text in which a matched award name is bold and the rest regular. getTypeFace maps a
 * TypeFace id to an index in the file table, and getSpansedString calls it three times per text,
 * so the cache keeps it from reloading assets.
 */
package de.brarilin.awards.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;

import de.brarilin.awards.view.custom.CustomTypefaceSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelperFont {
    private static final String[] mFontFileNames = {"fonts/FrutigerNeueLTPro-Regular.otf",
            "fonts/FrutigerNeueLTPro-Light.otf",
            "fonts/FrutigerNeueLTPro-Bold.otf"};

    private static Map<String, Typeface> mTypefaceCache = new HashMap<String, Typeface>();

    /**
     * Each id is an index into mFontFileNames, so the constant order must match the file table.
     */
    public enum TypeFace {
        REGULAR(0),
        LIGHT(1),
        BOLD(2);


        private int id;

        TypeFace(int pId) {
            id = pId;
        }

        public int getId() {
            return id;
        }


    }

    public static final Typeface getTypeFace(final Context pContext, final int pFontStyleId) {

        // Valid ids run from 0 to length minus 1; any other value throws instead of returning
        // null.
        if (pFontStyleId < 0 || pFontStyleId >= mFontFileNames.length) {
            throw new RuntimeException("Font style id out of range (min=0,max=" + mFontFileNames.length + ")");
        }

        String filename = mFontFileNames[pFontStyleId];

        Typeface result = null;

        if (mTypefaceCache.containsKey(filename)) {
            result = mTypefaceCache.get(filename);
        } else {
            // On a load failure null is returned and nothing is cached, so the next call tries the
            // asset again.
            try {
                result = Typeface.createFromAsset(pContext.getAssets(), filename);
            } catch (Exception e) {
                Log.e(HelperFont.class.getSimpleName(), "", e);
                return null;
            }
            mTypefaceCache.put(filename, result);
        }

        return result;

    }

    public static SpannableStringBuilder getSpansedString(Context comtext, CharSequence text) {

        Pattern pattern = Pattern.compile("iF (product|communication|packaging) design award");
        Matcher m = pattern.matcher(text);

        int start, end;
        start = end = 0;
        // TODO: find better solution, the award name pattern is hardcoded
        if (m.find()) {
            start = m.start();
            end = m.end();
        }

        SpannableStringBuilder styledStringBuilder = new SpannableStringBuilder(text);
        styledStringBuilder.setSpan(new CustomTypefaceSpan("", HelperFont.getTypeFace(comtext, HelperFont.TypeFace.REGULAR.getId())), 0, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledStringBuilder.setSpan(new CustomTypefaceSpan("", HelperFont.getTypeFace(comtext, HelperFont.TypeFace.BOLD.getId())), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledStringBuilder.setSpan(new CustomTypefaceSpan("", HelperFont.getTypeFace(comtext, HelperFont.TypeFace.REGULAR.getId())), end, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return styledStringBuilder;
    }

}

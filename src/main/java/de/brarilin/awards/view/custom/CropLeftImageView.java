package de.brarilin.awards.view.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

/**
 * A special ImageView that aligns the cropping area to the top and left of the image (default is center
 * of the image).
 *
 */
public class CropLeftImageView extends ImageView {

	private final String TAG = CropLeftImageView.class.getSimpleName();
	
	
	/* <<<<<<<<<<<<<<<<< constructors >>>>>>>>>>>>>>>> */
	@SuppressWarnings("unused")
	public CropLeftImageView(Context context) {
        super(context);
        // The image matrix set in setFrame is only honoured with ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);
    }

    @SuppressWarnings("unused")
	public CropLeftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @SuppressWarnings("unused")
	public CropLeftImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }
    
    
	/* <<<<<<<<<<<<<<<<<<<< overrides >>>>>>>>>>>>>>> */
	
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
	    Matrix matrix;
	    float scaleFactorWidth;
	    float scaleFactorHeight;
	
	    // scale by the larger factor so the image fills the view, anchored at the top left
	    if (getDrawable()!=null) {
	        // Runs before the new frame is applied, so the measured size is used rather than the
	        // bounds.
	        matrix = getMatrix(this);
	        scaleFactorWidth = ((float) getMeasuredWidth()) / getDrawable().getIntrinsicWidth();
	        scaleFactorHeight = ((float) getMeasuredHeight()) / getDrawable().getIntrinsicHeight();
	        // Uses the larger factor so the image covers the view, pinned at 0,0. Overflow is cut
	        // on the right or bottom. Example: a 400x300 view and a 200x100 image give factors 2
	        // and 3, so the image is scaled by 3 to 600x300 and 200 px are cut on the right.
	        if (scaleFactorHeight>scaleFactorWidth) {
	            matrix.setScale(scaleFactorHeight,scaleFactorHeight,0,0);
	        }
	        else {
	            matrix.setScale(scaleFactorWidth,scaleFactorWidth,0,0);
	        }
	        setImageMatrix(matrix);
	    }
	    return super.setFrame(l, t, r, b);
	}
	
	/**
	 * Get the matrix of image view.
	 *
	 * @param view the view
	 * @return the matrix
	 */
	private Matrix getMatrix(View view) {
	    Matrix matrix = new Matrix();
	
	    //Build the matrix from the view's transformation properties.
	    matrix.setScale(ViewHelper.getScaleX(view), ViewHelper.getScaleY(view), ViewHelper.getPivotX(view), ViewHelper.getPivotY(view));
	    matrix.setRotate(ViewHelper.getRotation(view), ViewHelper.getPivotX(view), ViewHelper.getPivotY(view));
	
	    return matrix;
	}

}

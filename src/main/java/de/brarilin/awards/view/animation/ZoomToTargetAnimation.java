package de.brarilin.awards.view.animation;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Diese Klasse implementiert die Animationslogik, um ein Source View
 * auf die Maße eines Target Views zu skalieren.
 */
public class ZoomToTargetAnimation 
{
	private final static int DEFAULT_ANIMATION_DURATION = 500;
	
	
	/**
	 * Animiert die Skalierung des übergebenen SourceView auf die größe des welche der TargetView hat.
	 * @param theScaleView		Das View das skaliert werden soll
	 * @param theTargetVIew		Das View an dessen Größe angepässt werden soll
	 */
	public static void animateViewToTarget(View theScaleView, View theTargetVIew)
	{
		//Temp Rects in dennen global koordinaten gespeichert werden sollen
		Rect startBounds = new Rect();
		Rect targetBounds = new Rect();
		Point globalOffset = new Point();
	
		//Hole die Startgrößen
		theScaleView.getGlobalVisibleRect(startBounds);
		
		//Hole die Endgröße
		theTargetVIew.getGlobalVisibleRect(targetBounds);
		
		//Berechne den Offset des Parent Views
		((View)theTargetVIew.getParent()).getGlobalVisibleRect(new Rect(), globalOffset);
		
		// Both rects are moved into the coordinate space of the target's parent, and the x and y
		// values below are taken from that space.
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		targetBounds.offset(-globalOffset.x, -globalOffset.y);
		
	
		//Berechne die Skalierungsfaktoren
		float widthScale = (float) targetBounds.width() / (float) startBounds.width();
		float heightScale = (float) targetBounds.height() / (float) startBounds.height();
				
		//Ursprung der Skalierung oben links setzen
		ViewHelper.setPivotX(theScaleView, 0);
		ViewHelper.setPivotY(theScaleView, 0);

		ObjectAnimator xAnimation = ObjectAnimator.ofFloat(theScaleView, "x", startBounds.left, targetBounds.left);
		ObjectAnimator yAnimation =  ObjectAnimator.ofFloat(theScaleView, "y", startBounds.top, targetBounds.top );
		// A ValueAnimator has no target property, so the view is handed to the evaluators together
		// with the start and end sizes.
		ValueAnimator widthAnimation = ValueAnimator.ofObject(new WidthEvaluator(theScaleView),startBounds.width(), targetBounds.width() );
		ValueAnimator heightAnimation = ValueAnimator.ofObject(new HeightEvaluator(theScaleView), startBounds.height(), targetBounds.height());
		
		
		// Zusammenfassen alle wird gestartet
		AnimatorSet animatorSet = new AnimatorSet();
		// Size and position animate together over 500 ms and slow down toward the end.
		animatorSet.play(widthAnimation).with(heightAnimation).with(xAnimation).with(yAnimation);
		animatorSet.setDuration(DEFAULT_ANIMATION_DURATION);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		// theScaleView must be an ImageView. Otherwise this cast throws before the animation
		// starts.
		final ImageView animViewv = (ImageView) theScaleView;
		
		//Nach der Animation wird das View ausgeblendet
		animatorSet.addListener(new Animator.AnimatorListener()
		{
			
			@Override
			public void onAnimationStart(Animator animation) {
		
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The view stays GONE until revertAnimation() makes it visible again.
				animViewv.setVisibility(View.GONE);
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		
		animatorSet.start();
		
	}
	
    /**
     * Macht die Animation rückwärts, d.h. laesst das übergebene view
     * wieder auf die Größe des Parent Views skalieren
     * @param theView	Das View das zurück skaliert werden soll
     */
    public static void revertAnimation(View theView)
    {
    	theView.setVisibility(View.VISIBLE);
    	Rect targetBounds = new Rect();
    	Point globalOffset = new Point();
    	theView.getGlobalVisibleRect(targetBounds);
    	((View)theView.getParent()).getGlobalVisibleRect(targetBounds, globalOffset);
		// targetBounds now holds the parent's visible rect, so after the offset the view grows
		// back to cover the parent.
		targetBounds.offset(-globalOffset.x, -globalOffset.y);
    	
		// The animation starts from the current size, so it continues from wherever the zoom
		// ended.
		ValueAnimator widthAnimation = ValueAnimator.ofObject(new WidthEvaluator(theView),theView.getWidth(), targetBounds.width() );
		ValueAnimator heightAnimation = ValueAnimator.ofObject(new HeightEvaluator(theView), theView.getHeight(), targetBounds.height());
		

		// With a single value, x and y animate from the view's current position.
		ObjectAnimator xAnimation = ObjectAnimator.ofFloat(theView, "x", targetBounds.left);
		ObjectAnimator yAnimation = ObjectAnimator.ofFloat(theView, "y", targetBounds.top);
		
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(widthAnimation).with(heightAnimation).with(xAnimation).with(yAnimation);
		animatorSet.setDuration(DEFAULT_ANIMATION_DURATION);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.start();
    	
    }



}

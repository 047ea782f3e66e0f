package de.brarilin.awards.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Pans a bitmap that is scaled to cover the ImageView back and forth on a 40 ms Handler tick, and
 * fades the view out and in. It listens to its own fades so that it can switch state when each one
 * ends.
 */
public class CropedImageViewAnimator implements Animation.AnimationListener {
	private final boolean DEBUG = true;
	private final int FPS = 25;
	private final int ANIMATION_DURATION = 5000;
	/**
	 * 1000 / 25 = 40 ms per tick.
	 */
	private final int LOOP_DURATION = 1000 / FPS;
	private final int DEFAULT_FADE_DURATION = 1000;

	enum AnimOrientation {
		HORIZONTAL, VERTICAL, OTHER
	};

	/**
	 * Breite des sichtbaren Bereichs der ImageView
	 */
	private int mViewPortW;

	/**
	 * Hoehe des sichtbaren Bereichs der ImageView
	 */
	private int mViewPortH;

	/**
	 * Breite des gecroppten bildes
	 */
	private int mImageW;
	/**
	 * Hoehe des gecroppten bildes
	 */
	private int mImageH;

	/**
	 * jeder schrittlaenge in x richtung in jeder loop Phase
	 */
	private int xStep;

	/**
	 * Jede schrittlaenge in y richtung in jeder loop Phase
	 */
	private int yStep;

	/**
	 * Die aktuelle Position die nachgehalten wird um auf die maximal translierung zu pruefen
	 */
	private PointF currentPoint;

	/**
	 * Die maximal translierung in x Richtung
	 */
	private int mMaxTranslationX;

	/**
	 * Die maximal translierung in y Richtung
	 */
	private int mMaxTranslationY;

	/**
	 * Ist die aktuelle Orientation des Bildes
	 */
	private AnimOrientation mCurrentOrientation;

	/**
	 * Das HauptImageView auf der das Bild angezeigt wird
	 */
	private ImageView mImageView;

	/**
	 * Matrix mit der auf das Bild transformiert wird 
	 */
	private Matrix matrix;

	/**
	 * Gibt an ob sich der Rahmen bewegt
	 */
	private boolean isRunning = false;

	/**
	 * Zaehlt die Starts; nur die Tick-Kette des letzten Starts laeuft weiter
	 */
	private int mLoopNr = 0;

	private float mScale;

	private Context mContext;

	/**
	 * FadeAnimation zum einblenden des Rahmens
	 */
	private Animation mFadeIn;

	/**
	 * FadeAnimation zum ausblenden des Rahmens
	 */
	private Animation mFadeOut;

	/**
	 * Gibt an ob das fadeIn oder fadeOut der aktuelle Status ist
	 */
	private boolean isFadeIn = true;

	public CropedImageViewAnimator(Context theContext, ImageView theImageView) {
		
		mContext = theContext;
		mImageView = theImageView;
		currentPoint = new PointF(0, 0);
		matrix = new Matrix();

		// ########## ZUNACHST BILD AUF IMAGEVIEW GROESSE SKALIEREN ##########
		Rect aImageViewRect = new Rect();
		Point globalOffset = new Point();

		// The offset turns the global rect into view-local coordinates, so only its size is used.
		// The view must already be laid out, and its drawable must be a BitmapDrawable, or the
		// cast below throws.
		mImageView.getGlobalVisibleRect(aImageViewRect, globalOffset);
		aImageViewRect.offset(-globalOffset.x, -globalOffset.y);
		mViewPortW = aImageViewRect.width();
		mViewPortH = aImageViewRect.height();

		Bitmap mBitmap =  ((BitmapDrawable) mImageView.getDrawable()).getBitmap();

		mImageW = mBitmap.getWidth();
		mImageH = mBitmap.getHeight();

		float aDivW = (float)mViewPortW / (float)mImageW;
		float aDivH = (float)mViewPortH / (float)mImageH;

		// The larger ratio wins, so the image covers the viewport and overflows on one axis only.
		// Example: viewport 400x300 and image 800x400 give ratios 0.5 and 0.75, so the image
		// becomes 600x300 and pans horizontally by 200 px.
		if(aDivH > aDivW) {
			mImageW = Math.round(mImageW * aDivH);
			mCurrentOrientation = AnimOrientation.HORIZONTAL;
			mImageH = mViewPortH;
		} else if(aDivW > aDivH) {
			mImageW = mViewPortW;
			mImageH = Math.round(mImageH * aDivW);
            mCurrentOrientation = AnimOrientation.VERTICAL;
		} else {
			mImageW = mViewPortW;
			mImageH = mViewPortH;
			mCurrentOrientation = AnimOrientation.OTHER;
		}

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap, mImageW, mImageH, true);
		// The bitmap the view held is recycled here, so it must not be drawn anywhere else after
		// this point. At the same size createScaledBitmap returns it itself, and it stays.
		if (scaledBitmap != mBitmap) {
			mBitmap.recycle();
		}

		mImageView.setImageBitmap(scaledBitmap);

		// The pan range on each axis is [max, 0], for example [-200, 0].
		mMaxTranslationX = -Math.abs(mViewPortW - mImageW);
		mMaxTranslationY = -Math.abs(mViewPortH - mImageH);

		// 125 steps of 40 ms make one sweep take 5000 ms (ANIMATION_DURATION). Integer division
		// truncates, so -200 / 125 gives -1 px per tick. An overflow under 125 px gives a step of
		// 0, and that axis never moves.
		int steps = 125;
		xStep = mMaxTranslationX / steps;
		yStep = mMaxTranslationY / steps;
	}

	/*
	 * Verschiebt das Bild um einen Schritt und kehrt an den Grenzen die Richtung um
	 */
	private void gameLoop() {
			// The step is reversed before moving whenever the next position would leave [max, 0],
			// so the image bounces between the edges.
			int nextX = (int) (currentPoint.x + xStep);
			if (mMaxTranslationX > nextX || nextX > 0) {
				xStep = -xStep;
			}

			int nextY = (int) (currentPoint.y + yStep);
			if (mMaxTranslationY > nextY || nextY > 0) {
				yStep = -yStep;
			}

			if (mCurrentOrientation == AnimOrientation.HORIZONTAL) {
				currentPoint.set(currentPoint.x + xStep, currentPoint.y);
				matrix.postTranslate(xStep, 0);

			} else if (mCurrentOrientation == AnimOrientation.VERTICAL) {
				currentPoint.set(currentPoint.x, currentPoint.y + yStep);
				matrix.postTranslate(0, yStep);

			} else if (mCurrentOrientation == AnimOrientation.OTHER) {
				currentPoint.set(currentPoint.x + xStep, currentPoint.y + yStep);
				matrix.postTranslate(xStep, yStep);
			}

			mImageView.setImageMatrix(matrix);

	}

	public void startAnimation() {
		if (!isRunning) {
			isRunning = true;
			mLoopNr++;
			gameLoopTimer();
		}
	}

	public void stopAnimation() {
		isRunning = false;
	}

	private void gameLoopTimer() {
		// Each tick posts a fresh Runnable on the calling thread's Looper. stopAnimation() only
		// clears the flag, so a tick that is already pending still runs once and then ends the
		// chain; it ends it too when a later start began a chain of its own.
		final int aLoopNr = mLoopNr;
		final Handler aHandler = new Handler();
		aHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isRunning && aLoopNr == mLoopNr) {
					gameLoop();
					gameLoopTimer();	
				}
			}
		}, LOOP_DURATION);

	}

	public void fadeOut() {
		if(isFadeIn)
		{
			stopAnimation();
			mFadeOut = new AlphaAnimation(1.0f, 0.0f);
			mFadeOut.setInterpolator(new AccelerateInterpolator());
			mFadeOut.setDuration(DEFAULT_FADE_DURATION);
			mFadeOut.setFillAfter(true);
			mFadeOut.setAnimationListener(this);
			mImageView.startAnimation(mFadeOut);
		}
		
	}

	public void fadeIn() {
		if(!isFadeIn)
		{
			mFadeIn = new AlphaAnimation(0.0f, 1.0f);
			mFadeIn.setInterpolator(new DecelerateInterpolator()); 
			mFadeIn.setDuration(DEFAULT_FADE_DURATION);
			mFadeIn.setFillAfter(true);
			mFadeIn.setAnimationListener(this);
			mImageView.startAnimation(mFadeIn);
		}
	}

	public boolean getFadeIn() {
		return isFadeIn;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if(!isFadeIn) mImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The state flips only when a fade ends. Calling fadeIn() while a fade-out is running does
		// nothing, because isFadeIn is still true.
		isFadeIn = !isFadeIn;
		if(isFadeIn) startAnimation();
		else
		{
			mImageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	
	public void destroyAnimater()
	{
		stopAnimation();
		// Without their listener the cancelled fades end without restarting the pan loop.
		if(mFadeIn != null){
			mFadeIn.setAnimationListener(null);
			mFadeIn.cancel();
		}
		if(mFadeOut != null){
			mFadeOut.setAnimationListener(null);
			mFadeOut.cancel();
		}
		mContext = null;
		((BitmapDrawable)mImageView.getDrawable()).getBitmap().recycle();
		mImageView = null;
		mCurrentOrientation = null;
	}
	
}

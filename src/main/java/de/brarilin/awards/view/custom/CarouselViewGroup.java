package de.brarilin.awards.view.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListAdapter;

import de.brarilin.awards.R;

/**
 * Hosts four recycled child views on a ring spaced 90 degrees apart. Angle 0 is the front and 180
 * is the back. Views reaching the back are rebound to the next adapter item, so any adapter size
 * can be scrolled through endlessly.
 */
public class CarouselViewGroup extends ViewGroup {

	private final String TAG = CarouselViewGroup.class.getSimpleName();

	private int mSmogPaddingBottom = 0;

	private GestureDetectorCompat mGestureDetector;

	private ListAdapter mAdapter;
	private OwnDatasetObserver mObserver;

	private float mRadius;

	private int mFrontChildPosInView = 0;

	private float mChildScaleDownWidthFactor = 0.6f;
	private float mChildScaleDownHeightFactor = 1.0f;

	private int mCurrentItem = -1;

	// number of child views placed on the carousel
	private static final int NR_OF_VIEWS = 4;
	private static final double MOVING_ANGLE_FRONT_ELEMENT = 90.;

	private IOnFrontItemMove mOnMoveCallback;
	private ICurrentItem mOnPageChange;

	private Paint mPaint;

	public interface IOnFrontItemMove {
		public void onMove(int itemPosition, double percentage);
	}

	public interface ICurrentItem {
		public void onItemChanged(int position, int adapterCount);
	}

	private ICurrentItemClick mICurrentItemClick;

	public interface ICurrentItemClick {
		public void onCurrentItemClick(Object item);
	}

	public CarouselViewGroup(Context context) {
		super(context);
		setId(R.id.reservedCarouselId);

		mGestureDetector = new OwnGestureDetector(context, mGestureListener);
		setChildrenDrawingOrderEnabled(true);

		mObserver = new OwnDatasetObserver();
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);

		float dp = getResources().getDimension(R.dimen.home_award_shadow_height);
		mSmogPaddingBottom = (int) Math.floor(dp);
		Log.d(TAG, "SmokePaddingBottom in dp=" + dp + ", in px=" + mSmogPaddingBottom);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Log.i(TAG, "onSaveInstanceState: " + mFrontChildPosInView);

		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentItemPos = mCurrentItem;
		return savedState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());

		// set start position for first layout; a state saved before any item was in front holds -1
		startPos = (savedState.currentItemPos == -1) ? 0 : savedState.currentItemPos;

		Log.i(TAG, "onRestoreInstanceState: " + mFrontChildPosInView);
	}

	/**
	 * This initializer runs while mCurrentItem is still -1, so startPos is 0 unless
	 * onRestoreInstanceState overwrites it before the first layout or a data change sets it to the
	 * current item.
	 */
	int startPos = (mCurrentItem == -1) ? 0 : mCurrentItem;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		Log.i(TAG, "onLayout");
		if (getChildCount() == 0 && mAdapter != null && mAdapter.getCount() > 0) {
			for (int i = 0; i < NR_OF_VIEWS; i++) {
				int lastItemPos = 0;
				if (startPos > 0) {
					lastItemPos = startPos - 1;
				} else {
					lastItemPos = mAdapter.getCount() - 1;
				}
				// Children 0..2 show startPos, startPos+1 and startPos+2, and child 3 (at 270
				// degrees) shows the item before startPos. With 10 items and startPos 0 this gives
				// 0, 1, 2, 9. An empty adapter gets no children because the modulo divides by
				// getCount().
				int adapterPos = i == 3 ? lastItemPos : i + startPos;
				adapterPos = adapterPos % mAdapter.getCount();

				View v = handleView(adapterPos, null);
				LayoutParams params = (LayoutParams) v.getLayoutParams();
				params.mAngle = i * MOVING_ANGLE_FRONT_ELEMENT;

				addView(v);
			}
		}

		for (int i = 0; i < getChildCount(); i++) {

			View v = getChildAt(i);
			LayoutParams params = (LayoutParams) v.getLayoutParams();

			if (i == mFrontChildPosInView) {
				mCurrentItem = params.mPosition;
				if (mOnMoveCallback != null) {

					// normalize angle (-45..45 to 0..90)
					double movementValue = 0.0;
					// The front child is always within 0..45 or above 315 degrees. This maps it
					// onto 0..90 and then onto 0..100. For example 30 becomes 75 and then 83.3,
					// while 330 becomes 15 and then 16.7.
					if (0 <= params.mAngle && params.mAngle <= 45) {
						movementValue = 45 + params.mAngle;
					} else {
						movementValue = 45 + (params.mAngle - 360);
					}

					// norm_max_angle
					double origNorm = 90.;
					double goalNorm = 100.;

					movementValue = (movementValue) / (origNorm / goalNorm);
					mOnMoveCallback.onMove(params.mPosition, movementValue);

					if (mOnPageChange != null) {
						mOnPageChange.onItemChanged(params.mPosition, mAdapter.getCount());
					}
				}
			}

			int left = v.getMeasuredWidth() / 2;
			int centerX = getMeasuredWidth() / 2;

			double linear_distance_from_center = -getDistanceFromCenter(params.mAngle);

			double angle = params.mAngle;

			// Folds the angle so both sides measure from the front, e.g. 270 becomes 90.
			if (angle > 180) {
				angle = 360.0 - angle;
			}

			// The offset is linear in the angle and replaces the sine value above. With mRadius
			// 200, an angle of 45 gives 100 and 90 gives 200.
			linear_distance_from_center = mRadius * angle / 90;
			Log.d(TAG, "linear_distance_from_center(params.mAngle*mRadius): " + (params.mAngle * mRadius));

			// Angles between 0 and 180 are negated so those children sit right of the center and
			// 180..360 sit left. With offset -200 the child's left edge moves 200 px right.
			if (0.0 < params.mAngle && params.mAngle < 180) {
				linear_distance_from_center = -linear_distance_from_center;
			}

			Log.d(TAG,
					"linear_distance_from_center: " + linear_distance_from_center + "(angle=" + (params.mAngle) + ")");
			v.layout((int) (centerX - left - linear_distance_from_center), 0,
					(int) (centerX - left - linear_distance_from_center) + v.getMeasuredWidth(), v.getMeasuredHeight());
		}
	}

	private double getDistanceFromCenter(double alphaInDeg) {

		double radR = Math.toRadians(alphaInDeg);
		double distance_from_center = mRadius * Math.sin(radR);

		Log.d(TAG, "getDistanceFromCenter: " + distance_from_center + " (angle=" + alphaInDeg + ")");

		return distance_from_center;
	}

	
	// returns the factor the elements are scaled with depending on the current angle
	private float getDisFactor(double alphaInDeg) {

		float proz = 0;
		double distance_from_center = Math.abs(getDistanceFromCenter(alphaInDeg));
		float diff_abs = (mRadius * 2) / 100; // 1% of the diameter
		proz = (float) (distance_from_center / diff_abs) / 100;

		if (!(alphaInDeg >= 90 && alphaInDeg < 270)) {
			proz = 1 - proz;
		}
		return proz;
	}

	Camera mCamera = null;
	Matrix mMatrix = null;
	boolean mRotationOn = false;

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		LayoutParams params = (LayoutParams) child.getLayoutParams();

		if (mRotationOn) {
			if (mCamera == null) {
				mCamera = new Camera();
			}

			mCamera.save();
			mCamera.translate(0, 0, (float) Math.abs(getDistanceFromCenter(params.mAngle)));
			mCamera.rotateY(-(float) (params.mAngle));
			mCamera.getMatrix(mMatrix = mMatrix == null ? new Matrix() : mMatrix);
			mCamera.restore();

			// move center to top left
			mMatrix.preTranslate(-getMeasuredWidth() / 2, -getMeasuredHeight() / 2);
			mMatrix.postTranslate((float) (child.getRight() - child.getMeasuredWidth() / 2
					- getDistanceFromCenter(params.mAngle)), child.getBottom() / 2);
		}

		// this is needed to be able to scale our child correctly
		canvas.save();

		float pro = getDisFactor(params.mAngle);
		// Scales about the child's horizontal center and half its bottom, so it shrinks in place.
		canvas.scale(pro, pro, child.getRight() - child.getMeasuredWidth() / 2, child.getBottom() / 2);

		if (mRotationOn) {
			canvas.concat(mMatrix);
		}
		Log.d(TAG, "alpha: " + pro);

		super.drawChild(canvas, child, drawingTime);

		// obscure the element depending on scaling factoring
		mPaint.setAlpha((int) (-255f * pro) & 0xFF);
		// The overlay stops mSmogPaddingBottom px above the child's bottom.
		canvas.drawRect(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()
				- mSmogPaddingBottom), mPaint);

		canvas.restore();

		return true;

	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// we draw the current shown view last to get it on top
		int centerChild = mFrontChildPosInView;
		int rez;
		// This is a permutation that draws the front child last. With 4 children and front 1, the
		// order is children 0, 3, 2, then 1.
		if (i > centerChild)
			rez = (childCount - 1) - i + centerChild;
		else if (i == centerChild)
			rez = childCount - 1;
		else
			rez = i;
		return rez;
	}

	/*
	 * We return the same static measuredDimensions for all carousel children as
	 * we labeled each child fill_parent
	 */

	// the calculations of the view positions depend on this scaling factor
	public int getChildMeasureWidthSpec() {
		return MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * mChildScaleDownWidthFactor), MeasureSpec.EXACTLY);
	}

	public int getChildMeasureHeightSpec() {
		return MeasureSpec
				.makeMeasureSpec((int) (getMeasuredHeight() * mChildScaleDownHeightFactor), MeasureSpec.EXACTLY);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {

		return new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);

	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {

		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		if (p instanceof LayoutParams) {
			return true;
		} else {

			return false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

		// Must run after setMeasuredDimension because the child spec reads getMeasuredWidth().
		// Width 1000 gives a child of 600 and a radius of 500 - 75 = 425. The division is integer
		// division.
		mRadius = getMeasuredWidth() / 2 - MeasureSpec.getSize(getChildMeasureWidthSpec()) / 8;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retVal = mGestureDetector.onTouchEvent(event);

		return retVal || super.onTouchEvent(event);
	}

	private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent event) {
			// Returning true keeps the detector receiving the rest of the gesture.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			onMove = true;
			moveChildren(-dx);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (mICurrentItemClick != null && mCurrentItem != -1) {
				if (getAdapter() != null) {
					if (getAdapter().getCount() > 0) {
						mICurrentItemClick.onCurrentItemClick(getAdapter().getItem(mCurrentItem));
					}
				}
			}
			return true;
		}

	};

	// get true while onMove
	boolean onMove = false;

	private class OwnGestureDetector extends GestureDetectorCompat {

		public OwnGestureDetector(Context context,
				android.view.GestureDetector.OnGestureListener listener) {
			super(context, listener);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			// Snaps only after a scroll. onMove is cleared on every finger lift, so a tap never
			// snaps.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (onMove) {
					snapView();
				}
				onMove = false;
			}
			return super.onTouchEvent(event);
		}
	}

	@SuppressLint("NewApi")
	private void snapView() {
		// calculate final position for all children

		View v = getChildAt(mFrontChildPosInView);
		// nothing to snap before the adapter supplied children
		if (v == null) {
			return;
		}
		final LayoutParams params = (LayoutParams) v.getLayoutParams();

		float deg = 0.0f;
		// A front child at 30 degrees animates 30 to 0, and one at 340 animates -20 to 0, turning
		// the short way back to the front.
		if (params.mAngle >= 0 && params.mAngle <= 45) {
			deg = (float) params.mAngle;

		} else {
			deg = -(float) (360 - params.mAngle);
		}

		// The property name resolves reflectively to the public setMoveChildrenAbs, so renaming
		// that method or narrowing its access breaks snapping.
		ObjectAnimator moveAnim = ObjectAnimator.ofFloat(this, "moveChildrenAbs", new float[] { deg, 0 });
		moveAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		moveAnim.setDuration(200);
		moveAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mOnPageChange != null) {
					mOnPageChange.onItemChanged(params.mPosition, mAdapter.getCount());
				}
				mCurrentItem = params.mPosition;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

		});

		moveAnim.start();
	}

	/*
	 * changes the angles for all children depending on the angles between the
	 * elements dx denotes the distance, we moved the finger on the screen
	 */

	/**
	 * @param dx move this distance
	 */
	protected void moveChildren(float dx) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			LayoutParams params = (LayoutParams) v.getLayoutParams();
			double oldAngle = params.mAngle;
			// One px of finger travel turns the ring by 0.1 degree, so 100 px equals 10 degrees. A
			// single wrap keeps angles in range only while one step stays under 360 degrees.
			params.mAngle = params.mAngle + (dx / 10);
			if (params.mAngle > 360) {
				params.mAngle = params.mAngle - 360.0;
			} else if (params.mAngle < 0) {
				params.mAngle += 360.0;
			}

			// determines the direction in which the on moving view is moved
			// (else all are moved there)
			params.mDirection = oldAngle - params.mAngle;

			// The child with angle <= 45 or > 315 becomes the front child.
			if (params.mAngle <= MOVING_ANGLE_FRONT_ELEMENT / 2
					&& 360 - params.mAngle > (360. - MOVING_ANGLE_FRONT_ELEMENT / 2)
					|| params.mAngle > (360. - MOVING_ANGLE_FRONT_ELEMENT / 2)) {
				mFrontChildPosInView = i;
			}

			// Only a child in the back zone 135..225, hidden behind the others, is rebound to a
			// new adapter item.
			if (params.mAngle < 135 || params.mAngle > 225) {

			} else {

				// the view at the back gets the item next to its neighbour,
				// depending on the moving direction
				int childNr = 0;
				if (params.mDirection < 0) {
					childNr = i + 1;
				} else {
					childNr = i - 1;
				}

				// Neighbour indices wrap around the four children.
				if (childNr < 0) {
					childNr = childNr + NR_OF_VIEWS;
				} else if (childNr == NR_OF_VIEWS) {
					childNr = 0;
				}

				View partnerView = getChildAt(childNr);
				LayoutParams nextChildParams = (LayoutParams) partnerView.getLayoutParams();

				int adapterCount = mAdapter.getCount() - 1;
				if (params.mDirection < 0) {
					if (nextChildParams.mPosition != nextChildParams.mPosition - 1) {

						// The item positions wrap at both adapter ends, so the list loops.
						int correctedPosition = nextChildParams.mPosition - 1;
						if (correctedPosition < 0) {
							correctedPosition = adapterCount;
						}

						handleView(correctedPosition, v);
					}
				} else {
					if (nextChildParams.mPosition != nextChildParams.mPosition + 1) {
						int correctedPosition = nextChildParams.mPosition + 1;
						if (correctedPosition > adapterCount) {
							correctedPosition = 0;
						}
						handleView(correctedPosition, v);
					}
				}
			}

		}
		requestLayout();
	}

	// for snapping views
	public void setMoveChildrenAbs(float angle) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			LayoutParams params = (LayoutParams) v.getLayoutParams();
			// Places children exactly 90 degrees apart relative to the front child. With front 2
			// and angle 10, child 0 gets -170, wrapped to 190, and child 2 gets 10.
			params.mAngle = i * 90 + angle - mFrontChildPosInView * 90;
			if (params.mAngle > 360) {
				params.mAngle = params.mAngle - 360.0;
			} else if (params.mAngle < 0) {
				params.mAngle += 360.0;
			}

		}
		requestLayout();
	}

	private class OwnDatasetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			super.onChanged();
			// The children are rebuilt from the changed data at the next layout, from the current
			// item on.
			if (mCurrentItem != -1) {
				startPos = mCurrentItem;
			}
			removeAllViews();
			mFrontChildPosInView = 0;
			requestLayout();
		}
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(ListAdapter adapter) {
		// The observer leaves the previous adapter, and its children go at the end, so the next
		// layout builds them from the new one. A null adapter leaves the carousel empty.
		if (adapter != null) {
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(mObserver);
			}
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
			invalidate();
		} else {
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(mObserver);
			}
			mAdapter = null;
		}
		removeAllViews();
		mFrontChildPosInView = 0;
	}

	/**
	 * Passes v to the adapter as convertView for reuse. The result always carries this class's
	 * LayoutParams with mPosition set to newPos.
	 */
	public View handleView(int newPos, View v) {

		View view = mAdapter.getView(newPos, v, this);

		// Build layout params
		ViewGroup.LayoutParams oldParams = view.getLayoutParams();
		if (oldParams == null) {
			oldParams = generateDefaultLayoutParams();
		} else if (!checkLayoutParams(oldParams)) {
			oldParams = generateLayoutParams(oldParams);
		}

		// A child is measured only once, while its measured height is still 0.
		if (view.getMeasuredHeight() == 0) {
			view.measure(getChildMeasureWidthSpec(), getChildMeasureHeightSpec());
		}

		LayoutParams newParams = ((LayoutParams) oldParams);
		newParams.mPosition = newPos;

		view.setLayoutParams(newParams);
		return view;
	}

	public class LayoutParams extends ViewGroup.LayoutParams {

		public int id = -1;

		/**
		 * integer indicating the view type. useful for efficient view
		 * recycling. <br />
		 * type of this view as returned by the adapter
		 */
		public int mViewType;

		/**
		 * position in the adapter that this view displays <br />
		 * position of item in adapter
		 */
		public int mPosition;

		/**
		 * Degrees in 0..360, where 0 is the front.
		 */
		public double mAngle;

		public double mDirection;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	public IOnFrontItemMove getOnMoveCallback() {
		return mOnMoveCallback;
	}

	public void setOnMoveCallback(IOnFrontItemMove mOnMoveCallback) {
		this.mOnMoveCallback = mOnMoveCallback;
	}

	public ICurrentItem getOnPageChange() {
		return mOnPageChange;
	}

	public void setOnPageChange(ICurrentItem mOnPageChange) {
		this.mOnPageChange = mOnPageChange;
	}

	public void setOnCurrentItemClickListener(ICurrentItemClick mICurrentItemClick) {
		this.mICurrentItemClick = mICurrentItemClick;
	}

	static class SavedState extends BaseSavedState {

		// my own state var
		int currentItemPos;

		/**
		 * Must read fields in the same order writeToParcel writes them.
		 */
		public SavedState(Parcel source) {
			super(source);
			currentItemPos = source.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentItemPos);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<CarouselViewGroup.SavedState>() {

			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

	}

}

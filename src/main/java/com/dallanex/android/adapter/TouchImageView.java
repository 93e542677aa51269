package com.dallanex.android.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image to the view and zooms it by pinch or double tap. While zoomed the
 * image can be dragged; at an edge the drag is left to the parent ViewPager.
 */
public class TouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2.5f;

	private Matrix mMatrix = new Matrix();
	private float[] mValues = new float[9];
	// Zoom relative to the fitted image, 1 = fitted.
	private float mScale = MIN_SCALE;
	private PointF mLast = new PointF();
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mScale > MIN_SCALE) {
					fitImage();
				} else {
					zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the image to fit the view, centred, and resets the zoom.
	 */
	private void fitImage() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f, (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
		mScale = MIN_SCALE;
		setImageMatrix(mMatrix);
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		float factor = scale / mScale;
		mScale = scale;
		mMatrix.postScale(factor, factor, focusX, focusY);
		fixTranslation();
	}

	/**
	 * Keeps the image centred along an axis where it is smaller than the view, and its edges at or
	 * beyond the view's edges where it is larger.
	 */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		mMatrix.getValues(mValues);
		float dx = fixTrans(mValues[Matrix.MTRANS_X], getWidth(), d.getIntrinsicWidth() * mValues[Matrix.MSCALE_X]);
		float dy = fixTrans(mValues[Matrix.MTRANS_Y], getHeight(), d.getIntrinsicHeight() * mValues[Matrix.MSCALE_Y]);
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	private static float fixTrans(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2f - trans;
		}
		if (trans > 0) {
			return -trans;
		}
		if (trans < viewSize - contentSize) {
			return viewSize - contentSize - trans;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLast.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A pinch belongs to this view, not to the pager.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Follows the finger that stays down.
				int index = event.getActionIndex() == 0 ? 1 : 0;
				mLast.set(event.getX(index), event.getY(index));
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mScale > MIN_SCALE) {
					mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
					fixTranslation();
				}
				mLast.set(event.getX(), event.getY());
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * The ViewPager asks this before taking a horizontal drag: while the zoomed image can still
	 * move that way, the drag stays here.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		Drawable d = getDrawable();
		if (d == null || mScale <= MIN_SCALE) {
			return false;
		}
		mMatrix.getValues(mValues);
		float x = mValues[Matrix.MTRANS_X];
		float width = d.getIntrinsicWidth() * mValues[Matrix.MSCALE_X];
		return direction < 0 ? x < -1f : x + width > getWidth() + 1f;
	}
}

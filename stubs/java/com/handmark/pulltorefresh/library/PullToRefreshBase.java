// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh), which no registry
// serves: a small working replacement written from the app's calls. A vertical LinearLayout holds a
// hidden status line over the refreshable view; dragging down past a threshold while the view is at
// its top calls the OnRefreshListener, and onRefreshComplete ends the refreshing state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * These are fixed Spanish texts; the library takes its labels from localized string resources.
     */
    private static final String TEXT_PULL = "Tira para actualizar";
    private static final String TEXT_RELEASE = "Suelta para actualizar";
    private static final String TEXT_REFRESHING = "Actualizando…";

    private final T mRefreshableView;
    private final TextView mHeader;
    private final int mTouchSlop;
    private final int mThreshold;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The XML padding goes to the refreshable view, which reads the same attributes.
        setPadding(0, 0, 0, 0);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // The release point is a fixed 64 dp pull; the library measures it against its header's
        // height.
        mThreshold = Math.round(64 * density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * density);
        mHeader.setPadding(pad, pad, pad, pad);
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view is scrolled to its top, so a pull may start. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * The status line hides at once, whereas the library scrolls its header back out.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPulling = false;
        mHeader.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startPullIfReady(event);
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distance = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startPullIfReady(event);
                if (mPulling) {
                    // Only the text and visibility change; unlike the library, the header does not
                    // follow the finger.
                    mHeader.setText(distance > mThreshold ? TEXT_RELEASE : TEXT_PULL);
                    mHeader.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling && event.getActionMasked() == MotionEvent.ACTION_UP && distance > mThreshold) {
                    mPulling = false;
                    mRefreshing = true;
                    mHeader.setText(TEXT_REFRESHING);
                    mHeader.setVisibility(VISIBLE);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else if (mPulling) {
                    mPulling = false;
                    mHeader.setVisibility(GONE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startPullIfReady(MotionEvent event) {
        if (!mPulling && !mRefreshing && event.getY() - mDownY > mTouchSlop && isReadyForPull()) {
            mPulling = true;
        }
    }
}

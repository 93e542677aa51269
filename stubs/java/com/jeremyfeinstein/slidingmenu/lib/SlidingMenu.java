// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry serves:
// a small working replacement written from the app's calls in DallaNexBaseActivity. The menu pane
// lies over the window's content, leaving the behind offset of the content uncovered; a tap there
// shows the content again. Only the left menu is drawn; mode and touch mode are kept as set.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_WINDOW = 0;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mShadowWidth;
    private Drawable mShadowDrawable;
    private int mBehindOffset;
    private float mFadeDegree;

    // Covers the content while the menu shows: the menu row, then the dimmed uncovered strip.
    private final FrameLayout mBehind;
    private final LinearLayout mMenuRow;
    private final FrameLayout mMenuPane;
    private final View mShadow;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(GONE);
        mBehind.setOnClickListener(v -> showContent());
        mMenuRow = new LinearLayout(context);
        mMenuRow.setOrientation(LinearLayout.HORIZONTAL);
        mMenuPane = new FrameLayout(context);
        mMenuPane.setBackgroundColor(Color.WHITE);
        mMenuPane.setClickable(true);
        mShadow = new View(context);
        mMenuRow.addView(mMenuPane, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        mMenuRow.addView(mShadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        mBehind.addView(mMenuRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getContext().getDrawable(resId);
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    /**
     * Moves the window's content (the decor view's child) into this frame, under the menu, and puts
     * this frame in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        mMenuPane.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, mMenuPane, true);
    }

    public void showMenu() {
        LinearLayout.LayoutParams shadowParams = (LinearLayout.LayoutParams) mShadow.getLayoutParams();
        shadowParams.width = mShadowWidth;
        mShadow.setLayoutParams(shadowParams);
        mShadow.setBackground(mShadowDrawable);
        LayoutParams rowParams = (LayoutParams) mMenuRow.getLayoutParams();
        rowParams.rightMargin = Math.max(0, mBehindOffset - mShadowWidth);
        mMenuRow.setLayoutParams(rowParams);
        mBehind.setBackgroundColor(Color.argb(Math.round(mFadeDegree * 255), 0, 0, 0));
        mBehind.setVisibility(VISIBLE);
    }

    public void showContent() {
        mBehind.setVisibility(GONE);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return mBehind.getVisibility() == VISIBLE;
    }
}

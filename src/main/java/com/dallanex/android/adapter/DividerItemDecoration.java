/*
 * Reserves room after each list item in getItemOffsets and paints the divider into that room in
 * onDraw. Both steps skip the same items and ask isHorizontal for the same orientation, so the
 * drawn bar lands exactly in the gap that was reserved.
 */
package com.dallanex.android.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable between the items of a RecyclerView with a LinearLayoutManager: a
 * vertical bar after each item of a horizontal list, a horizontal bar after each item of a
 * vertical list. Nothing is drawn after the last item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Shared by getItemOffsets and onDraw; its bounds are reset for each child just before it is
	 * drawn.
	 */
	private Drawable mDivider;

	public DividerItemDecoration(Drawable divider) {
		mDivider = divider;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int position = parent.getChildAdapterPosition(view);
		// A view with no current adapter position, and the last item, get no gap; with 5 items,
		// position 4 is skipped.
		if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
			return;
		}
		if (isHorizontal(parent)) {
			// onDraw draws the bar at this same intrinsic size, so the bar fills the gap exactly.
			outRect.right = mDivider.getIntrinsicWidth();
		} else {
			outRect.bottom = mDivider.getIntrinsicHeight();
		}
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		boolean horizontal = isHorizontal(parent);
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			// Must match the skip rule in getItemOffsets, or a bar would be drawn where no gap was
			// reserved.
			if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (horizontal) {
				// Example: a child whose right is 300 with a rightMargin of 8 and a 2px-wide
				// drawable gets a bar from x 308 to 310, spanning the height inside the parent's
				// padding.
				int left = child.getRight() + params.rightMargin;
				mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
						parent.getHeight() - parent.getPaddingBottom());
			} else {
				// Same layout turned sideways: the bar starts below the child's bottom margin and
				// spans the width inside the parent's padding.
				int top = child.getBottom() + params.bottomMargin;
				mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
						top + mDivider.getIntrinsicHeight());
			}
			mDivider.draw(canvas);
		}
	}

	private boolean isHorizontal(RecyclerView parent) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		// Any other layout manager, or none at all, counts as vertical.
		return layoutManager instanceof LinearLayoutManager
				&& ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
	}
}

/*
 * Lays out children as wrapping rows of tags with an 8-pixel gap before and between them.
 * onMeasure measures each child at its own size and counts how many rows fit the given width. It
 * computes the height from that row count and the last visible child's height. onLayout repeats
 * the same wrapping to place each child, then tells the LayoutListener whether any wrap occurred.
 * singleLine limits the measured height to one row, and editable and selectCount are only stored
 * for callers.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import timber.log.Timber;

public class LableViewGroup extends ViewGroup {

	private boolean  singleLine   = false;
	public  boolean  editable     = false;
	public  int      selectCount  = 0;

	private LayoutListener  layoutListener;

	public interface LayoutListener {
		void onLayoutDone(boolean isAdd);
	}

	public interface CheckListener{

	}
	public boolean isEditable() {
		return editable;
	}
	public boolean isSingleLine() {
		return singleLine;
	}
	public int getmSelectCount() {
		return selectCount;
	}

	/**
	 * Each invalidate also requests a layout, so a redraw re-runs measure and layout after
	 * children change.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		super.requestLayout();
	}

	public LableViewGroup(Context context) {
		super(context);
	}

	public LableViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public LableViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * l and r are in parent coordinates. lengthX starts at l, and l is subtracted again when
	 * placing a child. A child whose right edge would pass r starts a new row. Each row's bottom
	 * is row*(height+8)+8+height, using the current child's height.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		int row = 0;// which row lay you view relative to parent
		int lengthX = l;	// right position of child relative to parent
		int lengthY;  // bottom position of child relative to parent
		boolean isAdd = false;
		for (int i = 0; i < count; i++) {
			final View child = this.getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			lengthX += width + 8;
			lengthY = row * (height + 8) + 8 + height;
			// Example with l = 0, r = 100 and three children 40 pixels wide. The first ends at 48
			// (left 8) and the second at 96 (left 56). The third would reach 144, so it moves to
			// row 1 with its left edge at 8.
			if (lengthX > r) {
				lengthX = width + l + 8;
				row++;
				lengthY = row * (height + 8) + 8 + height;
				isAdd = true;
			}
			child.layout(lengthX - width - l, lengthY - height, lengthX - l, lengthY);
		}

		// isAdd is true if at least one child wrapped to a later row during this pass.
		if (layoutListener != null) {
            layoutListener.onLayoutDone(isAdd);
        }
	}

	/**
	 * Passing 0, 0 to measure means UNSPECIFIED, so each child takes its natural size. The width
	 * reported is always the full spec size. Example: width 100 and three children each 40 by 30
	 * wrap into 2 rows. That gives y = 2*38 = 76, then 84 after the bottom gap. With no visible
	 * child the height is 8.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		Timber.i("count = %s",count);
		int x = 0;
		int y = 0;
		int row = 1;
		int childHeight = 0;
		for (int index = 0; index < count; index++) {
			final View child = getChildAt(index);
			// GONE children are skipped here and in onLayout.
			if (child.getVisibility() != View.GONE) {
				child.measure(0, 0);
				int childWidth = child.getMeasuredWidth();
				childHeight = child.getMeasuredHeight();
				y = row * (childHeight + 8);
				x += childWidth + 8;
				if (x > sizeWidth) {
					x = childWidth + 8;
					row++;
					y = row * (childHeight + 8);
				}
			}

		}
		y+=8;
		Timber.i("onMeasure y = %s",y);
		// In single-line mode the height is one row plus a gap, taken from the last visible
		// child's height.
		if(singleLine){
			setMeasuredDimension(sizeWidth,childHeight+8);
		}else{
			setMeasuredDimension(sizeWidth, y);
		}

	}

	public  void setEditable(boolean editable){
		this.editable= editable;
	}

	public void setOnLabelLayout(LayoutListener layoutListener){
		this.layoutListener= layoutListener;
	}

	public  void setSingleLine(boolean single){
		singleLine=single;
	}

	public  void setmSelectCount(int count){
		this.selectCount=count;
	}


}

/*
 * Draws a shallow V-shaped gray stroke across the full width of the view. The line starts at the
 * left middle, dips by offsetY to the horizontal center, and rises back to the middle height near
 * the right edge. The paint is set up once, and the path is rebuilt on each draw from the current
 * size. setmOffsetY clamps the dip and triggers a redraw.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.utils.DensityUtils;

public class MapUpView extends View{
	private Paint paint;
	private Path path;
	private int lineColor;
	private int strokeWidth=10;
	private Context context;
	private int lineWidth;
	private int offsetY=0;
	public MapUpView(Context context) {
		super(context);
		this.context= context;
		init();
	}

	public MapUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context= context;
		init();
	}

	public MapUpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context= context;
		init();
	}
	private void init(){
		// The initial dip is 5 dp converted to pixels. The setter later treats its value as
		// pixels.
		offsetY= DensityUtils.dpToPx(5.0F,context);
		lineColor= this.getResources().getColor(R.color.color_c4c4c4);
		paint= new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(lineColor);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The line is inset by strokeWidth so the round caps stay inside the view. Example: width
		// 110, height 40, offset 5 gives lineWidth 100. The path then runs from (5,20) to (50,25),
		// and the relative line ends at (100,20). Integer division rounds these coordinates down.
		lineWidth= getWidth()-strokeWidth;
		path= new Path();
		path.moveTo(strokeWidth/2, getHeight()/2);
		path.lineTo(lineWidth/2, offsetY+getHeight()/2);
		path.rLineTo(lineWidth/2, -offsetY);
		
		canvas.drawPath(path, paint);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
	
	/**
	 * The offset is clamped to the range -10 to 10, so 15 becomes 10. A negative value bends the
	 * line upward. invalidate schedules onDraw with the new path.
	 */
	public void setmOffsetY(int offsetY){
		if(offsetY>10)offsetY=10;
		else if(offsetY<-10) offsetY=-10;
		
			this.offsetY= offsetY;
			invalidate();
		
	}
}

/*
 * A RelativeLayout that lays a bottom drawer (second child) over a content view (first child) and
 * moves the drawer between stop positions: a top of 0, a first step and a second step. The heights
 * given to the setters become drawer top coordinates measured from the screen height. drawerTop
 * records where the drawer sits, and both onLayout and moveDrawer place the drawer from it. Step
 * changes run a ValueAnimator that lays out the drawer again on each frame and reports offsets to
 * the PositionChangeListener. The height setters must run before the first onSizeChanged, which
 * seeds drawerTop from firstHeight.
 */
package com.youth.weibang.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;

import timber.log.Timber;

/**
 * <p>Description: 底部弹出页面 Layout; </p>
 *
 */
public class BottomStepDrawerLayout extends RelativeLayout {

    /**
     * -1 means unset; once set, these hold drawer top y coordinates in pixels, not the heights
     * passed to the setters.
     */
    private int firstHeight = -1;
    private int secondHeight = -1;
    /**
     * Filled in by onSizeChanged and used by onLayout and moveDrawer.
     */
    private int layoutHeight = 0;
    private int layoutWidth = 0;
    private float downY = 0;
    private int drawerTop = 0;
    private ViewDragHelper dragHelper;
    /**
     * Given as a distance by setTopLimitHeight, then turned into an absolute y (h - topLimit) in
     * onSizeChanged.
     */
    private int topLimit = 0; // 绝对线
    private boolean drawerEnabled = true;
    private View drawerView;
    private ViewGroup contentView;
    private Context context;
    /**
     * Destination of the running animation; set back to 0 when the animation ends.
     */
    private int targetTop = 0;


    private PositionChangeListener positionListener = null;
    private AnimationEndListener animationEndListener = null;

    /**
     * <p>功能描述： 动画监听</p>
     *
     */
    public interface AnimationEndListener {
        void onAnimationEnd2();
    }

    /**
     * <p>功能描述：抽屉位置监听接口 </p>
     *
     */
    public interface PositionChangeListener {

        /**
         * <p>功能描述： 抽屉移动时持续回调 </p>
         *
         * @param displayTop 抽屉上面当前值
         * @return void
         */
        void onOffsetChanged(int displayTop);

        /**
         * <p>功能描述： 抽屉移到第一高度时回调 </p>
         *
         * @param firstHeightTop 抽屉第一高度位置的上面值
         * @return void
         */
        void onFirstPosition(int firstHeightTop);

        /**
         * <p>功能描述： 抽屉移到第二高度时回调</p>
         *
         * @param secondHeightTop 抽屉第二高度位置的上面值
         * @return void
         */
        void onSecondPosition(int secondHeightTop);

        /**
         * <p>功能描述： 抽屉回归到零点时回调 </p>
         *
         * @param collapsedTop 抽屉回归时的上面值
         * @return void
         */
        void onCollapsed(int collapsedTop);
    }

    public BottomStepDrawerLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public BottomStepDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
        this.context = context;
    }

    public BottomStepDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * <p>功能描述： 快速回归 用</p>
     *
     * @return void
     */
    public void collapseDrawer() {
        // Listeners are told the final position at once, before the animation has moved the
        // drawer; onOffsetChanged then fires again on each animation frame.
        animateDrawerTo(0);
        if (positionListener != null) {
            positionListener.onCollapsed(0);
            positionListener.onOffsetChanged(0);
        }
    }

    /**
     * <p>功能描述： 第1步 </p>
     *
     * @return void
     */
    public void animateToFirstStep() {
        // firstHeight is the drawer top computed by setFirstHeight, or the second-step top swapped
        // in by onSizeChanged.
        animateDrawerTo(firstHeight);
        if (positionListener != null) {
            positionListener.onFirstPosition(firstHeight);
            positionListener.onOffsetChanged(firstHeight);
        }
    }

    /**
     * <p>功能描述： 第2步</p>
     *
     * @return void
     */
    public void animateToSecondStep() {
        animateDrawerTo(secondHeight);
        if (positionListener != null) {
            positionListener.onSecondPosition(secondHeight);
            positionListener.onOffsetChanged(secondHeight);
        }
    }

    private void animateDrawerTo(int top) {
        this.targetTop = top;
        //判断android api版本,等于或大于11则执行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Duration in ms is half the pixel distance: moving from 1200 to 400 takes 400 ms, and
            // the same start and end gives 0.
            ValueAnimator animator = ValueAnimator.ofFloat(drawerTop, top);
            animator.setDuration(Math.abs(targetTop - drawerTop) / 2);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 移动抽屉
                    float animatorValue = (Float) animation.getAnimatedValue();
                    // Each frame goes through moveDrawer, which lays out the drawer again and
                    // updates drawerTop.
                    moveDrawer((int) animatorValue);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sets drawerTop to the exact target after the last frame, then clears
                    // targetTop.
                    drawerTop = targetTop;
                    targetTop = 0;
                    // 如果有监听则调用
                    if (animationEndListener != null) {
                        animationEndListener.onAnimationEnd2();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();
        } else {
            // Below API 11 the drawer jumps straight to the target, with no animation and no end
            // callback.
            moveDrawer(top);
        }
    }

    /**
     * <p>功能描述:  移动 Drawer</p>
     *
     * @return void
     */
    private void moveDrawer(int top) {
        // Keeps the drawer's current height and spans layoutWidth, so onSizeChanged must have run
        // first for the width to be known.
        drawerView.layout(0, top, layoutWidth, top + drawerView.getHeight());
        // 如果有监听，则通知抽屉当前的上面值
        if (positionListener != null) {
            positionListener.onOffsetChanged(top);
        }
        drawerTop = top;
    }

    /**
     * <p>功能描述: 设置默认第一高度 </p>
     *
     * @return void
     */
    public void setFirstHeight(int firstHeight) {
        if (firstHeight < 0) {
            throw new IllegalArgumentException("height must larger than 0");
        }
        if (this.firstHeight == -1) {
            // For example, a screen of 1920, 48dp = 144 px at 3x density, a status bar of 72 and
            // height 600 give 1920-144-72-600 = 1104. Only the first call takes effect, and a
            // height of zero passes the check.
            this.firstHeight = ScreenUtils.getScreenHeight(context) -
                    DensityUtils.dp2px(48.0F, context) - ScreenUtils.getStatusBarHeight(context) - firstHeight;
        }
    }

    /**
     * <p>功能描述: 设置第二高度 </p>
     *
     * @return void
     */
    public void setSecondHeight(int secondHeight) {
        if (secondHeight < 0) {
            throw new IllegalArgumentException("height must larger than 0");
        }
        if (this.secondHeight == -1) {
            // Same formula as the first height: a larger height gives a smaller top, placing that
            // step higher on screen.
            this.secondHeight = ScreenUtils.getScreenHeight(context) -
                    DensityUtils.dp2px(48.0F, context) - ScreenUtils.getStatusBarHeight(context) - secondHeight;
        }
    }

    /**
     * <p>功能描述: 设置上拉移动时，最大高度绝对值 </p>
     *
     * @return void
     **/
    public void setTopLimitHeight(int topLimit) {
        // Stored as given; onSizeChanged converts it into an absolute line when it is non-zero.
        this.topLimit = topLimit;
    }

    /**
     * <p>功能描述: 设置 拖拽监听</p>
     *
     * @return void
     */
    public void setPositionChangeListener(PositionChangeListener listener) {
        positionListener = listener;
    }

    /**
     * <p>功能描述:  计算拖拽时top的值 </p>
     *
     * @return int
     */
    private int getDrawerTop() {
        // Reads the drawer's laid-out top; below API 11 this returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int drawerTop = drawerView.getTop();
            return drawerTop;
        } else {
            return 0;
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances a settle started on the dragHelper, and invalidate asks
        // for another frame until it reports the settle is done.
        if (dragHelper != null) {
            if (dragHelper.continueSettling(true)) {
                //如果dragHelper仍然没有达到最终位置,
                //要使此方法在下一帧被再次调用
                Timber.i("mDragView >>> computeScroll true");
                invalidate();
            }
        }
    }

    public int getCurrentPosition() {
        // A smaller top means higher on screen. With firstHeight 1104 and secondHeight 600, a top
        // of 1200 gives 0, 800 gives 1 and 300 gives 2.
        if (drawerTop >= firstHeight) {
            return 0;
        } else if (drawerTop < firstHeight && drawerTop >= secondHeight) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * <p>功能描述:  布局加载之后获取view</p>
     *
     * @return void
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects two children: index 0 must be a ViewGroup (the content) and index 1 the drawer.
        // With only one child, getChildAt(1) returns null.
        if (getChildCount() > 0) {
            drawerView = getChildAt(1);
            contentView = (ViewGroup) getChildAt(0);
        }
    }

    /**
     * <p>功能描述: 委托 dragHelper 来拦截事件 event </p>
     * <p>其他说明: 对子控件的touch事件进行拦截</p>
     *
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a dragHelper, children receive their touches through the normal RelativeLayout
        // path.
        if (dragHelper != null) {
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * <p>功能描述: 本方法为触摸界面后会自动调用的方法  </p>
     * <p>其他说明: 这个方法并不会直接调用, 在触摸屏幕时会自动被调用进而触发 dragHelper
     * 的 processTouchEvent(ev) 拖拽事件方法 </p>
     *
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While enabled, every event is consumed (returns true) even without a dragHelper; downY
        // is recorded on the down event.
        if (drawerEnabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
                getDrawerTop();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (event.getY() - downY != 0) {
                    if ((event.getY() - downY) > 0) {
                    } else {

                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (Math.abs(event.getY() - downY) > 20) {
                }
            }
            if (dragHelper != null) {
                dragHelper.processTouchEvent(event);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * <p>功能描述:  计算 内部各个view 的高(抽屉抬起多高)宽(抽屉多宽) </p>
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return void  
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (drawerEnabled) {
            // The drawer starts at drawerTop and takes the full layout height, so when drawerTop
            // is above 0 part of it extends below the bottom edge; the content fills the layout
            // from y 0.
            drawerView.layout(0, drawerTop, right, layoutHeight + drawerTop);
            if (contentView != null) {
                contentView.layout(left, 0, right, bottom);
            }
        } else {
            // While disabled, the drawer is placed just below the visible area, from layoutHeight
            // to twice that.
            drawerView.layout(0, layoutHeight, right, layoutHeight + layoutHeight);
            if (contentView != null) {
                contentView.layout(left, 0, right, bottom);
            }
        }
    }

    /**
     * <p>功能描述:  初始化相关参数 </p>
     *
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutHeight = h;
        layoutWidth = w;
        Timber.i("mFirstHeight = %s", firstHeight);
        //如果设置值，则减掉 topLimit， 并设为绝对高度线
        if (topLimit != 0) {
            Timber.i("mDrawerTopLimit before = %s", topLimit);
            // For example, h 1800 with a limit of 300 becomes the line at y 1500.
            topLimit = h - topLimit;
            Timber.i("mDrawerTopLimit after = %s", topLimit);
        }
        // Each size change puts the drawer back at the first-step top, or at -1 if no first height
        // was set.
        drawerTop = firstHeight;
        Timber.i("mDrawerCurrentTop = %s", drawerTop);

        // 只设置了第二高度, 或两个高度相同时, 把第二高度作为第一高度使用
        if (secondHeight > 0 && firstHeight == -1 || firstHeight == secondHeight && firstHeight > 0) {
            firstHeight = secondHeight;
            secondHeight = -1;
            drawerTop = firstHeight;
        }

    }

    public void setDrawerEnable(boolean enabled) {
        // Disabling drops the dragHelper, which stops drag interception; re-enabling only requests
        // a redraw and does not create a new one.
        drawerEnabled = enabled;
        if (enabled) {
            invalidate();
        } else {
            dragHelper = null;
        }
    }
}

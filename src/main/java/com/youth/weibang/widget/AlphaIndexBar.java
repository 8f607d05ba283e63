/*
 * A vertical index strip built from the R.array.alpha_index entries, each given an equal slice of
 * the view height. A touch maps its y position to an entry, shows that entry in a popup and
 * scrolls a linked ListView to the matching section through the adapter's SectionIndexer. The
 * exposed SectionListener lets the list report its current section back so the strip highlights
 * it. selectedIndex is shared by touch handling, the listener and onDraw. itemHeight is valid only
 * after onMeasure, and setListView must be called after the list's adapter is set for scrolling to
 * work.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.ui.SectionListener;

import timber.log.Timber;

/**
 * <p>Description: AlphaIndexBar  右侧滑动-字母位置bar </p>
 *
 */
public class AlphaIndexBar extends View {

    /**
     * 弹出的列表数组
     */
    private String[] indexItems;
    /**
     * 数组的数量
     */
    private int indexCount;
    /**
     * item的高度，其实就是这个控件的高度除以数组的长度
     */
    private  int itemHeight;
    /**
     * 自定义控件的宽度
     */
    private  int measuredWidth;
    /**
     * 自定义控件的高度
     */
    private int measuredHeight;
    /**
     * Set together with listView only by setListView, and only when the adapter implements
     * SectionIndexer; while null, touches only show the popup.
     */
    private SectionIndexer indexer;
    private ListView listView;
    private Paint paint;
    /**
     * popupWindow 显示层
     */
    private TextView promptView;
    private PopupWindow popupWindow;
    /**
     * Index into indexItems of the highlighted entry; starts at 0, so the first entry is
     * highlighted before any touch or section report.
     */
    private int selectedIndex;

    public  AlphaIndexBar(Context context) {
        this(context, null);
    }

    public  AlphaIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        // The entries and their count are fixed when the view is constructed.
        indexItems = getResources().getStringArray(R.array.alpha_index);
        indexCount = indexItems.length;
        paint = new Paint();

        // 初始化对话框
        promptView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_alpha_index_tv, null);
    }

    public SectionListener getSectionInterface() {
        return sectionListener;
    }

    public SectionListener sectionListener = createSectionListener();

    private SectionListener createSectionListener() {
        return new SectionListener() {

            @Override
            public void onSectionChanged(String section) {
                // Every matching entry sets selectedIndex and redraws, so with duplicate entries
                // the last match wins; an unknown section leaves the highlight unchanged.
                for (int i = 0; i < indexItems.length; i++) {
                    if(indexItems[i].equals(section)){
                        selectedIndex = i ;
                        invalidate();
                    }
                }
            }
        };
    }

    /**
     * Slot i covers y strictly between i*itemHeight and (i+1)*itemHeight, e.g. itemHeight 40 and y
     * 95 gives 2. Slot 0, negative y, y past the last slot and y exactly on a boundary such as 80
     * all return 0.
     */
    private int getIndexForY(float y) {
        for (int i = 1; i < indexCount; i++) {
            if (y > i * itemHeight && y < (i + 1) *itemHeight ) {
                return i;
            }
        }
        return 0;
    }

    /*onDraw 执行之前调用该方法 -1 系统会设置默认的宽度、高度*/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight(); // 方法返回项目中这个View建议的高度。
        measuredWidth = getMeasuredWidth(); // 同上
        // Integer division: a height of 530 with 26 entries gives 20, and the last 10 px fall
        // outside every slot and map to index 0.
        itemHeight = measuredHeight / indexItems.length; // 每个字母的高度
    }

    /**
     * <p>功能描述:  onTouch事件，设置相应的 bar 状态 </p>
     *
     * @param event
     * @return boolean  
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action, so this view keeps the whole gesture once it receives the
        // down event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 求出当前坐标属于几号字母
                selectedIndex = getIndexForY(event.getY());
                setPromptText(selectedIndex);
                showPopup();
                if (indexer != null) {
                    Timber.i("onTouchEvent >>> mIndexer == %s", indexer);
                    // The section index is the entry's position in indexItems, so the adapter's
                    // sections must be ordered like R.array.alpha_index.
                    int position = indexer.getPositionForSection(selectedIndex);
                    Timber.i("onTouchEvent >>> position == %s", position);
                    //ListView的setSelectionFromTop用法，设置从ListView顶部向下偏移一定像素
                    if (position != -1) {
                        listView.setSelectionFromTop(position, 0);
                    }
                } else {
                    Timber.i("onTouchEvent >>> mIndexer == null");
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Dismissal relies on the down event having already created popupWindow through
                // showPopup.
                dismissPopup();
                break;
            case MotionEvent.ACTION_MOVE:
                selectedIndex = getIndexForY(event.getY());
                setPromptText(selectedIndex);
                showPopup();
                if (indexer != null) {
                    //ListView的setSelectionFromTop用法，设置从ListView顶部向下偏移一定像素
                    int position = indexer.getPositionForSection(selectedIndex);
                    listView.setSelectionFromTop(position, 0);
                }
                invalidate();
                break;
        }

        return true;
    }


    /**
     * <p>功能描述: 设置 listview - bar 监听</p>
     */
    public void setListView(ListView listView) {
        // The adapter must already be set. If it is missing or not a SectionIndexer, nothing
        // changes and any earlier link is kept.
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof SectionIndexer) {
            this.indexer = (SectionIndexer) adapter;
            this.listView = listView;
        }
    }

    /**
     * <p>功能描述:  显示 popup window </p>
     */
    private void showPopup() {
        createPopupWindow();
        // Placed at the centre of the window that holds this view; the two MATCH_PARENT constants
        // are passed as the x and y offsets.
        popupWindow.showAtLocation(this, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * <p>功能描述:  隐藏 popup window </p>
     */
    private void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * <p>功能描述:  创建 pop window </p>
     */
    private void createPopupWindow() {
        // Created once and reused for every later touch; the fully transparent drawable gives the
        // popup no visible background.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(
                    promptView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            /* 去除 pop 背景 */
            ColorDrawable drawable = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(drawable);
        }
    }

    /**
     * <p>功能描述: 拼音 popup text 设置</p>
     */
    private void setPromptText(int index){
        // The index comes from getIndexForY, which only returns values from 0 to indexCount-1.
        promptView.setText(indexItems[index]);
    }

    /**
     * <p>功能描述: 绘制文字 </p>
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Sizes are converted from sp on each draw, so they follow the user's font scale: 12sp for
        // normal entries and 14sp for the selected one.
        int smallSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        int largeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());

        for (int i = 0; i < indexItems.length; i++) {
            paint.setAntiAlias(true);

            if (i == selectedIndex) {
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                paint.setColor(Color.parseColor("#007aff"));
                paint.setTextSize(largeSize);
            } else {
                paint.setColor(Color.GRAY);
                paint.setTextSize(smallSize);
            }

            // 第一步,选哪个字母。
            // 第二步,x坐标所占的百分比,内容一半的宽度去掉字体一半的宽度，就是要绘画的点。
            // 第三步：y坐标是多少，(i+1)*每个item的高度，（因为i是从0开始的）
            float xPos = measuredWidth/2 - paint.measureText(indexItems[i]) / 2;
            float yPos = itemHeight * (i + 1);
            // 绘制字母
            canvas.drawText(indexItems[i], xPos, yPos, paint);

            // reset also clears anti-alias, typeface, colour and size, which is why each of them
            // is set again on every pass.
            paint.reset();// 重置画笔
        }
    }

}

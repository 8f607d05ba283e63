/*
 * Editable row for one video-ad entry with a title and a link. setTitle and setUrl keep the values
 * and show them, and getItemValues packs them under the keys "title" and "url". setitemTitle and
 * setitemUrl set the field labels and show or hide their required markers. Taps on the title area,
 * the link area and the delete button are only passed on to the NoticeAdListener; the view does no
 * editing itself.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.github.johnkil.print.PrintButton;

public class NoticeAdView extends RelativeLayout {

    private Context context;
    private TextView titleTextView;
    private TextView urlTextView;
    private View titleRequiredFlag;
    private View descRequiredFlag;
    private TextView itemTitleTextView;
    private TextView itemUrlTextView;
    private PrintButton deleteButton;
    private String title;
    private String url;
    /**
     * May be null; each click handler checks it first.
     */
    private NoticeAdListener callback;

    public interface NoticeAdListener {
        void onUrlClick(String url);
        void onTitleClick(String title);
        void onDelete(NoticeAdView item);
    }

    public NoticeAdView(Context context) {
        // Both shorter constructors chain to the three-argument one, the only place the layout is
        // inflated.
        this(context, null);
    }

    public ContentValues getItemValues() {
        ContentValues contentValues = new ContentValues();
        // A title or url that was never set is stored as a null value.
        contentValues.put("title", title);
        contentValues.put("url", url);
        return contentValues;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCallback(NoticeAdListener callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        this.title = title;
        titleTextView.setText(title);
    }

    public void setUrl(String url) {
        this.url = url;
        urlTextView.setText(url);
    }
    public void setitemTitle(String title, int visible) {
        // visible goes straight to setVisibility, so callers pass View.VISIBLE, View.INVISIBLE or
        // View.GONE.
        titleRequiredFlag.setVisibility(visible);
        itemTitleTextView.setText(title);
    }
    public void setitemUrl(String url, int visible) {
        descRequiredFlag.setVisibility(visible);
        itemUrlTextView.setText(url);
    }

    public NoticeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {

        LayoutInflater.from(context).inflate(R.layout.notice_video_ad_item, this, true);
        this.titleTextView = (TextView) findViewById(R.id.notice_video_ad_title_tv);
        this.urlTextView = (TextView) findViewById(R.id.notice_video_ad_url_tv);
        this.itemTitleTextView = (TextView) findViewById(R.id.notice_video_title_tv);
        this.itemUrlTextView = (TextView) findViewById(R.id.notice_video_url_tv);
        this.deleteButton = (PrintButton) findViewById(R.id.notice_video_ad_del);
        this.titleRequiredFlag = findViewById(R.id.title_required_flag_view);
        this.descRequiredFlag = findViewById(R.id.desc_required_flag_view);

        findViewById(R.id.notice_video_ad_url_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Passes the text currently displayed, which matches the url field once setUrl
                    // has run.
                    callback.onUrlClick(urlTextView.getText().toString());
                }
            }
        });
        findViewById(R.id.notice_video_ad_title_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTitleClick(titleTextView.getText().toString());
                }
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Passes the view itself, not its values, so the owner can tell which row was
                    // tapped.
                    callback.onDelete(NoticeAdView.this);
                }
            }
        });
    }

    public NoticeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context must be set before initViews, which uses it to inflate the layout.
        this.context = context;
        initViews();
    }
}

/*
 * Edits one video entry of a notice, made up of a cover picture and a video url shown in an
 * inflated layout, together with the state behind them. Clicks are forwarded through
 * VideoSubjectCallback. The host pushes results back with setImage or setImageByUrl, setTopUrl,
 * setTopPicId, setUrl and the upload-state setters. Each instance gets a random uuid at
 * construction, exposed by getUUID, and getItemValues packs the remote fields into ContentValues.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;

import java.util.UUID;

import timber.log.Timber;

public class NoticeVideoSubjectView extends RelativeLayout{

    private Context context;
    private VideoSubjectCallback callback;

    private View addPicView;
    private PrintButton delButton;
    private View picView;
    private SimpleDraweeView imageView;
    private TextView reuploadTv;
    private ImageView picDelView;
    private View urlView;
    private TextView urlTv;
    private View urlRequiredTv;
    private View enterIv;

    /**
     * The fields start as empty strings rather than null, so getters and getItemValues return null
     * only if a setter was given null.
     */
    private String uuid = "";
    private String imagePath = "";
    private String topUrl = "";
    private String videoUrl = "";
    private String picId = "";
    private String picFilename = "";

    private int width = 0;

    public NoticeVideoSubjectView(Context context) {
        this(context, null);
    }

    /**
     * Only topUrl, videoUrl, picId and picFilename are included; the local imagePath and the uuid
     * are left out.
     */
    public ContentValues getItemValues(){
        ContentValues values = new ContentValues();
        values.put("top_url", topUrl);
        values.put("video_url", videoUrl);
        values.put("pid", picId);
        values.put("pfilename", picFilename);
        return values;
    }

    public NoticeVideoSubjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeVideoSubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // A fresh random uuid per instance; nothing restores it, so a newly constructed view
        // always gets a new one.
        this.uuid = UUID.randomUUID().toString();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.notice_video_subject, this, true);
        addPicView = findViewById(R.id.notice_video_subject_addpic);
        delButton = (PrintButton) findViewById(R.id.notice_video_subject_del);
        picView = findViewById(R.id.notice_video_subject_picview);
        imageView = (SimpleDraweeView) findViewById(R.id.notice_video_subject_imageview);
        reuploadTv = (TextView)findViewById(R.id.notice_video_subjecte_reupload_tv);
        picDelView = (ImageView)findViewById(R.id.notice_video_subject_pic_del);
        urlView = findViewById(R.id.notice_video_subject_url_view);
        urlTv = (TextView)findViewById(R.id.notice_video_subject_url_tv);
        urlRequiredTv = findViewById(R.id.notice_video_subject_url_required_tv);
        enterIv = findViewById(R.id.notice_video_subject_enter_iv);

        addPicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null){
                    callback.onAddPicClick();
                }
            }
        });

        delButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null){
                    callback.onDeleteClick(NoticeVideoSubjectView.this);
                }
            }
        });

        reuploadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null){
                    // Passes the local path recorded by setImage, which is empty if only
                    // setImageByUrl or setTopUrl were used.
                    callback.onReuploadClick(imagePath);
                }
            }
        });

        picDelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the local path, remote url and picture id, then swaps back to the add
                // control. picFilename is not cleared, so getItemValues still reports the old
                // pfilename until setTopPicId is called again.
                imagePath = "";
                topUrl = "";
                picId = "";
                addPicView.setVisibility(VISIBLE);
                picView.setVisibility(GONE);
                if(callback != null){
                    callback.onPicRemoved();
                }
            }
        });

        urlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null){
                    callback.onUrlClick(urlTv.getText().toString());
                }
            }
        });
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTopUrl() {
        return topUrl;
    }

    public String getUUID() {
        return uuid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        // The cast requires imageView's parent in the layout to be a FrameLayout. The image is
        // sized to 144 by 81 dp, a 16:9 box, on every size change regardless of w and h.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
        DensityUtils.dpToPx(24.0F, context);
        params.width = DensityUtils.dpToPx(144.0F, context);
        params.height = DensityUtils.dpToPx(81.0F, context);
        imageView.setLayoutParams(params);
    }

    public void setCallback(VideoSubjectCallback callback) {
        this.callback = callback;
    }

    public void setDelPicBtnVisibility(int visibility){
        picDelView.setVisibility(visibility);
    }

    public void setImage(String localPath){
        Timber.i("setImage >>> path = %s", localPath);
        if(TextUtils.isEmpty(localPath)){
            return;
        }
        imagePath = localPath;
        if(!localPath.contains("file://")){
            localPath = "file://" + Uri.decode(localPath);
        }
        AvatarLoader.loadImage(context, imageView, localPath);
        addPicView.setVisibility(View.GONE);
        picView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a remote image without storing the url in any field, so getTopUrl and getItemValues
     * are unaffected.
     */
    public void setImageByUrl(String url){
        Timber.i("setImageByUrl >>> url = %s", url);
        if(TextUtils.isEmpty(url)){
            return;
        }
        AvatarLoader.loadImage(context, imageView, url);
        addPicView.setVisibility(View.GONE);
        picView.setVisibility(View.VISIBLE);
    }

    /**
     * Passing true removes the url click listener. Passing false later restores only the button
     * and arrow visibility, not the listener set in initViews.
     */
    public void setOnlyReadModel(boolean b){
        if(b){
            delButton.setVisibility(View.GONE);
            enterIv.setVisibility(GONE);
            urlView.setOnClickListener(null);
        }else{
            delButton.setVisibility(View.VISIBLE);
            enterIv.setVisibility(VISIBLE);
        }
    }

    public void setTopPicId(String picId, String picName){
        this.picId = picId;
        this.picFilename = picName;
    }

    /**
     * Records and loads the remote url but does not switch from the add control to the picture
     * view; only setImage or setImageByUrl do that.
     */
    public void setTopUrl(String topUrl) {
        Timber.i("setTopUrl >>> topUrl = %s", topUrl);
        this.topUrl = topUrl;
        AvatarLoader.loadImage(context, imageView, topUrl);
    }

    public void setUploadFail(){
        reuploadTv.setVisibility(View.VISIBLE);
    }

    public void setUploadSuccess(){
        reuploadTv.setVisibility(View.GONE);
    }

    /**
     * The same string is returned by getVideoUrl and shown in urlTv, and the url click callback
     * reads it back from urlTv's text.
     */
    public void setUrl(String url){
        videoUrl = url;
        urlTv.setText(url);
    }

    public void setUrlRequiredViewVisibility(int visibility){
        urlRequiredTv.setVisibility(visibility);
    }

    public interface VideoSubjectCallback{
        void onAddPicClick();
        void onDeleteClick(NoticeVideoSubjectView subjectView);
        void onReuploadClick(String filePath);
        void onPicRemoved();
        void onUrlClick(String str);
    }
}

/*
 * Builds a single vote-option row made of an editable text field and an optional image area with
 * upload overlays: a cover, a pie progress bar, a rate label, a remove button and a failure label.
 * Callers drive it through setters. setState shows or hides the image area, setImageUri loads a
 * local image, and setProgress advances the pie bar and clears the overlays at 100. Plain fields
 * carry the resource id, file name and vote item guid alongside. Text typed by the user is
 * mirrored into textContent.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.github.johnkil.print.PrintButton;

import timber.log.Timber;

public class NoticeVoteConfigItem extends RelativeLayout {

    /**
     * Defaults to 0 and is not final, so setState compares against whatever value it holds when
     * called. A state matching neither constant leaves the image area unchanged.
     */
    public static int stateHidden;
    public static int stateVisible = 1;

    /*图片区域显示状态*/
    private int state;
    /*速率条文字*/
    private String rateText = "";
    /*图片控件 URL*/
    private String imageUri = null;
    /*文字信息*/
    private String textContent = "";
    /*进度*/
    private int progress;
    private EditText inputEditText;

    private View imageLayout;

    private ImageView imageView;
    private View imageCover;

    private TextView rateTextView;
    private PrintButton removeButton;
    private PieProgressBar progressBar;
    private TextView failTextView;

    private String resourceId = "";

    private String fileName = "";

    private String voteItemGuid = "";

    public NoticeVoteConfigItem(Context context) {
        this(context, null);
    }

    public NoticeVoteConfigItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.notice_vote_item_layout, this, true);

        progress = 0;
        inputEditText = (EditText) findViewById(R.id.vote_item_et);
        imageLayout = findViewById(R.id.vote_item_image_layout);
        imageView = (ImageView) findViewById(R.id.vote_item_imageview);
        imageCover = findViewById(R.id.vote_item_image_cover);
        rateTextView = (TextView) findViewById(R.id.vote_item_rate_tv);
        removeButton = (PrintButton) findViewById(R.id.vote_item_remove_btn);
        progressBar = (PieProgressBar) findViewById(R.id.vote_item_progressbar);
        failTextView = (TextView) findViewById(R.id.vote_item_fail_tv);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.i("afterTextChanged >>> s = %s", s.toString());
                // Keeps textContent in step with the field. setTextContent changes only the stored
                // value, not the EditText, so getTextContent and getInputText can differ until the
                // user types again.
                textContent = s.toString();
            }
        });

        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the Done action, or any Enter key event, as handled, so the
                // default editor handling is skipped. Other actions return false and fall through.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                } else if (null != event) {
                    return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
                return false;
            }
        });
    }

    public void setState(int state) {
        this.state = state;
        if (imageLayout != null) {
            if (state == stateHidden) {
                imageLayout.setVisibility(View.GONE);
            } else if (state == stateVisible) {
                imageLayout.setVisibility(View.VISIBLE);
            }
        }
        // Every call also clears the rate label and makes it visible again, even when the state
        // matches neither constant.
        setRateText("");
    }

    public void hideCover() {
        if (imageCover != null) {
            imageCover.setVisibility(View.GONE);
        }
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void hideRateText() {
        if (rateTextView != null) {
            rateTextView.setVisibility(View.GONE);
        }
    }

    public void hideRemoveButton() {
        if (removeButton != null) {
            removeButton.setVisibility(View.GONE);
        }
    }

    public void hideOverlays() {
        hideCover();
        hideRateText();
        hideProgressBar();
    }

    public void showRateText() {
        if (rateTextView != null) {
            rateTextView.setVisibility(View.VISIBLE);
        }
    }

    public void showRemoveButton() {
        if (removeButton != null) {
            removeButton.setVisibility(View.VISIBLE);
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getImageUri(){
        return imageUri;
    }

    public String getInputText() {
        if (inputEditText != null) {
            return inputEditText.getText().toString();
        }
        return "";
    }

    public int getProgress() {
        return progress;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getVoteItemGuid() {
        return voteItemGuid;
    }

    public void setEditTextFocus() {
        if (inputEditText != null) {
            // Only makes the field focusable; it does not request focus.
            inputEditText.setFocusable(true);
        }
    }

    public void setFailTextView(boolean value) {
        if (failTextView != null) {
            if (value) {
                // show
                failTextView.setVisibility(View.VISIBLE);
            } else {
                // hide
                failTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHinttext(String hint) {
        if (inputEditText != null) {
            inputEditText.setHint(hint);
        }
    }

    public void setImageLinster(OnClickListener listener) {
        // A null listener is ignored, so an existing image click listener cannot be cleared
        // through this method.
        if (listener != null && imageView != null) {
            imageView.setOnClickListener(listener);
        }
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
        // The URI is stored before loading, so getImageUri returns it even when the load fails.
        loadImage(this.imageUri, imageView);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        // Only exactly 100 counts as complete: the cover, rate label and progress bar are hidden,
        // while the remove button and fail label keep their visibility. Values above 100 leave the
        // overlays shown.
        if (this.progress == 100) {
            hideOverlays();
        }
    }

    public void setRateText(String rate) {
        this.rateText = rate;
        if (rateTextView != null) {

            // Setting any text, including an empty string, makes the rate label visible again and
            // undoes hideRateText.
            showRateText();
            rateTextView.setText(this.rateText);
        }
    }

    public void setRemoveLinster(OnClickListener listener) {
        if (listener != null && removeButton != null) {
            removeButton.setOnClickListener(listener);
        }
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTextContent(String content) {
        this.textContent = content;

    }

    public void setVoteItemGuid(String guid) {
        this.voteItemGuid = guid;
    }

    // 加载图片
    private void loadImage(String imageURI, final ImageView imageView) {
        if (TextUtils.isEmpty(imageURI) || imageView == null) {
            return;
        }

        String loadUrl;

        if (!imageURI.contains("file://")) {
            String photoPath = Uri.decode(imageURI);
            loadUrl = "file://" + photoPath;
        } else {
            loadUrl = imageURI;
        }

        ImageLoader2.displayImage(loadUrl, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Both failure and cancellation fall back to the default add-picture image, while
                // a completed load keeps the loaded bitmap.
                imageView.setImageResource(R.drawable.vote_add_pic_default);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                imageView.setImageResource(R.drawable.vote_add_pic_default);
            }
        });

    }
}

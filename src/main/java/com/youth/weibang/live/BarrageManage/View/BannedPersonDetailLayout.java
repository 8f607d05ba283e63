/*
 * Shows the details of one banned user, with a button that lifts either a channel ban or a global
 * ban. The caller builds it with the activity and the channel and video ids, calls bindData to
 * fill the text views and wire the button, and registers a BanCancelListener. When the server
 * reply carries data.ok true, the listener receives the bean and the ban scope. The layout changes
 * nothing on screen itself after a successful cancel.
 */
package com.youth.weibang.live.BarrageManage.View;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.aliyunplayer.widget.AliyunVodPlayerView;
import com.youth.weibang.barrage.core.api.BarrageApi;
import com.youth.weibang.player.theme.ThemeAware;
import com.youth.weibang.live.BarrageManage.Bean.BannerPersonBean;
import com.youth.weibang.pomelo.ResponseListener;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.JsonUtils;

import org.json.JSONObject;

public class BannedPersonDetailLayout extends FrameLayout implements ThemeAware {

    /**
     * This is read when the server reply arrives, not when the request is sent, so the listener
     * present at reply time is the one notified.
     */
    private BanCancelListener listener;

    public void setListener(BanCancelListener listener) {
        this.listener = listener;
    }

    private TextView nameText, sourceText, danmuTimeText, danmuText, timeText, handlerNameText, cancelText;
    private RelativeLayout cancelButton ;
    private String channelId = "";
    private String videoId = "";
    private BaseActivity activity;

    /**
     * Views are inflated here, so bindData may be called right after construction. channelId is
     * used only by the channel-scoped cancel.
     */
    public BannedPersonDetailLayout(BaseActivity activity, String channelId, String videoId, Boolean isChat) {
        super(activity);
        this.channelId= channelId;
        this.videoId = videoId;
        this.activity = activity;
        initViews();

    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        if (theme == AliyunVodPlayerView.Theme.Blue) {

        } else if (theme == AliyunVodPlayerView.Theme.Green) {

        } else if (theme == AliyunVodPlayerView.Theme.Orange) {

        } else if (theme == AliyunVodPlayerView.Theme.Red) {

        }
    }

    /**
     * Passes false for the two flags that RencentBarrageLayout sets true when imposing a global
     * ban. It sends no channelId because the ban is not channel-scoped.
     */
    private void cancelGlobalBan(BannerPersonBean bean){
        BarrageApi.updateGlobalBan(activity.getMyUid(), false, false, videoId, bean.getUid(), bean.getName(), bean.getDanmu(), bean.getTime(), activity.getMyNickname(), new ResponseListener() {
            @Override
            public void responseData(JSONObject message) {

                JSONObject data = JsonUtils.getJsonObject(message, "data");
                Boolean isOk = JsonUtils.getBoolean(data, "ok");
                if (isOk) {
                    if (listener != null) {
                        listener.onBanCancelled(bean, true);
                    }

                }
            }
        });
    }
    private void initViews() {
        // Inflating with attachToRoot true returns this layout, so the lookups below search its
        // new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_banned_person_detail, this, true);
        nameText = (TextView) view.findViewById(R.id.banner_name);
        sourceText = (TextView) view.findViewById(R.id.banner_source);
        danmuTimeText = (TextView) view.findViewById(R.id.banner_danmu_time);
        danmuText = (TextView) view.findViewById(R.id.banner_danmu);
        timeText = (TextView) view.findViewById(R.id.banner_time);
        handlerNameText = (TextView) view.findViewById(R.id.banner_handle_name);
        cancelText = (TextView) view.findViewById(R.id.cancle_banner_tv);
        cancelButton = (RelativeLayout) view.findViewById(R.id.cancle_banner_btn);
    }

    /**
     * Each call replaces the click listener, so the button always acts on the most recently bound
     * bean. isGlobal is unboxed and must not be null. Both time fields go straight to
     * DateUtils.formatTime.
     */
    public void bindData(BannerPersonBean bean, Boolean isGlobal) {
        String text = isGlobal ? "取消全局禁言" : "取消禁言";
        nameText.setText(bean.getName());
        sourceText.setText(bean.getVideoTitle());
        danmuTimeText.setText(DateUtils.formatTime(bean.getDanmuTime()));
        danmuText.setText(bean.getDanmu());
        timeText.setText(DateUtils.formatTime(bean.getTime()));
        handlerNameText.setText(bean.getAdminName());
        cancelText.setText(text);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scope chosen at bind time decides both which request is sent and the
                // isGlobal value reported to the listener.
                if (isGlobal) {
                    cancelGlobalBan(bean);
                } else {
                    cancelBan(bean);
                }
            }
        });
    }

    /**
     * Same flow as cancelGlobalBan, but scoped to channelId and reporting false to the listener.
     */
    private void cancelBan(BannerPersonBean bean) {
        BarrageApi.updateBan(activity.getMyUid(), channelId, false, false, videoId, bean.getUid(), bean.getName(), bean.getDanmu(), bean.getTime(), activity.getMyNickname(), new ResponseListener() {
            @Override
            public void responseData(JSONObject message) {

                JSONObject data = JsonUtils.getJsonObject(message, "data");
                Boolean isOk = JsonUtils.getBoolean(data, "ok");
                if (isOk) {
                    if (listener != null) {
                        listener.onBanCancelled(bean, false);
                    }
                }
            }
        });
    }

    public interface BanCancelListener {
        public void onBanCancelled(BannerPersonBean bean, Boolean isGlobal);
    }
}

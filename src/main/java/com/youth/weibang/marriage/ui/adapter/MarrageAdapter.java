/*
 * Binds MarriageUserDetail entries to rows showing an avatar, an info block, a time, a greeting
 * counter and three action buttons (like, wait and pass). getView first fills the row and resets
 * all three buttons to the neutral color, then highlights the button that matches the entry's
 * status. The mode given at construction turns off the press highlight and the click callback of
 * one button. In mode 1 it also hides the style layout, and a tap on the avatar only opens the
 * detail screen. Taps are passed to the ActionListener and DetailClickListener set by the caller,
 * and new data arrives through setItems.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.github.johnkil.print.PrintDrawable;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.marriage.ui.MarriageGreetListActivity;
import com.youth.weibang.marriage.ui.MarriagePersionDetailActivity;
import com.youth.weibang.marriage.ui.widget.MarriageInfoLayoutHelper;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.widget.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MarrageAdapter extends BaseAdapter {

    /**
     * The effects of each value in this file are: 1 hides the style layout and gives the avatar no
     * action callback, 2 turns off like, 3 turns off wait, and 4 turns off pass. In mode 2 the
     * greeting view also opens messages.
     */
    private int mode = 1;

    private BaseActivity  activity;
    private List<MarriageUserDetail> items;
    private ActionListener actionListener;
    private DetailClickListener detailClickListener;

    private static class ViewHolder{
        SimpleDraweeView avatarView;
        FrameLayout infoLayout;
        TextView timeView;
        TextView callView;
        LinearLayout styleLayout;
        LinearLayout msgLayout;
        LinearLayout likeLayout;
        LinearLayout waitLayout;
        LinearLayout passLayout;
        PrintView likeIcon;
        TextView likeText;
        PrintView waitIcon;
        TextView waitText;
        PrintView passIcon;
        TextView passText;
        MarriageInfoLayoutHelper infoView;
    }

    public MarrageAdapter(BaseActivity context, int mode) {
        this.activity = context;
        this.items = new ArrayList<>();
        this.mode = mode;

        ScreenUtils.getScreenWidth(context);
        DensityUtils.dipToPx(32.0f, context);
    }

    /**
     * resetStyles runs first, so a reused row loses the highlight of its previous entry.
     * resetStyles has already called mutate() on the background, so the stroke set here changes
     * only this row's drawable.
     */
    private void applyWaitStyle(final ViewHolder holder, final MarriageUserDetail detail){
        resetStyles(holder);
        ((GradientDrawable)holder.waitLayout.getBackground()).setStroke(1, activity.getResources().getColor(R.color.marriage_wait_light_color));
        holder.waitIcon.setIconColorRes(R.color.marriage_wait_light_color);
        holder.waitIcon.setIconTextRes(R.string.wb_determined_cu);
        holder.waitText.setTextColor(activity.getResources().getColor(R.color.marriage_wait_light_color));
    }

    /**
     * Besides the like highlight, this shows callView and replaces the counter that bindSayHello
     * set earlier in getView. For status 1 the row therefore shows the themed greeting label
     * instead of the unread/all counts.
     */
    private void applyLikeStyle(final ViewHolder holder, final MarriageUserDetail detail){
        resetStyles(holder);
        ((GradientDrawable)holder.likeLayout.getBackground()).setStroke(1, activity.getResources().getColor(R.color.marriage_like_light_color));
        holder.likeIcon.setIconColorRes(R.color.marriage_like_light_color);
        holder.likeIcon.setIconTextRes(R.string.wb_like_cu);
        holder.likeText.setTextColor(activity.getResources().getColor(R.color.marriage_like_light_color));

        holder.callView.setVisibility(View.VISIBLE);
        holder.callView.setTextColor(activity.getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
        // The leading space is a placeholder. The image span set over characters 0 to 1 draws the
        // greeting icon in its place.
        SpannableStringBuilder builder = new SpannableStringBuilder(" 打招呼");

        CenterImageSpan imgSpan = new CenterImageSpan(createIconDrawable(R.string.wb_hi, ThemeUtils.getThemeColorRes(activity)));
        builder.setSpan(imgSpan, 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.callView.setText(builder);
    }
    /**
     * Only the reset is needed, which leaves all three buttons in the neutral color.
     */
    private void applyNoneStyle(final ViewHolder holder, final MarriageUserDetail detail){
        resetStyles(holder);
    }
    private void applyPassStyle(final ViewHolder holder, final MarriageUserDetail detail){
        resetStyles(holder);
        ((GradientDrawable)holder.passLayout.getBackground()).setStroke(1, activity.getResources().getColor(R.color.marriage_pass_light_color));
        holder.passIcon.setIconColorRes(R.color.marriage_pass_light_color);
        holder.passIcon.setIconTextRes(R.string.wb_notlike_cu);
        holder.passText.setTextColor(activity.getResources().getColor(R.color.marriage_pass_light_color));
    }
    /**
     * Returns the adapter's own list, not a copy. A caller that changes it must call
     * notifyDataSetChanged itself.
     */
    public List<MarriageUserDetail> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MarriageUserDetail getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position must be below items.size(), or get throws.
        final MarriageUserDetail detail = getItem(position);
        View view;
        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with parent but without attaching gives the row the parent's layout
            // params, while the list view still controls when the row is added.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.marriage_user_list_item, parent, false);
            holder = new ViewHolder();
            holder.avatarView = view.findViewById(R.id.user_list_item_avatar_sdv);

            holder.infoLayout = view.findViewById(R.id.user_list_item_info_layout);
            holder.timeView = view.findViewById(R.id.user_list_item_time_tv);
            holder.callView = view.findViewById(R.id.user_list_item_call_tv);
            holder.styleLayout = view.findViewById(R.id.user_list_item_style_layout);
            holder.msgLayout = view.findViewById(R.id.user_list_item_msg_layout);
            holder.likeLayout = view.findViewById(R.id.user_list_item_like_layout);
            holder.waitLayout = view.findViewById(R.id.user_list_item_wait_layout);
            holder.passLayout = view.findViewById(R.id.user_list_item_pass_layout);
            holder.likeIcon = view.findViewById(R.id.user_list_item_like_ptv);
            holder.likeText = view.findViewById(R.id.user_list_item_like_tv);
            holder.waitIcon = view.findViewById(R.id.user_list_item_wait_ptv);
            holder.waitText = view.findViewById(R.id.user_list_item_wait_tv);
            holder.passIcon = view.findViewById(R.id.user_list_item_pass_ptv);
            holder.passText = view.findViewById(R.id.user_list_item_pass_tv);
            view.setTag(holder);


        }else{
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        AvatarLoader.loadAvatar(activity, holder.avatarView, detail.getMUrl(), true);
        // A new helper is made on every bind, wrapping the same infoLayout. It fills the user info
        // with the last field empty, and the "more" control is hidden.
        holder.infoView = new MarriageInfoLayoutHelper(activity, holder.infoLayout);
        holder.infoView.setUserInfo(
                detail.getNickname(),
                detail.getAge(),
                detail.getSex(),
                detail.getCompany(),
                detail.getPersonalitySign(),
                ""
        );
        holder.infoView.setShowMore(false);
        holder.timeView.setText(DateUtils.formatTime(detail.getTime()));

        // Touch and greeting bindings are redone on every bind because the holder may belong to a
        // reused row. setOnTouchListener and setText replace what the previous entry set.
        bindTouchListeners(holder);

        bindSayHello(holder, detail);

        // In mode 1 the buttons' container is hidden, and the message area gets the like-colored
        // stroke instead.
        if (mode == 1) {
            holder.styleLayout.setVisibility(View.GONE);
            ((GradientDrawable)holder.msgLayout.getBackground()).setStroke(1, activity.getResources().getColor(R.color.marriage_like_light_color));
        }

        // Status 1 highlights like, 2 wait, 3 pass, and 0 resets. Any other value calls none of
        // these, so the button colors stay as they were before.
        if (1 == detail.getStatus())
            applyLikeStyle(holder, detail);
        else if (2 == detail.getStatus())
            applyWaitStyle(holder, detail);
        else if(3 == detail.getStatus()){
            applyPassStyle(holder, detail);
        }else if(detail.getStatus() == 0){
            applyNoneStyle(holder, detail);
        }

        // Click listeners are set last and capture this entry and position, so taps act on the
        // data of the current bind.
        bindClickListeners(holder, view, detail, position);
        return view;
    }
    /**
     * A null list is treated as empty. The items are copied into the existing list, so a list
     * returned earlier by getItems remains the adapter's backing list.
     */
    public void setItems(List<MarriageUserDetail> items){
        if (items == null)
            items = new ArrayList<>();
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Builds the counter as unread/all, for example 2 unread of 5 gives " (2/5)", with the icon
     * drawn over the leading space. The view is hidden when the total count is 0. The text uses
     * the theme color when unread is above 0 and dark gray otherwise, while the icon is always
     * dark gray.
     */
    private void bindSayHello(final  ViewHolder holder, final MarriageUserDetail detail){
        String sayHelloStr = "(" + detail.getSayHelloUnreadCount() + "/" +  detail.getSayHelloAllCount() + ")";


        holder.callView.setVisibility(
                detail.getSayHelloAllCount() > 0
                        ?
                        View.VISIBLE
                        :
                        View.GONE
        );

        if (detail.getSayHelloUnreadCount() > 0){
            holder.callView.setTextColor(activity.getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
        }else{
            holder.callView.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(" " + sayHelloStr);

        CenterImageSpan imgSpan = new CenterImageSpan(createIconDrawable(R.string.wb_hi, R.color.dark_gray_text_color));
        builder.setSpan(imgSpan, 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.callView.setText(builder);
    }

    /**
     * Each listener colors its button's icon and text while pressed and sets them back to the
     * neutral color on release or cancel. This also happens on the button that matches the status,
     * but its stroke is left as it was. Returning false lets the click listener still receive the
     * tap. The button that the mode turns off gets no touch listener.
     */
    private void bindTouchListeners(final ViewHolder holder){
        if (mode != 3)
            holder.waitLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Timber.i("event.getAction()--->%s", event.getAction());
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            holder.waitIcon.setIconColorRes(R.color.marriage_wait_light_color);
                            holder.waitText.setTextColor(activity.getResources().getColor(R.color.marriage_wait_light_color));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            holder.waitIcon.setIconColorRes(R.color.light_text_color);
                            holder.waitText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

        if (mode != 2)
            holder.likeLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            holder.likeIcon.setIconColorRes(R.color.marriage_like_light_color);
                            holder.likeText.setTextColor(activity.getResources().getColor(R.color.marriage_like_light_color));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            holder.likeIcon.setIconColorRes(R.color.light_text_color);
                            holder.likeText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

        if (mode != 4)
            holder.passLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            holder.passIcon.setIconColorRes(R.color.marriage_pass_light_color);
                            holder.passText.setTextColor(activity.getResources().getColor(R.color.marriage_pass_light_color));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            holder.passIcon.setIconColorRes(R.color.light_text_color);
                            holder.passText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
    }
    // builds a 16dp icon-font drawable for use inside a text span
    private PrintDrawable createIconDrawable(int iconResource, int colorResource) {
        PrintDrawable.Builder builder = new PrintDrawable.Builder(activity);
        builder.iconColorRes(colorResource); //Setting Color
        builder.iconSizeRes(R.dimen.text_size_16);// Setting Size
        builder.iconFont("fonts/wb_icons_font.ttf"); // Setting Link Font
        builder.iconTextRes(iconResource); // Setting Icon
        PrintDrawable drawable = builder.build();
        // The bounds use the 16dp size in pixels, with the top set to 2. At a density of 2 the
        // drawable is 32 px wide and 30 px tall, drawn 2 px below the span's top.
        int iconHeight = DensityUtils.dipToPx(16.0f, activity);
        drawable.setBounds(0, 2, iconHeight, iconHeight);
        return drawable;
    }

    private void bindClickListeners(final ViewHolder holder, final View view, final MarriageUserDetail detail, final int position ){
        // Opening the detail screen does not depend on the listener. The action callback is
        // skipped when no listener is set or in mode 1.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarriagePersionDetailActivity.startActivity(activity, detail.getUid(), detail.getNickname(), mode);
                if (actionListener != null && mode != 1){
                    actionListener.onItemActionClick(view, holder.likeLayout, holder.waitLayout, holder.passLayout, detail, position);
                }
            }
        });
        // Each button first sends its own callback (like, wait or pass), then onItemActionClick
        // with all three button views. Both are skipped when no listener is set or when the mode
        // turns that button off.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null && mode != 2) {
                    actionListener.onLikeClick(detail, position);
                    actionListener.onItemActionClick(view, holder.likeLayout, holder.waitLayout, holder.passLayout, detail, position);
                }
            }
        });
        holder.waitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null && mode != 3) {
                    actionListener.onWaitClick(detail, position);
                    actionListener.onItemActionClick(view, holder.likeLayout, holder.waitLayout, holder.passLayout, detail, position);
                }
            }
        });
        holder.passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null && mode != 4) {
                    actionListener.onPassClick(detail, position);
                    actionListener.onItemActionClick(view, holder.likeLayout, holder.waitLayout, holder.passLayout, detail, position);
                }
            }
        });

        holder.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailClickListener != null)
                    detailClickListener.onMessageClick(detail);
            }
        });
        // In mode 2, when a DetailClickListener is set, the tap opens messages. In every other
        // case it opens the greeting list for this user.
        holder.callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 2 && detailClickListener != null)
                    detailClickListener.onMessageClick(detail);
                else
                    MarriageGreetListActivity.start(activity, detail.getUid());
            }
        });
    }
    /**
     * mutate() on each background keeps the 1 px stroke change on this row's drawable only, and
     * not on other rows that share the same layout background. The apply style methods rely on
     * this before they change a stroke.
     */
    private void resetStyles(final ViewHolder holder){

        holder.likeIcon.setIconColorRes(R.color.light_text_color);
        holder.likeText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
        ((GradientDrawable)holder.likeLayout.getBackground().mutate()).setStroke(1, activity.getResources().getColor(R.color.light_text_color));

        holder.waitIcon.setIconColorRes(R.color.light_text_color);
        holder.waitText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
        ((GradientDrawable)holder.waitLayout.getBackground().mutate()).setStroke(1, activity.getResources().getColor(R.color.light_text_color));

        holder.passIcon.setIconColorRes(R.color.light_text_color);
        holder.passText.setTextColor(activity.getResources().getColor(R.color.light_text_color));
        ((GradientDrawable)holder.passLayout.getBackground().mutate()).setStroke(1, activity.getResources().getColor(R.color.light_text_color));
    }
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
    public void setDetailClickListener(DetailClickListener detailClickListener){
        this.detailClickListener = detailClickListener;
    }
    /**
     * Receives taps on a row's message area, and taps on the greeting view in mode 2.
     */
    public interface DetailClickListener{
        void onMessageClick(MarriageUserDetail detail);
    }

    /**
     * onItemActionClick gets the row and all three button views along with the entry and its
     * position. It follows each enabled button callback, and avatar taps outside mode 1.
     */
    public interface ActionListener{
        void onItemActionClick(View itemView, View likeView, View waitView, View passView,  MarriageUserDetail detail, int position );
        void onLikeClick(MarriageUserDetail detail, int position);
        void onWaitClick(MarriageUserDetail detail, int position);
        void onPassClick(MarriageUserDetail detail, int position);
    }
}

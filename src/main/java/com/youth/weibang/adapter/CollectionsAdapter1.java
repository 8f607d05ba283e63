/*
 * Binds a list of collected entries to rows of an AdapterView. getView reuses or inflates a row,
 * fills its header and content area according to the entry's type (service point, collected chat
 * message or shared media), and wires its click, long-click and check handlers. Collected messages
 * are dispatched again by numeric message type to text, picture, voice, video, position, file,
 * card or standard-card binders, and each binder rebuilds the row's content container from a
 * freshly inflated part view. Plain row clicks go to handleItemClick, which toggles the entry's id
 * in checkedIds while selectionMode is on and otherwise reports to the registered
 * OnCollectionActionListener. Voice rows download their audio first and then play it through the
 * shared AudioPlayerManager, animating the row's icon while it plays.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.media.AudioCacheManager;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.TopImgUrlDef;
import com.youth.weibang.library.print.PrintCheck;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.swagger.model.CollectMsgListDef;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.MyCollectDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.ui.AudioPlayerManager;
import com.youth.weibang.ui.GifPreviewActivity;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.ui.MapServicePointLocateActivity;
import com.youth.weibang.ui.QRPreviewActivity;
import com.youth.weibang.ui.card.SchemeCardView;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.QrCodeImageLoader;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.EmojiTextHelper;
import com.youth.weibang.widget.PrintAnimImageView;
import com.youth.weibang.widget.loopviewpager.LoopViewPager;
import com.youth.weibang.wxpay.StringHasher;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 收藏数据适配器
 */
public class CollectionsAdapter1 extends BaseAdapter {

    /**
     * Host activity, used to inflate rows, run the image loaders, start preview and map screens
     * and show toasts.
     */
    private Activity activity;

    /**
     * Backing list, kept as given rather than copied; it may be null, in which case getCount
     * reports zero rows.
     */
    private List<MyCollectDef> items = null;

    /**
     * Theme selector passed to ThemeUtils for the voice icon colour and to AvatarLoader for
     * organisation avatars.
     */
    private int sourceType = 0;

    /**
     * Shared emoji parser that turns raw titles and message text into displayable text before they
     * reach a TextView.
     */
    private EmojiParser textFormatter = null;

    /**
     * Shared helper that turns links in the plain-text message view into clickable spans after the
     * text is set.
     */
    private EmojiTextHelper linkifier = null;

    // 显示范围宽高
    private int rowWidth;
    /**
     * Width and height of picture, QR and pager areas, computed once in the constructor and
     * applied to each freshly inflated part view.
     */
    private int mediaWidth = 0;
    private int mediaHeight = 0;

    /**
     * Package-private so the static VoiceClickListener can read it; while true, clicks toggle
     * selection instead of opening content and long clicks are not reported.
     */
    boolean selectionMode = false;

    /**
     * The appName argument is not stored; all sizes are derived from the screen width at
     * construction, so they do not change for the adapter's lifetime.
     */
    public CollectionsAdapter1(Activity activity, List<MyCollectDef> items, String appName, int sourceType) {
        this.activity = activity;
        this.items = items;
        this.sourceType = sourceType;
        this.textFormatter = EmojiParser.getInstance(activity);
        this.linkifier = EmojiTextHelper.getInstance(activity);

        // Created here so the selection methods can rely on a non-null list even before any row is
        // bound.
        this.checkedIds = new ArrayList<>();

        // A row is the screen width less 34dp; on a 1080px screen at density 3 that is 1080 - 102
        // = 978px.
        rowWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(34.0F, activity);
        mediaWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(46.0F, activity);
        // The division runs before the multiplication in integers, so a 942px width gives 942 / 16
        // = 58, then 58 * 9 = 522px, slightly shorter than an exact 16:9 height of 529px.
        mediaHeight = mediaWidth / 16 * 9;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked to bind one.
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // For a null or empty list or a negative position this returns a blank MyCollectDef, so
        // callers get an object with null fields rather than null.
        if (null == items || items.size() <= 0 || position < 0) {
            return new MyCollectDef();
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across setItems or reordering.
        return position;
    }

    /**
     * Builds or reuses a row in three steps: header and content for the entry's type, then the
     * selection checkbox, then root click and long-click handlers that capture this row's entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // A new row gets its views looked up once and stored in a ViewHolder tag; a recycled row
        // reuses the holder, so every bind below has to reset whatever the previous entry left
        // behind.
        if(null == convertView){
            holder = new ViewHolder();
            v = LayoutInflater.from(activity).inflate(
                    R.layout.collection_list_item, null);
            holder.avatarView = (SimpleDraweeView) v.findViewById(R.id.collection_item_uinfo_avatar_iv);
            holder.textView = (TextView) v.findViewById(R.id.collection_item_textview);
            holder.timeView = (TextView) v.findViewById(R.id.collection_item_uinfo_time_tv);
            holder.nameView = (TextView) v.findViewById(R.id.collection_item_uinfo_nickname_tv);
            holder.subnameView = (TextView) v.findViewById(R.id.collection_item_uinfo_user_subname_tv);
            holder.contentContainer = (FrameLayout) v.findViewById(R.id.collection_item_content_view);
            holder.checkBox = (PrintCheck) v.findViewById(R.id.collection_item_box);
            holder.rootView = v.findViewById(R.id.collection_item_viewroot);
            // The root is assumed to sit in a RelativeLayout; its width is forced to rowWidth and
            // its height left to wrap its content.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.rootView.getLayoutParams();
            lp.width = rowWidth;
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.rootView.setLayoutParams(lp);
            holder.checkBox.setIconColor(ThemeUtils.getIconColor(activity));
            v.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the click handlers created below refer to this row's entry even
        // after the view is recycled and rebound.
        final MyCollectDef item = (MyCollectDef) getItem(position);

        Timber.i("getView >>> type = %s", item.getType());
        // The type string picks the binder; a type other than these three binds nothing, so a
        // recycled row keeps the header and content it last showed.
        if(TextUtils.equals("Point", item.getType())){
            bindPointItem(holder, item);
        } else if(TextUtils.equals("CollectMsg", item.getType())){
            bindCollectItem(holder, item);
        } else if(TextUtils.equals("ShareMedia", item.getType())){
            bindShareMediaItem(holder, item);
        }

        // Outside selection mode the box is hidden and unchecked but keeps any click handler from
        // an earlier bind; it cannot be tapped while gone.
        if (selectionMode) {
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles membership by id, so two entries sharing an id are checked and
                    // unchecked together; the listener gets the state after the toggle.
                    if (!checkedIds.contains(item.getId())) {
                        checkedIds.add(item.getId());
                    } else {
                        checkedIds.remove(item.getId());
                    }
                    if (null != listener) {
                        listener.onItemChecked(checkedIds.contains(item.getId()),
                                item);
                    }
                }
            });
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(checkedIds.contains(item.getId()));
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
        }

        // A final copy of the holder for the anonymous click handler, which hands it to
        // handleItemClick so the checkbox can be updated in place.
        final ViewHolder tempHolder = holder;
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(tempHolder, item);
            }
        });

        // Always consumes the long click; onItemLongClick decides whether the listener hears about
        // it.
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });
        return v;
    }

    /**
     * Invalidates rather than just notifies because binders attach some click handlers only when
     * selectionMode is true, so every row has to be rebuilt after a switch. Checked ids are kept
     * across the switch.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        this.notifyDataSetInvalidated();
    }

    /**
     * Compares counts only, so it is true when the number of checked ids equals the number of
     * entries, whichever ids those are.
     */
    public boolean isAllChecked() {
        return checkedIds.size() == items.size();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Ids of checked entries in the order they were checked; the toggle paths never add an id
     * twice.
     */
    private List<String> checkedIds = null;

    /**
     * Counts ids, including ids whose entries were removed by a later setItems.
     */
    public int getCheckedCount() {
        return checkedIds.size();
    }

    /**
     * 选中所有Collections
     *
     * @param allChecked
     */
    public void selectAll(boolean allChecked) {
        Timber.i("setAllChecked >>> allChecked = %s", allChecked);
        // Clearing first makes selectAll(false) an uncheck-all; with true, every entry's id is
        // added in list order. The list is not notified, so rows show the new state only once they
        // are rebound.
        checkedIds.clear();
        if (allChecked) {
            for (MyCollectDef id : items) {
                checkedIds.add(id.getId());
            }
        }
    }

    /**
     * Callbacks to the host: plain clicks outside selection mode, checkbox toggles inside it, and
     * long clicks outside it.
     */
    public interface OnCollectionActionListener {
        void onItemClick(MyCollectDef item);

        void onItemChecked(boolean isChecked, MyCollectDef checkedObj);

        void onItemLongClick(MyCollectDef item);
    }

    /**
     * Optional; every call site checks it for null, so without one the adapter still toggles
     * selection but reports nothing.
     */
    private OnCollectionActionListener listener = null;

    public void setActionListener(OnCollectionActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list by reference and refreshes rows; checkedIds is left alone, so ids of
     * entries that are gone still count in getCheckedCount but are dropped by getCheckedItems.
     */
    public void setItems(List<MyCollectDef> newItems) {
        this.items = newItems;
        this.notifyDataSetChanged();
    }

    /**
     * 获取已经选中的Collection对象
     *
     * @return
     */
    public List<MyCollectDef> getCheckedItems() {
        // Maps each checked id back to the current list in checking order; ids with no matching
        // entry are skipped, so the result can be shorter than getCheckedCount.
        List<MyCollectDef> checkedItems = new ArrayList<MyCollectDef>();
        if (null != checkedIds && checkedIds.size() > 0) {
            for (String id : checkedIds) {
                MyCollectDef item = findItemById(id);
                if (null != item) {
                    checkedItems.add(item);
                }
            }
        }
        return checkedItems;
    }

    /**
     * Linear scan returning the first entry whose id matches; an empty id or a null list gives
     * null.
     */
    private MyCollectDef findItemById(String id) {
        if (!TextUtils.isEmpty(id) && null != items) {
            for (MyCollectDef item : items) {
                if (TextUtils.equals(id, item.getId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Long clicks are reported only outside selection mode and only when a listener is set.
     */
    private void onItemLongClick(MyCollectDef def) {
        if (!selectionMode && null != listener) {
            listener.onItemLongClick(def);
        }
    }


    /**
     * Shows a position message as its address title, hidden when empty, above the full address; a
     * missing message or Pos is replaced by a blank one so the getters can be called.
     */
    private void bindPositionItem(final ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef collectionItem = item.getCollectMsg();
        collectionItem = (null != collectionItem ? collectionItem
                : new CollectMsgListDef());

        // The part view is inflated anew on every bind and replaces whatever the container held,
        // so nothing from a recycled row's earlier content survives.
        View partView = LayoutInflater.from(activity).inflate(R.layout.collection_item_pos_part, null);

        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.contentContainer.removeAllViews();
        holder.contentContainer.addView(partView);

        TextView positionTitle = (TextView) partView.findViewById(R.id.collection_item_pos_part_name_tv);
        TextView positionSubtitle = (TextView) partView.findViewById(R.id.collection_item_pos_part_subname_tv);

        // With a blank Pos the title is hidden and the subtitle gets whatever getAddress returns
        // for an empty object.
        Pos pos = (null != collectionItem.getPos() ? collectionItem.getPos() : new Pos());
        if (!TextUtils.isEmpty(pos.getAddressTitle())) {
            positionTitle.setText(pos.getAddressTitle());
            positionTitle.setVisibility(View.VISIBLE);
        } else {
            positionTitle.setVisibility(View.GONE);
        }
        positionSubtitle.setText(pos.getAddress());

        partView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });
        partView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });

        holder.textView.setVisibility(View.GONE);
    }


    /**
     * Text messages use the holder's own TextView instead of the content container, which is
     * hidden so a recycled row's earlier part view does not show.
     */
    private void bindTextItem(final ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef collectionItem = item.getCollectMsg();
        collectionItem = (null != collectionItem ? collectionItem : new CollectMsgListDef());

        holder.textView.setVisibility(View.VISIBLE);
        holder.contentContainer.setVisibility(View.GONE);

        holder.textView.setText(textFormatter.parseText(collectionItem
                .getTextContent()));
        // Runs after setText because it works on the text already in the view.
        linkifier.linkify(holder.textView);
        holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!selectionMode) {
                    onItemLongClick(item);
                }
                return true;
            }
        });
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });
    }

    /**
     * Shows a card message either as a plain image card or, when its action type is BuildQRCode,
     * as a QR card with a header, expiry and function text and a QR image. A missing message
     * parses an empty JSON string.
     */
    private void bindCardItem(final ViewHolder holder, final MyCollectDef item) {
        Timber.i("initItemCardView >>> ");
        CardMsgDef cardDef = CardMsgDef.newDef((null != item.getCollectMsg() ? item.getCollectMsg().getCardMsgJson() : ""));

        View partView = LayoutInflater.from(activity).inflate(R.layout.collection_item_pic_part, null);

        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.contentContainer.removeAllViews();

        View qrcodeHeaderViewRoot = partView.findViewById(R.id.collection_item_imgview_inner_header_view);
        SimpleDraweeView qrcodeHeader = (SimpleDraweeView) partView.findViewById(R.id.collection_item_qrcode_avatar);
        TextView qrcodeHeaderName = (TextView) partView.findViewById(R.id.collection_item_qrcode_name_tv);
        TextView qrcodeHeaderExpired = (TextView) partView.findViewById(R.id.collection_item_qrcode_expired_tv);
        TextView qrcodeHeaderFunc = (TextView) partView.findViewById(R.id.collection_item_qrcode_func_tv);

        View bottomViewRoot = partView.findViewById(R.id.collection_item_imgview_inner_view);
        View lineView = partView.findViewById(R.id.collection_item_qrcode_line);
        qrcodeHeader.setVisibility(View.GONE);

        SimpleDraweeView imageContent = (SimpleDraweeView) partView.findViewById(R.id.collection_item_pic_imageview);
        // 小标题
        TextView subTitle = (TextView) partView.findViewById(R.id.collection_item_pic_titletv);
        if (!TextUtils.isEmpty(cardDef.getTitle())) {
            subTitle.setText(textFormatter.parseText(cardDef.getTitle()));
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        // Sets the plain-card look first; only the QR branch below turns these views back on.
        qrcodeHeaderViewRoot.setVisibility(View.GONE);
        qrcodeHeaderFunc.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        qrcodeHeaderExpired.setVisibility(View.GONE);

        // A card without an action, or with any action type other than BuildQRCode, gets a
        // transparent background and its top picture at the layout's own size.
        if (null == cardDef.getActionDef() || !TextUtils.equals("BuildQRCode", cardDef.getActionDef().getActionType())) {
            bottomViewRoot.setBackgroundColor(Color.TRANSPARENT);

            AvatarLoader.loadImageUrl(activity, imageContent, cardDef.getTopPicUrl());

        } else {
            bottomViewRoot.setBackgroundResource(R.drawable.dialog_backg_corner);

            // OrgQRCode, VideoQRCode and Notice cards show the expiry line and an organisation
            // avatar; UserQRCode and QunQRCode keep the expiry hidden and load a user or group
            // avatar instead.
            if (TextUtils.equals("OrgQRCode", cardDef.getType())
                    || TextUtils.equals("VideoQRCode", cardDef.getType())
                    || TextUtils.equals("Notice", cardDef.getType())) {
                qrcodeHeaderExpired.setVisibility(View.VISIBLE);

                AvatarLoader.loadOrgQrAvatar(activity, qrcodeHeader, cardDef.getActionDef().getQrCodeAvatar());
            } else if(TextUtils.equals("UserQRCode", cardDef.getType())){

                AvatarLoader.loadQrUserAvatar(activity, qrcodeHeader, cardDef.getActionDef().getQrCodeAvatar(), true);
            } else if(TextUtils.equals("QunQRCode", cardDef.getType())){

                AvatarLoader.loadGroupAvatar(activity, qrcodeHeader, "");
            }
            qrcodeHeaderName.setText(cardDef.getTitle());
            qrcodeHeaderExpired.setText(cardDef.getActionDef().getExpiredDesc());
            qrcodeHeaderFunc.setText(cardDef.getActionDef().getFuncDesc());

            qrcodeHeaderViewRoot.setVisibility(View.VISIBLE);
            qrcodeHeaderFunc.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);

            // QR images are forced to the shared media size, unlike plain cards.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageContent.getLayoutParams();
            lp.width = mediaWidth;
            lp.height = mediaHeight;
            imageContent.setLayoutParams(lp);

            // The cache key is the StringHasher hash of the QR content joined to the avatar URL,
            // with .JPEG appended, so the same QR and avatar map to the same cached file.
            String localKey = StringHasher.hash(cardDef.getActionDef().getQrCode() + cardDef.getActionDef().getQrCodeAvatar(), "") + ".JPEG";
            String localPath = AudioCacheManager.getInstance().getCachedPath(localKey);
            Timber.i("initCardView >>> localPath = %s", localPath);

            // A non-empty cached path is shown directly; otherwise the QR content, avatar and card
            // type are handed to QrCodeImageLoader.
            if (!TextUtils.isEmpty(localPath)) {
                AvatarLoader.loadImageUrl(activity, imageContent, localPath);
            } else {
                QrCodeImageLoader.loadQrCode(activity, imageContent, cardDef.getActionDef().getQrCode(),
                        cardDef.getActionDef().getQrCodeAvatar(), cardDef.getType(),
                        null);
            }
        }

        // Outside selection mode a plain card runs its action JSON and a QR card opens the QR
        // preview built from the raw card JSON; in selection mode the tap toggles selection.
        imageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectionMode) {
                    if (null == cardDef.getActionDef() || !TextUtils.equals("BuildQRCode", cardDef.getActionDef().getActionType())) {
                        UIHelper.startWbAction(activity, cardDef.getActionJson());
                    } else {

                        QRPreviewActivity.start(activity,
                                ImgPreviewDef.newCardDef(item.getCollectMsg()
                                        .getCardMsgJson()));
                    }
                } else {
                    handleItemClick(holder, item);
                }
            }
        });

        // The part view only takes taps in selection mode, so outside it taps on the card's
        // non-image area do not reach the row.
        if(selectionMode){
            partView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, item);
                }
            });
        }

        imageContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });
        holder.contentContainer.addView(partView);

        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Renders a standard share card through SchemeCardView, which fills the container itself; its
     * click and long click go back to the row handlers.
     */
    private void bindStandardCardItem(final ViewHolder holder, final MyCollectDef item) {

        Timber.i("initItemStandardCardView >>> ");

        SchemeCardDef cardDef = SchemeCardDef.parseJson((null != item.getCollectMsg() ? item.getCollectMsg().getCardMsgJson() : ""));

        // If the card JSON cannot be parsed the method returns before touching the holder, so the
        // container and text view keep their earlier state.
        if (null == cardDef) {
            return;
        }

        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.contentContainer.removeAllViews();
        holder.textView.setVisibility(View.GONE);

        // The view object is not kept; it is used only to build the card into the container and
        // attach the listener.
        new SchemeCardView(activity, holder.contentContainer, cardDef)
                .setCardListener(new SchemeCardView.SchemeCardListener() {
                    @Override
                    public void onCardClick(SchemeCardDef def) {
                        handleItemClick(holder, item);
                    }

                    @Override
                    public void onCardLongClick(SchemeCardDef def) {
                        onItemLongClick(item);
                    }
                });
    }

    /**
     * Shows a picture message at the shared media size with its text as an optional caption;
     * tapping previews the picture unless selection mode is on.
     */
    private void bindPicItem(final ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef collectMsgDef = item.getCollectMsg();
        collectMsgDef = (null != collectMsgDef ? collectMsgDef : new CollectMsgListDef());

        View partView = LayoutInflater.from(activity).inflate(R.layout.collection_item_pic_part, null);

        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.contentContainer.removeAllViews();

        // 小标题
        TextView subTitle = (TextView) partView.findViewById(R.id.collection_item_pic_titletv);
        if(!TextUtils.isEmpty(collectMsgDef.getTextContent())){
            subTitle.setText(textFormatter.parseText(collectMsgDef.getTextContent()));
            subTitle.setVisibility(View.VISIBLE);
        }else {
            subTitle.setVisibility(View.GONE);
        }

        // 图片
        SimpleDraweeView imageContent = (SimpleDraweeView) partView.findViewById(R.id.collection_item_pic_imageview);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageContent.getLayoutParams();
        lp.width = mediaWidth;
        lp.height = mediaHeight;
        imageContent.setLayoutParams(lp);
        // Uses the original picture URL with CENTER_INSIDE scaling and 16:9 loading and error
        // drawables.
        AvatarLoader.loadScaledImage(activity, imageContent, collectMsgDef.getOUrl(), ScalingUtils.ScaleType.CENTER_INSIDE, R.drawable.loading16_9, R.drawable.loading_error16_9);

        // The URL is captured once at bind time for the click handler. A null URL skips the GIF
        // check.
        final String urlFull = collectMsgDef.getOUrl();
        imageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectionMode) {
                    // The check is case-insensitive, so a URL ending in .GIF also opens the GIF
                    // preview.
                    if (null != urlFull && urlFull.toLowerCase().endsWith(".gif")) {
                        ImgPreviewDef previewDef = ImgPreviewDef.newInsDef(ImgPreviewDef.TYPE_NONE, "", 0, "", urlFull);
                        GifPreviewActivity.start(activity, previewDef);
                    } else {
                        // Other pictures open the sample preview with a single-entry list at index
                        // 0.
                        List<String> urls = new ArrayList<String>();
                        urls.add(urlFull);
                        ImagePreviewSampleActivity.startWithUrls(activity, urls, 0);
                    }
                } else {
                    handleItemClick(holder, item);
                }
            }
        });

        // As with cards, taps outside the image reach the row only in selection mode.
        if(selectionMode){
            partView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, item);
                }
            });
        }

        imageContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });

        holder.contentContainer.addView(partView);

        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Used for notice-board videos: the picture part layout with a 视频 badge, the optional caption
     * and the original URL shown as a cover image.
     */
    private void bindPicPartItem(final ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef collectMsgDef = item.getCollectMsg();
        collectMsgDef = (null != collectMsgDef ? collectMsgDef : new CollectMsgListDef());

        View partView = LayoutInflater.from(activity).inflate(R.layout.collection_item_pic_part, null);

        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.contentContainer.removeAllViews();

        // 特殊情况：有视频显示
        TextView videoTextView = (TextView) partView.findViewById(R.id.collection_item_type_tv);
        videoTextView.setText("视频");
        videoTextView.setVisibility(View.VISIBLE);

        // 小标题
        TextView subTitle = (TextView) partView.findViewById(R.id.collection_item_pic_titletv);
        if(!TextUtils.isEmpty(collectMsgDef.getTextContent())){
            subTitle.setText(textFormatter.parseText(collectMsgDef.getTextContent()));
            subTitle.setVisibility(View.VISIBLE);
        }else {
            subTitle.setVisibility(View.GONE);
        }

        // 图片
        SimpleDraweeView imageContent = (SimpleDraweeView) partView.findViewById(R.id.collection_item_pic_imageview);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageContent.getLayoutParams();
        lp.width = mediaWidth;
        lp.height = mediaHeight;
        imageContent.setLayoutParams(lp);
        // Cover images use CENTER_CROP and the no-blank placeholders, unlike plain pictures.
        AvatarLoader.loadImageWithScaleType(activity, imageContent, collectMsgDef.getOUrl(),
                R.drawable.loading16_9_noblank,
                R.drawable.loading_error16_9_noblank,
                ScalingUtils.ScaleType.CENTER_CROP);

        // Unlike plain pictures, tapping the cover never opens a preview; it always goes to
        // handleItemClick.
        imageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });

        if(selectionMode){
            partView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, item);
                }
            });
        }

        imageContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });

        holder.contentContainer.addView(partView);

        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Shows a file message as an icon or thumbnail, a title line and the file name; whether a
     * thumbnail appears depends on a cached copy of the file.
     */
    private void bindFileItem(final ViewHolder holder, final MyCollectDef item) {

        CollectMsgListDef collectMsgDef = item.getCollectMsg();
        collectMsgDef = (null != collectMsgDef ? collectMsgDef : new CollectMsgListDef());


        View partView = LayoutInflater.from(activity).inflate(R.layout.collection_item_file_part, null);

        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.contentContainer.removeAllViews();

        TextView filenameTextView = (TextView) partView.findViewById(R.id.collection_item_file_part_name_tv);
        TextView filesizeTextView = (TextView) partView.findViewById(R.id.collection_item_file_part_subname_tv);
        PrintView imgView = (PrintView) partView.findViewById(R.id.collection_item_file_part_icon);

        SimpleDraweeView imageContent = (SimpleDraweeView) partView.findViewById(R.id.collection_item_file_part_iv);

        // The cache is looked up by file name, and the icon colour and text are derived from that
        // local path.
        String localPath = AudioCacheManager.getInstance().getCachedPath(collectMsgDef.getFileName());

        // 设置文件图标
        imgView.setIconColor(FileUtils2.getFileIconColor(activity, localPath));
        imgView.setIconText(FileUtils2.getFileIconText(activity, localPath));

        // Only a non-empty cached path recognised as an image file shows a thumbnail; anything
        // else keeps the generic file icon.
        if(!TextUtils.isEmpty(localPath) && FileUtils2.isImageFile(localPath)){
            imageContent.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the icon's space in the layout while the thumbnail
            // is shown.
            imgView.setVisibility(View.INVISIBLE);

            AvatarLoader.loadFileImage(activity, imageContent, localPath);
        } else {
            imageContent.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
        }
        // The subname view shows the file name; the title is the message text, or 文件 when there is
        // none.
        filesizeTextView.setText(collectMsgDef.getFileName());
        // 小标题
        if(TextUtils.isEmpty(collectMsgDef.getTextContent())){
            filesizeTextView.setMaxLines(1);
            filenameTextView.setText("文件");
        }else {
            filenameTextView.setText(textFormatter.parseText(collectMsgDef.getTextContent()));
            filesizeTextView.setMaxLines(1);
        }

        partView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });

        partView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });

        holder.contentContainer.addView(partView);
        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Shows a video message as two text lines built from the message text and the label 视频.
     */
    private void bindVideoItem(final ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef collectMsgDef = item.getCollectMsg();
        collectMsgDef = (null != collectMsgDef ? collectMsgDef : new CollectMsgListDef());


        View partView = LayoutInflater.from(activity).inflate(R.layout.collection_item_video_part, null);

        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.contentContainer.removeAllViews();

        TextView filenameTextView = (TextView) partView.findViewById(R.id.collection_item_video_textview);
        filenameTextView.setText(textFormatter.parseText(collectMsgDef.getTextContent()));

        TextView filesizeTextView = (TextView) partView.findViewById(R.id.collection_item_video_part_subname_tv);
        filesizeTextView.setText(textFormatter.parseText(collectMsgDef.getTextContent()));
        // With no text the label moves to the title and the subname view is hidden; with text the
        // title keeps it and the subname view shows the label.
        if (TextUtils.isEmpty(collectMsgDef.getTextContent())) {
            filesizeTextView.setVisibility(View.GONE);
            filenameTextView.setText("视频");
        } else {
            filesizeTextView.setText("视频");
        }

        partView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });

        partView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });


        holder.contentContainer.addView(partView);

        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Shows a voice message as an animated icon, a title that is the message text or 语音, and a
     * duration line; tapping downloads and plays the audio.
     */
    private void bindVoiceItem(final ViewHolder holder, final MyCollectDef item) {

        CollectMsgListDef collectMsgDef = item.getCollectMsg();
        collectMsgDef = (null != collectMsgDef ? collectMsgDef : new CollectMsgListDef());


        View partView = LayoutInflater.from(activity).inflate(R.layout.collection_item_voice_part, null);

        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.contentContainer.removeAllViews();

        final PrintAnimImageView icon = (PrintAnimImageView) partView.findViewById(R.id.collection_item_voice_part_icon);
        // Three icon frames from string resources, with the last frame also used as the resting
        // icon.
        int[] stopAudioRes = new int[]{R.string.wb_audio_play_0, R.string.wb_audio_play_1, R.string.wb_audio_play_2};
        icon.setTextArray(stopAudioRes);
        // The icon colour string comes from ThemeUtils for this adapter's sourceType and is parsed
        // with Color.parseColor.
        icon.setColor(Color.parseColor(ThemeUtils.getColorString(sourceType)));
        icon.setBackgroundIconId(R.string.wb_audio_play_2);

        TextView tv = (TextView) partView.findViewById(R.id.collection_item_voice_part_name_tv);
        TextView sub = (TextView) partView.findViewById(R.id.collection_item_voice_part_subname_tv);
        // 小标题(语音的话有标题就展示语音内容)
        if (!TextUtils.isEmpty(collectMsgDef.getTextContent())) {
            tv.setText(textFormatter.parseText(collectMsgDef.getTextContent()));
        } else {
            tv.setText("语音");
        }
        // The audio length is parsed as a decimal and truncated, so "12.7" shows as "12秒". A null
        // or empty length shows no duration.
        sub.setText(TextUtils.isEmpty(collectMsgDef.getAudioLength()) ? ""
                : formatDuration((int) Double.parseDouble(collectMsgDef.getAudioLength())));

        // A named listener instead of an anonymous one, carrying the message, icon, holder and
        // entry it needs for both playback and selection.
        partView.setOnClickListener(new VoiceClickListener(this, collectMsgDef, icon, holder, item));
        partView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(item);
                return true;
            }
        });

        holder.contentContainer.addView(partView);

        holder.textView.setVisibility(View.GONE);

    }

    /**
     * Static so it holds the adapter only through its own field; it reads the adapter's
     * selectionMode at click time, not at bind time.
     */
    static class VoiceClickListener implements View.OnClickListener {

        final CollectionsAdapter1 adapter;
        final CollectMsgListDef def;
        final PrintAnimImageView icon;
        final ViewHolder holder;
        final MyCollectDef item;

        VoiceClickListener(CollectionsAdapter1 adapter, CollectMsgListDef def, PrintAnimImageView icon, ViewHolder holder, MyCollectDef item) {
            this.adapter = adapter;
            this.def = def;
            this.icon = icon;
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Outside selection mode the tap starts a download and playback follows in the
            // callback; inside it the tap toggles selection.
            if (!adapter.selectionMode) {
                adapter.downloadVoice(def, new VoiceDownloadCallback(this));
            } else {
                adapter.handleItemClick(holder, item);
            }
        }

        /**
         * Bridges the download callback to playback, using the icon of the row that was tapped.
         */
        static class VoiceDownloadCallback implements VoiceDownloadListener {

            final VoiceClickListener clickListener;

            VoiceDownloadCallback(VoiceClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onComplete(String localPath) {
                // Only reached with a non-empty local path, because downloadVoice filters out
                // empty file names.
                clickListener.adapter.playVoice(localPath, clickListener.icon);
            }
        }
    }

    /**
     * Fills the header and content for a collected chat message: sender name and collect time, an
     * avatar, a subname chosen by message type, then the content binder for that type. A missing
     * message is replaced by a blank one.
     */
    private void bindCollectItem(final ViewHolder holder, final MyCollectDef def) {
        CollectMsgListDef collectItem = def.getCollectMsg();
        collectItem = (null != collectItem ? collectItem
                : new CollectMsgListDef());

        Timber.i("initItemCollectView >>> msgid = %s",
                collectItem.getMsgId());

        holder.nameView.setText(collectItem.getDsName());
        holder.timeView.setText(DateUtils.formatTime(collectItem
                .getCollectTime()));
        holder.nameView.setMaxLines(1);
        holder.subnameView.setMaxLines(1);
        // Every later decision compares this int with MessageType values; in each else-if chain
        // below the first matching branch wins, so a type listed in two branches takes the earlier
        // one.
        int messageType = collectItem.getMsgType();

        // 设置头像
        if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == messageType) {
            // 公告板
            AvatarLoader.loadOrgAvatar(activity, holder.avatarView,
                    collectItem.getOrgAvatar(), collectItem.getOrgName(),
                    sourceType);
        } else {
            // 个人
            AvatarLoader.loadUserAvatar(activity, holder.avatarView,
                    collectItem.getDsAvatarUrl(), true);
        }

        // 设置联系人
        if (ListenerServerNotify.MessageType.MSG_USER_TEXT.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_USER_PICTURE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_USER_AUDIO.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_USER_FILE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_USER_VIDEO.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_SEND_O2O_POS.getValue() == messageType) {
            // 个人私聊
            holder.subnameView.setText("");
            // Private-chat types, including O2O positions, have no subname, so the line is cleared
            // and hidden.
            holder.subnameView.setVisibility(View.GONE);
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == messageType) {
            // 公告板
            holder.nameView.setText(collectItem.getOrgName());
            // Notice-board videos replace the sender name with the organisation name; a channel
            // named X shows as 《X》, and an empty channel hides the line.
            if (TextUtils.isEmpty(collectItem.getChannelName())) {
                holder.subnameView.setText("");
                holder.subnameView.setVisibility(View.GONE);
            } else {
                holder.subnameView.setText("《" + collectItem.getChannelName()
                        + "》");
                holder.subnameView.setVisibility(View.VISIBLE);
            }

        } else {
            // 群聊，机构聊天
            holder.subnameView.setText(collectItem.getRecipientName());
            // Any other type, group or organisation chats, shows the recipient name.
            holder.subnameView.setVisibility(View.VISIBLE);
        }

        // 消息类型成不同窗体
        if (ListenerServerNotify.MessageType.MSG_ACTION_TEXT.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_USER_TEXT.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_ORG_TEXT.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_QUN_TEXT.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_ACTION_SMS.getValue() == messageType) {
            // 文本消息
            bindTextItem(holder, def);
        } else if (ListenerServerNotify.MessageType.MSG_ACTION_PIC.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_USER_PICTURE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_ORG_PICTURE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_QUN_PICTURE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_SEND_O2O_IMG.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_SEND_ORG_IMG.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_SEND_QUN_IMG.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_ACTIVITY_IMG.getValue() == messageType) {
            // 图片消息

            bindPicItem(holder, def);
        } else if (ListenerServerNotify.MessageType.MSG_ACTION_VOICE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_USER_AUDIO.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_ORG_AUDIO.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_QUN_AUDIO.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue() == messageType) {
            // 语音消息
            bindVoiceItem(holder, def);
        } else if (ListenerServerNotify.MessageType.MSG_ACTION_VIDEO.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_USER_VIDEO.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_ORG_VIDEO.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_QUN_VIDEO.getValue() == messageType) {
            // 视频消息
            bindVideoItem(holder, def);
        } else if (ListenerServerNotify.MessageType.MSG_SEND_O2O_POS.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_SEND_TAG_GROUP_POS.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_SEND_ORG_POS.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_SEND_QUN_POS.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_ACTIVITY_POS.getValue() == messageType) {
            // 位置
            bindPositionItem(holder, def);
        } else if (ListenerServerNotify.MessageType.MSG_USER_FILE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_QUN_FILE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_ORG_FILE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_FILE.getValue() == messageType) {
            // 文件
            bindFileItem(holder, def);
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == messageType) {
            // 公告板视频
            bindPicPartItem(holder, def);
        } else if (ListenerServerNotify.MessageType.MSG_SEND_O2O_CARD.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_SEND_ORG_CARD.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_SEND_QUN_CARD.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_ACTIVITY_CARD.getValue() == messageType) {
            // 卡片消息
            bindCardItem(holder, def);
        } else if (ListenerServerNotify.MessageType.MSG_O2O_STANDARD_SHARE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_ORG_STANDARD_SHARE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_QUN_STANDARD_SHARE.getValue() == messageType
                || ListenerServerNotify.MessageType.MSG_ACTIVITY_STANDARD_SHARE.getValue() == messageType) {
            // Standard share messages from any of the four sources use the scheme card view; types
            // matched by no branch fall through to the unsupported notice.
            bindStandardCardItem(holder, def);
        } else {
            // 不支持显示的消息类型
            bindUnsupportedItem(holder);
        }
    }

    /**
     * Fills the header for shared media from its creator, hides the subname line, then builds the
     * picture pager content.
     */
    private void bindShareMediaItem(final ViewHolder holder, final MyCollectDef def) {
        ShareMediaInfo shareMediaInfo = def.getShareMediaInfo();
        shareMediaInfo = (null != shareMediaInfo ? shareMediaInfo : new ShareMediaInfo());

        Timber.i("initItemShareMediaView >>> sharemediaid = %s", shareMediaInfo.getId());

        holder.nameView.setText(shareMediaInfo.getCreatorName());
        // The time comes from the collect entry itself, not from the media info.
        holder.timeView.setText(DateUtils.formatTime(def.getCollectTime()));

        holder.nameView.setMaxLines(1);
        holder.subnameView.setVisibility(View.GONE);

        // 设置头像
        AvatarLoader.loadUserAvatar(activity, holder.avatarView, shareMediaInfo.getCreatorAvatarUrl(), true);

        // Content for shared media always comes from the pager binder.
        bindPublicityPics(holder, def);
    }

    /**
     * Shows shared media as a type label, an optional title and an auto-scrolling picture pager;
     * the address row in the shared layout is always hidden here.
     */
    private void bindPublicityPics(final ViewHolder holder, final MyCollectDef item) {
        ShareMediaInfo shareMediaInfo = item.getShareMediaInfo();
        shareMediaInfo = (null != shareMediaInfo ? shareMediaInfo : new ShareMediaInfo());

        View partView = LayoutInflater.from(activity).inflate(R.layout.collect_loop_pic_item, null);

        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.contentContainer.removeAllViews();

        TextView typeTextView = (TextView) partView.findViewById(R.id.collect_item_type_tv);
        TextView titleTextView = (TextView) partView.findViewById(R.id.collect_item_title_tv);
        LoopViewPager viewPager = (LoopViewPager) partView.findViewById(R.id.collect_item_imgs_vp);
        View addressLayout = partView.findViewById(R.id.collect_item_address_view);
        TextView addressTextView = (TextView) partView.findViewById(R.id.collect_item_address_tv);


        // The type label is shown even when the description is empty.
        typeTextView.setText(shareMediaInfo.getTypeDesc());
        typeTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(shareMediaInfo.getTitle())) {
            titleTextView.setText(textFormatter.parseText(shareMediaInfo.getTitle()));
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        // The pager is sized to the shared media area before its pages are built.
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.width = mediaWidth;
        lp.height = mediaHeight;
        viewPager.setLayoutParams(lp);

        // 设置图集
        List<Pair> urls = new ArrayList<>();
        // Each page is a pair of media id and picture URL; only the URL is read when the page
        // views are built.
        if (null != shareMediaInfo.getPublicityPicUrls() && shareMediaInfo.getPublicityPicUrls().size() > 0) {
            for (String u : shareMediaInfo.getPublicityPicUrls()) {
                Pair<String, String> p = new Pair<>(shareMediaInfo.getId(), u);
                urls.add(p);
            }

            // 复制两份（一个在最前面、一个在最后面）
            if (urls.size() > 1) {
                // With more than one picture the list gains a copy of the last picture in front
                // and of the first at the end: [A, B, C] becomes [C, A, B, C, A], while a single
                // picture stays [A].
                urls.add(0, urls.get(urls.size() - 1));
                urls.add(urls.get(1));
            }
        }


        // With no pictures the pager is hidden and no auto-scroll is started.
        if (urls.size() > 0) {
            // 设置图片
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new ViewPagerAdapter(buildImageViews(holder, urls, item)));
            viewPager.startAutoScroll();
        } else {
            viewPager.setVisibility(View.GONE);
        }

        // The address row is never used for shared media.
        addressLayout.setVisibility(View.GONE);


        // Both pager and part view route taps to handleItemClick in either mode; page views set
        // their own handlers in buildImageViews.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });

        partView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });

        holder.contentContainer.addView(partView);

        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Fills the header for a service point from its organisation name, its ct time and
     * organisation avatar, hides the subname line, then builds the picture content.
     */
    private void bindPointItem(final ViewHolder holder, final MyCollectDef def) {
        ServicePointDef servicePoint = def.getServicePoint();
        servicePoint = (null != servicePoint ? servicePoint : new ServicePointDef());

        Timber.i("initItemPointView >>> spid = %s", servicePoint.getSpid());

        holder.nameView.setText(servicePoint.getOrgName());
        // The time is the service point's own ct value, not the collect time.
        holder.timeView.setText(DateUtils.formatTime(servicePoint.getCt()));

        holder.nameView.setMaxLines(1);
        holder.subnameView.setVisibility(View.GONE);

        // 设置头像
        AvatarLoader.loadOrgAvatar(activity, holder.avatarView, servicePoint.getSpOAUrl(), servicePoint.getOrgName(), sourceType);

        bindServicePointPics(holder, def);
    }

    /**
     * Shows a service point as the label 服务点, its name as title, a picture pager built from its
     * top pictures, an optional address and a locate button that opens the map.
     */
    private void bindServicePointPics(final ViewHolder holder, final MyCollectDef item) {
        ServicePointDef servicePoint = item.getServicePoint();
        servicePoint = (null != servicePoint ? servicePoint : new ServicePointDef());

        View partView = LayoutInflater.from(activity).inflate(R.layout.collect_loop_pic_item, null);

        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.contentContainer.removeAllViews();

        final LoopViewPager viewPager = (LoopViewPager) partView.findViewById(R.id.collect_item_imgs_vp);
        View addressLayout = partView.findViewById(R.id.collect_item_address_view);
        TextView addressTextView = (TextView) partView.findViewById(R.id.collect_item_address_tv);
        View locateBtn = partView.findViewById(R.id.collect_item_loc_btn);

        // 设置类型和标题
        TextView typeTextView = (TextView) partView.findViewById(R.id.collect_item_type_tv);
        TextView titleTextView = (TextView) partView.findViewById(R.id.collect_item_title_tv);

        // The type label is fixed text for every service point.
        typeTextView.setText("服务点");
        typeTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(servicePoint.getSpName())) {
            titleTextView.setText(textFormatter.parseText(servicePoint.getSpName()));
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }


        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.width = mediaWidth;
        lp.height = mediaHeight;
        viewPager.setLayoutParams(lp);

        // 设置图片
        List<TopImgUrlDef> topImgs = TopImgUrlDef.getTopImgUrlDefs(servicePoint.getSpTopPicUrl(), servicePoint.getSpTopPicLink());
        // Page pairs here are the picture's link and URL; as with shared media only the URL is
        // used for the page image.
        List<Pair> urls = new ArrayList<>();
        if (null != topImgs && topImgs.size() > 0) {
            for (TopImgUrlDef def : topImgs) {
                Pair<String, String> p = new Pair<>(def.getLink(), def.getUrl());
                urls.add(p);
            }

            // 复制两份（一个在最前面、一个在最后面）
            if (urls.size() > 1) {
                // Same padding as for shared media: two or more pictures gain a copy of the last
                // in front and of the first at the end.
                urls.add(0, urls.get(urls.size() - 1));
                urls.add(urls.get(1));
            }
        }
        if (urls.size() > 0) {
            // 设置图片
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new ViewPagerAdapter(buildImageViews(holder, urls, item)));
            viewPager.startAutoScroll();
        } else {
            viewPager.setVisibility(View.GONE);
        }

        // 查看是否有地址
        if (null == servicePoint.getSpPos() || TextUtils.isEmpty(servicePoint.getSpPos().getAddress())) {
            // The address row appears only when the position exists and has a non-empty address.
            addressLayout.setVisibility(View.GONE);
        } else {
            addressTextView.setText(servicePoint.getSpPos().getAddress());
            addressLayout.setVisibility(View.VISIBLE);
        }

        // 定位点击事件
        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no service point the map screen gets an empty MapServiceDef; otherwise it
                // receives the point, its position and the type Point.
                MapServiceDef mapService = new MapServiceDef();
                if(null != item.getServicePoint()){
                    mapService.setServicePoint(item.getServicePoint());
                    mapService.setPos(item.getServicePoint().getSpPos());
                    mapService.setType("Point");
                }
                // The locate button opens the map in both modes, so it does not toggle selection.
                MapServicePointLocateActivity.startWithServiceDef(activity, mapService, "");
            }
        });

        // Taps on the part view reach the row only in selection mode.
        if(selectionMode){
            partView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, item);
                }
            });
        }

        holder.contentContainer.addView(partView);

        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Builds one image view per page pair, in list order, so padded lists produce the duplicated
     * first and last pages as separate views.
     */
    private List<View> buildImageViews(final ViewHolder holder, List<Pair> urls, final MyCollectDef item) {
        List<View> vs = new ArrayList<>();

        for (Pair p : urls) {
            SimpleDraweeView img = new SimpleDraweeView(activity);
            // Pages fill the pager's width and take the shared media height.
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight));
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Only the pair's second value, the picture URL, is loaded; the first value is not
            // read here.
            AvatarLoader.loadPicture(activity, img, (String) p.second);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, item);
                }
            });

            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClick(item);
                    return true;
                }
            });

            vs.add(img);
        }
        return vs;
    }

    /**
     * Hides the content container and shows the upgrade notice in the text view; the container's
     * child views are left in place but not shown.
     */
    private void bindUnsupportedItem(final ViewHolder holder) {
        holder.textView.setVisibility(View.VISIBLE);
        holder.contentContainer.setVisibility(View.GONE);

        holder.textView.setText("当前版本不支持该类型消息，请升级到最新版本");
    }

    /**
     * Splits seconds into minutes and seconds: 75 gives 1分15秒, 120 gives 2分0秒, 45 gives 45秒 and 0
     * gives 0秒.
     */
    private String formatDuration(int duration) {
        int minute = duration / 60;
        int second = duration % 60;
        String result = minute > 0 ? (minute + "分" + second + "秒") : second
                + "秒";
        return result;
    }

    /**
     * Receives the local file name once a voice download finishes.
     */
    public interface VoiceDownloadListener {
        void onComplete(String localPath);
    }

    /**
     * Downloads the message's original URL under its file name through the shared AudioDownloader;
     * the result arrives through the callback, not as a return value.
     */
    private void downloadVoice(final CollectMsgListDef def,
                               final VoiceDownloadListener linstener) {
        Timber.i("downloadVoice: >>> url = %s", def.getOUrl());
        AudioDownloader.getInstance().download(activity, def.getOUrl(),
                def.getFileName(), null, new AudioDownloader.DownloadCallback() {
                    @Override
                    public void onDownloaded(String filename) {
                        // An empty file name or a missing listener ends the flow silently, so no
                        // playback starts and no toast is shown.
                        if (!TextUtils.isEmpty(filename) && null != linstener) {
                            linstener.onComplete(filename);
                        }
                    }
                });
    }

    /**
     * Plays a local audio file through the shared AudioPlayerManager and drives the row's icon
     * from the player callbacks.
     */
    private void playVoice(final String vmUrl,
                           final PrintAnimImageView stopAudioIcon) {

        Timber.i("playSound: vmUrl = %s", vmUrl);

        // An empty path shows the playback-failed toast and returns without touching the player.
        if (TextUtils.isEmpty(vmUrl)) {
            ToastUtils.showToast(activity, "语音播放失败!");
            return;
        }

        // The icon shows its resting frame on start, stop and error and only animates once the
        // player reports it is prepared; errors also show the failed toast.
        AudioPlayerManager.getInstance().play(vmUrl, new AudioPlayer.AudioPlayListener() {
            @Override
            public void onStart() {
                stopAudioIcon.showIcon();
            }

            @Override
            public void onPrepared() {
                stopAudioIcon.playFrames(false);
            }

            @Override
            public void onError() {
                stopAudioIcon.showIcon();
                ToastUtils.showToast(activity, "语音播放失败!");
            }

            @Override
            public void onProgress(int position, int duration) { }

            @Override
            public void onStop() {
                stopAudioIcon.showIcon();
            }
        });
    }

    /**
     * 暂停语音播放
     */
    public void pauseVoicePlayback() {
        // Forwards to the shared AudioPlayerManager, so it pauses whatever that manager is
        // playing, not only audio started from this list.
        AudioPlayerManager.getInstance().pause();
    }

    /**
     * 恢复语音播放
     */
    public void resumeVoicePlayback() {
        // Resumes through the same shared manager that pauseVoicePlayback paused.
        AudioPlayerManager.getInstance().resume();
    }

    /**
     * Inner class holding the fixed views of one row; the content container's children change on
     * every bind while these references stay the same.
     */
    class ViewHolder {
        SimpleDraweeView avatarView;
        TextView textView;
        TextView timeView;
        TextView nameView;
        TextView subnameView;
        FrameLayout contentContainer;
        PrintCheck checkBox;
        View rootView;
    }

    /**
     * Shared tap handler: in selection mode it toggles the entry's id, tells the listener the new
     * state and updates this row's checkbox directly; otherwise it reports a plain click.
     */
    final void handleItemClick(final ViewHolder holder, final MyCollectDef item) {
        if (selectionMode) {
            if (!checkedIds.contains(item.getId())) {
                checkedIds.add(item.getId());
            } else {
                checkedIds.remove(item.getId());
            }
            if (null != listener) {
                listener.onItemChecked(checkedIds.contains(item.getId()),
                        item);
            }
            // Updating the box here avoids a full refresh; the checkbox's own click path leaves
            // the box to change state on its own.
            holder.checkBox.setChecked(checkedIds.contains(item.getId()));
        } else {
            if (null != listener) {
                listener.onItemClick(item);
            }
        }
    }

    /**
     * Passes key events to the shared AudioPlayerManager and returns whatever it reports as
     * handled.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return AudioPlayerManager.getInstance().onKeyDown(keyCode, event);
    }
}

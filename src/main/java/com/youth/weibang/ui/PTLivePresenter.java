/*
 * Drives a pull-to-refresh list of one notice's shorthand entries. Every load is sent through
 * OrgDataManager, and the host page must pass the matching WBEventBus replies to onEvent. onEvent
 * replaces the list and applies the scroll target kept in scrollAfterLoad. In edit mode a long
 * press opens a menu that deletes, clears, or starts an edit; updateText or updateImage later
 * finish that edit from the editingDef that startEdit stored. Scroll events turn the list's
 * position into MODE_AT_TOP or MODE_AT_BOTTOM and report each change to an optional ModeListener.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.PTLiveAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 图文速记 (直播图文) 的列表: 按时间从早到晚列出公告的速记, 下拉刷新。
 * 用在圈子图文直播页 (可编辑: 长按修改、删除、清空) 和视频播放页的 "图文" 页 (只读)。
 * 速记的应答由所在页面转给 onEvent。
 * 修改速记时打开 modifyOrgMoticeImageActivity: 文字速记用请求码 41, 图片速记用 42,
 * 页面收到结果后调用 updateText / updateImage。
 */
public class PTLivePresenter {

    /** 列表停在底部 (可跳到顶部) */
    public static final int MODE_AT_BOTTOM = 1;
    /** 列表停在顶部 (可跳到底部) */
    public static final int MODE_AT_TOP = 2;

    /**
     * Called only when the computed mode differs from the last one, so the host sees each switch
     * between top and bottom once.
     */
    public interface ModeListener {
        void onModeChanged(int mode);
    }

    private final Activity activity;
    private final PtrClassicFrameLayout refreshLayout;
    private final ListView listView;
    private final String myUid;
    private String orgId;
    private String noticeId;
    private final boolean editMode;

    private final List<GraphicLiveDef> items = new ArrayList<>();
    private final PTLiveAdapter adapter;
    private ModeListener modeListener;
    /**
     * Stays 0 until the first scroll that reaches an end; updateMode never sets it back to 0.
     */
    private int mode = 0;

    /** 加载完成后滚到哪里: 0 不动, 1 顶部, 2 底部 */
    private int scrollAfterLoad = 0;
    /** 正在修改的速记 */
    private GraphicLiveDef editingDef = null;

    /**
     * editMode is fixed here. In read-only use a long press does nothing, but a tap on a picture
     * still opens the preview.
     */
    public PTLivePresenter(Activity activity, PtrClassicFrameLayout refreshLayout, String myUid, String orgId,
                           String noticeId, boolean editMode) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
        this.myUid = myUid;
        this.orgId = orgId;
        this.noticeId = noticeId;
        this.editMode = editMode;

        // The list must be a child of refreshLayout with the id ptr_listview.
        listView = refreshLayout.findViewById(R.id.ptr_listview);
        adapter = new PTLiveAdapter(activity, items, true);
        adapter.setItemActionListener(new PTLiveAdapter.ItemActionListener() {
            @Override
            public void onItemLongClick(GraphicLiveDef def) {
                if (PTLivePresenter.this.editMode) {
                    showItemMenu(def);
                }
            }

            @Override
            public void onPicClick(String uri) {
                // An item without a picture URI opens no preview.
                if (!TextUtils.isEmpty(uri)) {
                    ImagePreviewSampleActivity.startWithUrl(PTLivePresenter.this.activity, uri);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateMode(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down is allowed only when listView itself is at its top; the frame's own
                // content view is not checked.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A manual pull reloads without moving the list; the header is released when the
                // reply reaches onEvent.
                requestShorthands(0);
            }
        });
    }

    public void setModeListener(ModeListener listener) {
        this.modeListener = listener;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    /** 首次加载, 从最早的一条看起 */
    public void loadInitial(String noticeId) {
        // Sends the same request as loadTop: target 1 jumps to the first item once the reply
        // arrives.
        setNoticeId(noticeId);
        requestShorthands(1);
    }

    /** 重新加载并跳到最早的一条 */
    public void loadTop(String noticeId) {
        setNoticeId(noticeId);
        requestShorthands(1);
    }

    /** 重新加载并跳到最新的一条 */
    public void loadBottom(String noticeId) {
        setNoticeId(noticeId);
        requestShorthands(2);
    }

    /** 重新加载, 位置不动 */
    public void refresh(String noticeId) {
        setNoticeId(noticeId);
        requestShorthands(0);
    }

    /**
     * Records where to scroll and sends the request; the result comes back later through onEvent,
     * so scrollAfterLoad is the only link between the request and its reply. With no noticeId
     * nothing is sent and the header is released at once, so a pull is not left open.
     */
    private void requestShorthands(int scrollTo) {
        if (TextUtils.isEmpty(noticeId)) {
            refreshLayout.refreshComplete();
            return;
        }
        // A second request sent before the first reply overwrites this target, and whichever reply
        // arrives first uses it.
        scrollAfterLoad = scrollTo;
        OrgDataManager.getNoticeShorthands(myUid, orgId, noticeId);
    }

    /**
     * Handles replies to every shorthand call made by this class and ignores other options, so the
     * host can pass all its events through.
     */
    public void onEvent(WBEventBus event) {
        if (event == null) {
            return;
        }
        WBEventBus.WBEventOption option = event.getEventOption();
        if (WBEventBus.WBEventOption.WB_GET_NOTICE_SHORTHANDS_API == option) {
            // Released on success and on failure alike, so the pull header always closes.
            refreshLayout.refreshComplete();
            if (event.getCode() == 200) {
                onShorthands(event.getData());
            } else {
                // A failed load drops the pending jump so the next load does not inherit it.
                scrollAfterLoad = 0;
            }
        } else if (WBEventBus.WBEventOption.WB_REMOVE_NOTICE_SHORTHANDS_API == option) {
            if (event.getCode() != 200) {
                ToastUtils.show(activity, "删除失败");
            } else {
                // The reply data is taken as the deleted item's msgId. Null becomes an empty
                // string, which matches only an item whose msgId is empty.
                removeItem(event.getData() != null ? event.getData().toString() : "");
            }
        } else if (WBEventBus.WBEventOption.WB_REMOVE_ALL_NOTICE_SHORTHANDS_API == option) {
            if (event.getCode() != 200) {
                ToastUtils.show(activity, "清空失败");
            } else {
                // Cleared locally without a reload.
                items.clear();
                adapter.notifyDataSetChanged();
            }
        } else if (WBEventBus.WBEventOption.WB_CHANGE_NOTICE_SHORTHANDS_API == option) {
            if (event.getCode() != 200) {
                ToastUtils.show(activity, "修改失败");
            } else {
                // After a successful change the list is reloaded from the server and kept in
                // place, rather than patched item by item.
                requestShorthands(0);
            }
        }
    }

    /** 速记列表: JSONArray, 或带 data 数组的应答文本 */
    private void onShorthands(Object data) {
        // A JSONArray is used as it is; any other non-null data is read as JSON text and its data
        // array is taken.
        JSONArray array = null;
        if (data instanceof JSONArray) {
            array = (JSONArray) data;
        } else if (data != null) {
            JSONObject root = JsonUtils.parse(data.toString());
            array = JsonUtils.getJSONArray(root, "data");
        }
        // defs may be null, which the check below handles; the list is cleared either way, so a
        // null result leaves it empty.
        List<GraphicLiveDef> defs = GraphicLiveDef.parseArray(array);
        items.clear();
        if (defs != null) {
            items.addAll(defs);
        }
        adapter.notifyDataSetChanged();
        Timber.i("onShorthands >>> size = %s, scrollTo = %s", items.size(), scrollAfterLoad);

        // Example: after loadBottom with 30 items, setSelection(29) shows the newest; with 0 items
        // nothing moves. Target 1 jumps to position 0 even when the list is empty.
        if (scrollAfterLoad == 1) {
            listView.setSelection(0);
        } else if (scrollAfterLoad == 2 && !items.isEmpty()) {
            listView.setSelection(items.size() - 1);
        }
        // Reset so that later replies, such as the reload after an edit, keep the user's place.
        scrollAfterLoad = 0;
    }

    /**
     * Walks backwards so that removing an index does not skip the next element. Every item with
     * that msgId is removed, and the adapter is notified even when nothing matched.
     */
    private void removeItem(String msgId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(msgId, items.get(i).getMsgId())) {
                items.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty list, or one that fits on screen (visible >= total), never changes the mode.
     * Example: with 20 items and 8 visible, first 12 gives 12 + 8 = 20, so MODE_AT_BOTTOM; first 0
     * gives MODE_AT_TOP; any position in between keeps the previous mode.
     */
    private void updateMode(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount <= 0 || visibleItemCount >= totalItemCount) {
            return;
        }
        int newMode = mode;
        // Both ends cannot hold at once here, because that would need visibleItemCount >=
        // totalItemCount, which already returned above.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            newMode = MODE_AT_BOTTOM;
        } else if (firstVisibleItem == 0) {
            newMode = MODE_AT_TOP;
        }
        if (newMode != mode) {
            mode = newMode;
            if (modeListener != null) {
                modeListener.onModeChanged(mode);
            }
        }
    }

    /**
     * Only text and picture shorthands offer 修改; every type offers 删除 and 清空全部, each behind a
     * confirmation. These calls only send requests; the list changes when the replies reach
     * onEvent.
     */
    private void showItemMenu(final GraphicLiveDef def) {
        List<ListMenuItem> menuItems = new ArrayList<>();
        final boolean isText = def.getMsgType() == ListenerServerNotify.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getValue();
        final boolean isPic = def.getMsgType() == ListenerServerNotify.MessageType.MSG_NOTICE_PIC_SHORTHAND.getValue();
        if (isText || isPic) {
            menuItems.add(new ListMenuItem("修改", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    startEdit(def, isText);
                }
            }));
        }
        menuItems.add(new ListMenuItem("删除", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                DialogUtils.showConfirm(activity, "温馨提示", "确定删除这条速记？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // myUid, orgId and noticeId are read when the user confirms, not when the
                        // menu opened, so a setNoticeId in between sends the request for the new
                        // notice.
                        OrgDataManager.removeNoticeShorthands(myUid, orgId, noticeId, def.getMsgId());
                    }
                });
            }
        }));
        menuItems.add(new ListMenuItem("清空全部", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                DialogUtils.showConfirm(activity, "温馨提示", "确定清空全部速记？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrgDataManager.removeAllNoticeShorthands(myUid, orgId, noticeId);
                    }
                });
            }
        }));
        ListMenuDialog.show(activity, "速记", menuItems);
    }

    /**
     * editingDef holds the item until the host calls updateText or updateImage. Only one edit is
     * tracked, so a second startEdit replaces the first.
     */
    private void startEdit(GraphicLiveDef def, boolean isText) {
        editingDef = def;
        Intent intent = new Intent(activity, modifyOrgMoticeImageActivity.class);
        if (isText) {
            intent.putExtra("msgType", def.getMsgType());
            intent.putExtra("text", def.getText());
            intent.putExtra("textColor", def.getTextColor());
            activity.startActivityForResult(intent, 41);
        } else {
            // Picture edits pass the original image URL and is_modify instead of msgType.
            intent.putExtra("imageUrl", def.getOriginUrl());
            intent.putExtra("is_modify", true);
            intent.putExtra("text", def.getText());
            intent.putExtra("textColor", def.getTextColor());
            activity.startActivityForResult(intent, 42);
        }
    }

    /** 修改后的文字速记 */
    public void updateText(String text) {
        // Without a pending edit nothing is sent.
        if (editingDef == null) {
            return;
        }
        // prepareModify returns the same object that sits in items, so setText changes the listed
        // item in memory before the server answers; the list is redrawn only after the reload that
        // follows the change reply.
        GraphicLiveDef def = prepareModify(editingDef);
        def.setText(text);
        OrgDataManager.modifyNoticeShorthand(myUid, "modify_text", GraphicLiveDef.getModifyObject("modify_text", def));
        // Cleared after sending so that a later result cannot reuse it.
        editingDef = null;
    }

    /** 修改后的图片速记: path 为空时只改说明文字 */
    public void updateImage(String path, final String desc, final String descColor) {
        if (editingDef == null) {
            return;
        }
        final GraphicLiveDef def = prepareModify(editingDef);
        // Cleared before the asynchronous compression. The callback works on the local def, so a
        // new edit started meanwhile keeps its own editingDef.
        editingDef = null;
        def.setText(desc);
        def.setTextColor(descColor);
        // The request is sent under modify_image_only_text and carries no file content.
        if (TextUtils.isEmpty(path)) {
            OrgDataManager.modifyNoticeShorthand(myUid, "modify_image_only_text",
                    GraphicLiveDef.getModifyObject("modify_image_only_text", def));
            return;
        }
        // The picture is compressed first; the compressed file is then sent inline as encoded
        // content, together with its name, under modify_image.
        ImageCompressor.compress(activity, path, new FileDownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // A missing output file ends the edit without a message.
                if (file == null || !file.exists()) {
                    return;
                }
                def.setMsgContent(FileUtils2.encodeFile(file));
                def.setFileName(file.getName());
                OrgDataManager.modifyNoticeShorthand(myUid, "modify_image", GraphicLiveDef.getModifyObject("modify_image", def));
            }

            @Override
            public void onError(Throwable error) {
                Timber.e(error, "updateImage >>> compress failed");
                // runOnUiThread runs the toast at once when already on the UI thread and otherwise
                // posts it there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, "图片处理失败");
                    }
                });
            }
        });
    }

    /** 修改请求需要的组织与发送人信息 */
    private GraphicLiveDef prepareModify(GraphicLiveDef def) {
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.setNoticeId(noticeId);
        def.setOrgName(ContactDataHelper.getOrgName(orgId));
        def.setNickName(UserManager.getNickname(myUid));
        def.setOrgRemark(ContactDataHelper.getDisplayName(myUid, orgId));
        OrgUserListDefRelational relational = ContactDataHelper.getOrgUserRelational(myUid, orgId);
        def.setOrgUserLevel(relational != null ? relational.getOrgUserLevel() : 0);
        return def;
    }
}

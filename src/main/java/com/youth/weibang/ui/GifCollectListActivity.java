/*
 * Manages the user's collected stickers in a grid where items can be checked; picked images are
 * uploaded and collected, and the grid reloads from the server. Move and delete send the checked
 * ids to MarriageApi, and their success events, like a finished collect, call loadCollects. That
 * response is saved through GifDef and read back into the adapter. Adding runs from picker result
 * to size check, compression and OrgDataManager upload; a later upload event's o_url is passed to
 * collectImage. gifs and the adapter match only through loadGifs, and the header and buttons are
 * redrawn after each reload.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.youth.weibang.R;
import com.youth.weibang.adapter.GifGridViewAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class GifCollectListActivity extends BaseActivity {

    public static final String TAG = GifCollectListActivity.class.getSimpleName();

    private GridView gridView;
    private GifGridViewAdapter adapter;
    private TextView moveBtn;
    private TextView deleteBtn;

    /**
     * Local list from the GifDef store, null until initData runs and replaced on every loadGifs.
     */
    private List<GifDef> gifs = null;

    private void initData() {

        // Filled before initView, so the adapter and header start from stored data.
        gifs = GifDef.getGifDefs();
    }

    private void updateHeader(){
        // The count appears in the header only when at least one sticker exists.
        if(null!=gifs&&gifs.size()>0){
            setHeaderText(""+gifs.size()+")");
        }else{
            setHeaderText("");
        }
    }
    private void loadGifs() {

        gifs = GifDef.getGifDefs();
        // Replaces the adapter's list; the caller redraws the header and buttons.
        adapter.setGifList(gifs);


    }

    private void initView() {

        showHeaderBackBtn(true);
        updateHeader();

        setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen images come back through onActivityResult.
                UIHelper.startImagePicker(GifCollectListActivity.this, false);
            }
        });

        gridView = (GridView) findViewById(R.id.gif_collect_gv);
        moveBtn = (TextView) findViewById(R.id.gif_collect_move_tv);
        deleteBtn = (TextView) findViewById(R.id.gif_collect_delete_tv);

        adapter = new GifGridViewAdapter(this, gifs, true);

        gridView.setAdapter(adapter);

        adapter.setListener(new GifGridViewAdapter.GifActionListener() {
            @Override
            public void onSelectionChanged() {
                // Each change in the checked items refreshes the button states and the delete
                // count.
                updateButtons();
            }

            @Override
            public void onAddClick() {
                // ignore
            }

            @Override
            public void onGifClick(GifDef gif) {
                // ignore
            }
        });

        moveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveSelected();
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete runs only after confirmation, while move runs at once.
                DialogUtils.showConfirmDialog(GifCollectListActivity.this, "", "确认删除选中的表情", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteSelected();
                    }
                });
            }
        });

        updateButtons();
    }

    private void updateButtons() {
        // With one or more items checked, both buttons are enabled in highlight and theme colours
        // and the delete label shows the count; with none, both are disabled and greyed.
        List<GifDef> checked = adapter.getCheckedGifs();
        if (checked.size() > 0) {
            moveBtn.setTextColor(getResources().getColor(R.color.hight_text_color));
            deleteBtn.setTextColor(getResources().getColor(ThemeUtils.getThemeColorRes(this)));
            deleteBtn.setText(""+checked.size()+")");
            moveBtn.setEnabled(true);
            deleteBtn.setEnabled(true);
        } else {
            String color = ThemeUtils.getThemeColorString(this);
            moveBtn.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
            deleteBtn.setTextColor(Color.parseColor(color));
            deleteBtn.setText("");
            moveBtn.setEnabled(false);
            deleteBtn.setEnabled(false);
        }
    }

    private void deleteSelected() {
        // All checked ids go in one request; the grid changes only when the success event triggers
        // a reload.
        List<GifDef> checked = adapter.getCheckedGifs();
        if (checked.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (GifDef gif:checked) {
                ids.add(gif.getGifId());
            }
            MarriageApi.deleteCollectImages("", getMyUid(), ids);
        }
    }

    private void moveSelected() {
        // Same flow as delete, but the checked ids are sent to setTopCollectImages.
        List<GifDef> checked = adapter.getCheckedGifs();
        if (checked.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (GifDef gif:checked) {
                ids.add(gif.getGifId());
            }
            MarriageApi.setTopCollectImages("", getMyUid(), ids);
        }
    }

    private void loadCollects() {
        // Requests from offset 0 up to 1000 entries; the response handler saves and shows them.
        MarriageApi.getTopCollectImages("", getMyUid(), 0, 1000);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        // Request code 27 carries the images picked in the picker.
        if (requestCode == 27) {
            List<ContentValues> valuesList = com.youth.weibang.library.matisse.MatisseResultParser.parseResult(data);
            onImagesSelected(valuesList);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_collect_list);

        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {

        // Events are handled whenever this instance is registered, whichever activity is in front.
        if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == event.getEventOption()) {

            if (event.getCode() != 200) {
                ToastUtils.showOrDefault(this, event.getTag(), "");
            } else {
                // A successful upload result leads to collecting the uploaded image.
                if (event.getData() != null) {
                    onUploadResult((JSONObject) event.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.SWG_USER_COLLECT_IMAGE == event.getEventOption()) {

            if (event.getCode() != 200) {
                ToastUtils.showOrDefault(this, event.getTag(), "");
            } else {
                // A newly collected image appears only after this fresh fetch.
                loadCollects();
            }
        } else if (WBEventBus.WBEventOption.SWG_GET_TOP_COLLECT_IMAGES == event.getEventOption()) {

            if (event.getCode() == 200) {
                    if (event.getData() != null) {

                    ResBodyGetTopCollectImages resp = (ResBodyGetTopCollectImages) event.getData();

                    // Saved first, so loadGifs reads the new list from the store.
                    GifDef.save(resp);

                    loadGifs();

                    updateButtons();
                }
                // The header is redrawn on any 200 response, even one without data.
                updateHeader();
            }
        } else if (WBEventBus.WBEventOption.SWG_SET_TOP_COLLECT_IMAGES == event.getEventOption() ||
                WBEventBus.WBEventOption.SWG_DELETE_COLLECT_IMAGES == event.getEventOption()) {

            // Move and delete only trigger a reload on success; failures leave the grid as it is
            // with no message.
            if (event.getCode() == 200) {
                loadCollects();
            }
        }
    }

    private void onUploadResult(JSONObject obj) {

        if (obj == null) {
            return;
        }

        String imageUrl = JsonUtils.getString(obj, "o_url");
        JsonUtils.getString(obj, "b_url");

        // Only the original image URL, read from o_url, is registered as collected.
        MarriageApi.collectImage("", getMyUid(), imageUrl);
    }

    private void onImagesSelected(List<ContentValues> valuesList) {

        // The first image uploads at once and is removed from the list; each remaining one is
        // posted with a delay that grows by one second. Example: three picks upload at 0, 1000 and
        // 2000 ms.
        if (valuesList != null && valuesList.size() > 0) {

            ContentValues first = valuesList.get(0);
            uploadRes(first.getAsString("path"));
            valuesList.remove(first);
        }

        if (valuesList != null && valuesList.size() > 0) {

            Timber.i("onSelectResult >>> valuesList = %s", valuesList.toString());
            int delayTime = 0;
            for (final ContentValues value : valuesList) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadRes(value.getAsString("path"));
                    }
                }, (++delayTime) * 1000);
            }
        }
    }

    private void uploadRes(final String url) {

        Timber.i("uploadRes >>> path = %s", url);

        // The limit of 100 * 1024 = 102400 bytes applies to the original file, before compression.
        if (FileUtils.getFileSize(url) > 100 * 1024) {
            ToastUtils.show(this, "表情文件过大，添加失败。");
            return;
        }

        uploadFile(url);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GifCollectListActivity.class);
        activity.startActivity(intent);
    }

    private void uploadFile(final String url) {

        // An upload starts only when compression yields a file that exists; compression errors are
        // dropped silently.
        ImageCompressor.compress(this, url, new FileDownloadCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {

                if (file == null || !file.exists()) {
                    return;
                }

                // Each upload gets a random task id and is sent with the compressed file's name
                // and MD5, along with the original path.
                String taskId = UUID.randomUUID().toString();

                OrgDataManager.uploadRes(
                        getMyUid(),
                        taskId,
                        1,
                        "userCollectResource",
                        file.getName(),
                        FileUtils2.getMd5(file),
                        url,
                        "",
                        null);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}

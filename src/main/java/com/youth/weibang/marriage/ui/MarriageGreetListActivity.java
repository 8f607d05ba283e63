/*
 * Shows the greetings list for the user whose id arrives in the launching intent's "id" extra.
 * onCreate registers with EventBus, reads the id and requests the list from MarriageApi, then
 * builds the ListView and its GreetAdapter. The reply comes back as a WBEventBus event on the main
 * thread, where a 200 code with a ResBodyGetSayHelloList body fills the adapter and adds the count
 * to the header. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyGetSayHelloList;
import com.example.weibang.swaggerclient.model.SayHelloItem;
import com.youth.weibang.R;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.marriage.ui.adapter.GreetAdapter;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MarriageGreetListActivity extends MarriageBaseActivity {


    /**
     * getKey returns this simple class name as the screen's key.
     */
    public static final String TAG = MarriageGreetListActivity.class.getSimpleName();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    private ListView listView;

    private GreetAdapter adapter;

    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering before handleIntent sends the request means a subscriber exists by the time
        // the reply event is posted.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_marriage_greet_list);

        handleIntent(getIntent());

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only the say-hello list event with code 200 and a ResBodyGetSayHelloList body is handled, so
     * a failed or malformed reply leaves the list empty and the header without a count.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.SWG_MARRAGE_SAY_HELLO_LIST == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null && event.getData() instanceof ResBodyGetSayHelloList) {
                showSayHelloList((ResBodyGetSayHelloList) event.getData());
            }
        }
    }

    /**
     * The id is passed in the "id" extra, the same key handleIntent reads back.
     */
    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, MarriageGreetListActivity.class);
        intent.putExtra("id", userId);
        activity.startActivity(intent);
    }

    private void handleIntent(Intent intent) {
        userId = intent.getStringExtra("id");
        // With a null or empty id no request is sent, so the screen stays on an empty list.
        if (!TextUtils.isEmpty(userId)) {
            MarriageApi.getSayHelloList(getMyUid(), userId);
        }
    }


    private void initView() {
        setHeaderText("打招呼详情");
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.ptr_listview);

        adapter = new GreetAdapter(this, new GreetAdapter.GreetListener() {
            @Override
            public void onItemClick(SayHelloItem item) {
                // A row tap hands the item's action string to UIHelper, which opens whatever that
                // action names.
                UIHelper.startWbAction(MarriageGreetListActivity.this, item.getAction());
            }

            @Override
            public void onAvatarClick(SayHelloItem item) {
                // Opens the profile of the user this list was started for.
                MarriagePersionDetailActivity.startActivity(MarriageGreetListActivity.this, userId, "", 0);
            }
        });

       listView.setAdapter(adapter);
    }

    private void showSayHelloList(ResBodyGetSayHelloList result) {
        // A null body or an empty list changes nothing on screen; with 3 items the header becomes
        // the title followed by "(3)" and the adapter gets those 3 items.
        if (result != null && result.getData() != null && result.getData().getSayHelloList() != null && result.getData().getSayHelloList().size() > 0) {

            List<SayHelloItem> items = result.getData().getSayHelloList();
            setHeaderText("打招呼详情" + "(" + items.size() + ")");
            adapter.setItems(items);
        }


    }


}

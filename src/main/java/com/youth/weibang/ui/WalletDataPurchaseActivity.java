/*
 * Shows the mobile data packages on offer for a phone number as a grid of groups above a list of
 * the selected group's items, each with a buy button that opens payment. On create, the stored
 * user phone is encoded and sent to the loader. A reply event with option
 * WB_GET_FLOW_COLLECTIONS_API arrives in onEventMainThread and is parsed into PurchaseGroup and
 * PurchaseItem objects. Typing an 11-character number, or picking a contact, sends a new request.
 * The groups field is shared by the parsers' output, the grid adapter and the empty-state logic,
 * and tapping a grid cell rebuilds the list adapter for that group.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.AccountDataLoader;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.PhoneUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.widget.RoundCornerTriangleView;
import com.youth.weibang.widget.WBGridView;
import com.youth.weibang.widget.WBListView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Screen state lives in the fields below. initData must run before initView because initView hands
 * the groups list to the grid adapter. The event bus registration made in onCreate is undone in
 * onDestroy.
 */
public class WalletDataPurchaseActivity extends BaseActivity {

    private static final String TAG = WalletDataPurchaseActivity.class.getSimpleName();

    /**
     * initialPhone is read from preferences once. phoneNumber holds the number of the latest
     * request, and openPayment sends that number rather than whatever the input currently shows.
     */
    private String initialPhone = "";
    private String phoneNumber = "";

    private EditText phoneInput;
    private PrintButton contactButton;
    private WBGridView gridView;
    private WBListView listView;
    private TextView summaryView;
    private TextView phoneTypeView;
    private TextView noDataView;
    private View bottomView;

    /**
     * Both adapters are replaced rather than refreshed: bindGridView creates a new GridAdapter and
     * selectGroup creates a new ListAdapter2.
     */
    private ListAdapter2 listAdapter;
    private GridAdapter gridAdapter;

    private List<PurchaseGroup> groups;
    /**
     * items is never assigned in this class, so the first ListAdapter2 receives null and shows its
     * placeholder rows.
     */
    private List<PurchaseItem> items;

    /**
     * Hides the item list, its dividers and the group title but leaves the grid visible. It is
     * used when old groups stay on screen, greyed out.
     */
    private void resetDetailViews() {
        listView.setVisibility(View.GONE);
        summaryView.setText("");
        findViewById(R.id.data_purchase_listview_divider).setVisibility(View.GONE);
        findViewById(R.id.data_purchase_textview_divider).setVisibility(View.GONE);
    }

    /**
     * Clears groups in place rather than replacing it. The current grid adapter wraps this same
     * list object, so its count drops to the placeholder cells. It then hides the grid, list,
     * phone type and all three dividers and shows the no-data text.
     */
    private void showEmptyState() {
        if (groups != null) {
            groups.clear();
        }
        gridView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        phoneTypeView.setVisibility(View.GONE);
        summaryView.setText("");
        findViewById(R.id.data_purchase_divider).setVisibility(View.GONE);
        findViewById(R.id.data_purchase_listview_divider).setVisibility(View.GONE);
        findViewById(R.id.data_purchase_textview_divider).setVisibility(View.GONE);
    }

    /**
     * Handles a successful reply, which ends in one of three states. A non-empty dataFlowList
     * replaces groups and is shown with the first group selected. An empty reply while older
     * groups exist keeps those groups greyed out. Otherwise the empty state is shown. For example,
     * a reply with two groups gives a grid of two cells with the first checked, and the list shows
     * the first group's items.
     */
    private void bindPurchaseData(Object data) {
        if (data == null) {
            return;
        }

        // The event data must be a JSONObject; any other type throws ClassCastException here.
        JSONObject root = (JSONObject) data;
        // The "type" text is shown above the grid and is also the first part of the payment
        // description built in openPayment.
        String phoneType = JsonUtils.getString(root, "type");
        if (TextUtils.isEmpty(phoneType)) {
            phoneTypeView.setVisibility(View.GONE);
        } else {
            phoneTypeView.setText(phoneType);
            phoneTypeView.setVisibility(View.VISIBLE);
        }

        JSONArray purchaseArray = JsonUtils.getJSONArray(root, "dataFlowList");
        List<PurchaseGroup> parsedGroups = parsePurchaseGroups(purchaseArray);
        // The size of the fresh parse decides whether groups is replaced. An empty reply leaves
        // the previous groups untouched for the branches below.
        if (parsedGroups != null && parsedGroups.size() > 0) {
            groups = parsePurchaseGroups(purchaseArray);
            bindGridView();
            gridAdapter.setEmpty(false);
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.data_purchase_listview_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.data_purchase_textview_divider).setVisibility(View.VISIBLE);
        } else if (groups.size() > 0) {
            bindGridView();
            gridAdapter.setEmpty(true);
            resetDetailViews();
        } else {
            showEmptyState();
        }
    }

    /**
     * Creates the groups list that initView passes to the grid adapter, then sends the first
     * request for the stored phone.
     */
    private void initData() {
        initialPhone = PrefsHelper.getUserPhone(this);
        groups = new ArrayList<>();

        phoneNumber = initialPhone;
        requestInvoice(phoneNumber);
    }

    /**
     * Looks up the views, wires the adapters and listeners, and pre-fills the input with the
     * stored phone.
     */
    private void initView() {
        setHeaderText("");
        showHeaderBackBtn(true);

        phoneInput = (EditText)findViewById(R.id.data_purchase_input);
        contactButton = (PrintButton)findViewById(R.id.data_purchase_icon);
        gridView = (WBGridView)findViewById(R.id.data_purchase_gridview);
        listView = (WBListView)findViewById(R.id.data_purchase_listview);
        summaryView = (TextView)findViewById(R.id.data_purchase_textview);
        bottomView = findViewById(R.id.data_purchase_bottomview);
        phoneTypeView = (TextView)findViewById(R.id.data_purchase_phone_type);
        noDataView = (TextView)findViewById(R.id.data_purchase_nodata_tv);

        // items is null at this point, so the list shows two placeholder rows until selectGroup
        // installs a real adapter.
        listAdapter = new ListAdapter2(this, items, true);
        gridAdapter = new GridAdapter(this, groups);

        listView.setAdapter(listAdapter);
        gridView.setAdapter(gridAdapter);

        // The bottom bar opens the purchase history screen.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletDataPurchaseActivity.this, WalletDataPurchaseHistoryActivity.class);
                startActivity(intent);
            }
        });
        summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact picker opens only after READ_CONTACTS is granted. Its result returns
                // through onActivityResult under request code 291, which must match the case
                // there.
                PermissionUtils.requestPermission(Manifest.permission.READ_CONTACTS, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        Intent intent = new Intent(WalletDataPurchaseActivity.this, AddByPhoneContact.class);
                        intent.putExtra("single_select", true);
                        intent.putExtra("weibang.intent.action.contacts.TYPE", 3);
                        startActivityForResult(intent, 291);
                    }
                });
            }
        });

        // The text is set before the watcher is attached, so pre-filling does not send a second
        // request on top of the one from initData.
        phoneInput.setText(initialPhone);
        phoneInput.setSelection(phoneInput.getText().toString().length());

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed length is checked. Exactly 11 characters sends a request for
                // that text. Any other length, such as 10 characters mid-edit, greys out the grid
                // and hides the item list until the number is complete again.
                String phone = phoneInput.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    phoneNumber = phone;
                    requestInvoice(phone);
                } else if (gridAdapter != null) {
                    gridAdapter.setEmpty(true);
                    resetDetailViews();
                }
            }
        });

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the contact picker result. The number is normalised before use; for example,
        // "+86 123 4567 8901" becomes "12345678901", which is 11 characters.
        switch (requestCode) {
            case 291:
                if (data != null) {
                    String phone = data.getStringExtra("phone_num");
                    // replace removes every "+86" in the string, not only the leading one. Spaces
                    // are stripped afterwards.
                    if (phone.startsWith("+86")) {
                        phone = phone.replace("+86", "");
                    }
                    phone = phone.replaceAll(" ", "");
                    phoneNumber = phone;
                    phoneInput.setText(phone);
                    phoneInput.setSelection(phoneInput.getText().toString().length());
                    requestInvoice(phone);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView calls findViewById. Registering before initData
        // means the handler is subscribed before the first request is sent.
        setContentView(R.layout.data_purchase_layout);
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only WB_GET_FLOW_COLLECTIONS_API events. Any code other than 200 keeps existing
     * groups greyed out, or shows the empty state if there are none. The error data is then cast
     * to String and toasted; null data leads to showToast with two empty strings, which shows
     * nothing.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_GET_FLOW_COLLECTIONS_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                if (groups != null && groups.size() > 0) {
                    gridAdapter.setEmpty(true);
                    resetDetailViews();
                } else {
                    showEmptyState();
                }
                if (event.getData() != null) {
                    showToast((String)event.getData(), "");
                } else {
                    showToast("", "");
                }
            } else {
                bindPurchaseData(event.getData());
            }
        }
    }

    /**
     * A null object yields an item with null strings, zero prices and no discount. Values are read
     * by key. The setters for id, data size, platform and pro number discard what they receive, so
     * only the name, range, description, discount flag, prices and raw JSON survive. Any non-zero
     * "isDiscount" counts as discounted. The whole object is kept as text for the payment screen.
     */
    public PurchaseItem parsePurchaseItem(JSONObject root) {
        if (root == null) {
            return new PurchaseItem();
        }
        PurchaseItem item = new PurchaseItem();
        item.setId(JsonUtils.getString(root, ""));
        item.setName(JsonUtils.getString(root, "name"));
        item.setDataFlowSize(JsonUtils.getString(root, "dataFlowSize"));
        item.setUsageRange(JsonUtils.getString(root, "useRange"));
        item.setDescription(JsonUtils.getString(root, "desc"));
        item.setDiscount(JsonUtils.getInt(root, "isDiscount") != 0);
        item.setOldPrice(JsonUtils.getDouble(root, "oldPrice"));
        item.setPrice(JsonUtils.getDouble(root, "price"));
        item.setPlatform(JsonUtils.getString(root, "platform"));
        item.setProNumber(JsonUtils.getString(root, "proNumber"));
        item.setRawJson(root.toString());
        return item;
    }

    /**
     * Starts this screen from any context, putting the given number in the "phone_num" extra.
     */
    public static void start(Context context, String phoneNumber) {
        Intent intent = new Intent(context, WalletDataPurchaseActivity.class);
        intent.putExtra("phone_num", phoneNumber);
        context.startActivity(intent);
    }

    /**
     * PhoneUtils.encode output is turned into bytes with the platform default charset and
     * Base64-encoded. The DEFAULT flag wraps long output and ends it with a newline. The result is
     * sent together with the current user id.
     */
    private void requestInvoice(String mobileNumber) {
        String orderParams = PhoneUtils.encode("", mobileNumber);
        Timber.i("doRequestInvoice >>> phone = %s", mobileNumber);
        String data = Base64.encodeToString(orderParams.getBytes(), Base64.DEFAULT);
        AccountDataLoader.requestFlowCollections(getMyUid(), data);
    }

    private void openPayment(PurchaseItem item) {
        // Concatenates the phone type text, usage range and name with nothing between them; for
        // example "A" + "local" + "1GB" gives "Alocal1GB". A null range or name appears as "null".
        String description = phoneTypeView.getText() + item.getUsageRange() + "" + item.getName() + "";
        WalletPaymentActivity.launch(this, item.getRawJson(), phoneNumber, description, "");
    }

    /**
     * The message wins whenever it is non-empty. The fallback is used only when the message is
     * empty, and nothing is shown if both are empty.
     */
    private void showToast(String message, String fallback) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(this, message);
        } else if (!TextUtils.isEmpty(fallback)) {
            ToastUtils.showToast(this, fallback);
        }
    }

    /**
     * A null array gives an empty list. Otherwise there is one item per index, so the result size
     * always equals arr.length().
     */
    public List<PurchaseItem> parsePurchaseItems(JSONArray arr) {
        List<PurchaseItem> list = new ArrayList<>();
        if (arr == null) {
            return list;
        }
        for (int i = 0; i < arr.length(); ++i) {
            list.add(parsePurchaseItem(JsonUtils.getJSONObject(arr, i)));
        }
        return list;
    }

    /**
     * A null group is ignored. A group with an empty item list shows the two placeholder rows,
     * since ListAdapter2 falls back to them.
     */
    private void selectGroup(PurchaseGroup group) {
        if (group == null) {
            return;
        }
        listAdapter = new ListAdapter2(this, group.getItems(), group.isDiscount());
        listView.setAdapter(listAdapter);
        summaryView.setText(group.getName() + "");
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Precondition: groups must be non-empty, because element 0 is read; both callers check the
     * size first. A fresh adapter resets the empty flag to false, so callers set it again
     * afterwards, and that call also triggers the redraw that shows the selection.
     */
    private void bindGridView() {
        gridAdapter = new GridAdapter(this, groups);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setSelected(groups.get(0));
        selectGroup(groups.get(0));
        noDataView.setVisibility(View.GONE);
    }

    /**
     * The "include" array becomes the group's items, while setInclude discards the string read
     * under the same key.
     */
    public PurchaseGroup parsePurchaseGroup(JSONObject root) {
        PurchaseGroup group = new PurchaseGroup();
        group.setName(JsonUtils.getString(root, "name"));
        group.setDiscount(JsonUtils.getInt(root, "isDiscount") != 0);
        group.setInclude(JsonUtils.getString(root, "include"));
        group.setItems(parsePurchaseItems(JsonUtils.getJSONArray(root, "include")));
        return group;
    }

    public List<PurchaseGroup> parsePurchaseGroups(JSONArray arr) {
        List<PurchaseGroup> list = new ArrayList<>();
        if (arr == null) {
            return list;
        }
        for (int i = 0; i < arr.length(); ++i) {
            list.add(parsePurchaseGroup(JsonUtils.getJSONObject(arr, i)));
        }
        return list;
    }

    /**
     * Tracks one selected group, compared by reference, so the check mark lasts only while the
     * same group objects are in the list. The empty flag greys out all cells regardless of
     * selection.
     */
    private class GridAdapter extends BaseAdapter {

        private Context context;
        private List<PurchaseGroup> groups;
        private PurchaseGroup selected = null;
        private boolean empty = false;

        public GridAdapter(Context context, List<PurchaseGroup> groups) {
            this.context = context;
            this.groups = groups;
        }

        @Override
        public int getCount() {
            if (groups != null && groups.size() > 0) {
                return groups.size();
            }
            // placeholder cells while there is no data
            return 6;
        }

        @Override
        public Object getItem(int position) {
            // Placeholder positions return null, which getView uses to leave those cells unbound.
            if (groups != null && groups.size() > 0) {
                return groups.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled view and its holder when one is given. A real group is styled in one
         * of three ways: greyed, because empty mode overrides selection; selected, with a check
         * mark and a theme-coloured 1.5 dp stroke; or plain.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new GridViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.data_purchase_grid_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.data_grid_item_textview);
                holder.leftView = view.findViewById(R.id.data_grid_item_leftview);
                holder.okView = view.findViewById(R.id.data_grid_item_okview);
                holder.rootView = view.findViewById(R.id.data_grid_item_root);
                holder.leftTriangle = (RoundCornerTriangleView)view.findViewById(R.id.data_grid_item_left_tri);
                holder.okTriangle = (RoundCornerTriangleView)view.findViewById(R.id.data_grid_item_ok_tri);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GridViewHolder) view.getTag();
            }
            final PurchaseGroup group = (PurchaseGroup) getItem(position);
            if (group != null) {
                holder.titleView.setText(group.getName());
                if (group.isDiscount()) {
                    holder.leftView.setVisibility(View.VISIBLE);
                } else {
                    holder.leftView.setVisibility(View.GONE);
                }
                // In empty mode the selection is kept but not drawn, so setEmpty(false) brings the
                // check mark back on the same group.
                if (empty) {
                    holder.okView.setVisibility(View.GONE);
                    holder.rootView.setBackgroundResource(R.drawable.gray_rectangle_with_stroke);
                    ((GradientDrawable) holder.rootView.getBackground()).setColor(Color.parseColor(""));
                    holder.leftTriangle.setBGColor(Color.parseColor(""));
                    holder.okTriangle.setBGColor(Color.parseColor(""));
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.light_text_color));
                } else {
                    if (selected == group) {
                        holder.okView.setVisibility(View.VISIBLE);
                        holder.rootView.setBackgroundResource(R.drawable.thick_stroke_rectangle_bg);
                        ((GradientDrawable) holder.rootView.getBackground()).setStroke(DensityUtils.dpToPx(1.5f, WalletDataPurchaseActivity.this), Color.parseColor(ThemeUtils.getThemeColor(getAppTheme())));
                    } else {
                        holder.okView.setVisibility(View.GONE);
                        holder.rootView.setBackgroundResource(R.drawable.gray_rectangle_with_stroke);
                        ((GradientDrawable) holder.rootView.getBackground()).setColor(Color.parseColor(""));
                    }
                    // Both triangles and the title take the current theme colour in every
                    // non-empty state, selected or not.
                    holder.leftTriangle.setBGColor(Color.parseColor(ThemeUtils.getThemeColor(getAppTheme())));
                    holder.okTriangle.setBGColor(Color.parseColor(ThemeUtils.getThemeColor(getAppTheme())));
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.hight_text_color));
                }
                // The listener is set on every bind, so a recycled cell acts for the group it now
                // shows. Tapping the already selected group does nothing. Any other tap rebuilds
                // the item list and redraws all cells to move the check mark.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selected != group) {
                            selected = group;
                            selectGroup(group);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            return view;
        }

        /**
         * Redraws every cell so the greyed or normal styling takes effect at once.
         */
        public void setEmpty(boolean empty) {
            this.empty = empty;
            notifyDataSetChanged();
        }

        private class GridViewHolder {
            TextView titleView;
            View leftView;
            View okView;
            View rootView;
            RoundCornerTriangleView leftTriangle;
            RoundCornerTriangleView okTriangle;
        }

        /**
         * Does not redraw by itself. bindPurchaseData calls setEmpty right after bindGridView,
         * which triggers notifyDataSetChanged.
         */
        public void setSelected(PurchaseGroup group) {
            selected = group;
        }
    }

    /**
     * Lists the items of one group with price, optional struck-through old price, description and
     * buy button. Whether the old price shows comes from each item's own discount flag.
     */
    private class ListAdapter2 extends BaseAdapter {

        private Context context;
        private List<PurchaseItem> items;

        public ListAdapter2(Context context, List<PurchaseItem> items, boolean showSmallPrice) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            if (items != null && items.size() > 0) {
                return items.size();
            }
            // placeholder rows while there is no data
            return 2;
        }

        @Override
        public Object getItem(int position) {
            if (items != null && items.size() > 0) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Follows the same holder recycling as the grid. Rows with no item are left as inflated,
         * with no texts or listener set.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ListViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.data_purchase_list_item, null);
                holder.buyButton = (TextView) view.findViewById(R.id.data_list_item_btn);
                holder.priceView = (TextView) view.findViewById(R.id.data_list_item_pricetv);
                holder.smallPriceView = (TextView) view.findViewById(R.id.data_list_item_smallpricetv);
                holder.descView = (TextView) view.findViewById(R.id.data_list_item_desctv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ListViewHolder) view.getTag();
            }
            holder.smallPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰
            final PurchaseItem item = (PurchaseItem) getItem(position);
            if (item != null) {
                // BigDecimal keeps the double's binary value, and ROUND_DOWN truncates instead of
                // rounding. For example, 5 shows as "5.00" and 3.456 as "3.45".
                String priceStr = new BigDecimal(item.getPrice()).setScale(2, BigDecimal.ROUND_DOWN).toString();
                holder.priceView.setText(priceStr + "");
                // The old price, shown struck through, appears only for discounted items.
                // Otherwise it is hidden so a recycled row does not keep a stale price.
                if (item.isDiscount()) {
                    String smallPriceStr = new BigDecimal(item.getOldPrice()).setScale(2, BigDecimal.ROUND_DOWN).toString();
                    holder.smallPriceView.setText(smallPriceStr + "");
                    holder.smallPriceView.setVisibility(View.VISIBLE);
                } else {
                    holder.smallPriceView.setVisibility(View.GONE);
                }
                holder.descView.setText(item.getDescription());
                // Empty or null descriptions hide the view rather than leave a blank line.
                if (!TextUtils.isEmpty(item.getDescription())) {
                    holder.descView.setVisibility(View.VISIBLE);
                } else {
                    holder.descView.setVisibility(View.GONE);
                }
                // The listener is set on each bind, so a recycled row opens payment for the item
                // it currently shows.
                holder.buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPayment(item);
                    }
                });
            }
            return view;
        }

        private class ListViewHolder {
            TextView buyButton;
            TextView priceView;
            TextView smallPriceView;
            TextView descView;
        }
    }

    /**
     * Keeps only what this screen displays, plus the raw JSON handed to payment. The setters for
     * data size, id, platform and pro number discard their arguments.
     */
    private class PurchaseItem {
        private String name;        // "name"
        private String usageRange;  // "useRange"
        private String description; // "desc"
        private double oldPrice;    // "oldPrice"
        private double price;       // "price"
        private boolean discount;   // "isDiscount"
        private String rawJson;     // 原始json字符串，作为支付页面的初始化参数

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsageRange() {
            return usageRange;
        }

        public void setUsageRange(String usageRange) {
            this.usageRange = usageRange;
        }

        public boolean isDiscount() {
            return discount;
        }

        public void setDiscount(boolean discount) {
            this.discount = discount;
        }

        public void setDataFlowSize(String dataFlowSize) {

        }

        public void setOldPrice(double oldPrice) {
            this.oldPrice = oldPrice;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPrice() {
            return price;
        }

        public double getOldPrice() {
            return oldPrice;
        }

        public void setId(String jsonString) {

        }

        public void setPlatform(String platform) {
        }

        public void setProNumber(String str) {
        }

        public void setRawJson(String rawJson) {
            this.rawJson = rawJson;
        }

        public String getRawJson() {
            return rawJson;
        }
    }

    /**
     * items stays null until setItems. parsePurchaseGroup always sets it, possibly to an empty
     * list, and the "include" string given to setInclude is not stored.
     */
    private class PurchaseGroup {
        private String name;             // "name"
        private boolean discount;        // "isDiscount"

        private List<PurchaseItem> items = null;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setInclude(String includeJson) {

        }

        public boolean isDiscount() {
            return discount;
        }

        public void setDiscount(boolean discount) {
            this.discount = discount;
        }

        public List<PurchaseItem> getItems() {
            return items;
        }

        public void setItems(List<PurchaseItem> items) {
            this.items = items;
        }
    }
}

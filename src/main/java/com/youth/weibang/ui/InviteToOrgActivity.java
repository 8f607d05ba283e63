/*
 * Lets the current user invite another user, given by the intent extras, into one of the
 * organizations where the current user ranks above guest. onCreate registers on EventBus, reads
 * the extras, builds and sorts the candidate list and gives it to OrgAdapter. The adapter's rows
 * share selectedOrgId for the checked mark. Confirming the dialog opened by a row tap sends an
 * add-users request through OrgDataManager.addOrgUsers and shows a waiting dialog. A
 * WB_ADD_ORG_USERS event later hides that dialog, closes the activity and shows a plain toast for
 * code 200 or a result toast otherwise.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.TopSeqDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class InviteToOrgActivity extends BaseActivity {

    private static final String TAG = InviteToOrgActivity.class.getSimpleName();

    /**
     * Keys callers must use for the invited user's nickname and id.
     */
    public static String EXTRA_NICK_NAME = "nick_name";
    public static String EXTRA_OPT_ID = "opt_id";

    private List<OrgListDef> orgList;
    private ListView listView;
    private OrgAdapter adapter;

    private String nickName = "";
    /**
     * getStringExtra yields null when the extra is absent; the row click handler's
     * TextUtils.isEmpty check then blocks the invite.
     */
    private String optId = "";
    private TextView alertTextView;
    /**
     * Id of the last tapped org; getView draws only the matching row checked.
     */
    private String selectedOrgId = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        // Paired with the unregister in onDestroy, so the add-users result can arrive at any point
        // while the screen is alive.
        EventBus.getDefault().register(this);

        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each posted WBEventBus; only WB_ADD_ORG_USERS is handled, and
     * any result closes the screen.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_ADD_ORG_USERS == event.getEventOption()) {

            hideWaittingDialog();
            finish();

            // For any code other than 200, showResultToast receives the event's tag along with the
            // fallback text.
            if (event.getCode() == 200) {
                ToastUtils.showToast(InviteToOrgActivity.this, "发送邀请成功");
            } else {
                ToastUtils.showResultToast(InviteToOrgActivity.this, event.getTag(), "发送邀请成功失败");
            }

        }
    }

    /**
     * optId is read before loadOrgs, which uses it to drop orgs the invited user already belongs
     * to.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            nickName = intent.getStringExtra(EXTRA_NICK_NAME);
            optId = intent.getStringExtra(EXTRA_OPT_ID);

            orgList = loadOrgs();
        } else {
            orgList = new ArrayList<>();
        }

        Timber.i("initData >>> mNickName = %s", nickName);
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("");

        listView = findViewById(R.id.list_view);
        adapter = new OrgAdapter(orgList);
        listView.setAdapter(adapter);

        alertTextView = findViewById(R.id.alert_textview);

        if (orgList != null && orgList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            alertTextView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            alertTextView.setVisibility(View.VISIBLE);
            alertTextView.setText("");
        }
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Orgs where the current user ranks above guest and the invited user is not yet a member.
     */
    private List<OrgListDef> loadOrgs() {
        // Builds the list from the current user's org relations. A relation passes when its level
        // is above GUEST and optId is not a member; its org is then looked up and kept if it is
        // non-null with a non-empty id.
        List<OrgListDef> list = new ArrayList<>();
        List<OrgUserListDefRelational> relationals = ContactDataHelper.getOrgUserRelations(getMyUid());
        if (relationals != null && relationals.size() > 0) {
            for (OrgUserListDefRelational r : relationals) {
                // The comparison is strict, so a relation at exactly GUEST level is dropped; both
                // checks run before the org lookup, so rejected relations cost no lookup.
                if (r.getOrgUserLevel() > OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()
                        && !ContactDataHelper.isOrgUser(optId, r.getOrgId())) {
                    OrgListDef g = ContactDataHelper.getOrgListDef(r.getOrgId());
                    if (g != null && !TextUtils.isEmpty(g.getOrgId())) {
                        // Each kept org gets its top sequence for the ORG type before the list
                        // goes to sortOrgList.
                        g.setTopSeq(TopSeqDef.getTopSeq(g.getOrgId(), "", TopSeqDef.TopType.ORG.ordinal()));
                        list.add(g);
                    }
                }
            }
        }

        // No return value is used; the list is returned in whatever order sortOrgList leaves it.
        OrgDataManager.sortOrgList(list);

        return list;
    }

    private class OrgAdapter extends BaseAdapter {

        /**
         * Same list reference as the activity's orgList.
         */
        private List<OrgListDef> orgs;

        public OrgAdapter(List<OrgListDef> g) {
            orgs = g;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            if (orgs != null) {
                return orgs.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null for a null or empty list; otherwise the index must be in range.
            if (orgs != null && orgs.size() > 0) {
                return orgs.get(i);
            }

            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            OrgViewHolder holder;
            // Inflates once and caches the child views in the tag for recycled rows.
            if (null == view) {
                holder = new OrgViewHolder();
                view = getLayoutInflater().inflate(R.layout.select_org_member_foraction,null);
                holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.org_listview_avatar);
                holder.titleView = (TextView) view.findViewById(R.id.org_listview_item_tv);
                holder.checkBox = (PrintCheck) view.findViewById(R.id.org_listview_item_cb);
                view.setTag(holder);
            } else {
                holder = (OrgViewHolder) view.getTag();
            }

            final OrgListDef org = orgs.get(i);

            if (org != null) {
                // The avatar comes from a per-org URL; the org name and app theme are also passed
                // to the loader.
                String avatarUrl = OrgDataManager.getOrgAvatarUrl(org.getOrgId());

                AvatarLoader.loadOrgAvatar(InviteToOrgActivity.this, holder.avatarView, avatarUrl, org.getOrgName(), getAppTheme());

                holder.titleView.setText(org.getOrgName());

                // Set both ways on each bind, since a recycled row keeps its old checked state.
                if (TextUtils.equals(selectedOrgId, org.getOrgId())) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

                // The checkbox is not clickable, so row taps reach the row listener instead.
                holder.checkBox.setClickable(false);
            }

            // A fresh listener on each bind captures this row's org.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String msg = "" + nickName + "" + org.getOrgName() + "";

                    // Without an invited user id, a tap neither selects a row nor opens the
                    // dialog.
                    if (!TextUtils.isEmpty(optId)) {
                        // The row is marked before the dialog opens; a cancelled dialog leaves the
                        // mark in place.
                        selectedOrgId = org.getOrgId();
                        refreshAdapter();

                        DialogUtils.showConfirmDialog(InviteToOrgActivity.this, "", msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The request carries the current uid, the chosen org id, and the
                                // invited user's id and nickname; the waiting dialog is cleared by
                                // onEventMainThread.
                                OrgDataManager.addOrgUsers(OrgParamDef.newRemarkDef(getMyUid(), org.getOrgId(), optId, nickName));

                                showWaittingDialog();
                            }
                        });
                    }

                }
            });

            return view;
        }

        private class OrgViewHolder {
            SimpleDraweeView avatarView;
            TextView titleView;
            PrintCheck checkBox;
        }
    }
}

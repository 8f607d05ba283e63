/*
 * Lists organisation members (OrgUserListDef) with an avatar, a display name and a checkbox,
 * reusing rows through a holder kept in the view tag. The display name is resolved through
 * UserManager from the member's uid and org id. When selectMode is on, every row shows as checked;
 * otherwise each row follows the member's own checked flag.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.OrgUserListDef;

import java.util.List;

public class OrgMemmberListAdapter extends BaseAdapter {
	
	Activity activity;
	private List members;
	private boolean selectMode = false;

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return this.members == null ? 0 : this.members.size();
	}

	@Override
	public Object getItem(int position) {
		return this.members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrgMemberViewHolder holder = null;
		if (convertView == null) {
			holder = new OrgMemberViewHolder(this);
			convertView = this.activity.getLayoutInflater().inflate(R.layout.activity_map_attention_mult_select_list_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_image_view);
			holder.name = (TextView) convertView.findViewById(R.id.display_name_text_view);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.attentioned_check_box);
			convertView.setTag(holder);
		} else {
			holder = (OrgMemberViewHolder) convertView.getTag();
		}
		// The raw list is cast per row, so every element must be an OrgUserListDef.
		OrgUserListDef orgUserListDef = (OrgUserListDef) this.members.get(position);
		//显示头像
		ImageLoader2.displayAvatar(orgUserListDef.getStatus(), orgUserListDef.getAvatarThumbnailUrl(), holder.avatar);
		//显示昵称
		String displyName = UserManager.getDisplayName(((OrgUserListDef)this.members.get(position)).getUid(),
				((OrgUserListDef)this.members.get(position)).getOrgId());
		holder.name.setText(displyName);
		
		// The avatar listener receives the member. The row and checkbox listeners receive only the
		// adapter.
		holder.avatar.setOnClickListener(new AvatarClickListener2(this, orgUserListDef));
		convertView.setOnClickListener(new MemberRowClickListener(this));
		// The change listener is set before setChecked below, so setting the state
		// programmatically fires it whenever the state actually changes.
		holder.checkBox.setOnCheckedChangeListener(new MemberCheckChangeListener(this));
		// Select mode checks every row, whatever the member's own flag says.
		if (selectMode || ((OrgUserListDef)this.members.get(position)).isChecked()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
		
	}

}

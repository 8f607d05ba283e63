/*
 * Shows a call history list. Each row carries the contact's display name and avatar, the call
 * time, an optional duration, and an icon for the call's direction and outcome. Names and avatar
 * URLs are looked up through ContactDataHelper by the record's uid each time a row is bound. Two
 * buttons per row report the record to a CallRecordListener, one to call back and one to chat.
 */
package com.youth.weibang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.ui.CallRecordsActivity;
import com.youth.weibang.utils.DateUtils;

import java.util.List;

public class CallRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private CallRecordListener listener = null;
	private List<CallRecordDef> records = null;

	private CallRecordsActivity activity;

	public CallRecordAdapter(CallRecordsActivity activity, String from, List<CallRecordDef> records, CallRecordListener listener) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		this.listener = listener;
		// The records list is held by reference; getView reads it directly.
		this.records = records;
	}
	
	@Override
	public int getCount() {
		if (records == null) {
			return 0;
		}
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list instead of throwing.
		if (records != null && records.size() > 0) {
			return records.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.call_record_listitem, null);
			holder = new ViewHolder();

			holder.username = (TextView) convertView.findViewById(R.id.call_record_listitem_username);
			holder.avatar = (ImageView) convertView.findViewById(R.id.call_record_listitem_avatar);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.call_status_icon);
			holder.callInTime = (TextView) convertView.findViewById(R.id.call_in_time);
			holder.duration = (TextView) convertView.findViewById(R.id.call_duration);
			holder.day = (TextView) convertView.findViewById(R.id.call_record_listitem_day);
			holder.makeCallIcon = (ImageView) convertView.findViewById(R.id.call_record_make_call_iv);
			holder.makeChatIcon = (ImageView) convertView.findViewById(R.id.call_record_make_chat_iv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CallRecordDef record = records.get(position);
		String title = ContactDataHelper.getDisplayName(record.getUid());

		holder.username.setText(title);
		
		// The call type picks a label after the name: conference calls and phone calls get a
		// suffix, and any other type shows the bare name.
		if (record.getCallType() == CallRecordDef.CallType.CALL_RECALL.ordinal()) {
			holder.username.setText(title + " - 会议电话");
		} else if (record.getCallType() == CallRecordDef.CallType.CALL_PHONE.ordinal()) {
			holder.username.setText(title + " - 手机电话");
		} else {
			holder.username.setText(title);
		}
		
		ImageLoader2.displayAvatar(ImageLoader2.KIND_USER, ContactDataHelper.getAvatarUrl(record.getUid()), holder.avatar);

		String timeCallIn = DateUtils.formatCallTime(record.getCallInTime());
		holder.callInTime.setText(timeCallIn.toString());

		// The day label is hidden on every row.
		holder.day.setVisibility(View.GONE);

		// Both listeners are rebuilt on each bind, so a recycled row reports the record it now
		// shows; a null listener makes the clicks do nothing.
		holder.makeCallIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCallClick(record);
				}
			}
		});
		
		holder.makeChatIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onChatClick(record);
				}
			}
		});
		
		// The numeric result code is mapped to its enum here, before the direction branches below
		// use it.
		CallRecordDef.CallResultType resultType = CallRecordDef.CallResultType.getType(record.getCallResultType());

		if (record.getCallInOrOut() == CallRecordDef.CallInOrOut.CALL_IN.ordinal()) {

			// A duration is shown only for a CALL_WB call with a duration above zero. An incoming
			// CALL_WB call of 65 shows the incoming prefix plus formatDuration(65), while a phone
			// call of any length hides the field.
			if (record.getCallDuration() > 0 && record.getCallType() == CallRecordDef.CallType.CALL_WB.ordinal()) {
				holder.duration.setVisibility(View.VISIBLE);
				holder.duration.setText("呼入" + DateUtils.formatDuration(record.getCallDuration()));
			} else {
				holder.duration.setVisibility(View.GONE);
			}

			// Only CALL_SUCCEED gets the plain incoming icon; every other result, including any
			// not listed, gets the failed-incoming icon.
			switch (resultType) {
				case CALL_SUCCEED:
					holder.statusIcon.setImageResource(R.drawable.call_in);
					break;

				case CALL_BUSY:
					holder.statusIcon.setImageResource(R.drawable.call_in_fail);
					break;

				case CALL_CANCEL:
					holder.statusIcon.setImageResource(R.drawable.call_in_fail);
					break;

				case CALL_REJECTED:
					holder.statusIcon.setImageResource(R.drawable.call_in_fail);
					break;

				case CALL_TIMEOUT:
					holder.statusIcon.setImageResource(R.drawable.call_in_fail);
					break;

				case CALL_FAIL:
					holder.statusIcon.setImageResource(R.drawable.call_in_fail);
					break;

				default:
					holder.statusIcon.setImageResource(R.drawable.call_in_fail);
					break;
			}

		} else if (record.getCallInOrOut() == CallRecordDef.CallInOrOut.CALL_OUT.ordinal()) {

			// Outgoing calls follow the incoming branch with the outgoing prefix and icons. A
			// record that is neither incoming nor outgoing leaves the duration field and the
			// status icon as they were on the reused view.
			if (record.getCallDuration() > 0 && record.getCallType() == CallRecordDef.CallType.CALL_WB.ordinal()) {
				holder.duration.setVisibility(View.VISIBLE);
				holder.duration.setText("呼出" + DateUtils.formatDuration(record.getCallDuration()));
			} else {
				holder.duration.setVisibility(View.GONE);
			}

			switch (resultType) {
				case CALL_SUCCEED:
					holder.statusIcon.setImageResource(R.drawable.call_out);
					break;

				case CALL_BUSY:
					holder.statusIcon.setImageResource(R.drawable.call_out_fail);
					break;

				case CALL_CANCEL:
					holder.statusIcon.setImageResource(R.drawable.call_out_fail);
					break;

				case CALL_REJECTED:
					holder.statusIcon.setImageResource(R.drawable.call_out_fail);
					break;

				case CALL_TIMEOUT:
					holder.statusIcon.setImageResource(R.drawable.call_out_fail);
					break;

				case CALL_FAIL:
					holder.statusIcon.setImageResource(R.drawable.call_out_fail);
					break;

				default:
					holder.statusIcon.setImageResource(R.drawable.call_out_fail);
					break;
			}

		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView avatar = null;
		public ImageView statusIcon = null;
		public TextView username = null;
		public TextView callInTime = null;
		public TextView duration = null;
		public TextView day = null;
		public ImageView makeCallIcon;
		public ImageView makeChatIcon;
	}

	/**
	 * 设置listView的数据
	 * @param records List<CallRecordDef>
	 */
	public void setRecords(List<CallRecordDef> records){
		// Swaps the list without calling notifyDataSetChanged, so the caller has to call it for
		// the list to redraw.
		this.records = records;
	}
	
	/**
	 * Implemented by the owner of the list to handle the two row buttons; both callbacks get that
	 * row's record.
	 */
	public interface CallRecordListener {
		void onCallClick(CallRecordDef record);
		void onChatClick(CallRecordDef record);
	}
}

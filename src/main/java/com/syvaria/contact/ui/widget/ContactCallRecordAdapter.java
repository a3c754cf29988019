/*
 * Lists the call records for one phone number. load stores the number and a call id. reload asks
 * ContactModel for records asynchronously, and dataReady rebuilds the list and refreshes the
 * views. Each row shows an icon chosen by call type, a duration text built from seconds, and a
 * date relative to the local day. mCallId decides whether one record or all returned records are
 * shown.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.contact.ContactModel;
import com.syvaria.contact.biz.model.CallInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.family.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ContactCallRecordAdapter extends SyvariaBaseAdapter {

	/**
	 * 86,400,000 ms, which fits in an int. Dividing local-offset milliseconds by it gives a day
	 * number.
	 */
	private static final int DAY = 24 * 60 * 60 * 1000;

	/**
	 * Cleared and refilled on each dataReady.
	 */
	public List<CallInfo> mCallRecordList = new ArrayList<CallInfo>();
	private PhoneNumberEx mPhoneNumberEx;
	/**
	 * Zero or negative shows only the first returned record; any positive value shows them all.
	 */
	private long mCallId;

	public ContactCallRecordAdapter(Context context) {
		super(context);
	}

	/**
	 * Must run before reload, because the query uses mPhoneNumberEx.
	 */
	public void load(PhoneNumberEx phoneNumberEx, long callInfoId) {
		mPhoneNumberEx = phoneNumberEx;
		this.mCallId = callInfoId;
		reload();
	}

	@Override
	public void reload() {
		ContactModel.getInstance().asyncGetCallInfoByNumber(
				new AsyncModelCallback<List<CallInfo>>() {
					@Override
					public void onCompleted(List<CallInfo> value) {
						dataReady(value);
					}

					@Override
					public void onFailed(int errCode) {

					}
				}, mPhoneNumberEx);
	}

	private void dataReady(List<CallInfo> callInfoList) {
		// Cleared first, so a null or empty result empties the list instead of keeping old rows.
		mCallRecordList.clear();
		if (callInfoList == null || callInfoList.isEmpty()) {
			// no call records
		} else {

			// without a call id only the latest record is shown
			if (mCallId <= 0) {
				mCallRecordList.add(callInfoList.get(0));
			} else {
				for (CallInfo item : callInfoList) {
					mCallRecordList.add(item);
				}
			}

		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCallRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the CallInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewItemModel model = null;

		// A ViewItemModel stored in the tag keeps the view lookups to once per inflated row.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_call_record_list, null);
			model = new ViewItemModel(convertView);
			convertView.setTag(model);
		} else {
			model = (ViewItemModel) convertView.getTag();
		}

		CallInfo callInfo = mCallRecordList.get(position);

		model.mImageCallIcon.setImageResource(getCallIcon(callInfo));
		model.mTextCallTime.setText(getCallTime(callInfo));
		model.mTextCallDate.setText(getCallDate(callInfo));

		return convertView;
	}

	private int getCallIcon(CallInfo callInfo) {

		// 2: outgoing, 3: missed
		if (callInfo.type == CallInfo.TYPE_OUTGO) {
			return R.drawable.contact_phone_outgo_icon;
		} else if (callInfo.type == CallInfo.TYPE_MISS) {
			return R.drawable.phone_list_miss_ico;
		} else {
			return R.drawable.contact_phone_income_ico;
		}

	}

	/**
	 * Duration is in seconds: 0 gives "not connected", 125 gives minute_second(2, 5), 120 gives
	 * minute(2), 3725 gives hour_minute(1, 2) with the seconds dropped, and 7200 gives hour(2).
	 * Missed calls ignore duration.
	 */
	private String getCallTime(CallInfo callInfo) {
		if (callInfo.type == CallInfo.TYPE_MISS) {
			return mContext.getString(R.string.contact_call_miss_duration);
		} else {
			if (callInfo.duration < 60L) {
				if (callInfo.duration == 0L) {
					return mContext
							.getString(R.string.contact_call_not_connection);
				}

				return mContext.getString(
						R.string.contact_call_duration_second,
						callInfo.duration);
			} else if (callInfo.duration < 60L * 60L) {
				if (callInfo.duration % 60L != 0L) {
					return mContext.getString(
							R.string.contact_call_duration_minute_second,
							callInfo.duration / 60L, callInfo.duration % 60);
				} else {
					return mContext.getString(
							R.string.contact_call_duration_minute,
							callInfo.duration / 60L);
				}
			} else {
				if (callInfo.duration % 3600L != 0L) {
					return mContext.getString(
							R.string.contact_call_duration_hour_minute,
							callInfo.duration / 3600L,
							(callInfo.duration % 3600L) / 60);
				} else {
					return mContext
							.getString(R.string.contact_call_duration_hour,
									callInfo.duration / 3600L);
				}
			}

		}
	}

	private String getCallDate(CallInfo callInfo) {

		long curTime = TimeUtil.getCurTimeInMillis();
		// This default is replaced in every branch below.
		String format = mContext.getString(R.string.contact_call_other_time_format_2);
		boolean isDefault = true;
		// Days are counted from the epoch in the local time zone. The year check below
		// uses the local calendar.
		long curDay = (curTime + TimeZone.getDefault().getOffset(curTime)) / DAY;
		long callDay = (callInfo.date + TimeZone.getDefault().getOffset(callInfo.date)) / DAY;
		// Compares local day numbers, not elapsed time: a call at 23:30 with the time now 00:10
		// counts as yesterday.
		if (curDay == callDay) {
			isDefault = true;
			format = mContext.getString(R.string.contact_call_today_time_format);
		} else if (curDay - 1 == callDay) {
			isDefault = true;
			format = mContext
					.getString(R.string.contact_call_yesterday_time_format);
		} else if (curDay - 2 == callDay) {
			isDefault = true;
			format = mContext
					.getString(R.string.contact_call_before_yesterday_time_format);
		} else {
			isDefault = false;
			Calendar curCal = Calendar.getInstance();
			Calendar disCal = Calendar.getInstance();
			disCal.setTimeInMillis(callInfo.date);

			// Calendar years in the default zone decide between the same-year format and the
			// other-year format.
			if (curCal.get(Calendar.YEAR) == disCal.get(Calendar.YEAR)) {
				format = mContext
						.getString(R.string.contact_call_other_time_format_1);
			} else {
				format = mContext
						.getString(R.string.contact_call_other_time_format_2);
			}
		}

		String retDate = format;
		// True only for today, yesterday and the day before. Those formats have a label part that
		// DateFormat must not see.
		if (isDefault) {
			String headDate = null;

			// a format like "<day label> hh:mm": only the time part is formatted
			String[] fs = format.split(" ");
			if (fs.length == 2) {
				if (fs[1].equalsIgnoreCase("hh:mm")) {
					headDate = fs[1];
				} else {
					// If the second part is not a time pattern, the first part is taken as the
					// pattern, so "hh:mm Today" comes out with the label first.
					headDate = fs[0];
				}
				String tailDate = headDate.equals(fs[1]) ? fs[0] : fs[1];

				retDate = tailDate + " "
						+ DateFormat.format(headDate, callInfo.date);
			} else {
				// A format that does not split into exactly two parts is formatted whole by
				// TimeUtil.
				retDate = TimeUtil.formatDate(callInfo.date, retDate);
			}

		} else {
			retDate = TimeUtil.formatDate(callInfo.date, retDate);
		}

		return retDate;

	}

	/**
	 * Holds the three row views, looked up once when a row is inflated.
	 */
	private static class ViewItemModel {
		private ImageView mImageCallIcon;
		private TextView mTextCallTime;
		private TextView mTextCallDate;

		public ViewItemModel(View v) {
			this.mImageCallIcon = (ImageView) v
					.findViewById(R.id.image_call_icon);
			this.mTextCallTime = (TextView) v.findViewById(R.id.text_call_time);
			this.mTextCallDate = (TextView) v
					.findViewById(R.id.text_call_record_data);
		}
	}

}

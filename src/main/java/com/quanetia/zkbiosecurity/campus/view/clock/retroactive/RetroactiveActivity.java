/*
 * Collects and submits a retroactive card request for one attendance day. initData reads the day
 * and its calendar data from the launching Intent and fills the header. It then starts three
 * posts: the month's retroactive count, the approvers and the default notifiers, and the wait bar
 * shown before the latter two is hidden by whichever of them answers first. The RetroactiveAdapter
 * edits the day's card entries in place and hands the list back, which becomes mNewValidCardData.
 * On submit, saveAppsign turns the picked times and the notifier list into form fields and posts
 * them, and on success finishes with result code 1111.
 */
package com.quanetia.zkbiosecurity.campus.view.clock.retroactive;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.ApproverNotitierListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.AllApproverData;
import com.quanetia.zkbiosecurity.campus.model.AllNotifierData;
import com.quanetia.zkbiosecurity.campus.model.AppAttValidCardData;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.AttendanceCalendarData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.MonthSignCountData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.general.ApproverAdapter;
import com.quanetia.zkbiosecurity.campus.view.general.EmployeesListActivity;
import com.quanetia.zkbiosecurity.campus.view.general.NotifierAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.AppButton;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RetroactiveActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private TextView mDataTv, mShiftTv;
	private TextView mNumberTv1, mNumberTv2, mNumberTv3;
	private EditText mInstructionsEt;
	private AppButton mSubmitBtn;
	/**
	 * Card entries of the day as received in the Intent; the adapter is given this same list and
	 * changes its items in place.
	 */
	private List<AppAttValidCardData> mValidCardData = new ArrayList<>();
	private RecyclerView mRetroactiveRv;
	private RetroactiveAdapter mRetroactiveAdapter;

	private RecyclerView mApproverRv, mInformRv;
	private ApproverAdapter mApproverAdapter;
	private NotifierAdapter mNotifierAdapter;

	/**
	 * Filled by getApproverList; while it is empty, submission is refused.
	 */
	private List<ApproverData> mApproverData = new ArrayList<>();
	/**
	 * Notifiers shown in mInformRv. It starts as the server's defaults, can lose non-default
	 * entries on tap, and is replaced wholesale by the list returned from EmployeesListActivity.
	 * Its customer ids become notifierPersIds.
	 */
	private List<NotifierData> mNotifierData = new ArrayList<>();
	/**
	 * Pins of the notifiers the server returned as defaults; a notifier whose pin is here cannot
	 * be removed by tapping.
	 */
	private List<String> mSystemNotifierData = new ArrayList<>();
	private AttendanceCalendarData mAttendanceCalendarData;
	/**
	 * Empty until the first time pick in the adapter, then the adapter's whole list, not only the
	 * picked rows; submit is refused while it is empty.
	 */
	private List<AppAttValidCardData> mNewValidCardData = new ArrayList<>();

	/**
	 * Day to correct, taken from the Intent; each is 0 if its extra is missing.
	 */
	private int mYear, mMonth, mDay;
	private String mWeek;


	@Override
	protected int bindLayout() {
		return R.layout.activity_retroactive;
	}

	@Override
	protected void initView() {
		mTitleBar = (TitleBar) bindView(R.id.retroactive_tb);
		mDataTv = (TextView) bindView(R.id.retroactive_data_tv);
		mShiftTv = (TextView) bindView(R.id.retroactive_shift_tv);
		mNumberTv1 = (TextView) bindView(R.id.retroactive_number_tv1);
		mNumberTv2 = (TextView) bindView(R.id.retroactive_number_tv2);
		mNumberTv3 = (TextView) bindView(R.id.retroactive_number_tv3);
		mInstructionsEt = (EditText) bindView(R.id.retroactive_instructions_et);
		mSubmitBtn = (AppButton) bindView(R.id.submit_btn);
		mRetroactiveRv = (RecyclerView) bindView(R.id.retroactive_time_rv);
		mApproverRv = (RecyclerView) bindView(R.id.retroactive_rv);
		mInformRv = (RecyclerView) bindView(R.id.inform_person_rv);
	}


	@Override
	protected void initData() {
		mTitleBar.setMiddleTv(getString(R.string.replacement_card));
		mTitleBar.setLeftIv(R.mipmap.ic_back);

		// Keys must match those the launching screen puts; the numeric extras default to 0.
		mYear = getIntent().getIntExtra("monthly_report_year", 0);
		mMonth = getIntent().getIntExtra("monthly_report_month", 0);
		mDay = getIntent().getIntExtra("monthly_report_day", 0);
		mWeek = getIntent().getStringExtra("monthly_report_week");
		mAttendanceCalendarData = (AttendanceCalendarData) getIntent().getSerializableExtra("monthly_report_data");
		// Month and day are zero-padded for display, so month 3 and day 5 show as 03 and 05.
		mDataTv.setText(mYear + "-" + getMonth(mMonth) + "-" + getDay(mDay) + " " + mWeek);
		mShiftTv.setText(mAttendanceCalendarData.getShiftName());

		getPersonMonthSignCount();

		mRetroactiveAdapter = new RetroactiveAdapter(mContext, this);
		mRetroactiveRv.setLayoutManager(new LinearLayoutManager(mContext));
		mRetroactiveRv.setAdapter(mRetroactiveAdapter);
		// Without card items the adapter keeps a null list and shows no rows.
		if (null != mAttendanceCalendarData && null != mAttendanceCalendarData.getAppAttValidCardItems()) {
			mValidCardData = mAttendanceCalendarData.getAppAttValidCardItems();
			mRetroactiveAdapter.updateData(mValidCardData);
		}

		mApproverAdapter = new ApproverAdapter(mContext);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mApproverRv.setLayoutManager(layoutManager);
		mApproverRv.setAdapter(mApproverAdapter);

		mNotifierAdapter = new NotifierAdapter(mContext);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mInformRv.setLayoutManager(linearLayoutManager);
		mInformRv.setAdapter(mNotifierAdapter);

		showOrHideWaitBar(true);
		getApproverList();
		getInformPersonList();
	}

	@Override
	protected void autoRefresh() {

	}

	@Override
	protected void setListeners() {
		mTitleBar.setTitleBarListener(new TitleBarListener() {
			@Override
			public void onLeftClickListener() {
				onBackPressed();
			}

			@Override
			public void onRightClickListener() {

			}

			@Override
			public void onMiddleClickListener() {

			}


		});

		// Called after each time pick with the adapter's whole list, so the last pick leaves
		// mNewValidCardData holding every row with its selected flags.
		mRetroactiveAdapter.setItemClickListener(new RetroactiveAdapter.RetroactiveListener() {
			@Override
			public void onClick(List<AppAttValidCardData> list) {
				mNewValidCardData = list;
			}
		});

		mNotifierAdapter.setListener(new ApproverNotitierListener() {
			@Override
			public void onItemClick(int position) {
				// Only notifiers added by the user can be removed; tapping a default one, matched
				// by pin, gives a toast instead.
				if (!mSystemNotifierData.contains(mNotifierData.get(position).getPin())) {
					mNotifierData.remove(position);
					mNotifierAdapter.updateData(mNotifierData);
				} else {
					ToastUtil.showShort(RetroactiveActivity.this.getString(R.string.default_notifier_cannt_delete));
				}
			}

			@Override
			public void onLastItemClick() {
				// The current notifiers go to the picker so it can start from them; request code 0
				// is matched in onActivityResult.
				Intent intent = new Intent(mContext, EmployeesListActivity.class);
				intent.putExtra("NOTIFIER_DATA", (Serializable) mNotifierData);
				startActivityForResult(intent, 0);
			}
		});


		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each customer id is followed by a comma, so ids 12 and 34 give "12,34," and no
				// notifiers give an empty string.
				String personIds = "";
				for (int i = 0; i < mNotifierData.size(); i++) {
					personIds += mNotifierData.get(i).getCustomerId() + ",";
				}

				// Approvers are checked before times, so with neither present only the approver
				// toast appears.
				if (null == mApproverData || mApproverData.size() == 0) {
					ToastUtil.showShort(RetroactiveActivity.this.getString(R.string.no_approver_can_not_commint));
					return;
				}

				if (null == mNewValidCardData || mNewValidCardData.size() == 0) {
					ToastUtil.showShort(RetroactiveActivity.this.getString(R.string.please_choose_retroactive_time));
					return;
				}

				saveAppsign(personIds);
			}
		});
	}

	/**
	 * Pads to two digits: 3 becomes 03, while 12 stays 12.
	 */
	private String getMonth(int month) {
		return month <= 9 ? "0" + month : String.valueOf(month);
	}

	private String getDay(int day) {
		return day <= 9 ? "0" + day : String.valueOf(day);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result of the picker opened with request code 0 is taken; a cancelled pick
		// leaves the notifiers as they were.
		if (resultCode == RESULT_OK && requestCode == 0) {
			mNotifierData.clear();
			// The returned list replaces the field, so later taps and submit use it;
			// mSystemNotifierData is kept, so defaults still in the list stay protected.
			mNotifierData = (List<NotifierData>) data.getSerializableExtra("NOTIFIER_DATA");
			mNotifierAdapter.updateData(mNotifierData);
		}
	}

	private void getPersonMonthSignCount() {
		Map<String, String> params = new HashMap<>();
		params.put("customerId", DataBase.getLoginData().getCustomerId());
		// attDate is the year and the padded month joined by a dash, so month 7 is sent as 07.
		params.put("attDate", mYear + "-" + getMonth(mMonth));
		HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getPersonMonthSignCount"), params, new HttpListener() {

			@Override
			public void onHttpCallBack(JSONObject data) {
				MonthSignCountData monthSignCountData = new MonthSignCountData(data);
				if (monthSignCountData.isSuccess()) {
					// The label is split over three views, with only the count in mNumberTv2.
					mNumberTv1.setText("(" + mYear + getString(R.string.year) + getMonth(mMonth) + getString(R.string.month) + getString(R.string.cumulative_retroactive));
					mNumberTv2.setText(monthSignCountData.getCount() + "");
					mNumberTv3.setText(getString(R.string.count) + ")");
				} else {
					ToastUtil.showShort(monthSignCountData.getMsg());
				}
			}
		});
	}

	private void getApproverList() {
		Map<String, String> params = new HashMap<>();
		params.put("customerId", DataBase.getLoginData().getCustomerId());
		HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getSignApprove"), params, new HttpListener() {

			@Override
			public void onHttpCallBack(JSONObject data) {
				// Hidden on success and failure alike.
				showOrHideWaitBar(false);
				AllApproverData allApproverData = new AllApproverData(data);
				if (allApproverData.isSuccess()) {
					// Clearing before adding keeps the list object the adapter was given and drops
					// earlier entries.
					mApproverData.clear();
					mApproverData.addAll(allApproverData.getDatas());
					mApproverAdapter.updateData(mApproverData);
				} else {
					ToastUtil.showShort(allApproverData.getMsg());
				}
			}
		});
	}


	private void getInformPersonList() {
		Map<String, String> params = new HashMap<>();
		params.put("customerId", DataBase.getLoginData().getCustomerId());
		HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getSignNotifier"), params, new HttpListener() {

			@Override
			public void onHttpCallBack(JSONObject data) {
				showOrHideWaitBar(false);
				AllNotifierData allNotifierData = new AllNotifierData(data);
				if (allNotifierData.isSuccess()) {
					mNotifierData.clear();
					mNotifierData.addAll(allNotifierData.getDatas());
					mNotifierAdapter.updateData(mNotifierData);
					// Each default notifier's pin is recorded so onItemClick can refuse to remove
					// it; this list is only ever added to.
					for (int i = 0; i < mNotifierData.size(); i++) {
						mSystemNotifierData.add(mNotifierData.get(i).getPin());
					}
				} else {
					ToastUtil.showShort(allNotifierData.getMsg());
				}
			}
		});
	}

	private void saveAppsign(String notifierPersIds) {
		showOrHideWaitBar(true);
		StringBuilder builder = new StringBuilder("");
		// Builds signTime as one start-end pair per row, with pairs joined by semicolons. A side
		// not picked is left empty, and any L is removed from picked times. Two rows with only a
		// start of 08:30 and only an end of 18:00 give "08:30-;-18:00", and a row with nothing
		// picked gives "-".
		for (int i = 0; i < mNewValidCardData.size(); i++) {
			if (i == mNewValidCardData.size() - 1) {
				builder.append(mNewValidCardData.get(i).isStartSelected() ? mNewValidCardData.get(i).getStartWorkTime().replace("L", "") : "");
				builder.append("-");
				builder.append(mNewValidCardData.get(i).isEndSelected() ? mNewValidCardData.get(i).getEndWorkTime().replace("L", "") : "");
			} else {
				builder.append(mNewValidCardData.get(i).isStartSelected() ? mNewValidCardData.get(i).getStartWorkTime().replace("L", "") : "");
				builder.append("-");
				builder.append(mNewValidCardData.get(i).isEndSelected() ? mNewValidCardData.get(i).getEndWorkTime().replace("L", "") : "");
				builder.append(";");
			}
		}

		Map<String, String> params = new HashMap<>();
		params.put("customerId", DataBase.getLoginData().getCustomerId());
		// Unlike attDate, month and day are sent unpadded here, so month 3 and day 5 appear as 3
		// and 5.
		params.put("signDate", mYear + "-" + mMonth + "-" + mDay);
		params.put("signTime", builder.toString());
		params.put("notifierPersIds", notifierPersIds);
		// The remark is trimmed, so only-space input is sent as an empty string.
		params.put("remark", mInstructionsEt.getText().toString().trim());
		HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/saveAppSign"), params, new HttpListener() {

			@Override
			public void onHttpCallBack(JSONObject data) {
				showOrHideWaitBar(false);
				IsSuccessData isSuccessData = new IsSuccessData(data);
				if (isSuccessData.isSuccess()) {
					ToastUtil.showShort(getString(R.string.operation_success));
					// Result code 1111 is set only on success, before the screen closes.
					setResult(1111);
					finish();
				} else {
					// Failures show a dialog with the server's message and ret code instead of a
					// toast.
					AlertDialogView.getInstance().showTipDialog(mContext, isSuccessData.getMsg(), isSuccessData.getRet(), 0, 0);
				}
			}
		});
	}
}

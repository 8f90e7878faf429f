/*
 * Shows the details of one retroactive sign-card application, chosen by the taskId extra, and lets
 * the user cancel it. initData reads the taskId, type and status extras and decides whether the
 * title bar shows the "more" icon. It then sets up two non-scrolling lists and a one-item cancel
 * dialog, and fetches the detail. The right-click handler repeats the same type and status test,
 * so the dialog opens only when the icon is shown. Picking the dialog item asks for a remark and
 * posts a cancel request; on success the screen closes after two seconds. getData fills the text
 * fields, builds one card row for each ';' segment, and fills in the approvers and a notifier
 * summary.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.BottomDialogListener;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.ApproverData;
import com.quanetia.zkbiosecurity.campus.model.AttDetailValidCardData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.NotifierData;
import com.quanetia.zkbiosecurity.campus.model.RetroactiveDetailData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.view.home.DetailApproverAdapter;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.PicassoImageView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.listdialog.BottomCancelDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的申请-补签卡审批
 */
public class RetroactiveDetailActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private ImageView mHeadIv, mHead1Iv;
    private TextView mNameTv, mShiftNameTv, mApplyTimeTv, mRemarkTv, mNotifierPersonNameTv, mSignTimeTv;
    private RecyclerView mCardValidRv, mApprovePersonRv;
    /**
     * Card rows built by getData from the sign and shift strings. The adapter is given this list
     * after it is filled.
     */
    private List<AttDetailValidCardData> validCardList = new ArrayList<>();
    private DetailApproverAdapter mApproveAdapter;
    private List<ApproverData> mApproverData = new ArrayList<>();
    private List<NotifierData> mNotifierData = new ArrayList<>();
    private RetroactiveDetailCardValidAdapter mCardValidAdapter;
    private String mTaskId;
    private BottomCancelDialog mChooseDialog;
    private String mType;
    private String mStatus = "";//1待处理 2通过 3不通过
    private LinearLayout mNotifierLl;

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.retroactive_detail_tb);
        mHeadIv = bindView(R.id.retroactive_detail_head_iv);
        mHead1Iv = bindView(R.id.retroactive_detail_1_head_iv);
        mNameTv = bindView(R.id.retroactive_detail_name_tv);
        mShiftNameTv = bindView(R.id.retroactive_detail_shiftname_tv);
        mRemarkTv = bindView(R.id.retroactive_detail_remark_tv);
        mApplyTimeTv = bindView(R.id.retroactive_detail_applytime_tv);
        mSignTimeTv = bindView(R.id.retroactive_detail_signtime_tv);
        mCardValidRv = bindView(R.id.retroactive_detail_card_valid_rv);
        mApprovePersonRv = bindView(R.id.retroactive_detail_approve_person_rv);
        mNotifierPersonNameTv = bindView(R.id.retroactive_detail_notifier_name_tv);
        mNotifierLl = bindView(R.id.known_person_ll);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTaskId = intent.getStringExtra("taskId");
            mType = intent.getStringExtra("type");
            // getStringExtra gives null when the extra is absent, so mStatus can be null here. For
            // that reason the status is checked with checkNull before any equals call.
            mStatus = getIntent().getStringExtra("status");
        }
        mTitleBar.setMiddleTv(getString(R.string.retroactive_approval_detail));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // With type "1" the more icon is always shown. With type "2" it is shown only when the
        // status is set and is neither "2" nor "3". With any other type there is no icon. For
        // example, type "2" with status "1" shows it, and status "3" does not.
        if ("2".equals(mType)) {
            if (!StringUtils.checkNull(mStatus)) {
                if (mStatus.equals("3") || mStatus.equals("2")) {//状态为2或3时不显示更多

                } else {
                    mTitleBar.setRightIv(R.mipmap.ic_more);
                }
            }
        } else if ("1".equals(mType)) {
            mTitleBar.setRightIv(R.mipmap.ic_more);
        }
        mCardValidAdapter = new RetroactiveDetailCardValidAdapter(mContext);
        // Vertical scrolling is turned off, so this list does not take vertical drags itself.
        mCardValidRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mCardValidRv.setAdapter(mCardValidAdapter);
        mApproveAdapter = new DetailApproverAdapter(mApproverData, mContext);
        mApprovePersonRv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mApprovePersonRv.setAdapter(mApproveAdapter);
        // The dialog has a single entry, so the selection listener never checks which item was
        // picked.
        String[] chooseItem = new String[]{getString(R.string.cancel2)};
        mChooseDialog = new BottomCancelDialog(mContext, chooseItem);
        showOrHideWaitBar(true);
        getData();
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
                // This is the same test as in initData, so a tap on the right side opens the
                // dialog only in the cases where the icon was drawn.
                if ("2".equals(mType)) {
                    if (!StringUtils.checkNull(mStatus)) {
                        if (mStatus.equals("3") || mStatus.equals("2")) {//状态为2或3时不显示更多

                        } else {
                            mChooseDialog.show();
                        }
                    }
                } else if ("1".equals(mType)) {
                    mChooseDialog.show();
                }

            }

            @Override
            public void onMiddleClickListener() {

            }
        });
        mChooseDialog.setOnItemSelectedListener(new BottomDialogListener() {
            @Override
            public void onItemSelected(String item, int position) {
                // The item and position are ignored. Confirming the edit dialog passes the typed
                // remark on to cancelApply.
                AlertDialogView.getInstance().showEditDialog(mContext, getString(R.string.sure_cancel_apply), getString(R.string.enter_remarks), new AlertDialogView.AlertEditListener() {
                    @Override
                    public void onSureClick(String remark) {
                        cancelApply(remark);
                    }
                });
            }
        });
    }

    /**
     * Posts customerId, taskId and the user's remark to the cancel endpoint. The wait bar stays up
     * until the response arrives.
     */
    private void cancelApply(String remark) {
        showOrHideWaitBar(true);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", DataBase.getLoginData().getCustomerId());
        map.put("taskId", mTaskId);
        map.put("remark", remark);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/cancelApply"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                IsSuccessData isSuccessData = new IsSuccessData(result);
                // The tip dialog shows the server message and ret code whether or not the cancel
                // succeeded.
                AlertDialogView.getInstance().showTipDialog(mContext, isSuccessData.getMsg(), isSuccessData.getRet(), 0, 0);
                if (isSuccessData.isSuccess()) {
                    // A Handler message delayed by 2000 ms gives the tip time to be read before
                    // finish closes the screen. This happens only on success.
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            finish();
                            return false;
                        }
                    }).sendEmptyMessageDelayed(0, 2000);
                }
            }
        });
    }

    /**
     * Unlike cancelApply, this request identifies the user by appId, not customerId.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", DataBase.getLoginData().getAppId());
        map.put("taskId", mTaskId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/att/getApplyDetailInfo"), map, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject result) {
                showOrHideWaitBar(false);
                RetroactiveDetailData retroactiveDetailData = new RetroactiveDetailData(result);
                if (retroactiveDetailData.isSuccess()) {
                    String applyCreateTime = retroactiveDetailData.getApplyTime();
                    String signTime = retroactiveDetailData.getSignTime();
                    mApplyTimeTv.setText(applyCreateTime);
                    mSignTimeTv.setText(signTime);
                    // signTime carries hours and minutes only, so ":00" is appended to match the
                    // "yyyy-MM-dd HH:mm:ss" pattern before the date part and weekday are taken
                    // from it.
                    String date = DateUtils.getDateByFormart(signTime + ":00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    mShiftNameTv.setText(date + "  " + DateUtils.getWeek(signTime + ":00") + "  " + retroactiveDetailData.getShiftName());
                    mRemarkTv.setText(getString(R.string.note) + retroactiveDetailData.getRemark());

                    mNameTv.setText(retroactiveDetailData.getName());
                    // Each ';' segment is one start-end pair. The shift list is read with the same
                    // index i, so both strings are expected to have the same segment count.
                    List<String> signCardList = Arrays.asList(retroactiveDetailData.getSignCardValid().split(";"));
                    List<String> shiftCardList = Arrays.asList(retroactiveDetailData.getShiftCardValid().split(";"));
                    for (int i = 0; i < signCardList.size(); i++) {
                        AttDetailValidCardData attValidCardData = new AttDetailValidCardData();
                        // The limit of 2 means only the first '-' splits the pair. For example,
                        // "08:00-17:00" gives ["08:00", "17:00"].
                        String[] signData = signCardList.get(i).split("-", 2);
                        String[] shiftData = shiftCardList.get(i).split("-", 2);
                        // An empty shift time becomes "L", which has no ':', so the adapter shows
                        // the leakage-card text in red for it. An empty sign time becomes ":". For
                        // example, the shift segment "-17:00" gives the start "L" and the end
                        // "17:00".
                        attValidCardData.setStartWorkTime(StringUtils.checkNull(shiftData[0]) ? "L" : shiftData[0]);
                        attValidCardData.setStartWorkSignTime(StringUtils.checkNull(signData[0]) ? ":" : signData[0]);
                        attValidCardData.setEndWorkTime(StringUtils.checkNull(shiftData[1]) ? "L" : shiftData[1]);
                        attValidCardData.setEndWorkSignTime(StringUtils.checkNull(signData[1]) ? ":" : signData[1]);

                        validCardList.add(attValidCardData);
                    }
                    mCardValidAdapter.updateData(validCardList);

                    mApproveAdapter.upData(retroactiveDetailData.getApprovePersons());

                    // A null list is replaced with an empty one so the loop and size() below can
                    // run. An empty list hides the notifier row, but its text is still set to a
                    // "(0…)" count.
                    mNotifierData = retroactiveDetailData.getNotifierPersons();
                    if (mNotifierData == null) {
                        mNotifierData = new ArrayList<>();
                    }
                    if (mNotifierData == null || mNotifierData.size() == 0) {
                        mNotifierLl.setVisibility(View.GONE);
                    }
                    // Builds the names joined by a full-width comma, with none after the last
                    // name, followed by the count. Two names A and B give "A，B(2" plus the person
                    // string plus ")".
                    StringBuilder stringBuilder = new StringBuilder("");
                    for (int i = 0; i < mNotifierData.size(); i++) {
                        if (i == (mNotifierData.size() - 1)) {
                            stringBuilder.append(mNotifierData.get(i).getName());
                        } else {
                            stringBuilder.append(mNotifierData.get(i).getName());
                            stringBuilder.append("，");
                        }
                    }
                    stringBuilder.append("(").append(mNotifierData.size()).append(getString(R.string.person)).append(")");
                    mNotifierPersonNameTv.setText(stringBuilder);
                    // The same avatar URL is loaded, as a rounded image, into both head image
                    // views.
                    PicassoImageView.getInstance(mContext).loadImageRound(retroactiveDetailData.getAvatarUrl(), mHeadIv);
                    PicassoImageView.getInstance(mContext).loadImageRound(retroactiveDetailData.getAvatarUrl(), mHead1Iv);
                } else {
                    ToastUtil.showShort(retroactiveDetailData.getMsg());
                }
            }
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_retroactive_done_deal_detail;
    }

    /**
     * Nothing is reloaded here; the detail is fetched only once, from initData.
     */
    @Override
    protected void autoRefresh() {

    }
}

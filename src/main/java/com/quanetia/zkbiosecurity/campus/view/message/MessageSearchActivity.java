/*
 * Collects a search text and, for four of the five message types, one category, and returns them
 * to the calling list. initData picks the code and label arrays for the incoming MESSAGE_TYPE,
 * hides the category block when there are none, and otherwise builds one radio button per category
 * after a leading "all" button tagged -1. sure() reads the checked button's tag back as an index
 * into the same arrays, so mCodes and mLabels must keep the same length and order. The Sure button
 * and the keyboard's search or Enter key both end in sure().
 */
package com.quanetia.zkbiosecurity.campus.view.message;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;

/**
 * Filter screen of the five message lists. In: int "MESSAGE_TYPE" (0 to-do, 1 alarms,
 * 2 notifications, 3 reminders, 4 visitor activity) and optional "MESSAGE_SEARCH_TITLE" (last text).
 * Out (RESULT_OK): "MESSAGE_SEARCH" text, "MESSAGE_CODE" category code ("" = all) and "MESSAGE" its
 * label ("" = all). Type 4 has no categories and returns only the text, none when it is empty.
 * Cancel/Back return no result.
 */
public class MessageSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Codes and labels are parallel arrays: entry i of each describes the same category, e.g.
     * index 2 is code AttOvertime shown as 加班.
     */
    private static final String[] APPLY_CODES = {"AttLeave", "AttSign", "AttOvertime", "AttOut", "AttTrip",
            "OaMeetingRoom", "OaApplyCar", "OaDorm", "VisReservation"};
    private static final String[] APPLY_LABELS = {"请假", "补签", "加班", "外出", "出差",
            "会议室", "用车", "住宿", "访客预约"};
    // Alarm kinds are told apart by warnType.
    private static final String[] WARN_CODES = {"28", "100", "101", "102", "700", "1000"};
    private static final String[] WARN_LABELS = {"门开超时", "防拆报警", "强行开门", "意外开门", "设备断开", "车辆滞留超时"};
    private static final String[] REMIND_CODES = {"OaMettingNotify", "OaDormResultNotify", "BirthdayNotify", "ParkDelayNotify"};
    private static final String[] REMIND_LABELS = {"会议邀请", "住宿结果", "生日提醒", "车辆滞留"};

    private EditText mSearchEt;
    private TextView mCancelTv;
    private TextView mSureTv;
    private LinearLayout mTypeLl;
    private RadioGroup mTypeRg;

    private int mMessageType;
    /**
     * Empty until initData assigns a set; an unhandled type such as 5 keeps them empty and so
     * shows no categories, the same as type 4.
     */
    private String[] mCodes = new String[0];
    private String[] mLabels = new String[0];

    @Override
    protected int bindLayout() {
        return R.layout.activity_message_search;
    }

    @Override
    protected void initView() {
        mSearchEt = bindView(R.id.message_search_et);
        mCancelTv = bindView(R.id.message_search_cancel_tv);
        mSureTv = bindView(R.id.message_search_sure_tv);
        mTypeLl = bindView(R.id.message_search_type_ll);
        mTypeRg = bindView(R.id.message_search_type_rg);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, which selects the to-do category set.
        mMessageType = getIntent().getIntExtra("MESSAGE_TYPE", 0);
        String title = getIntent().getStringExtra("MESSAGE_SEARCH_TITLE");
        // The cursor goes to the end of the restored text so further typing appends to it.
        if (!StringUtils.isEmpty(title)) {
            mSearchEt.setText(title);
            mSearchEt.setSelection(title.length());
        }
        if (mMessageType == 0) {
            mCodes = APPLY_CODES;
            mLabels = APPLY_LABELS;
        } else if (mMessageType == 1) {
            mCodes = WARN_CODES;
            mLabels = WARN_LABELS;
        } else if (mMessageType == 2) {
            // Notifications cover the same applications except visitor reservations.
            mCodes = new String[APPLY_CODES.length - 1];
            mLabels = new String[APPLY_LABELS.length - 1];
            System.arraycopy(APPLY_CODES, 0, mCodes, 0, mCodes.length);
            System.arraycopy(APPLY_LABELS, 0, mLabels, 0, mLabels.length);
        } else if (mMessageType == 3) {
            mCodes = REMIND_CODES;
            mLabels = REMIND_LABELS;
        }
        // Type 4, and any type not handled above, arrive here with empty arrays; returning skips
        // building the radio buttons.
        if (mCodes.length == 0) {
            mTypeLl.setVisibility(View.GONE);
            return;
        }
        // Index -1 is "all"; the others index mCodes/mLabels.
        for (int i = -1; i < mCodes.length; i++) {
            RadioButton button = new RadioButton(mContext);
            // Each button needs its own id for RadioGroup.check and getCheckedRadioButtonId to
            // tell them apart.
            button.setId(View.generateViewId());
            button.setTag(i);
            button.setText(i < 0 ? getString(R.string.message_search_all) : mLabels[i]);
            button.setTextSize(14);
            button.setPadding(0, 20, 0, 20);
            mTypeRg.addView(button);
            if (i < 0) {
                // The "all" button starts checked, so confirming without a choice returns an empty
                // code and label.
                mTypeRg.check(button.getId());
            }
        }
    }

    @Override
    protected void setListeners() {
        mCancelTv.setOnClickListener(this);
        mSureTv.setOnClickListener(this);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action as well as an Enter key-down; returning true marks
                // the event as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    sure();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_search_cancel_tv:
                // Finishing without setResult gives the caller a cancelled result, so its filter
                // stays as it was.
                finish();
                break;
            case R.id.message_search_sure_tv:
                sure();
                break;
            default:
                break;
        }
    }

    private void sure() {
        // Trimmed, so a text of only spaces counts as empty.
        String search = mSearchEt.getText().toString().trim();
        Intent intent = new Intent();
        if (mMessageType == 4) {
            // The visitor list treats a missing text as "cleared".
            if (!StringUtils.isEmpty(search)) {
                intent.putExtra("MESSAGE_SEARCH", search);
            }
        } else {
            String code = "";
            String label = "";
            // If nothing is checked the id is -1, findViewById returns null, and code and label
            // stay empty.
            View checked = mTypeRg.findViewById(mTypeRg.getCheckedRadioButtonId());
            // The "all" button's tag -1 fails the >= 0 test and so gives the same empty values as
            // no selection.
            if (checked != null && checked.getTag() instanceof Integer && (Integer) checked.getTag() >= 0) {
                int index = (Integer) checked.getTag();
                code = mCodes[index];
                label = mLabels[index];
            }
            // Unlike type 4, all three extras are put here even when the text is empty.
            intent.putExtra("MESSAGE_SEARCH", search);
            intent.putExtra("MESSAGE_CODE", code);
            intent.putExtra("MESSAGE", label);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Shows six notification switches (reminders, company announcements, system reminders,
 * do-not-disturb, sound and vibration) and stores each one as a boolean preference. initData loads
 * the saved values through getLocalSetting into the flag fields and copies them into each
 * ImageView's selected state, which serves as the on/off display. Each tap flips one view's
 * selected state, updates the matching flag and saves it at once under a key spelled like the
 * flag. Nothing in this class acts on the settings; it only records them.
 */
package com.quanetia.zkbiosecurity.campus.view.me;

import android.view.View;
import android.widget.ImageView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

/**
 * 消息通知
 */
public class MessagePushActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private ImageView mMessageRemindImg;//消息提醒开关
    private ImageView mMessageAnnouncementImg;//消息公司新闻开关
    private ImageView mSystemRemindImg;//消息系统提醒开关
    private ImageView mNoDisturbImg;//免打扰模式开关
    private ImageView mVoiceImg;//声音开关
    private ImageView mVibrationImg;//振动开关
    /**
     * Each flag mirrors the preference key of the same name. false is both the initial value and
     * the default read back for a key never saved.
     */
    private boolean isMessageRemindOpen=false;
    private boolean isAnnouncementOpen=false;
    private boolean isSystemRemindOpen=false;
    private boolean isNodisturbOpen=false;
    private boolean isVoiceOpen=false;
    private boolean isVibrationOpen=false;
    @Override
    protected int bindLayout() {
        return R.layout.activite_message_push;
    }

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.message_push_tb);
        mMessageRemindImg = bindView(R.id.message_remind);
        mMessageAnnouncementImg = bindView(R.id.message_announcement);
        mSystemRemindImg = bindView(R.id.message_system_remind);
        mNoDisturbImg = bindView(R.id.message_no_disturb);
        mVoiceImg = bindView(R.id.message_voice);
        mVibrationImg = bindView(R.id.message_vibration);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.message_notification));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
       //获取保存的设置项
        getLocalSetting();
        // getLocalSetting must run first, because until it does every flag still holds its false
        // initial value.
        mMessageRemindImg.setSelected(isMessageRemindOpen);
        mMessageAnnouncementImg.setSelected(isAnnouncementOpen);
        mSystemRemindImg.setSelected(isSystemRemindOpen);
        mNoDisturbImg.setSelected(isNodisturbOpen);
        mVoiceImg.setSelected(isVoiceOpen);
        mVibrationImg.setSelected(isVibrationOpen);
    }



    @Override
    protected void setListeners() {
        // The back arrow calls onBackPressed. Middle and right clicks do nothing.
        mTitleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClickListener() {
                onBackPressed();
            }

            @Override
            public void onMiddleClickListener() {

            }

            @Override
            public void onRightClickListener() {

            }
        });
        mMessageRemindImg.setOnClickListener(this);
        mMessageAnnouncementImg.setOnClickListener(this);
        mSystemRemindImg.setOnClickListener(this);
        mNoDisturbImg.setOnClickListener(this);
        mVoiceImg.setOnClickListener(this);
        mVibrationImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_remind://消息提醒
                // The view's selected state decides the direction, and the view and the flag are
                // set together so they stay equal. For example, a selected view becomes unselected
                // and false is saved.
                if(mMessageRemindImg.isSelected()){
                    mMessageRemindImg.setSelected(false);
                    isMessageRemindOpen=false;
                }else {
                    mMessageRemindImg.setSelected(true);
                    isMessageRemindOpen=true;
                }
                // Written on every tap, so the choice persists without any save when the screen is
                // left.
                SharedPreferenceUtils.save("isMessageRemindOpen",isMessageRemindOpen);
                break;
            case R.id.message_announcement://公司公告
                if(mMessageAnnouncementImg.isSelected()){
                    mMessageAnnouncementImg.setSelected(false);
                    isAnnouncementOpen=false;
                }else {
                    mMessageAnnouncementImg.setSelected(true);
                    isAnnouncementOpen=true;
                }
                SharedPreferenceUtils.save("isAnnouncementOpen",isAnnouncementOpen);
                break;
            case R.id.message_system_remind://系统提醒
                if(mSystemRemindImg.isSelected()){
                    mSystemRemindImg.setSelected(false);
                    isSystemRemindOpen=false;
                }else {
                    mSystemRemindImg.setSelected(true);
                    isSystemRemindOpen=true;
                }
                SharedPreferenceUtils.save("isSystemRemindOpen",isSystemRemindOpen);
                break;
            case R.id.message_no_disturb://免打扰模式
                if(mNoDisturbImg.isSelected()){
                    mNoDisturbImg.setSelected(false);
                    isNodisturbOpen=false;
                }else {
                    mNoDisturbImg.setSelected(true);
                    isNodisturbOpen=true;
                }
                SharedPreferenceUtils.save("isNodisturbOpen",isNodisturbOpen);
                break;
            case R.id.message_voice://声音提醒
                if(mVoiceImg.isSelected()){
                    mVoiceImg.setSelected(false);
                    isVoiceOpen=false;
                }else {
                    mVoiceImg.setSelected(true);
                    isVoiceOpen=true;
                }
                SharedPreferenceUtils.save("isVoiceOpen",isVoiceOpen);
                break;
            case R.id.message_vibration://振动提醒
                if(mVibrationImg.isSelected()){
                    mVibrationImg.setSelected(false);
                    isVibrationOpen=false;
                }else {
                    mVibrationImg.setSelected(true);
                    isVibrationOpen=true;
                }
                SharedPreferenceUtils.save("isVibrationOpen",isVibrationOpen);
                break;
          // Other ids are ignored; only the six toggles register this listener.
          default:
              break;
        }
    }

    /**
     * Reads each key with a default of false, so a key never saved comes back as off. The
     * (Boolean) casts rely on the values having been stored as booleans, as onClick does. A value
     * of another type under the same key would throw ClassCastException.
     */
    private void getLocalSetting() {

        isMessageRemindOpen=(Boolean) SharedPreferenceUtils.get("isMessageRemindOpen",false);
        isAnnouncementOpen=(Boolean)SharedPreferenceUtils.get("isAnnouncementOpen",false);
        isSystemRemindOpen=(Boolean)SharedPreferenceUtils.get("isSystemRemindOpen",false);
        isNodisturbOpen=(Boolean)SharedPreferenceUtils.get("isNodisturbOpen",false);
        isVoiceOpen=(Boolean)SharedPreferenceUtils.get("isVoiceOpen",false);
        isVibrationOpen=(Boolean)SharedPreferenceUtils.get("isVibrationOpen",false);
    }


    /**
     * Nothing to refresh, since all state comes from the local preferences loaded in initData.
     */
    @Override
    protected void autoRefresh() {

    }
}

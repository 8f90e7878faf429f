package com.quanetia.zkbiosecurity.campus.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.base.BaseApplication;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.model.MessageStatisticData;
import com.quanetia.zkbiosecurity.campus.util.AppUtil;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.util.VersionUtil;
import com.quanetia.zkbiosecurity.campus.view.clock.ClockFragment;
import com.quanetia.zkbiosecurity.campus.view.entrance.Entrance2Fragment;
import com.quanetia.zkbiosecurity.campus.view.home.HomeFragment;
import com.quanetia.zkbiosecurity.campus.view.me.MeFragment;
import com.quanetia.zkbiosecurity.campus.view.message.MessageFragment;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.slide.BaseRecyclerViewAdapter;
import com.quanetia.zkbiosecurity.campus.widget.slide.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed by initPermission; onRequestPermissionsResult checks results only when
     * the request carries this code.
     */
    public static final int RESULT_CODE_STARTCAMERA = 1111;

    private RelativeLayout mNoNetworkLayout;

    /**
     * 考勤提醒
     */
    private LinearLayout mColckLl;
    private ImageView mColckIv;
    private TextView mColckTv;
    private ClockFragment mClockFragment;


    /**
     * 通知
     */
    private RelativeLayout mMessageLl;
    private ImageView mMessageIv;
    private TextView mMessageTv;
    private MessageFragment mMessageFragment;

    private RelativeLayout rlMessage;


    /**
     * 首页
     */
    private LinearLayout mHomeLl;
    private ImageView mHomeIv;
    private TextView mHomeTv;
    private HomeFragment mHomeFragment;


    /**
     * 门禁
     */
    private LinearLayout mEntranceLl;
    private ImageView mEntranceIv;
    private TextView mEntranceTv;
    private Entrance2Fragment mEntrance2Fragment;


    /**
     * 我的
     */
    private LinearLayout mMeLl;
    private ImageView mMeIv;
    private TextView mMeTv;
    private MeFragment mMeFragment;
    private String personType;


    private BaseFragment baseFragment;
    private boolean mCanExit = false;
    private Handler mHandler = new Handler();
    private TextView mTvMessageNumber;

    private RecyclerView rvDemo;

    /**
     * Starts true, so a connection is assumed until onLost reports otherwise. Written from the
     * network callbacks in initNetWork.
     */
    public boolean netStatus = true;
    public boolean getNetStatus() {
        return netStatus;
    }

    //是否显示页面
    private boolean[] pages = new boolean[5];

    private void initFragment() {
        mMessageFragment = new MessageFragment();
        mClockFragment = new ClockFragment();
        mHomeFragment = new HomeFragment();
        mEntrance2Fragment = new Entrance2Fragment();
        mMeFragment = new MeFragment();
    }

    @Override
    protected void initView() {

        mMessageLl = (RelativeLayout) bindView(R.id.message_ll);
        rlMessage = (RelativeLayout) bindView(R.id.rl_message);
        mColckLl = (LinearLayout) bindView(R.id.clock_ll);
        mHomeLl = (LinearLayout) bindView(R.id.home_ll);
        mTvMessageNumber = (TextView) findViewById(R.id.message_menu_num_tv);
        mEntranceLl = (LinearLayout) bindView(R.id.entrance_ll);
        mMeLl = (LinearLayout) bindView(R.id.me_ll);

        mMessageIv = (ImageView) bindView(R.id.message_iv);
        mColckIv = (ImageView) bindView(R.id.clock_iv);
        mHomeIv = (ImageView) bindView(R.id.home_iv);
        mEntranceIv = (ImageView) bindView(R.id.entrance_iv);
        mMeIv = (ImageView) bindView(R.id.me_iv);

        mMessageTv = (TextView) bindView(R.id.message_tv);
        mColckTv = (TextView) bindView(R.id.clock_tv);
        mHomeTv = (TextView) bindView(R.id.home_tv);
        mEntranceTv = (TextView) bindView(R.id.entrance_tv);
        mMeTv = (TextView) bindView(R.id.me_tv);

        mNoNetworkLayout = (RelativeLayout) bindView(R.id.no_network_layout);
        // Defaults to "1" when nothing is stored. Type "3" always gets the home tab, only the home
        // tab responds to taps, and the message count and version check are skipped.
        personType = (String) SharedPreferenceUtils.get("login_person_type", "1");
        rvDemo = (RecyclerView) bindView(R.id.rv_demo);
    }

    /**
     * Tab indexes are fixed: 0 message, 1 clock, 2 home, 3 entrance, 4 me. The same index is used
     * in pages and in changeFragment. Each tab shows only if its menu key is in the login menus.
     */
    private void initViewData() {
        //        中央消息
        if (!DataBase.getLoginData().getAppMenus().contains("app:message:manager")) {
            rlMessage.setVisibility(View.GONE);
            pages[0] = false;
        } else {
            rlMessage.setVisibility(View.VISIBLE);
            pages[0] = true;
        }
        //考勤提醒
        if (!DataBase.getLoginData().getAppMenus().contains("app:att:checkinManager")) {
            mColckLl.setVisibility(View.GONE);
            pages[1] = false;
        } else {
            mColckLl.setVisibility(View.VISIBLE);
            pages[1] = true;
        }
        //首页
        if (!DataBase.getLoginData().getAppMenus().contains("app:mainBoard") && !personType.equals("3")) {
            mHomeLl.setVisibility(View.GONE);
            pages[2] = false;
        } else {
            mHomeLl.setVisibility(View.VISIBLE);
            pages[2] = true;
        }
        //门禁
        if (!DataBase.getLoginData().getAppMenus().contains("app:acc:openDoor")) {
            mEntranceLl.setVisibility(View.GONE);
            pages[3] = false;
        } else {
            mEntranceLl.setVisibility(View.VISIBLE);
            pages[3] = true;
        }
        //我的
        if (!DataBase.getLoginData().getAppMenus().contains("app:myuserInfo")) {
            mMeLl.setVisibility(View.GONE);
            pages[4] = false;
        } else {
            mMeLl.setVisibility(View.VISIBLE);
            pages[4] = true;
        }
        //显示固定页面
        if (!pages[2]) {
            for (int i = 0; i < pages.length; i++) {
                if (pages[0]) {
                    changeFragment(mMessageFragment, 0);
                    break;
                } else if (pages[1]) {
                    changeFragment(mClockFragment, 1);
                    break;
                } else if (pages[3]) {
                    changeFragment(mEntrance2Fragment, 3);
                    break;
                } else if (pages[4]) {
                    changeFragment(mMeFragment, 4);
                    break;
                }
            }
        } else {//首页
            changeFragment(mHomeFragment, 2);
        }

        initPermission();

        List<String> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add("测试版");
        }
        BaseRecyclerViewAdapter adapter = new BaseRecyclerViewAdapter(getApplicationContext(), list, R.layout.item_home_demo) {
            @Override
            protected void onBindData(RecyclerViewHolder viewHolder, Object item, int position) {

            }


        };
        rvDemo.setLayoutManager(new ScrollLinearLayoutManager(MainActivity.this));
        rvDemo.setAdapter(adapter);
        // The demo list is shown only when the base URL contains "demo".
        if (Url.getUrl("").contains("demo")) {
            rvDemo.setVisibility(View.VISIBLE);
        } else {
            rvDemo.setVisibility(View.GONE);
        }
    }

    private void initPermission() {
        // Only CAMERA is checked. If it is missing, the storage permissions are requested in the
        // same dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    RESULT_CODE_STARTCAMERA);
        }
    }


    @Override
    protected void initData() {
        // Must run before initViewData, because changeFragment there needs these fragment
        // instances.
        initFragment();
        initViewData();
        initNetWork();
        if (!personType.equals("3")) {
            getStatistic();//更新消息数目
            //版本更新检查
            if (!BaseApplication.isIsFirst()) {
                checkVersion();
                BaseApplication.setIsFirst(true);
            }
        }

    }

    /**
     * 请求服务器，判断是否需要更新
     */
    private void checkVersion() {
        Map<String, String> params = new HashMap<>();
        // The server is queried with the app channel as "code".
        params.put("code", VersionUtil.getChannel(this));
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/token/version/checkUpdate"),
                params, new HttpListener() {
                    @Override
                    public void onHttpCallBack(JSONObject json) {
                        try {
                            boolean success = json.getBoolean("success");
                            String msg = json.getString("msg");
                            if (success) {
                                JSONObject data = (JSONObject) json.get("data");
                                String changeLog = data.getString("changeLog");
                                String appVersion = data.getString("appVersion");
                                boolean isForceUpdate = data.getBoolean("isForceUpdate");
                                // The dialog appears only when the server version is newer than
                                // the installed one. isForceUpdate is passed on to the dialog.
                                if (updateApp(VersionUtil.getVersionName(), appVersion)) {
                                    AlertDialogView.getInstance().newVersionDialogDialog(mContext, isForceUpdate, new AlertDialogView.AlertLogoutDialogListener() {
                                        @Override
                                        public void onClickLogout() {
//                                            新版本App 界面跳转
                                            AppUtil.gotoMarket(MainActivity.this);
                                        }
                                    });
                                }
                            } else {
                                ToastUtil.showShort(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                });
    }

    @Override
    protected void setListeners() {
        rlMessage.setOnClickListener(this);
        mMessageLl.setOnClickListener(this);
        mColckLl.setOnClickListener(this);
        mHomeLl.setOnClickListener(this);
        mEntranceLl.setOnClickListener(this);
        mMeLl.setOnClickListener(this);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void autoRefresh() {

    }

    //获取通知数目
    private void getStatistic() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", DataBase.getLoginData().getAppId());
        params.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/msg/statisticalMsgCount"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject json) {
                showOrHideWaitBar(false);
                MessageStatisticData messageStatisticData = new MessageStatisticData(json);
                if (messageStatisticData.isSuccess() && messageStatisticData.getTodoMsg() != null) {
                    upDateCount(messageStatisticData.getTodoMsg().getCount());
                }
            }
        });
    }

    //更新通知菜单上的消息数目
    public void upDateCount(String total) {
        // total must be a decimal integer string; anything else makes parseInt throw. Examples:
        // "150" shows "99+", "7" shows "7", "0" or negative hides the badge.
        if (Integer.parseInt(total) > 0) {
            mTvMessageNumber.setVisibility(View.VISIBLE);
            if (Integer.parseInt(total) > 99) {
                mTvMessageNumber.setText("99+");
            } else {
                mTvMessageNumber.setText(total);
            }
        } else {
            mTvMessageNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_ll:
            case R.id.rl_message:
                // Person type "3" ignores taps on every tab except home.
                if (personType.equals("3")) {
                    return;
                }
                changeFragment(mMessageFragment, 0);
                break;
            case R.id.clock_ll:
                if (personType.equals("3")) {
                    return;
                }
                changeFragment(mClockFragment, 1);
                break;
            case R.id.home_ll:
                changeFragment(mHomeFragment, 2);
                break;
            case R.id.entrance_ll:
                if (personType.equals("3")) {
                    return;
                }
                changeFragment(mEntrance2Fragment, 3);
                break;
            case R.id.me_ll:
                if (personType.equals("3")) {
                    return;
                }
                changeFragment(mMeFragment, 4);
                break;
        }
    }

    /**
     * 切换Fragment
     *
     * @param fragment
     * @param index
     */
    public void changeFragment(Fragment fragment, int index) {
        // Fragments are hidden and shown, not replaced, so each keeps its view and state after the
        // first add. The tag is the class name.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (baseFragment != null && baseFragment != fragment) {
            transaction.hide(baseFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.main_fl, fragment, fragment.getClass().getName());
        } else {
            transaction.show(fragment);
        }
        // Allows committing after the state is saved, at the cost of losing this change if the
        // activity is then restored.
        transaction.commitAllowingStateLoss();
        // Every fragment passed in must be a BaseFragment, or this cast throws.
        baseFragment = (BaseFragment) fragment;
        // All tabs are reset to gray first, then only the tab at index is highlighted. An index
        // outside 0..4 leaves every tab gray.
        mMessageIv.setImageResource(R.mipmap.ic_message_0);
        mColckIv.setImageResource(R.mipmap.ic_clock_0);
        mHomeIv.setImageResource(R.mipmap.ic_home_0);
        mEntranceIv.setImageResource(R.mipmap.ic_entrance_0);
        mMeIv.setImageResource(R.mipmap.ic_me_0);

        mMessageTv.setTextColor(getResources().getColor(R.color.gray));
        mColckTv.setTextColor(getResources().getColor(R.color.gray));
        mHomeTv.setTextColor(getResources().getColor(R.color.gray));
        mEntranceTv.setTextColor(getResources().getColor(R.color.gray));
        mMeTv.setTextColor(getResources().getColor(R.color.gray));
        if (index == 0) {
            mMessageIv.setImageResource(R.mipmap.ic_message_1);
            mMessageTv.setTextColor(getResources().getColor(R.color.app_style_color));
        } else if (index == 1) {
            mColckIv.setImageResource(R.mipmap.ic_clock_1);
            mColckTv.setTextColor(getResources().getColor(R.color.app_style_color));
        } else if (index == 2) {
            mHomeIv.setImageResource(R.mipmap.ic_home_1);
            mHomeTv.setTextColor(getResources().getColor(R.color.app_style_color));
        } else if (index == 3) {
            mEntranceIv.setImageResource(R.mipmap.ic_entrance_1);
            mEntranceTv.setTextColor(getResources().getColor(R.color.app_style_color));
        } else if (index == 4) {
            mMeIv.setImageResource(R.mipmap.ic_me_1);
            mMeTv.setTextColor(getResources().getColor(R.color.app_style_color));
        }
    }


    /**
     * 按返回键，退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First Back press arms exit for 2 seconds and shows a hint. It returns without
            // calling super. A second press inside that window calls restartPackage, then passes
            // to super.
            if (!mCanExit) {
                mCanExit = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCanExit = false;
                    }
                }, 2 * 1000);
                Toast.makeText(getApplicationContext(), R.string.app_exit_click_tips, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.restartPackage(getPackageName());
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Created with the activity on the main thread, so the no-network banner is changed there and
     * not inside the network callbacks. what 0 shows the banner, what 1 hides it; other values are
     * ignored.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Guards against messages that arrive before initView has bound the layout.
            if (mNoNetworkLayout == null) {
                return;
            }
            if (msg.what == 0) {
                mNoNetworkLayout.setVisibility(View.VISIBLE);
            } else if (msg.what == 1) {
                mNoNetworkLayout.setVisibility(View.GONE);
            }
        }

    };

    /**
     * 网络状态监听
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initNetWork() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Asks for a network with internet capability over Wi-Fi or cellular. Availability and
            // loss of that network drive the banner and netStatus.
            connect.requestNetwork(new NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            .build(),
                    new ConnectivityManager.NetworkCallback() {
                        /**
                         * 网络可用的回调
                         **/
                        @Override
                        public void onAvailable(Network network) {
                            mHandler2.sendEmptyMessageAtTime(1, 200);
                            netStatus = true;
                        }


                        /**
                         * 网络丢失的回调
                         **/
                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            mHandler2.sendEmptyMessageAtTime(0, 200);
                            netStatus = false;
                        }
                    }
            );
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        /*
         * 接收申请权限结果，显示不同的提示
         */
        boolean granted = true;
        if (requestCode == RESULT_CODE_STARTCAMERA) {
            // Only the CAMERA result decides the outcome. An empty result array counts as
            // granted.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
        }
        if (!granted) {
            ToastUtil.showShort("请开启应用拍照权限");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 比较两个版本号 并判断
     */
    public boolean updateApp(String localVision, String serverVision) {

        String[] local = localVision.split("\\.");
        String[] server = serverVision.split("\\.");
        //本地版本号和服务器版本号长度不一致 优先转化为相同长度
        if (local.length < server.length) {
            int target = server.length - local.length;
            for (int i = 0; i < target; i++) {
                localVision += ".0";
            }
            local = localVision.split("\\.");
        }
        //按服务器版本号的位数进行比较
        int len = server.length;

        try {
            //比较每一位数的大小
            for (int i = 0; i < len; i++) {
                //如果(本地版本 < 服务器版本) 提示更新
                if (Integer.parseInt(server[i]) > Integer.parseInt(local[i])) {
                    return true;
                } else if (Integer.parseInt(server[i]) < Integer.parseInt(local[i])) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * LinearLayoutManager whose vertical scrolling can be switched off through
     * setmCanVerticalScroll. As an inner class it holds a reference to this activity.
     */
    public class ScrollLinearLayoutManager extends LinearLayoutManager {
        private boolean mCanVerticalScroll = true;

        public ScrollLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            if (!mCanVerticalScroll) {
                return false;
            } else {
                return super.canScrollVertically();
            }

        }

        public void setmCanVerticalScroll(boolean v) {
            mCanVerticalScroll = v;
        }
    }
}

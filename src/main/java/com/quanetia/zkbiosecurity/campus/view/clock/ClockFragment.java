/*
 * Drives an attendance clock-in screen: it shows today's clock records, keeps a live clock, tracks
 * the device position and lets the user sign in only when near an allowed address. The AMap
 * location client streams fixes into onLocationChanged, which stores coordinates and an address
 * and updates the prompt through isLocation. isLocation compares the fix against the sign
 * addresses that getAttSignAddress loads from the server. signIn reuses that same check, then
 * posts the address and device id and reloads the list on success. Until both a fix and the
 * address list have arrived, isLocation returns false and sign-in is refused.
 */
package com.quanetia.zkbiosecurity.campus.view.clock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.model.AllClockData;
import com.quanetia.zkbiosecurity.campus.model.AllSignAddressData;
import com.quanetia.zkbiosecurity.campus.model.ClockData;
import com.quanetia.zkbiosecurity.campus.model.IsSuccessData;
import com.quanetia.zkbiosecurity.campus.model.SignAddressData;
import com.quanetia.zkbiosecurity.campus.util.AMapUtils;
import com.quanetia.zkbiosecurity.campus.util.LocationUtil;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: ClockFragment
 * @Description: 考勤打卡
 */
public class ClockFragment extends BaseFragment implements AMapLocationListener {

    private ImageView mDetailImg;
    private RecyclerView mRecyclerView;
    private RelativeLayout mClockRl;
    private TextView mTimeTv;
    private TextView mClockTv;

    private ClockAdapter mAdapter;
    /**
     * Today's clock records; getClockList clears and refills this list on each successful response
     * before handing it to the adapter.
     */
    private List<ClockData> mData = new ArrayList<>();
    /**
     * Allowed sign-in places with their valid range; stays empty until getAttSignAddress succeeds,
     * so isLocation is false before then.
     */
    private List<SignAddressData> mSignAddress = new ArrayList<>();

    /**
     * Latest fix from onLocationChanged; both stay 0 until the first successful fix, and
     * isLocation reads 0 as "no fix yet".
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Sent as attPlace on sign-in: the AOI name of the last fix, or street plus street number when
     * that is empty; set to null when a null location arrives.
     */
    private String mArrivedAddr = "";

    /**
     * Requested together in checkGPS; onRequestPermissionsResult inspects only the first result,
     * which is the coarse location permission in this order.
     */
    static final String[] LOCATIONGPS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    /**
     * Request code that onRequestPermissionsResult matches to show the denial toast.
     */
    private final static int BAIDU_READ_PHONE_STATE = 100;//定位权限请求

    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;


    @Override
    protected int bindLayout() {
        return R.layout.fragment_clock;
    }

    @Override
    protected void initView() {
        mDetailImg = (ImageView) bindView(R.id.clock_detail_img);
        mRecyclerView = (RecyclerView) bindView(R.id.clock_rv);
        mClockRl = (RelativeLayout) bindView(R.id.clock_rl);
        mTimeTv = (TextView) bindView(R.id.clock_time_tv);
        mClockTv = (TextView) bindView(R.id.clock_tv);
    }

    @Override
    protected void initData() {
        // Starts with the not-arrived prompt; onLocationChanged switches it once a fix falls
        // within an allowed range.
        setNotArrivedText();

        // Starts the once-per-second clock loop run by mHandler.
        mHandler.sendEmptyMessage(WHAT_REFRESH_TIME);

        mAdapter = new ClockAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        // getClockList's callback does not hide this wait bar; the getAttSignAddress callback
        // does.
        showOrHideWaitBar(true);
        getClockList();

        // From here on, fixes arrive through onLocationChanged every 2000 ms.
        initLocation();
    }

    /**
     * Configures continuous high-accuracy updates every 2000 ms with address info enabled, so AOI,
     * street and street number are filled in for mArrivedAddr; network requests time out after 30
     * s.
     */
    private void initLocation(){
        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        //设置定位回调监听
        mlocationClient.setLocationListener(this);


        //声明AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否gps优先
        mLocationOption.setGpsFirst(false);
        //设置网络请求超时时间为30秒
        mLocationOption.setHttpTimeOut(30000L);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000L);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        // Together with setOnceLocation(false), this keeps the client in continuous mode rather
        // than a single fix.
        mLocationOption.setOnceLocationLatest(false);
        //设置是否使用传感器
        mLocationOption.setSensorEnable(false);
        //设置是否开启wifi扫描
        mLocationOption.setWifiScan(true);
        //设置是否使用缓存定位
        mLocationOption.setLocationCacheEnable(true);
        //设置地址语言
        mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        //设置网络请求协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 检查是否开启GPS
     */
    public void checkGPS() {
        // Shows a dialog when neither the GPS nor the network provider is enabled; tapping it
        // opens system location settings. The permission check below runs either way.
        if (!isOPen(getActivity())) {
            AlertDialogView.getInstance().showTextDialog(
                    mContext,
                    getString(R.string.tip),
                    getString(R.string.please_open_gps),
                    new AlertDialogView.AlertTipListener() {
                        @Override
                        public void onShowTextClick() {
                            openGPS2();
                        }
                    });
        }

        // Requests the permission set only on API 23 and above and only when fine location is
        // missing; READ_PHONE_STATE is requested in the same batch.
        if (Build.VERSION.SDK_INT >= 23 &&
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),LOCATIONGPS,BAIDU_READ_PHONE_STATE);
        }
    }

    @Override
    protected void setListeners() {
        mDetailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AttendanceScheduleActivity.class));
            }
        });

        mClockRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Re-checks location settings and permission, then reloads the allowed sign addresses.
        checkGPS();
        getAttSignAddress();
    }

    /**
     * 获取打卡列表
     */
    private void getClockList() {
        // Builds the date as year-MM-dd. Calendar.MONTH is zero-based, so index 2 becomes 3 and is
        // padded to "03"; day 5 becomes "05".
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String monthStr;
        String dayStr;
        if (month > 9) {
            monthStr = String.valueOf(month);
        } else {
            monthStr = "0" + month;
        }
        if (day > 9) {
            dayStr = String.valueOf(day);
        } else {
            dayStr = "0" + day;
        }
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("customerId", DataBase.getLoginData().getCustomerId());
        mapParam.put("appId", DataBase.getLoginData().getAppId());
        mapParam.put("date", year + "-" + monthStr + "-" + dayStr);

        HttpRequestUtil.getInstance(getActivity()).onHttpGet(Url.getUrl("/api/v1/att/getAttendanceInfo"), mapParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                AllClockData allClockData = new AllClockData(response);
                if (allClockData.isSuccess()) {
                    mData.clear();
                    mData.addAll(allClockData.getDatas());
                    mAdapter.updateData(mData);
                } else {
                    // A failure with ret "1000" is silent; any other failure shows the server
                    // message.
                    if (!allClockData.getRet().equals("1000")) {
                        ToastUtil.showShort(allClockData.getMsg());
                    }
                }
            }
        });

    }

    /**
     * 考勤打卡
     */
    @SuppressLint("HardwareIds")
    private void signIn() {
        // 获取手机IMEI码
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().
                getSystemService(Context.TELEPHONY_SERVICE);
        // Without phone-state permission, tapping sign-in returns with no message and no request.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The device id is sent as clientId to identify the handset.
        String tId = telephonyManager.getDeviceId();

        // The same distance check as the prompt; outside every allowed range the request is not
        // sent and a toast is shown instead.
        if (isLocation()) {
            showOrHideWaitBar(true);
            Map<String, String> mapParam = new HashMap<>();
            mapParam.put("customerId", DataBase.getLoginData().getCustomerId());
            mapParam.put("attPlace", mArrivedAddr);
            mapParam.put("clientId", tId);

            HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/signIn"), mapParam, new HttpListener() {
                @Override
                public void onHttpCallBack(JSONObject response) {
                    showOrHideWaitBar(false);
                    IsSuccessData isSuccessData = new IsSuccessData(response);
                    if (isSuccessData.isSuccess()) {
                        AlertDialogView.getInstance().showTipDialog(mContext, getString(R.string.clock_success), isSuccessData.getRet(), 0, 0);
                        // Reloads today's records so the new clock-in appears in the list.
                        getClockList();
                    } else {
                        AlertDialogView.getInstance().showTipDialog(mContext, isSuccessData.getMsg(), isSuccessData.getRet(), 0, 0);
                    }
                }
            });
        } else {
            ToastUtil.showShort(getText(R.string.sign_address));
        }
    }

    /**
     * Returns true when the current fix is within getValidRange() of at least one sign address.
     * The loop does not stop early, so all addresses are checked. Example: with a range of 300, a
     * distance of 250 passes and 301 fails; the upper bound is inclusive.
     */
    private boolean isLocation() {
        boolean arrived = false;
        // Zero coordinates mean no fix has arrived yet, so the result stays false.
        if (0 != mLatitude && 0 != mLongitude) {
            for (SignAddressData data : mSignAddress) {
                // LocationUtil takes longitude first, then latitude, for both points.
                LocationUtil startPoint = new LocationUtil(data.getLongitude(), data.getLatitude());
                LocationUtil arrivedPoint = new LocationUtil(mLongitude, mLatitude);
                double distance = AMapUtils.calculateLineDistance(startPoint, arrivedPoint);
                if (distance >= -data.getValidRange() && distance <= data.getValidRange()) {
                    arrived = true;
                }
            }
        }

        return arrived;
    }

    /**
     * 获取有效打卡地点
     */
    private void getAttSignAddress() {
        //获取打卡范围
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("customerId", DataBase.getLoginData().getCustomerId());
        HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getAttSignAddress"), mapParam, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                // Hides the wait bar shown in initData.
                showOrHideWaitBar(false);
                AllSignAddressData allSignAddressData = new AllSignAddressData(response);
                if (allSignAddressData.isSuccess()) {
                    // Replaces the whole address list, so addresses dropped on the server stop
                    // counting in isLocation.
                    mSignAddress.clear();
                    mSignAddress.addAll(allSignAddressData.getDatas());
                } else {
                    if (!allSignAddressData.getRet().equals("1000")) {
                        ToastUtil.showShort(allSignAddressData.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 打开GPS
     */
    private void openGPS2() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Opens the system location-source settings screen with request code 0.
        startActivityForResult(intent, 0);
    }

    /**
     * 设置打卡地点提示
     */
    private void setArrivedText() {
        SpannableString spanText = new SpannableString(getResources().getString(R.string.check_location_arrived));
        // Colors only the last two characters of the arrived string with the app style color, so
        // the string resource must end with the part to highlight.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_style_color)),
                spanText.length() - 2, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mClockTv.setText(spanText);
    }
    private void setNotArrivedText() {
        mClockTv.setText(R.string.check_location_not_arrived);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // Treats an empty result array, for example a cancelled request, as a denial and
                // shows the toast.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "你未开启定位权限!", Toast. LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when either the GPS or the network provider is enabled; false only when both
     * are off.
     */
    public final static boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 开启GPS
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 开启网络
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Message id for the clock loop; no other message is handled by mHandler.
     */
    private static final int WHAT_REFRESH_TIME = 0xff01;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_REFRESH_TIME) {
                // Drops any pending tick first, so sending the message again cannot start a second
                // parallel loop.
                mHandler.removeMessages(WHAT_REFRESH_TIME);
                // 24-hour format with spaced separators, e.g. "09 : 05 : 07".
                CharSequence timer = DateFormat.format("HH : mm : ss",
                        System.currentTimeMillis());
                mTimeTv.setText(timer);
                // Schedules the next tick in 1000 ms; onDestroy ends the loop by removing all
                // messages.
                mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_TIME, 1000);
            }
        }
    };

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means a successful fix. On error the previous coordinates, address and
            // prompt are kept, and only a log entry is written.
            if (amapLocation.getErrorCode() == 0) {
                amapLocation.getLocationType();//获取当前定位结果来源
                mLatitude = amapLocation.getLatitude();//获取纬度
                mLongitude = amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                //定位的AoiName信息，为空时使用街道和门牌号
                mArrivedAddr = amapLocation.getAoiName();
                // Falls back to street plus street number when no AOI name is given.
                if (StringUtils.isEmpty(mArrivedAddr)) {
                    mArrivedAddr = amapLocation.getStreet() + amapLocation.getStreetNum();
                }
                // Re-evaluates the prompt on every fix, so it follows the user moving into or out
                // of range.
                if (isLocation()) {
                    setArrivedText();
                } else {
                    setNotArrivedText();
                }
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        } else {
            // Clears the address and shows not-arrived, but the last coordinates are kept, so
            // isLocation can still pass in signIn.
            mArrivedAddr = null;
            setNotArrivedText();
        }
    }

    /**
     * 销毁定位
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the clock loop so no tick reaches mTimeTv after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        //销毁定位客户端
        if (mlocationClient != null) {
            // Releases the location client, which stops further onLocationChanged calls.
            mlocationClient.onDestroy();
        }
    }

}

/*
 * Builds the home screen: a banner carousel and a four-column grid of menu entries. initData keeps
 * only the permission codes present in the login data's app menus, in a fixed order, and hands
 * that same list to HomeMenuAdapter. setListeners turns a tapped grid position back into its code
 * and opens the matching activity; it dereferences mMenuAdapter, so it has to run after initData.
 * Person type "3" gets an activation link leading to registration in place of the grid. The
 * banner's cycle is started in autoRefresh and pushImageCycle is called on it in onPause.
 */
package com.quanetia.zkbiosecurity.campus.view.home;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.view.home.busdata.BusDataActivity;
import com.quanetia.zkbiosecurity.campus.view.home.carmanagement.CarManagementActivity;
import com.quanetia.zkbiosecurity.campus.view.home.devicemanagement.DeviceManagementActivity;
import com.quanetia.zkbiosecurity.campus.view.home.formapply.FormApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.MyApplyActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myapprove.MyApproveActivity;
import com.quanetia.zkbiosecurity.campus.view.home.myteam.MyTeamActivity;
import com.quanetia.zkbiosecurity.campus.view.home.order.OrderManagementActivity;
import com.quanetia.zkbiosecurity.campus.view.home.systemsetting.SystemSettingActivity;
import com.quanetia.zkbiosecurity.campus.view.home.visitorsinvited.VisitorsInvitedActivity;
import com.quanetia.zkbiosecurity.campus.view.login.RegisterActivity;
import com.quanetia.zkbiosecurity.campus.widget.banner.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private static final String TAG = HomeFragment.class.getSimpleName();

    private ImageCycleView mHomeIcv;
    private RecyclerView mMenuRv;
    private HomeMenuAdapter mMenuAdapter;
    private LinearLayout mActivationLayout;
    private TextView mActivationTxt;
    /**
     * Permission codes in grid order. HomeMenuAdapter holds this same list, so grid position i is
     * always mMenuMap.get(i).
     */
    private List<String> mMenuMap = new ArrayList<>();
    private int netMobile;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        mHomeIcv = bindView(R.id.home_banner_icv);
        mMenuRv = bindView(R.id.home_menu_rv);
        mActivationLayout = bindView(R.id.home_activation_layout);
        mActivationTxt = bindView(R.id.home_activation_txt);
    }


    @Override
    protected void initData() {
        // Underlines the activation link text and turns on antialiasing for its paint.
        mActivationTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mActivationTxt.getPaint().setAntiAlias(true);
        // Reads the stored person type, defaulting to "" when none is saved.
        String personType = (String) SharedPreferenceUtils.get("login_person_type", "");
        // Type "3" hides the grid and shows the activation layout; the grid is still filled in
        // below, just not visible.
        if ("3".equals(personType)) {
            mMenuRv.setVisibility(View.GONE);
            mActivationLayout.setVisibility(View.VISIBLE);
        } else {
            mMenuRv.setVisibility(View.VISIBLE);
            mActivationLayout.setVisibility(View.GONE);
        }
        // Each check is an exact List.contains on the login menus. The order of these checks sets
        // the grid order, for example device management before system settings.
        if (DataBase.getLoginData().getAppMenus().contains("app:att:apply")) {//表单申请
            mMenuMap.add("app:att:apply");
        }
        if (DataBase.getLoginData().getAppMenus().contains("app:att:myApply")) {//我的申请
            mMenuMap.add("app:att:myApply");
        }
        if (DataBase.getLoginData().getAppMenus().contains("app:att:myApprove")) {//我的审批
            mMenuMap.add("app:att:myApprove");
        }
        if (DataBase.getLoginData().getAppMenus().contains("app:attTeam:manager")) {//我的团队
            mMenuMap.add("app:attTeam:manager");
        }
        if (DataBase.getLoginData().getAppMenus().contains("app:vis:invitationManager")) {//访客邀请
            mMenuMap.add("app:vis:invitationManager");
        }
        if (DataBase.getLoginData().getAppMenus().contains("app:park:manager")) {//车辆管理
            mMenuMap.add("app:park:manager");
        }
        if (DataBase.getLoginData().getAppMenus().contains("app:pos:orderMealManager")) {//点餐系统
            mMenuMap.add("app:pos:orderMealManager");
        }
        if (DataBase.getLoginData().getAppMenus().contains("app:device:manager")) {//设备管理
            mMenuMap.add("app:device:manager");
        }
        if (DataBase.getLoginData().getAppMenus().contains("app:business:manager")) {//系统设置
            mMenuMap.add("app:business:manager");
        }
        if (DataBase.getLoginData().getAppMenus().contains("app:oa:busData")) {//报销数据
            mMenuMap.add("app:oa:busData");
        }
        if (DataBase.getLoginData().getAppMenus().contains("app:attLeave:laveHoliday")) {
            mMenuMap.add("app:attLeave:laveHoliday");
        }

        // With four columns, eleven codes lay out as rows of 4, 4 and 3.
        mMenuRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Passes mMenuMap itself, not a copy, so the adapter and the click handler below index the
        // same list.
        mMenuAdapter = new HomeMenuAdapter(mContext, mMenuMap);
        mMenuRv.setAdapter(mMenuAdapter);

        // pics and titles are parallel lists of three; each title is an empty string.
        ArrayList<Integer> pics = new ArrayList<Integer>();
        ArrayList<String> titles = new ArrayList<String>();
        pics.add(R.mipmap.ic_banner_0);
        pics.add(R.mipmap.ic_banner_1);
        pics.add(R.mipmap.ic_banner_2);
        titles.add("");
        titles.add("");
        titles.add("");
        // displayImage receives a resource id from pics and sets it directly; clicks on banner
        // images do nothing.
        mHomeIcv.setImageResources(pics, titles, new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View imageView) {

            }

            @Override
            public void displayImage(Integer s, ImageView imageView) {
                imageView.setImageResource(s);
            }
        });
    }

    @Override
    protected void setListeners() {
        mMenuAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int position) {
                // Each branch matches when the stored code is a substring of the literal, and the
                // team branch uses equals. For the exact codes added in initData, each code
                // matches only its own branch, so the order of branches does not change the
                // outcome.
                if ("app:att:apply".contains(mMenuMap.get(position))) {
                    startActivity(new Intent(mContext, FormApplyActivity.class));
                } else if ("app:att:myApply".contains(mMenuMap.get(position))) {
                    startActivity(new Intent(mContext, MyApplyActivity.class));
                } else if ("app:att:myApprove".contains(mMenuMap.get(position))) {
                    startActivity(new Intent(mContext, MyApproveActivity.class));
                } else if ("app:attTeam:manager".equals(mMenuMap.get(position))) {
                    startActivity(new Intent(mContext, MyTeamActivity.class));
                } else if ("app:vis:invitationManager".contains(mMenuMap.get(position))) {
                    startActivity(new Intent(mContext, VisitorsInvitedActivity.class));
                } else if ("app:park:manager".contains(mMenuMap.get(position))) {
                    startActivity(new Intent(mContext, CarManagementActivity.class));
                } else if ("app:pos:orderMealManager".contains(mMenuMap.get(position))) {
                    startActivity(new Intent(mContext, OrderManagementActivity.class));
                } else if ("app:oa:busData".contains(mMenuMap.get(position))){
                    startActivity(new Intent(mContext, BusDataActivity.class));
                } else if ("app:business:manager".contains(mMenuMap.get(position))){
                    startActivity(new Intent(mContext, SystemSettingActivity.class));
                } else if ("app:device:manager".contains(mMenuMap.get(position))) {
                    startActivity(new Intent(mContext, DeviceManagementActivity.class));
                } else if ("app:attLeave:laveHoliday".contains(mMenuMap.get(position))) {
                    startActivity(new Intent(mContext, VacationBalanceActivity.class));
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        mActivationTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RegisterActivity.class);
                // RegisterActivity receives REGISTER_TYPE set to 1.
                intent.putExtra("REGISTER_TYPE", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void autoRefresh() {
        // Starts the banner cycling; onPause below calls pushImageCycle on the same view.
        mHomeIcv.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHomeIcv.pushImageCycle();

    }

    /**
     * 判断网络是否连接
     */
    public boolean isNetConnect() {
        // Values 0 and 1 both count as connected; any other value counts as not connected.
        if (netMobile == 1) {
            return true;
        } else if (netMobile == 0) {
            return true;
        } else {
            return false;
        }
    }
}

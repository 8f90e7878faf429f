/*
 * Lists the organizations passed in by the caller and lets the user switch the active one. The
 * list arrives as a serializable intent extra, and the current selection is the "app_id"
 * preference. A tap on a row goes to the adapter's click callback, which asks for confirmation in
 * a dialog. After confirmation, changeCompany posts to the server. Only a reply whose "ret" is
 * "ok" saves the new id, refreshes the list and closes the page.
 */
package com.quanetia.zkbiosecurity.campus.view.me;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.CompanyAppData;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.AlertDialogView;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCompanyActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RecyclerView mRvCompany;
    private ChangeCompanyAdapter mChangeCompanyAdapter;
    /**
     * Shared with the adapter and used to look up names; it is null if the caller sent no
     * "companyList" extra.
     */
    private List<CompanyAppData.AppData> datas;

    @Override
    protected int bindLayout() {
        return R.layout.activity_change_company;
    }

    @Override
    protected void initView() {
        mTitleBar =  bindView(R.id.change_password_tb);
        mRvCompany = (RecyclerView)bindView(R.id.rv_company);
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv("切换组织");
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        datas = (List<CompanyAppData.AppData>) getIntent().getSerializableExtra("companyList");
        // Defaults to an empty string, so no row is checked when nothing has been saved yet.
        String appId= (String) SharedPreferenceUtils.get("app_id","");
        mChangeCompanyAdapter=new ChangeCompanyAdapter(datas,mContext,appId);
        // Vertical scrolling is disabled, so the list relies on its container to show every row.
        mRvCompany.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvCompany.setAdapter(mChangeCompanyAdapter);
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
        // Registered in setListeners, which must run after initData has created the adapter.
        mChangeCompanyAdapter.setOnItemClickListener(appId -> {
            String  name="";
            // Every entry is scanned with no early exit, so if two entries share an id, the last
            // one's name is shown in the dialog.
            for (int i=0;i<datas.size();i++){
                if(appId.equals(datas.get(i).getAppId())){
                    name=datas.get(i).getAppName();
                }
            }
            String finalName = name;
            AlertDialogView.getInstance().changeCompayDialogDialog(mContext, finalName, new AlertDialogView.AlertLogoutDialogListener() {
                @Override
                public void onClickLogout() {
                    changeCompany(appId);
                }
            });
        });
    }

    /**
     * 切换组织
     * @param appId　组织id
     */
    private void changeCompany(String appId) {
        // The request carries the logged-in customer id and the chosen organization id.
        Map<String, String> params = new HashMap<>();
        params.put("customerId",DataBase.getLoginData().getCustomerId());
        params.put("changeAppId",appId);
        HttpRequestUtil.getInstance(this).onHttpPost(Url.getUrl("/api/v1/user/changeUserOrganization"), params, new HttpListener() {
            @Override
            public void onHttpCallBack(JSONObject response) {
                try {
                    // "ret" is cast to String, so a non-string value would throw
                    // ClassCastException, which the JSONException handler does not catch.
                    if (((String) response.get("ret")).equals("ok")) {
                        // The id is saved before the page closes, so later reads of "app_id" see
                        // the new organization.
                        SharedPreferenceUtils.save("app_id",appId);
                        mChangeCompanyAdapter.refresh(datas,appId);
                        finish();
                    } else {
                        ToastUtil.showShort((String) response.get("msg"));
                    }
                } catch ( JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void autoRefresh() {

    }
}

/*
 * Loads approved leave requests page by page and lists them through ApproveAbsentDoneAdapter.
 * autoRefresh and pull-to-refresh reset to page 1 and replace the list, while load-more moves to
 * the next page and appends. Each request posts the login customer id, page number and a page size
 * of 19 to the approval-task endpoint. The callback ends the pull gesture, clears mData on
 * refresh, and appends results on success. On a failed load-more it steps the page back, so the
 * next attempt asks for the same page. Tapping a row opens ApproveAbsentDoneActivity with that
 * row's task id.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myapprove.approveabsent;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseFragment;
import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.http.HttpRequestUtil;
import com.quanetia.zkbiosecurity.campus.http.Url;
import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AllApproveDoneData;
import com.quanetia.zkbiosecurity.campus.model.ApproveDoneData;
import com.quanetia.zkbiosecurity.campus.util.ToastUtil;
import com.quanetia.zkbiosecurity.campus.widget.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
* @description 审批界面-请假-已审批 ApproveAbsentDoneFragment
*/
public class ApproveAbsentDoneFragment extends BaseFragment {

  private RecyclerView mRecyclerView;
  private ApproveAbsentDoneAdapter mAdapter;
  private PullToRefreshLayout mPullToRefreshLayout;
  /**
   * This list is given to the adapter at creation and again through upData, and it is cleared and
   * appended in place.
   */
  private List<ApproveDoneData> mData = new ArrayList<>();
  /**
   * The 1-based number of the page that the next request asks for.
   */
  private int mCurrentPage = 1;

  /**
   * The same map is reused, and each request overwrites its three keys.
   */
  private Map<String ,String > searchParam = new HashMap<>();

  @Override protected int bindLayout() {
    return R.layout.fragment_approve_absent_done;
  }

  @Override protected void initView() {
    mRecyclerView = (RecyclerView) bindView(R.id.approve_absent_done_prv);
    mPullToRefreshLayout = (PullToRefreshLayout) bindView(R.id.approve_absent_done_ptrl);
  }

  @Override protected void initData() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    mAdapter = new ApproveAbsentDoneAdapter(mData, mContext);
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override protected void setListeners() {
    mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage = 1;
        getApproveAbsentDoneData(true);
      }

      @Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage++;
        getApproveAbsentDoneData(false);
      }
    });
    mAdapter.setListener(new RecyclerItemListener() {
      @Override public void onItemClick(int position) {
        Intent intent = new Intent(mContext, ApproveAbsentDoneActivity.class);
        // position indexes mData, which is the list the adapter displays.
        intent.putExtra("task_id", mData.get(position).getTaskId());
        startActivity(intent);
      }

      @Override public void onItemLongClick(int position) {
      }
    });
  }

  @Override protected void autoRefresh() {
    mCurrentPage = 1;
    showOrHideWaitBar(true);
    getApproveAbsentDoneData(true);
  }

  //获取已审批的请假单
  private void getApproveAbsentDoneData(final boolean flag) {
    searchParam.put("customerId", DataBase.getLoginData().getCustomerId());
    searchParam.put("pageNo", "" + mCurrentPage);
    searchParam.put("pageSize", "" + 19);

    HttpRequestUtil.getInstance(getActivity()).onHttpPost(Url.getUrl("/api/v1/att/getApprovalLeaveTask"), searchParam, new HttpListener() {
      @Override
      public void onHttpCallBack(JSONObject object) {
        showOrHideWaitBar(false);
        AllApproveDoneData response = new AllApproveDoneData(object);
        // flag is true for a refresh. The old rows are cleared only when the reply arrives, so
        // they stay visible while waiting, and they are cleared even if the reply fails.
        if (flag) {
          mPullToRefreshLayout.refreshFinish(0);
          mData.clear();
        } else {
          mPullToRefreshLayout.loadMoreFinish(0);
        }

        if (response.isSuccess()) {
          mData.addAll(response.getDatas());
          mAdapter.upData(mData);
        } else {
          // Only load-more undoes its page step. For example, load-more from page 2 asks for 3,
          // and a failure drops back to 2, so the next load-more asks for 3 again. A refresh stays
          // on page 1.
          if (!flag) {
            mCurrentPage--;
          }
          // The adapter is redrawn on failure too, so a failed refresh shows the cleared, empty
          // list.
          mAdapter.upData(mData);
          ToastUtil.showShort(response.getMsg());
        }
      }
    });
  }
}

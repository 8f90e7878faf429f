/*
 * Renders each make-up sign-in record as a card with shift name, date, weekday, apply time and
 * remark. Each card also has a nested list of sign rows drawn by
 * RetroactiveDetailCardValidAdapter. The rows are rebuilt on every bind from the record's
 * semicolon- and dash-separated time strings, or from a single administrator entry. The activity
 * replaces the whole list through upData. Item clicks report the bound position to an optional
 * RecyclerItemListener.
 */
package com.quanetia.zkbiosecurity.campus.view.home.myteam.teamretroactive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.model.AttDetailValidCardData;
import com.quanetia.zkbiosecurity.campus.model.TeamRetroactiveTimesDetailData;
import com.quanetia.zkbiosecurity.campus.util.DateUtils;
import com.quanetia.zkbiosecurity.campus.view.home.myapply.retroactivesheet.RetroactiveDetailCardValidAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RetroactiveDetailAdapter extends RecyclerView.Adapter<RetroactiveDetailAdapter.SourceViewHolder> {

    private List<TeamRetroactiveTimesDetailData> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemListener mListener;

    public RetroactiveDetailAdapter(Context context, List<TeamRetroactiveTimesDetailData> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Replaces the list reference and redraws every row; no item-level change notifications are
     * sent.
     */
    public void upData(List<TeamRetroactiveTimesDetailData> data) {
        mData = data;
        notifyDataSetChanged();
    }


    /**
     * Until a listener is set, item clicks do nothing.
     */
    public void setListener(RecyclerItemListener listener) {
        mListener = listener;
    }

    @Override
    public SourceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 创建布局视图
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_retroactive_detail, viewGroup, false);
        // 创建ViewHolder
        return new SourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SourceViewHolder sourceViewHolder, int i) {
        // Stored so the click listener in SourceViewHolder can report which item was tapped. It is
        // refreshed on each bind, because holders are reused.
        sourceViewHolder.mPosition = i;
        TeamRetroactiveTimesDetailData data = mData.get(i);
        sourceViewHolder.mShiftNameTv.setText(data.getShiftName());
        sourceViewHolder.mDateTv.setText(DateUtils.getDateByFormart(data.getSignDate(), "yyyy年MM月dd日", "yyyy-MM-dd"));
        // A midnight time is appended before calling getWeek, so that call receives a date-time
        // string rather than a bare date.
        sourceViewHolder.mWeekTv.setText(DateUtils.getWeek(DateUtils.getDateByFormart(data.getSignDate(), "yyyy年MM月dd日", "yyyy-MM-dd") + " 00:00:00"));
        sourceViewHolder.mApplyTimeTv.setText(data.getApplyTime());
        sourceViewHolder.mRemarkTv.setText(data.getRemaker());
        if (data.isAdminAdd()) {
            sourceViewHolder.mTvSignTitle.setText("代办人");
        } else {
            sourceViewHolder.mTvSignTitle.setText("上下班时间");
        }
        List<AttDetailValidCardData> list = new ArrayList<>();
        // An administrator-added record produces one row: the sign time, "管理员" in the start-time
        // slot, and the admin flag.
        if (data.isAdminAdd()) {
            AttDetailValidCardData cardData = new AttDetailValidCardData();
            cardData.setStartWorkSignTime(data.getSignTime());
            cardData.setStartWorkTime("管理员");
            cardData.setAdminAdd(data.isAdminAdd());
            list.add(cardData);
        } else {
            //拼接上班打卡
            String beforeSignTime = data.getBeforeSignTime();
            String signTime = data.getSignTime();
            //统计出来上下班的打卡班次
            List<String> beforeSignTimeList = Arrays.asList(beforeSignTime.split(";"));
            List<String> signTimeList = Arrays.asList(signTime.split(";"));
            for (int j = 0; j < beforeSignTimeList.size(); j++) {
                AttDetailValidCardData cardData = new AttDetailValidCardData();
                // Limit 2 splits only at the first "-". Example: "09:00-18:00;13:00-17:00" with
                // sign time "09:05-18:10" gives row 0 as 09:00/09:05 and 18:00/18:10. Row 1 uses
                // the "-" fallback, which splits to two empty strings, so it shows empty sign
                // times.
                String[] beforeSignTimes = beforeSignTimeList.get(j).split("-", 2);
                String[] signTimes = (j < signTimeList.size() ? signTimeList.get(j) : "-").split("-", 2);
                // Segments with no "-" split into one element and are skipped, so they produce no
                // row.
                if (beforeSignTimes.length == 2 && signTimes.length == 2) {
                    cardData.setStartWorkTime(beforeSignTimes[0]);
                    // Status is "1" when that side of the schedule segment is empty and "0"
                    // otherwise. The end side is handled the same way.
                    cardData.setStartWorkStatus("".equals(beforeSignTimes[0]) ? "1" : "0");
                    cardData.setStartWorkSignTime(signTimes[0]);
                    cardData.setEndWorkTime(beforeSignTimes[1]);
                    cardData.setEndWorkStatus("".equals(beforeSignTimes[1]) ? "1" : "0");
                    cardData.setEndWorkSignTime(signTimes[1]);
                    list.add(cardData);
                }
            }
        }
        sourceViewHolder.mCardValidAdapter.updateData(list);
    }

    @Override
    public int getItemCount() {
        // Returns 0 if upData was given null.
        return mData != null ? mData.size() : 0;
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class SourceViewHolder extends RecyclerView.ViewHolder {

        public int mPosition;
        private TextView mShiftNameTv;
        private TextView mDateTv;
        private TextView mWeekTv;
        private TextView mRemarkTv;
        private TextView mApplyTimeTv;
        private RecyclerView mCardValidRv;
        /**
         * Each holder owns its own nested adapter and RecyclerView. Rows are swapped with
         * updateData on each bind, not recreated.
         */
        private RetroactiveDetailCardValidAdapter mCardValidAdapter;
        private TextView mTvSignTitle;

        SourceViewHolder(View view) {
            super(view);
            mShiftNameTv = view.findViewById(R.id.item_shiftname_tv);
            mDateTv = view.findViewById(R.id.item_date_tv);
            mWeekTv = view.findViewById(R.id.item_week_tv);
            mRemarkTv = view.findViewById(R.id.item_remark_tv);
            mApplyTimeTv = view.findViewById(R.id.item_applytime_tv);
            mCardValidRv = view.findViewById(R.id.retroactive_detail_card_valid_rv);
            mTvSignTitle = view.findViewById(R.id.tv_sing_title);
            mCardValidAdapter = new RetroactiveDetailCardValidAdapter(mContext);
            mCardValidRv.setLayoutManager(new LinearLayoutManager(view.getContext()));
            mCardValidRv.setAdapter(mCardValidAdapter);

            // Reads mPosition at click time, so a reused holder reports its current item, not the
            // one it was first created for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(mPosition);
                    }
                }
            });
        }
    }
}

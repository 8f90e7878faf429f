/*
 * Lists one day's card entries, each with a start and an end side, and lets the user pick a
 * replacement time for a side the data marks with status "1". Such a side shows its expected time
 * in red and an enabled picker text, while any other side is grey and disabled. Tapping a picker
 * opens a TimePopWindow. The chosen time is written into the item, that side is flagged selected,
 * and the whole list goes to the RetroactiveListener. Items of the list given to updateData are
 * changed in place.
 */
package com.quanetia.zkbiosecurity.campus.view.clock.retroactive;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.model.AppAttValidCardData;
import com.quanetia.zkbiosecurity.campus.widget.TimePopWindow;

import java.util.List;

public class RetroactiveAdapter extends RecyclerView.Adapter<RetroactiveAdapter.ViewHolder> {

	private Context mContext;
	private List<AppAttValidCardData> mData;
	private RetroactiveListener mListener;
	/**
	 * Used to open TimePopWindow; mContext is used only for resources.
	 */
	private Activity mActivity;

	public RetroactiveAdapter(Context context, Activity activity) {
		this.mContext = context;
		this.mActivity = activity;
	}

	/**
	 * Keeps the given list itself, so time picks change the caller's items.
	 */
	public void updateData(List<AppAttValidCardData> dataList) {
		mData = dataList;
		notifyDataSetChanged();
	}

	public void setItemClickListener(RetroactiveListener listener) {
		this.mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retroactive_time, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final AppAttValidCardData data = mData.get(position);

		// A status of "1" marks a side that can be corrected; its picker shows the picked time
		// once selected, otherwise --:--.
		if ("1".equals(data.getStartWorkStatus())) {
			holder.startWorkTimeTv.setText(data.getShouldStartWorkTime());
			holder.startWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.red2));
			holder.startWorkStatusTv.setText(data.isStartSelected() ? data.getStartWorkTime() : "--:--");
			holder.startWorkStatusTv.setEnabled(true);
		} else {
			// For other sides, a start time of "W" shows the not-clocked text instead of the
			// expected time.
			String startTime = "W".equals(data.getStartWorkTime()) ? mContext.getResources().getString(R.string.not_clock) : data.getShouldStartWorkTime();
			holder.startWorkTimeTv.setText(startTime);
			holder.startWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray));
			// ":" marks a disabled side; a disabled view does not perform clicks, so the listener
			// below does not run for it.
			holder.startWorkStatusTv.setText(":");
			holder.startWorkStatusTv.setEnabled(false);
		}

		if ("1".equals(data.getEndWorkStatus())) {
			holder.endWorkTimeTv.setText(data.getShouldEndWorkTime());
			holder.endWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.red2));
			holder.endWorkStatusTv.setText(data.isEndSelected() ? data.getEndWorkTime() : "--:--");
			holder.endWorkStatusTv.setEnabled(true);
		} else {
			String endTime = "W".equals(data.getEndWorkTime()) ? mContext.getResources().getString(R.string.not_clock) : data.getShouldEndWorkTime();
			holder.endWorkTimeTv.setText(endTime);
			holder.endWorkTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray));
			holder.endWorkStatusTv.setText(":");
			holder.endWorkStatusTv.setEnabled(false);
		}


		holder.startWorkStatusTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePopWindow timePopWindow = new TimePopWindow(mActivity);

				// Placeholder text means nothing was picked yet, so the wheel starts at the
				// expected time; otherwise it starts at the current pick.
				if ("--:--".equals(holder.startWorkStatusTv.getText().toString()) || ":".equals(holder.startWorkStatusTv.getText().toString())) {
					timePopWindow.setTime(mData.get(position).getShouldStartWorkTime());
				} else {
					timePopWindow.setTime(holder.startWorkStatusTv.getText().toString());
				}

				timePopWindow.setOnWheelListener(new TimePopWindow.OnWheelListener() {
					@Override
					public void onClick(String hour, String minute) {
						holder.startWorkStatusTv.setText(hour + ":" + minute);
						mData.get(position).setStartWorkTime(hour + ":" + minute);
						mData.get(position).setStartSelected(true);
						// setItemClickListener must have been called before any pick, since
						// mListener is used without a null check; the whole list is passed, not
						// just this row.
						mListener.onClick(mData);
					}
				});
			}
		});

		holder.endWorkStatusTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePopWindow timePopWindow = new TimePopWindow(mActivity);

				// Same flow as the start side, using the end fields.
				if ("--:--".equals(holder.endWorkStatusTv.getText().toString()) || ":".equals(holder.endWorkStatusTv.getText().toString())) {
					timePopWindow.setTime(mData.get(position).getShouldEndWorkTime());
				} else {
					timePopWindow.setTime(holder.endWorkStatusTv.getText().toString());
				}

				timePopWindow.setOnWheelListener(new TimePopWindow.OnWheelListener() {
					@Override
					public void onClick(String hour, String minute) {
						holder.endWorkStatusTv.setText(hour + ":" + minute);
						mData.get(position).setEndWorkTime(hour + ":" + minute);
						mData.get(position).setEndSelected(true);
						mListener.onClick(mData);
					}
				});
			}
		});
	}

	@Override
	public int getItemCount() {
		// Reports 0 until updateData gives a non-null list, so nothing is bound before then.
		return mData == null || mData.size() == 0 ? 0 : mData.size();
	}

	/**
	 * Holds the row's expected-time and picker text views for the start and end sides.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		TextView startWorkTimeTv, endWorkTimeTv, startWorkStatusTv, endWorkStatusTv;

		public ViewHolder(View v) {
			super(v);

			startWorkTimeTv = (TextView) v.findViewById(R.id.item_start_work_time_tv);
			endWorkTimeTv = (TextView) v.findViewById(R.id.item_end_work_time_tv);
			startWorkStatusTv = (TextView) v.findViewById(R.id.item_start_work_time_status_tv);
			endWorkStatusTv = (TextView) v.findViewById(R.id.item_end_work_time_status_tv);
		}
	}


	/**
	 * @description 设置补卡的上下班时间
	 */
	interface RetroactiveListener {
		/**
		 * Gets the adapter's full list after each pick, including rows with nothing selected.
		 */
		void onClick(List<AppAttValidCardData> list);
	}
}

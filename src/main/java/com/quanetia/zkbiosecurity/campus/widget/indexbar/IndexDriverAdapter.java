/*
 * Binds IndexDriverData entries to RecyclerView rows that show a name and telephone under a letter
 * header. A row's key is the first character of its pinyin, or of its name when the pinyin is
 * empty. A digit key is replaced with "#" and compared, ignoring case, with the previous row's
 * key. The header appears only where the key changes, so the list must be sorted by key for each
 * letter to head exactly one block.
 */
package com.quanetia.zkbiosecurity.campus.widget.indexbar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lovejjfg.powerrecycle.PowerAdapter;
import com.quanetia.zkbiosecurity.campus.R;

import java.util.List;

public class IndexDriverAdapter extends PowerAdapter<IndexDriverData> {


    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
        // The row layout is inflated without attaching it to the parent, because the RecyclerView
        // attaches it.
        return new IndexHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_choose, parent, false));
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {
        ((IndexHolder) holder).onBind(list, position);
    }


    static class IndexHolder extends RecyclerView.ViewHolder {

        private final TextView mTvPinyin;
        private final TextView mTvName;
        private final TextView mTelphone;

        public IndexHolder(View view) {
            super(view);
            mTvPinyin = (TextView) view.findViewById(R.id.tv_pinyin);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTelphone = (TextView) view.findViewById(R.id.tv_telphone);
        }

        public void onBind(List<IndexDriverData> list, int position) {
            IndexDriverData data = list.get(position);
            String pinyin = data.getPinyin();
            String name = data.getName();
            String telphone = data.getTelephone();
            String key;
            if (TextUtils.isEmpty(pinyin)) {
                // Using the name needs a non-empty name when the pinyin is empty, or charAt(0)
                // throws.
                key = String.valueOf(name.charAt(0));
            } else {
                key = String.valueOf(pinyin.charAt(0));
            }
            String keyPre;
            if (position == 0) {
                // With no row above, the sentinel "-" makes the first row show its header unless
                // its own key is "-".
                keyPre = "-";
            } else {
                IndexDriverData preData = list.get(position - 1);
                String prePinyin = preData.getPinyin();
                String preName = preData.getName();
                if (TextUtils.isEmpty(prePinyin)) {
                    keyPre = String.valueOf(preName.charAt(0));
                } else {
                    keyPre = String.valueOf(prePinyin.charAt(0));
                }
            }

            // Each key is one character long, so this check turns any single digit 0–9 into "#";
            // the previous key is folded the same way, so digit-led rows group together.
            if (DigitalUtil.isDigital(key)) {
                key = "#";
            }

            if (DigitalUtil.isDigital(keyPre)) {
                keyPre = "#";
            }
            // The letter header is shown only when it differs from the previous item's
            mTvPinyin.setVisibility(key.compareToIgnoreCase(keyPre) == 0 ? View.GONE : View.VISIBLE);
            // For example, keys "z" and "Z" compare equal, so the header shows only once, as "Z".
            mTvPinyin.setText(String.valueOf(key.toUpperCase()));
            mTvName.setText(name);
            // The telephone is shown as given, without any change.
            mTelphone.setText(telphone);
        }
    }
}

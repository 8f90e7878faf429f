/*
 * Binds a list of IndexBarData to RecyclerView rows, each showing a name under an uppercase letter
 * header. A row's key is the first character of its pinyin, or of its name when the pinyin is
 * empty, and a key that is a digit becomes "#". The header is shown only when a row's key differs
 * from the previous row's key. Each letter therefore heads a single group only if the list is
 * already sorted by that key.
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

public class IndexCityAdapter extends PowerAdapter<IndexBarData> {


    @Override
    public RecyclerView.ViewHolder onViewHolderCreate(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because the RecyclerView attaches the row
        // itself.
        return new IndexHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_choose, parent, false));
    }

    @Override
    public void onViewHolderBind(RecyclerView.ViewHolder holder, int position) {
        ((IndexHolder) holder).onBind(list, position);
    }


    static class IndexHolder extends RecyclerView.ViewHolder {

        private final TextView mTvPinyin;
        private final TextView mTvName;

        public IndexHolder(View view) {
            super(view);
            mTvPinyin = (TextView) view.findViewById(R.id.tv_pinyin);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
        }

        public void onBind(List<IndexBarData> list, int position) {
            IndexBarData cityBean = list.get(position);
            String pinyin = cityBean.getPinyin();
            String name = cityBean.getName();
            String key;
            // Falling back to the name requires a non-empty name; for example, a name "3号楼" with
            // empty pinyin gives the key "3".
            if (TextUtils.isEmpty(pinyin)) {
                key = String.valueOf(name.charAt(0));
            } else {
                key = String.valueOf(pinyin.charAt(0));
            }
            String keyPre;
            if (position == 0) {
                // "-" stands for "no previous row", so the first row shows its header unless its
                // own key is also "-".
                keyPre = "-";
            } else {
                IndexBarData preBean = list.get(position - 1);
                String prePinyin = preBean.getPinyin();
                String preName = preBean.getName();
                if (TextUtils.isEmpty(prePinyin)) {
                    keyPre = String.valueOf(preName.charAt(0));
                } else {
                    keyPre = String.valueOf(prePinyin.charAt(0));
                }
            }

            // Both keys are folded to "#", so consecutive rows starting with "1" and "7" share one
            // "#" header.
            if (DigitalUtil.isDigital(key)) {
                key = "#";
            }

            if (DigitalUtil.isDigital(keyPre)) {
                keyPre = "#";
            }
            // The letter header is shown only when it differs from the previous item's
            mTvPinyin.setVisibility(key.compareToIgnoreCase(keyPre) == 0 ? View.GONE : View.VISIBLE);
            // Because the comparison ignores case, keys "a" and "A" form one group, and the header
            // displays "A".
            mTvPinyin.setText(String.valueOf(key.toUpperCase()));
            mTvName.setText(name);
        }
    }
}

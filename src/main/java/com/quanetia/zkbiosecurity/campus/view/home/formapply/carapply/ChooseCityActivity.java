/*
 * Lets the user pick a city and returns it to the calling screen as the "name" extra with
 * RESULT_OK. initData builds the sorted city list and its index letters from Citys.NAMES, shows
 * them in a list driven by an IndexBar, and loads the recently chosen cities from DatabaseManager
 * into a grid. Tapping a letter scrolls to the first city under it, and the search box swaps the
 * shown list for a filtered one taken from the full copy in mAllCity. Choosing from the main list
 * also records the city as recent, evicting the oldest entry once three are stored.
 */
package com.quanetia.zkbiosecurity.campus.view.home.formapply.carapply;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lovejjfg.powerrecycle.AdapterLoader;
import com.quanetia.zkbiosecurity.campus.R;
import com.quanetia.zkbiosecurity.campus.base.BaseActivity;
import com.quanetia.zkbiosecurity.campus.db.DatabaseManager;
import com.quanetia.zkbiosecurity.campus.listener.RecyclerItemListener;
import com.quanetia.zkbiosecurity.campus.listener.SoftKeyBoardListener;
import com.quanetia.zkbiosecurity.campus.listener.TitleBarListener;
import com.quanetia.zkbiosecurity.campus.model.UsedCityData;
import com.quanetia.zkbiosecurity.campus.util.CXKeyHelper;
import com.quanetia.zkbiosecurity.campus.util.PageUtils;
import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.widget.TitleBar;
import com.quanetia.zkbiosecurity.campus.widget.indexbar.Citys;
import com.quanetia.zkbiosecurity.campus.widget.indexbar.DigitalUtil;
import com.quanetia.zkbiosecurity.campus.widget.indexbar.IndexBar;
import com.quanetia.zkbiosecurity.campus.widget.indexbar.IndexBarData;
import com.quanetia.zkbiosecurity.campus.widget.indexbar.IndexCityAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCityActivity extends BaseActivity{

    private TitleBar mTitleBar;
    private RecyclerView mCityRv;
    private RecyclerView mUsedRv;

    private IndexBar mIndexBar;
    private TextView mTvLetter;
    private EditText mCitySearch;
    /**
     * The list currently shown and scanned by the index bar; after a search it holds only the
     * matches.
     */
    private ArrayList<IndexBarData> mCity = new ArrayList<>();
    /**
     * Full sorted city list, filled once in fillNameAndSort and used as the source for every
     * search.
     */
    private ArrayList<IndexBarData> mAllCity = new ArrayList<>();
    /**
     * Distinct index letters, one per upper-cased first letter of a city's pinyin or name, plus
     * "#" when any name is digital; after sorting, "#" comes before the uppercase letters.
     */
    private ArrayList<String> letters = new ArrayList<>();

    private LinearLayoutManager mLinearLayoutManager;
    private IndexCityAdapter mIndexAdapter;
    private ChooseCityUsedAdapter mUsedAdapter;
    private Handler mHandler = new Handler();
    private List<UsedCityData> mUsedData = new ArrayList<>();
    private CXKeyHelper keyHelper;

    @Override
    protected void initView() {
        mTitleBar = bindView(R.id.choose_city_tb);
        mCityRv = bindView(R.id.choose_city_rv);
        mUsedRv = bindView(R.id.choose_city_used);
        mIndexBar = bindView(R.id.choose_city_index_bar);
        mTvLetter = bindView(R.id.choose_city_tv_letter);
        mCitySearch = bindView(R.id.city_search_et);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void initData() {
        mTitleBar.setMiddleTv(getString(R.string.choose_destination));
        mTitleBar.setLeftIv(R.mipmap.ic_back);
        // Must run before the adapter and the index bar are given mCity and letters, which it
        // fills.
        fillNameAndSort();

        mIndexAdapter = new IndexCityAdapter();
        mCityRv.setAdapter(mIndexAdapter);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mCityRv.setLayoutManager(mLinearLayoutManager);
        mCityRv.setHasFixedSize(true);
        mIndexAdapter.setList(mCity);
        mIndexBar.setLetters(letters);

        mUsedData = DatabaseManager.getInstance(mContext).getAllUsedCity();
        // Three columns with vertical scrolling turned off, matching the three-entry limit applied
        // in dealUsedData.
        mUsedRv.setLayoutManager(new GridLayoutManager(mContext, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mUsedAdapter = new ChooseCityUsedAdapter(mContext, mUsedData);
        mUsedRv.setAdapter(mUsedAdapter);
    }

    @Override
    protected void autoRefresh() {

    }

    @Override
    protected void setListeners() {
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
        //字母点击滚动
        mIndexBar.setOnLetterChangeListener(new IndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int index, String letter) {
                //显示当前拼音
                showTextView(letter);
                // "#" is the bucket for digital names, so it jumps to the top of the list instead
                // of searching for a match.
                if ("#".equals(letter)) {
                    mCityRv.scrollToPosition(0);
                } else {
                    // Scans for the first city whose pinyin initial, or name initial when pinyin
                    // is empty, equals the letter ignoring case. For example, letter "B" stops at
                    // the first city whose pinyin starts with "b" or "B" and puts it at the top.
                    // If nothing matches, the list stays where it is.
                    for (int i = 0; i < mCity.size(); i++) {
                        IndexBarData cityBean = mCity.get(i);
                        String pinyin = cityBean.getPinyin();
                        if (letter.compareToIgnoreCase(String.valueOf(TextUtils.isEmpty(pinyin) ? cityBean.getName().charAt(0) : pinyin.charAt(0))) == 0) {
                            mLinearLayoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                }
            }
        });
        //城市条目点击
        mIndexAdapter.setOnItemClickListener(new AdapterLoader.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only picks from the main list are recorded as recent; picks from the recent grid
                // below return without touching the store.
                dealUsedData(mCity.get(position).getName());
                Intent intent = new Intent();
                intent.putExtra("name", mCity.get(position).getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mUsedAdapter.setListener(new RecyclerItemListener() {
            @Override
            public void onItemClick(int i) {
                Intent intent = new Intent();
                // Index into mUsedData, the same list last handed to mUsedAdapter.
                intent.putExtra("name", mUsedData.get(i).getName());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(int i) {

            }
        });
        mCitySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PageUtils.hideKeyboard(mCitySearch);
                    // mCity is replaced by the filtered list. Later searches filter the full city
                    // set kept in mAllCity.
                    mCity = fillSearchNameAndSort(mCitySearch.getText().toString());
                    mIndexAdapter.setList(mCity);
                    return true;
                }
                return false;
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The index bar is hidden while the soft keyboard is up and shown again when it
                // closes.
                mIndexBar.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                mIndexBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Finds out whether the keyboard was open by hiding it. When hideSoftInputFromWindow reports
     * that it hid something, the keyboard is asked to show again and true is returned; otherwise
     * nothing is re-shown and false is returned.
     */
    public static boolean isSHowKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            imm.showSoftInput(v, 0);
            return true;
        }
        return false;
    }

    /**
     * 处理选过的城市数据
     */
    private void dealUsedData(String name){
        UsedCityData data = new UsedCityData();
        data.setTime(System.currentTimeMillis());
        data.setName(name);
        // With fewer than three stored entries, the new city is simply added.
        if (mUsedData.size()<3){
            DatabaseManager.getInstance(mContext).addUsedCity(data);
        }else{
            // Otherwise the entry with the smallest time is found and replaced. For times 500, 200
            // and 900, the 200 entry is deleted before the new one, stamped with the current time,
            // is added.
            UsedCityData oldestData = mUsedData.get(0);
            for (int i=0;i<mUsedData.size();i++){
                if (oldestData.getTime() > mUsedData.get(i).getTime()){
                    oldestData = mUsedData.get(i);
                }
            }
            DatabaseManager.getInstance(mContext).delUsedCity(oldestData);
            DatabaseManager.getInstance(mContext).addUsedCity(data);
        }
        // Re-reads the stored list and pushes it to the grid adapter so both hold the same new
        // list.
        mUsedData = DatabaseManager.getInstance(mContext).getAllUsedCity();
        mUsedAdapter.upData(mUsedData);
    }

    /**
     * 显示当前字母
     */
    protected void showTextView(String word) {
        mTvLetter.setVisibility(View.VISIBLE);
        mTvLetter.setText(word);
        // Cancels the hide posted by the previous letter change, so the bubble disappears 600 ms
        // after the last change rather than the first.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvLetter.setVisibility(View.INVISIBLE);
            }
        }, 600);//600ms消失
    }

    /**
     * 获取、填充数据并排序
     * 先别操心多语言文字检索问题 这里是根据汉语拼音进行排序和检索
     */
    private void fillNameAndSort() {
        //填充数据
        for (int i = 0; i < Citys.NAMES.length; i++) {
            IndexBarData cityBean = new IndexBarData(Citys.NAMES[i]);
            mCity.add(cityBean);
            // Digital names share the single "#" index letter instead of a pinyin initial.
            if (DigitalUtil.isDigital(cityBean.getName())) {
                if (!letters.contains("#")) {
                    letters.add("#");
                }
            } else {
                String pinyin = cityBean.getPinyin();
                String letter;
                // The pinyin initial is preferred; the name's first character is the fallback when
                // pinyin is empty.
                if (!TextUtils.isEmpty(pinyin)) {
                    letter = pinyin.substring(0, 1).toUpperCase();
                } else {
                    letter = cityBean.getName().substring(0, 1).toUpperCase();
                }
                if (!letters.contains(letter)) {
                    letters.add(letter);
                }
            }
        }
        //排序
        Collections.sort(mCity);
        mAllCity.addAll(mCity);
        Collections.sort(letters);
    }

    /**
     * An empty query returns the full city list. A city matches when the query appears in
     * its name, its pinyin, or its lower-cased pinyin. The query itself is not lower-cased.
     */
    private ArrayList<IndexBarData> fillSearchNameAndSort(String searchName){
        ArrayList<IndexBarData> cities = new ArrayList<>();
        if (StringUtils.isEmpty(searchName)){
            // Returns mAllCity itself, not a copy, so mCity then refers to the full list.
            return mAllCity;
        }
        // Each city is added at most once, at the first test that matches. For query "ji" and
        // pinyin "BEIJING", only the lower-cased test succeeds.
        for (IndexBarData city : mAllCity) {
            if (city.getName().contains(searchName)) {
                cities.add(city);
                continue;
            }
            if (city.getPinyin().contains(searchName)) {
                cities.add(city);
                continue;
            }
            String lowercase = city.getPinyin().toLowerCase();
            if (lowercase.contains(searchName)){
                cities.add(city);
            }
        }
        return cities;
    }
}

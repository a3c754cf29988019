/*
 * Lets the user add a weather city. The list first shows province names from the business layer,
 * and tapping one opens SubCityListActivity for that province. Focusing the header search box
 * enters a search mode: the title is hidden and a second input is shown. Pressing the search
 * button matches the typed text against every city loaded once at creation. The adapter, refresh
 * and onBackPressed all branch on isSearchResultShown, which needs both isSearching and
 * isSearchState, so one ListView renders either provinces or matched cities. Picking a matched
 * city stores it through IBiz unless the ten-city limit is reached, then opens MainActivity.
 */
package com.syvaria.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.weather.R;
import com.syvaria.weather.WeatherApp;
import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.biz.Biz;
import com.syvaria.weather.biz.IBiz;
import com.syvaria.weather.util.BigToast;

import java.util.ArrayList;
import java.util.List;

public class ProvinceListActivity extends Activity {
    /**
     * 已添加的城市个数是否达到上限
     */
    private boolean isMaxNum;
    /**
     * 列表头部的搜索容器
     */
    private View mHeadContainer;
    /**
     * Inflated header row that holds the search container. It is added to the ListView before
     * setAdapter, which older ListView versions require, and it scrolls as the list's first row.
     */
    private View mHeadView;
    /**
     * 省份列表
     */
    private String[] mProvStrs;
    /**
     * Every city without grouping, loaded only in onCreate. searchCityByLocal scans this list, so
     * it does not change while the activity lives.
     */
    private List<CityTrait> mAllCityList;
    /**
     * 点击搜索btn时在本地匹配到的城市
     */
    private List<CityTrait> mMatchedCityList;
    /**
     * 搜索城市的输入框
     */
    private EditText mSearchEdit;
    /**
     * Enabled only while the search-mode input holds non-blank text, as set by mTextWatcher.
     */
    private Button mSearchBtn;
    /**
     * Container for the search-mode input. setTitlePartVisibility shows it while the title is
     * hidden.
     */
    private View mPerSearchPart;
    /**
     * The input the user actually types into during search. The header edit only serves as a
     * trigger that hands focus here.
     */
    private EditText mPerSearchEdit;

    private ListView mListView;
    private TextView mTextView;
    /**
     * 搜索结果后的，没有数据可显示的提示
     */
    private TextView mNoResultTv;
    /**
     * 搜索输入框的输入内容
     */
    private String mSearchKey;

    private IBiz mBiz;
    private InputMethodManager mInputMgr;
    private ProvinceAdapter mAdapter;
    /**
     * Id of the last city picked in addCity. getView treats a row with this id as already added,
     * the same way it treats cities the store reports as existing.
     */
    private String mChoosedCityId;
    /**
     * 正在搜索中（可能有搜索结果出来的最终状态）
     */
    private boolean isSearching;
    /**
     * 正在搜索中（搜索结果出来的最终状态）
     */
    private boolean isSearchState;

    /**
     * Caches a row's child views so that findViewById runs once per inflated row and not on every
     * reuse.
     */
    private static final class ViewHolder {
        public ImageView choose_btn;
        public TextView city_name;
        public TextView cur_title;
    }

    /**
     * 用于点击显示原来的界面
     */
    @Override
    public void onBackPressed() {
        // While in search mode, back leaves search instead of closing the screen. Both flags are
        // cleared and focus is removed from both inputs. The title is restored, which also empties
        // both inputs, and the list is redrawn with provinces.
        if (isSearching) {
            isSearching = isSearchState = false;
            mSearchEdit.clearFocus();
            mPerSearchEdit.clearFocus();
            setTitlePartVisibility(true);
            refresh();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_act_list);

        mBiz = Biz.getInstance();
        // Ten or more stored cities block adding. The count is read here and again when addCity
        // runs.
        isMaxNum = mBiz.getExistCityCount() > 9 ? true : false;
        mInputMgr = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Province names drive the non-search list. getCount returns 0 when this is null.
        mProvStrs = mBiz.getProvinceList();
        // 当前是搜索的结果
        mMatchedCityList = new ArrayList<CityTrait>();
        // 把所有城市拿进来
        getCityListAll();

        mNoResultTv = (TextView) findViewById(R.id.no_search_result);
        mTextView = (TextView) findViewById(R.id.name);
        mListView = (ListView) findViewById(R.id.list);

        mPerSearchPart = findViewById(R.id.p_search_part);
        mPerSearchEdit = (EditText) findViewById(R.id.p_fav_search);
        // Typing is watched only on the search-mode input. mSearchKey and the button's enabled
        // state follow it.
        mPerSearchEdit.addTextChangedListener(mTextWatcher);
        mSearchBtn = (Button) findViewById(R.id.p_search_btn);

        mTextView.setText(R.string.weather_action_add_city);

        mHeadView = LayoutInflater.from(this).inflate(R.layout.weather_search_view, null);
        mHeadContainer = mHeadView.findViewById(R.id.search_container);
        mListView.addHeaderView(mHeadView); // 最顶的head view
        mSearchEdit = (EditText) mHeadView.findViewById(R.id.fav_search);
        // Gaining focus enters search mode and moves focus and the keyboard to the search-mode
        // input. Losing focus does nothing here.
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 有焦点时，才可以搜索
                    isSearching = true;
                    // 标题部分隐藏起来，显示其它搜索相关的view
                    setTitlePartVisibility(false);
                    mPerSearchEdit.requestFocus();
                    // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as the
                    // search button and goToSubCityList do.
                    mInputMgr.showSoftInput(mPerSearchEdit, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        mSearchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isSearchState here is what makes isSearchResultShown true. The list
                // switches from provinces to matches only after this click, not while the user is
                // typing.
                isSearchState = true;
                mPerSearchEdit.clearFocus();
                mInputMgr.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
                searchCityByLocal(mSearchKey);
            }
        });

        mAdapter = new ProvinceAdapter();
        mListView.setAdapter(mAdapter);
    }

    /**
     * Blank or whitespace-only text, such as "  ", drops the key, leaves the results view and
     * disables the button. Any other text is stored as typed, untrimmed, and is matched only when
     * the button is pressed.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int len, int len2) {
            if (s == null || TextUtils.isEmpty(s.toString().trim())) {
                mSearchKey = null;
                isSearchState = false;
                mSearchBtn.setEnabled(false);
                refresh();
            } else {
                mSearchKey = s.toString();
                mSearchBtn.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int len, int len2) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Serves either provinces or matched cities at the same positions, depending on
     * isSearchResultShown. refresh redraws it after the flags or the match list change.
     */
    private class ProvinceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (isSearchResultShown()) {
                return mMatchedCityList != null ? mMatchedCityList.size() : 0;
            }
            return mProvStrs != null ? mProvStrs.length : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns a CityTrait in search mode and a String otherwise. goToSubCityList casts the
            // result to String, which fits because province rows are the only ones that call it.
            return isSearchResultShown() ? mMatchedCityList.get(position) : mProvStrs[position];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final View curView;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                curView = inflater.inflate(R.layout.weather_item_info_city, parent, false);
                holder.city_name = (TextView) curView.findViewById(R.id.city_name);
                holder.cur_title = (TextView) curView.findViewById(R.id.cur_title);
                holder.choose_btn = (ImageView) curView.findViewById(R.id.choose_btn);
                curView.setTag(holder);
            } else {
                curView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            CityTrait trait = isSearchResultShown() && mMatchedCityList != null ? mMatchedCityList
                    .get(position) : null;
            String cityName = isSearchResultShown() ? (trait != null ? trait.cityName : "")
                    : mProvStrs[position];
            holder.city_name.setText(cityName);
            holder.choose_btn.setVisibility(View.VISIBLE);
            holder.choose_btn.setImageResource(R.drawable.weather_detail);
            // Resets state that a recycled row may carry over from a greyed-out match. Setting a
            // click listener below also makes the view clickable again.
            curView.setEnabled(true);

            if (isSearchResultShown()) {
                // The located city, stored under the "$LOCATE" key and matched by cityId, gets the
                // current-location label and no add button.
                CityTrait curTrait = mBiz.getCityRealTraitOf("$LOCATE");
                if (curTrait != null && curTrait.cityId.equals(trait.cityId)) {
                    // 当前位置城市
                    holder.choose_btn.setVisibility(View.GONE);
                    holder.cur_title.setVisibility(View.VISIBLE);
                } else {
                    holder.choose_btn.setVisibility(View.VISIBLE);
                    holder.cur_title.setVisibility(View.GONE);
                    // Cities that are already stored or were just picked are drawn in the chosen
                    // color, and the row itself is disabled. choose_btn still gets the listener
                    // below, and addCity does not store a city that already exists.
                    if (mBiz.isCityExist(trait.cityId)
                            || trait.cityId.equals(mChoosedCityId)) {
                        holder.city_name.setTextColor(getResources().getColor(
                                R.color.weather_city_choosed_color));
                        holder.choose_btn.setImageResource(R.drawable.weather_choosed);
                        curView.setClickable(false);
                        curView.setEnabled(false);
                    } else {
                        holder.city_name.setTextColor(getResources().getColor(
                                R.color.weather_color_black));
                        holder.choose_btn.setImageResource(R.drawable.weather_add);
                    }
                }

                // The position captured here is the adapter position, so the header row does not
                // shift it.
                OnClickListener childClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCity(position);
                    }
                };
                curView.setOnClickListener(childClickListener);
                holder.choose_btn.setOnClickListener(childClickListener);
            } else {
                // 城市列表的分组（“北京”，“上海”等）
                holder.city_name.setTextColor(getResources().getColor(R.color.weather_color_black));
                holder.cur_title.setVisibility(View.GONE);
                OnClickListener groupClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 进入该分组的某个城市
                        goToSubCityList(position);
                    }
                };
                curView.setOnClickListener(groupClickListener);
                holder.choose_btn.setOnClickListener(groupClickListener);
            }

            return curView;
        }
    }

    /**
     * 用于跳转到某个分组下的城市列表
     * 
     * @param position
     */
    private void goToSubCityList(int position) {
        // Hides the keyboard before leaving, because it may have been opened with SHOW_FORCED.
        mInputMgr.hideSoftInputFromWindow(mPerSearchEdit.getWindowToken(), 0);
        String provName = (String) mAdapter.getItem(position);
        Intent intent = new Intent(this, SubCityListActivity.class);
        intent.putExtra("province_name", provName);
        startActivity(intent);
    }

    /**
     * 搜索城市本地匹配
     * 
     * @param keyWord 搜索关键字
     */
    private void searchCityByLocal(String keyWord) {
        // Does nothing when either the city source or the key is empty. Otherwise it replaces the
        // matches with every city whose name contains the key as a case-sensitive, untrimmed
        // substring. For example, "ng" matches "Nanjing" and "Beijing", but "NG" matches neither.
        if (mAllCityList == null || mAllCityList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        mMatchedCityList.clear();
        for (CityTrait trait : mAllCityList) {
            if (trait != null && trait.cityName.contains(keyWord)) {
                mMatchedCityList.add(trait);
            }
        }
        refresh();
    }

    /**
     * 用于获取所有城市列表（忽略分组），用于在本地搜索
     */
    private void getCityListAll() {
        mAllCityList = mBiz.getCityListAll();
    }

    /**
     * Switches between the title and the search input. It clears the search-mode input every time,
     * which fires mTextWatcher with empty text. That resets mSearchKey, isSearchState and the
     * button, and calls refresh.
     */
    private void setTitlePartVisibility(boolean showTitle) {
        mTextView.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        mPerSearchEdit.setText(null);
        mPerSearchPart.setVisibility(showTitle ? View.GONE : View.VISIBLE);

        if (showTitle) {
            // The header edit is emptied only when leaving search, so it shows no leftover text.
            mSearchEdit.setText(null);
            mHeadContainer.setVisibility(View.VISIBLE);
        } else {
            mHeadContainer.setVisibility(View.GONE);
        }
    }

    private void addCity(int position) {
        // Re-reads the count at click time, since cities may have been added after onCreate. With
        // 10 cities stored (count > 9), the method stops here.
        isMaxNum = mBiz.getExistCityCount() > 9;
        if (isMaxNum) {
            // 添加的城市个数达到十个，告知用户
            showToast(R.string.weather_add_city_max_limit);
            return;
        }

        // position indexes mMatchedCityList directly, because addCity is wired only to search
        // rows.
        CityTrait trait = mMatchedCityList.get(position);
        if (trait == null) {
            return;
        }

        mChoosedCityId = trait.cityId;
        // A city that is already stored is not added again, but the user is still taken to
        // MainActivity.
        if (!mBiz.isCityExist(mChoosedCityId)) {
            // 该城市没有被添加，则添加该城市
            mBiz.addCity(trait, -1);
            mBiz.tryRefreshAllOf(mChoosedCityId, true, null);
            // Redraws so that the picked row shows as chosen through mChoosedCityId.
            refresh();
        }

        // 切换回主界面
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("addedCityCount", 1);
        startActivity(intent);
    }

    /**
     * 刷新列表及无搜索结果的提示
     */
    private void refresh() {
        // Notifies first so that getCount reflects the current mode. The no-result text is then
        // shown only in search-result mode when there are no matches.
        mAdapter.notifyDataSetChanged();
        if (isSearchResultShown() && (mMatchedCityList == null || mMatchedCityList.isEmpty())) {
            mNoResultTv.setVisibility(View.VISIBLE);
            return;
        }
        mNoResultTv.setVisibility(View.GONE);
    }

    /**
     * Both flags are needed. isSearching alone, set when the header edit takes focus, still lists
     * provinces until the search button sets isSearchState.
     */
    private boolean isSearchResultShown() {
        return isSearchState && isSearching;
    }

    /**
     * The toast is built on the application instance rather than on this activity.
     */
    private void showToast(int resId) {
        BigToast toast = new BigToast(WeatherApp.getInstance());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setText(WeatherApp.getInstance().getResources().getString(resId));
        toast.show();
    }
}

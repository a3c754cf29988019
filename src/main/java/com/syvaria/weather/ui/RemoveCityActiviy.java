/*
 * Lists the stored weather cities for removal and lets the user switch the located city on or off.
 * reloadData copies the stored list from IBiz. When "$LOCATE" is not stored, it inserts a
 * placeholder for it at index 0, so the located row stays visible. Tapping an ordinary city's
 * delete button records its id and opens a full-screen popup. The popup's delete button removes
 * the city, adds the located city back when none remain, and reloads. The located row's toggle
 * adds or removes "$LOCATE" directly through toggleLocCity.
 */
package com.syvaria.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvaria.weather.R;
import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.biz.Biz;
import com.syvaria.weather.biz.IBiz;
import com.syvaria.weather.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于删除天气城市
 */
public class RemoveCityActiviy extends Activity {

    private static final String TAG = "Syvaria_RemoveCityActiviy";
    private IBiz mBiz;
    private TextView mTextView;
    private ListView mListView;
    private ExisteCityAdapter mAdapter;
    /**
     * Rebuilt as a fresh copy by every reloadData call. The adapter reads it directly.
     */
    private List<CityTrait> mExistCities;
    /**
     * 屏幕上方的Done按钮
     */
    private Button mDoneBtn;
    /**
     * 删除该城市的菜单
     */
    private PopupWindow mPopup;
    private View mPopupView;
    /**
     * Id of the city whose removal is waiting for confirmation in the popup.
     */
    private String mChoosedCity;

    private static final class ViewHolder {
        public TextView city_name;
        public TextView loc_name;
        public View sep_line;
        public ImageView choose_btn;
    }

    private void reloadData() {
        LogUtil.info(TAG, "reloadData....");
        // Copies the list, so inserting the placeholder changes only this copy and not the list
        // IBiz returned.
        mExistCities = new ArrayList<CityTrait>(mBiz.getExistCityTraitList());
        {
            // 填上本地的城市item
            if (!mBiz.isCityExist("$LOCATE")) {
                // The placeholder keeps the toggle row on screen while the located city is off.
                // Every text field holds "$LOCATE" and the last argument is 0.
                CityTrait cityTrait = new CityTrait(
                        "$LOCATE",
                        "$LOCATE",
                        "$LOCATE",
                        "$LOCATE",
                        0);
                mExistCities.add(0, cityTrait);
            }
        }
        // The adapter is null during the first call from onCreate, since it is created afterwards.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_act_list);

        mBiz = Biz.getInstance();
        // Loaded before the adapter is set, so mExistCities is non-null when getCount first runs.
        reloadData();

        mListView = (ListView) findViewById(R.id.list);
        mTextView = (TextView) findViewById(R.id.name);
        mTextView.setText(R.string.weather_action_remove_city);
        mDoneBtn = (Button) findViewById(R.id.done_main);
        // Shown only on this screen. It returns by starting MainActivity rather than by finishing.
        mDoneBtn.setVisibility(View.VISIBLE);
        mDoneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回主界面
                Intent intent = new Intent(RemoveCityActiviy.this, MainActivity.class);
                startActivity(intent);
            }
        });

        mAdapter = new ExisteCityAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a popup that is still showing before the activity goes away avoids a
        // leaked-window error.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        super.onDestroy();
    }

    private class ExisteCityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mExistCities.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mExistCities.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CityTrait cityTrait;
            ViewHolder holder;
            View curView;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                curView = inflater.inflate(R.layout.weather_item_info_city, parent, false);
                holder.city_name = (TextView) curView.findViewById(R.id.city_name);
                holder.loc_name = (TextView) curView.findViewById(R.id.loc_name);
                holder.sep_line = curView.findViewById(R.id.sep_line);
                holder.choose_btn = (ImageView) curView.findViewById(R.id.choose_btn);
                curView.setTag(holder);
            } else {
                curView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            cityTrait = mExistCities.get(position);
            // A null entry leaves the recycled row exactly as it was.
            if (cityTrait == null) {
                return curView;
            }
            holder.city_name.setText(cityTrait.cityName);
            // The located row shows fixed label text, with the real located city name from
            // getCityRealTraitOf beside it, cut to its first three characters. A five-character
            // name shows its first three, and a two-character name shows both.
            if (cityTrait.isLocal()) {
                CityTrait curTrait = mBiz
                        .getCityRealTraitOf("$LOCATE");
                holder.city_name.setText(R.string.weather_cur_location);
                if (curTrait != null) {
                    holder.sep_line.setVisibility(View.VISIBLE);
                    holder.loc_name.setVisibility(View.VISIBLE);
                    String cityName = curTrait.cityName;
                    if (!TextUtils.isEmpty(cityName)) {
                        if (cityName.length() >= 3) {
                            // 取前面三个字
                            holder.loc_name.setText(cityName.substring(0, 3));
                        } else {
                            holder.loc_name.setText(cityName);
                        }
                    }
                }

                holder.choose_btn.setVisibility(View.VISIBLE);
                // With fewer than 2 entries, the located row is the only one, so its toggle is
                // disabled with the disabled image. Otherwise the image follows whether "$LOCATE"
                // is stored.
                if (mExistCities.size() < 2) {
                    // 只剩下cur city，不可有关闭按钮
                    holder.choose_btn.setEnabled(false);
                    holder.choose_btn.setImageResource(
                            R.drawable.weather_common_toggle_on_disabled);
                } else {
                    boolean off = !mBiz.isCityExist(
                            "$LOCATE");
                    holder.choose_btn.setImageResource(off
                            ? R.drawable.weather_common_toggle_off
                            : R.drawable.weather_common_toggle_on);
                }
                // The tag carries the city id to the click handler, which branches on it.
                holder.choose_btn.setTag(cityTrait.cityId);

                // 当前为当前位置，但是未获取到地理位置
                if (TextUtils.isEmpty(cityTrait.cityName)) {
                    holder.city_name.setText(R.string.weather_unknown_cur_city);
                }
            } else {
                holder.sep_line.setVisibility(View.GONE);
                holder.loc_name.setVisibility(View.GONE);

                holder.choose_btn.setVisibility(View.VISIBLE);
                holder.choose_btn.setImageResource(R.drawable.weather_delete);
                holder.choose_btn.setTag(cityTrait.cityId);
            }

            // A new listener is set on every bind. The toggle branch updates the tapped image at
            // once, and toggleLocCity's reloadData also redraws the list.
            holder.choose_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cityId = (String) v.getTag();
                    if ("$LOCATE".equals(cityId)) {
                        // 当前位置，做开关处理
                        toggleLocCity(cityId);
                        boolean off = !mBiz.isCityExist(
                                "$LOCATE");
                        ImageView imageView = (ImageView) v;
                        imageView.setImageResource(off
                                ? R.drawable.weather_common_toggle_off
                                : R.drawable.weather_common_toggle_on);
                    } else {
                        // Uses the cityTrait captured at bind time rather than the tag. On this
                        // branch both hold the same id.
                        removeCity(cityTrait.cityId);
                    }
                }
            });
            return curView;
        }

    }

    private void removeCity(String cityId) {
        mChoosedCity = cityId;
        // 显示remove菜单
        showPopupMenu();
    }

    /**
     * 点击移除，菜单的确定、取消监听
     */
    private void setMenuBtnClick() {
        // The buttons come from the popup view that was inflated last. showPopupMenu calls this
        // every time, so the listeners bind to the new view.
        Button delete = (Button) mPopupView.findViewById(R.id.remove_menu_delete);
        Button cancel = (Button) mPopupView.findViewById(R.id.remove_menu_cancel);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 移除该城市
                mBiz.removeCity(mChoosedCity);

                // With no cities left, toggleLocCity stores the located city, provided "$LOCATE"
                // is not already stored.
                if (mBiz.getExistCityCount() == 0) {
                    // 若再无城市，则添加本地的城市
                    toggleLocCity("$LOCATE");
                }

                // 数据重新load
                reloadData();

                if (mPopup != null && mPopup.isShowing()) {
                    mPopup.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消失popMenu
                if (mPopup != null && mPopup.isShowing()) {
                    mPopup.dismiss();
                }
            }
        });
    }

    /**
     * 显示出移除菜单
     */
    private void showPopupMenu() {
        // Creates a new popup view and window each time, sized to the whole display and anchored
        // at the bottom. The layout decides where the buttons appear.
        mPopupView = getLayoutInflater().inflate(R.layout.weather_menu_remove, null);
        mPopup = new PopupWindow(mPopupView,
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        mPopup.showAtLocation(mPopupView, Gravity.BOTTOM, 0, 0);

        setMenuBtnClick();
    }

    /**
     * 添加、移除当前所在城市信息
     * 
     * @param cityId 当前移除的城市id
     */
    private void toggleLocCity(String cityId) {
        // The add branch always stores the fixed LOCAL_CITY_TRAIT at index 0. The remove branch
        // removes the given id, which the callers here pass as "$LOCATE". Both branches finish
        // with a reload.
        if (!mBiz.isCityExist("$LOCATE")) {
            mBiz.addCity(CityTrait.LOCAL_CITY_TRAIT, 0);
            mBiz.tryRefreshAllOf("$LOCATE", true, null);
        } else {
            mBiz.removeCity(cityId);
        }
        reloadData();
    }
}

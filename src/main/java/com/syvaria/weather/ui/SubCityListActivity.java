/*
 * Shows the cities of one province, named by the intent extra, and lets the user open a city or
 * add it. onCreate reads the province name, asks the shared business object for that province's
 * cities and the stored city count, then binds CityAdapter to the list. Tapping a row opens
 * MainActivity at the index of a city already present, or else goes through addCity, which the
 * row's choose button also calls directly. addCity toggles the city in mChoosedCities, hands the
 * chosen cities to the business object and starts MainActivity with their count. The adapter reads
 * mCityListOfProv and mChoosedCities to style each row.
 */
package com.syvaria.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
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

/*
* 城市列表类
* 城市列表页上点击某个省份，进入该省份的城市列表页。
*/

public class SubCityListActivity extends Activity {

   
    
    // 省份String
    public static final String EXTRA_PROVINCE_NAME = "province_name";
    // 最大城市数量
    public static final int MAX_CITY_COUNT = 9;

    // 适配器
    private CityAdapter mAdapter;
    /**
     * Shared business-layer singleton; it supplies the province's cities and holds the stored
     * cities that rows are checked against.
     */
    private IBiz mBiz;

    // 已经添加的城市列表
    private List<CityTrait> mChoosedCities;
    // 当前省份下的城市列表
    private CityTrait[] mCityListOfProv;
    // 省份名称
    private String mProvName;
    // 是否已达城市最大上限
    private boolean isMaxNum = false;
 
    private ListView mListView;
    private TextView mProvNameView;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_act_list);

        mBiz = Biz.getInstance();
        // Worked out once per creation and true only when the stored count is above 9: with 10
        // stored cities adding is blocked, while with 9 one more is allowed.
        isMaxNum = mBiz.getExistCityCount() > MAX_CITY_COUNT;
        // Starts empty on every creation, so pending choices belong to this activity instance
        // only.
        mChoosedCities = new ArrayList<CityTrait>();

        mProvName = getIntent().getStringExtra(EXTRA_PROVINCE_NAME);
        // May be null, in which case the adapter reports zero rows.
        mCityListOfProv = mBiz.getCityListIn(mProvName);

        mProvNameView = (TextView) findViewById(R.id.name);
        mProvNameView.setText(mProvName);

        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemClickListener(mListViewItemClickListener);
       
        mAdapter = new CityAdapter();
        mListView.setAdapter(mAdapter);
    }

    private final OnItemClickListener mListViewItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes this array directly because the adapter is backed by the
            // same array in the same order.
            final CityTrait cityTrait = mCityListOfProv[position];
            if (cityTrait == null) {
                return;
            }
            // The city returned for the "$LOCATE" key always maps to page index 0; for any other
            // city findExistCity gives its stored index, or -1 when it is not stored.
            CityTrait curCityTrait = mBiz.getCityRealTraitOf("$LOCATE");
            int index = -1;
            if (curCityTrait != null && curCityTrait.cityId.equals(cityTrait.cityId)) {
                index = 0;
            } else {
                index = mBiz.findExistCity(cityTrait.cityId);
            }
            if (index != -1) {
                Intent infoActivity = new Intent(SubCityListActivity.this, MainActivity.class);
                // MainActivity receives the index under this exact key spelling.
                infoActivity.putExtra("exitsCityIndex", index);
                startActivity(infoActivity);
            } else {
                addCity(position);
            }
        }
    };

    private void addCity(int position){
        // The limit check comes first, so at the limit only the toast appears and no activity is
        // started.
        if (isMaxNum){
            showToast(R.string.weather_add_city_max_limit);
            return;
        }
        final CityTrait cityTrait = (CityTrait) mAdapter.getItem(position);
        if (cityTrait == null) {
            return;
        }
        // A city that is already stored skips the toggle and falls through to navigation with the
        // current pending count.
        if (!mBiz.isCityExist(cityTrait.cityId)){
            // Toggling: a second call for the same city removes it from the pending list instead
            // of adding it twice.
            int index = findChoosedCity(cityTrait.cityId);
            if (index != -1) {
                mChoosedCities.remove(index);
            } else {
                mChoosedCities.add(cityTrait);
            }
            // Redraws the rows so a pending city shows the chosen color and icon.
            mAdapter.notifyDataSetChanged();

            // Every pending city is passed to addCity with -1 and then refreshed, not just the one
            // tapped.
            for (CityTrait ct : mChoosedCities) {
                mBiz.addCity(ct, -1);
                mBiz.tryRefreshAllOf(ct.cityId, true, null);
            }

        }
        
        Intent infoActivity = new Intent(SubCityListActivity.this, MainActivity.class);
        // Count after the toggle, for example 1 after a first add, or 0 when the tap removed the
        // only pending city.
        infoActivity.putExtra("addedCityCount", mChoosedCities.size());
        startActivity(infoActivity);       
    }
     
    
    /**
     * Linear scan that returns the first index whose cityId matches, or -1 when none does.
     */
    private int findChoosedCity(String cityId) {

        for (int j = 0; j < mChoosedCities.size(); ++j) {
            if (mChoosedCities.get(j).cityId.equals(cityId)) {
                return j;
            }
        }
        return -1;
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against a province with no city array, so the list simply stays empty.
            return mCityListOfProv == null ? 0 : mCityListOfProv.length;
        }

        @Override
        public Object getItem(int position) {
            return mCityListOfProv == null ? null : mCityListOfProv[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CityTrait cityTrait = mCityListOfProv[position];
            View itemView = null;
            ViewHolder holder = null;
            // Inflates and caches child views only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = inflater.inflate(R.layout.weather_item_info_city, parent, false);

                holder.city_name = (TextView) itemView.findViewById(R.id.city_name);
                holder.cur_city = (TextView) itemView.findViewById(R.id.cur_title);
                holder.choose_btn = (ImageView) itemView.findViewById(R.id.choose_btn);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }

            holder.city_name.setText(cityTrait.cityName);

            CityTrait curCty = mBiz.getCityRealTraitOf("$LOCATE");
            // The located city's row hides the add button and shows the current-city label
            // instead.
            if (curCty != null && curCty.cityId.equals(cityTrait.cityId)) { // 当前定位的城市
                holder.choose_btn.setVisibility(View.GONE);
                holder.cur_city.setVisibility(View.VISIBLE);
            } else { // 别的城市
                holder.choose_btn.setVisibility(View.VISIBLE);
                holder.cur_city.setVisibility(View.GONE);
                // 城市已经添加
                if (mBiz.isCityExist(cityTrait.cityId) || findChoosedCity(cityTrait.cityId) != -1) {
                    holder.city_name.setTextColor(getResources().getColor(
                            R.color.weather_city_choosed_color));
                    holder.choose_btn.setImageResource(R.drawable.weather_choosed);
                    itemView.setClickable(false);
                    itemView.setEnabled(false);
                } else { // 没添加的城市
                    holder.city_name.setTextColor(getResources().getColor(R.color.weather_color_black));
                    holder.choose_btn.setImageResource(R.drawable.weather_add);
                    itemView.setEnabled(true);
                }
            }

            // A fresh listener on every bind keeps the captured position matching the row the
            // recycled view now shows.
            holder.choose_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCity(position);
                }
            });
            return itemView;
        }
    }

    private static final class ViewHolder {
        public TextView city_name;
        public TextView cur_city;
        public ImageView choose_btn;
    }
    
    private void showToast(int id) {
        // Built on the application context rather than this activity.
        BigToast toast = new BigToast(WeatherApp.getInstance());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(WeatherApp.getInstance().getResources().getString(id));
        toast.show();
    }
}

/*
 * Supplies one WeatherTextPartView page per stored city to a ViewPager. reloadData copies the
 * business object's city list and notifies the pager, and because getItemPosition returns
 * POSITION_NONE every notify rebuilds all pages. The static mViewMap maps city id to the live page
 * view; instantiateItem fills it, destroyItem removes from it, and each constructor replaces it.
 */
package com.syvaria.weather.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.biz.Biz;
import com.syvaria.weather.biz.IBiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 天气界面adapter
 */
public class WeatherAdapter extends PagerAdapter {

    private MainActivity mActivity;
    private IBiz mBiz;
    // 城市ID对应的天气信息显示视图
    public static Map<String, View> mViewMap;

    private List<CityTrait> mCityList;
    private boolean isTimeOut;

    public WeatherAdapter(MainActivity activity) {
        mViewMap = new HashMap<String, View>();
        mActivity = activity;
        mBiz = Biz.getInstance();
        reloadData();
    }

    /**
     * The timeout flag reaches only pages created after this call, which the rebuild triggered by
     * reloadData covers.
     */
    public void refresh(boolean isTimoout){
        isTimeOut = isTimoout;
        reloadData();
    }
    
    private void reloadData() {
        // 获取城市数据
        mCityList = new ArrayList<CityTrait>(mBiz.getExistCityTraitList());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCityList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String key = null;
        // A null entry gives a null key, which HashMap accepts.
        if (mCityList.get(position) != null){
            key = mCityList.get(position).cityId;
        }             
        View weatherTextPart = new WeatherTextPartView(mActivity, key, isTimeOut);
        mViewMap.put(key, weatherTextPart);

        container.addView(weatherTextPart);
        return weatherTextPart;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the map entry by its view value, since only the page object, not its city id, is
        // known here.
        mViewMap.values().remove(object);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed so the pager destroys and recreates them all on each notify.
        return POSITION_NONE;
    }
}

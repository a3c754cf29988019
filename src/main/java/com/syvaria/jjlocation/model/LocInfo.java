/*
 * Location record that crosses processes: writeToParcel flattens its fields and CREATOR rebuilds
 * them in the same order, while toString gives a readable summary when a name is set.
 */
package com.syvaria.jjlocation.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocInfo implements Parcelable {
    public String from;
    public double longitude;
    public double latitude;
    // 省份
    public String prov;
    // 地区
    public String district;
    public String name;
    public String desc;
    public long date;

    public static final Creator<LocInfo> CREATOR = new Creator<LocInfo>() {

        @Override
        public LocInfo[] newArray(int size) {
            return new LocInfo[size];
        }

        @Override
        public LocInfo createFromParcel(Parcel in) {
            // Reads must follow writeToParcel's order exactly: source string, longitude, latitude,
            // four strings, then date. Changing one side alone misaligns every later field.
            LocInfo locationInfo = new LocInfo();
            locationInfo.from = in.readString();
            locationInfo.longitude = in.readDouble();
            locationInfo.latitude = in.readDouble();
            locationInfo.prov = in.readString();
            locationInfo.district = in.readString();
            locationInfo.name = in.readString();
            locationInfo.desc = in.readString();
            locationInfo.date = in.readLong();
            return locationInfo;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(prov);
        dest.writeString(district);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeLong(date);
    }

    @Override
    public String toString() {
        String value = null;

        // The bracketed summary appears only when name is non-empty, and other unset fields print
        // as "null"; without a name the default Object form (class@hash) is returned.
        if(!TextUtils.isEmpty(name)) {
            value = "[" + prov + ", " + district + ", " + name + ", " + desc +
                    ", origin：" + from +"]";
        }

        if (null == value) {
            value = super.toString();
        }

        return value;
    }
}

/*
 * Holds one text-to-speech job's text, name, output path, timestamps, status flags and progress,
 * and carries it between components as a Parcel. A Parcel stores values by position only, so
 * writeToParcel and readFromParcel must list the fields in the same order; the package-private
 * constructor just delegates to readFromParcel.
 */
package com.quararex.tts.service;

import android.os.Parcel;
import android.os.Parcelable;

public class TtsTask implements Parcelable {

    public static final Parcelable.Creator CREATOR = new TtsTaskCreator();

    public TtsTask() {
        this.text = "";
        this.name = "";
        this.path = "";
        this.createTime = 0L;
        this.completed = false;
        this.updateTime = 0L;
        this.saved = false;
        this.failed = false;
        this.progress = 0;
    }

    TtsTask(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.name);
        dest.writeString(this.path);
        // createTime and updateTime must be non-null here, since longValue() unboxes them; the
        // default constructor sets both to zero.
        dest.writeLong(this.createTime.longValue());
        // Flags travel as the strings "true" or "false" and are read back with
        // Boolean.parseBoolean, which turns any other string, including null, into false.
        dest.writeString(Boolean.toString(this.completed));
        dest.writeLong(this.updateTime.longValue());
        dest.writeString(Boolean.toString(this.saved));
        dest.writeString(Boolean.toString(this.failed));
        dest.writeInt(this.progress);
    }

    public void readFromParcel(Parcel source) {
        this.text = source.readString();
        this.name = source.readString();
        this.path = source.readString();
        this.createTime = Long.valueOf(source.readLong());
        this.completed = Boolean.parseBoolean(source.readString());
        this.updateTime = Long.valueOf(source.readLong());
        this.saved = Boolean.parseBoolean(source.readString());
        this.failed = Boolean.parseBoolean(source.readString());
        this.progress = source.readInt();
    }

    public String text;

    public String name;

    public String path;

    public Long createTime;

    public boolean completed;

    public Long updateTime;

    public boolean saved;

    public boolean failed;

    public int progress;
}

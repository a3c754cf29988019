package com.syvaria.common.foundation.tts.global;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One request to the global TTS service: the text to speak. It crosses the Binder in IGlobalTTS.
 */
public class TTSTask implements Parcelable {
    public String content;

    public TTSTask() {
    }

    protected TTSTask(Parcel in) {
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TTSTask> CREATOR = new Creator<TTSTask>() {
        @Override
        public TTSTask createFromParcel(Parcel in) {
            return new TTSTask(in);
        }

        @Override
        public TTSTask[] newArray(int size) {
            return new TTSTask[size];
        }
    };
}

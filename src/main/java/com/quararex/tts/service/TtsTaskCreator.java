package com.quararex.tts.service;

import android.os.Parcel;
import android.os.Parcelable;

public class TtsTaskCreator implements Parcelable.Creator<TtsTask> {
    @Override
    public TtsTask createFromParcel(Parcel parcel) {
        return new TtsTask(parcel);
    }

    @Override
    public TtsTask[] newArray(int size) {
        return new TtsTask[size];
    }
}

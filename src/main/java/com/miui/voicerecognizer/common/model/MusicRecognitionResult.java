/*
 * Captures the song, artist and album terms of a music request in three independent lists, all
 * empty until filled, under the music command type.
 */
package com.miui.voicerecognizer.common.model;

import java.util.ArrayList;
import java.util.List;

public class MusicRecognitionResult extends RecognitionResult {

    public List<String> mSongs = new ArrayList<String>();
    public List<String> mArtists = new ArrayList<String>();
    public List<String> mAlbums = new ArrayList<String>();

    public MusicRecognitionResult() {
        mCommandType = CommandType.CT_MUSIC;
    }

}

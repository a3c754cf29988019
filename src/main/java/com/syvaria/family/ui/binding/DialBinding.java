package com.syvaria.family.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvaria.family.R;

public class DialBinding {
    public final TextView titleView;
    public final EditText numberInput;
    public final View key1, key2, key3, key4, key5, key6, key7, key8, key9, keyStar, key0, keyHash;
    public final View deleteKey;
    public final View dialButton;

    public DialBinding(View root) {
        titleView = (TextView) root.findViewById(R.id.tv_dial_title);
        numberInput = (EditText) root.findViewById(R.id.edit_dial_number);
        key1 = root.findViewById(R.id.btn_dial_1);
        key2 = root.findViewById(R.id.btn_dial_2);
        key3 = root.findViewById(R.id.btn_dial_3);
        key4 = root.findViewById(R.id.btn_dial_4);
        key5 = root.findViewById(R.id.btn_dial_5);
        key6 = root.findViewById(R.id.btn_dial_6);
        key7 = root.findViewById(R.id.btn_dial_7);
        key8 = root.findViewById(R.id.btn_dial_8);
        key9 = root.findViewById(R.id.btn_dial_9);
        keyStar = root.findViewById(R.id.btn_dial_star);
        key0 = root.findViewById(R.id.btn_dial_0);
        keyHash = root.findViewById(R.id.btn_dial_hash);
        deleteKey = root.findViewById(R.id.btn_dial_delete);
        dialButton = root.findViewById(R.id.btn_dial_call);
    }
}

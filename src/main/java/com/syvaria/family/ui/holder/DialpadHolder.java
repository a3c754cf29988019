package com.syvaria.family.ui.holder;

import android.view.View;
import android.widget.EditText;

import com.syvaria.family.R;

/**
 * The views of the T9 dial pad (layout widget_t9).
 */
public class DialpadHolder {
    public final EditText numberInput;
    public final View clearButton;
    public final View keypadPanel;
    public final View deleteKey;
    public final View collapseButton;
    public final View expandButton;
    public final View toggleButton;
    public final View key1, key2, key3, key4, key5, key6, key7, key8, key9, keyPound, key0, keyStar;

    public DialpadHolder(View root) {
        numberInput = (EditText) root.findViewById(R.id.edit_t9_number);
        clearButton = root.findViewById(R.id.btn_t9_clear);
        keypadPanel = root.findViewById(R.id.layout_t9_keypad);
        deleteKey = root.findViewById(R.id.btn_t9_delete);
        collapseButton = root.findViewById(R.id.btn_t9_collapse);
        expandButton = root.findViewById(R.id.btn_t9_expand);
        toggleButton = root.findViewById(R.id.btn_t9_toggle);
        key1 = root.findViewById(R.id.btn_t9_1);
        key2 = root.findViewById(R.id.btn_t9_2);
        key3 = root.findViewById(R.id.btn_t9_3);
        key4 = root.findViewById(R.id.btn_t9_4);
        key5 = root.findViewById(R.id.btn_t9_5);
        key6 = root.findViewById(R.id.btn_t9_6);
        key7 = root.findViewById(R.id.btn_t9_7);
        key8 = root.findViewById(R.id.btn_t9_8);
        key9 = root.findViewById(R.id.btn_t9_9);
        keyPound = root.findViewById(R.id.btn_t9_pound);
        key0 = root.findViewById(R.id.btn_t9_0);
        keyStar = root.findViewById(R.id.btn_t9_star);
    }
}

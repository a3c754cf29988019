package com.syvaria.family.ui.widget;

public interface SearchBarListener {
    void onSearchTextChanged(String text);
}

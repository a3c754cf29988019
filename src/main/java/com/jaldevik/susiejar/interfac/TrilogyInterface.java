package com.jaldevik.susiejar.interfac;

/**
 * The three steps of a screen's set-up: views, data, listeners.
 */
public interface TrilogyInterface {
    void initView();

    void loadDataAndShowUi();

    void registerListener();
}

/*
 * Contract for pack objects: init receives the host callback, beside lifecycle hooks and
 * string-keyed interface lookup.
 */
package com.syvaria.lam.interf;

public interface ILamPackObject {
    public boolean init(ILamHostCallback hostCbk);
    public void onResume();
    public void onPause();
    public void onDestroy();
    public void close();
    public Object queryInterface(String iid);
}

/*
 * Wraps a ListView whose header is a search box, passes the typed text to
 * MmsSelectContactListAdapter.match, and reloads the adapter when the selection bridge reports an
 * added or removed contact. The adapter is created in onFinishInflate, so the public methods work
 * only after inflation, and setBridge must come before rows are drawn.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;

public class MmsSelectContactListView extends LinearLayout implements SelectContactBridge.IBridgeReceiver {

    private ListView mListView;
    private View mLayoutSearch = null;
    private EditText mTextContactSearch = null;
    private MmsSelectContactListAdapter mContactAdapter;

    public MmsSelectContactListView(Context context) {
        super(context);
    }

    public MmsSelectContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Views must exist before listeners are attached to them, so initView runs first.
     */
    @Override
    public void onFinishInflate() {
        initView();
        bindEvent();
    }

    private void initView() {
        mListView = (ListView) this.findViewById(R.id.listview);
        mLayoutSearch = LayoutInflater.from(this.getContext()).inflate(
                R.layout.widget_mms_contact_search, null);
        mTextContactSearch = (EditText) mLayoutSearch.findViewById(R.id.edit_text_search);
        // The search box is a list header, so it scrolls away with the rows.
        mListView.addHeaderView(mLayoutSearch);
        mContactAdapter = new MmsSelectContactListAdapter(this.getContext());
        mListView.setAdapter(mContactAdapter);
        // Loads data right away. Friends are fetched too, because the adapter shows friends by
        // default.
        mContactAdapter.reload();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When a scroll starts while the search box has focus, the box loses focus and the
                // soft keyboard is hidden.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mTextContactSearch.hasFocus()) {
                    mTextContactSearch.clearFocus();
                    ((InputMethodManager) MmsSelectContactListView.this.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(mTextContactSearch.getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
    }

    private void bindEvent() {
        mTextContactSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each edit re-filters the list, and deleting all the text leaves search mode.
            @Override
            public void afterTextChanged(Editable s) {
                mContactAdapter.match(s.toString());
            }
        });
    }

    /**
     * Reloads so that rows pick up the new setting when they are bound again.
     */
    public void enableGetContact(boolean is) {
        mContactAdapter.enableGetContact(is);
        mContactAdapter.reload();
    }

    public void showFriend(boolean is) {
        mContactAdapter.showFriend(is);
        mContactAdapter.reload();
    }

    public boolean isMatchMode() {
        return mContactAdapter.isMatchMode();
    }

    /**
     * Emptying the text triggers afterTextChanged, which ends search mode.
     */
    public void clearMatch() {
        mTextContactSearch.setText("");
    }

    public void multiSelect(boolean is) {
        mContactAdapter.multiSelect(is);
    }

    @Override
    public void setBridge(SelectContactBridge bridge) {
        mContactAdapter.setBridge(bridge);
    }

    /**
     * Reloading fetches both lists again and rebinds the rows, so the selection marks follow the
     * bridge.
     */
    @Override
    public void onAdded(SelectContactBridge.SelectedContact contact) {
        mContactAdapter.reload();
    }

    @Override
    public void onRemoved(String number) {
        mContactAdapter.reload();
    }

    @Override
    public void onCleared() {

    }
}

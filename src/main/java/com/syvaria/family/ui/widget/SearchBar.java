package com.syvaria.family.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvaria.family.R;

/**
 * The search field over a contact list; the listener hears each change of the text.
 */
public class SearchBar extends LinearLayout {
    private final EditText editText;
    private SearchBarListener listener;

    public SearchBar(Context context) {
        super(context);
        editText = new EditText(context);
        editText.setHint(R.string.search_contact_hint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSearchBarListener(SearchBarListener listener) {
        this.listener = listener;
    }

    public EditText getSearchEditText() {
        return editText;
    }
}

package com.syvaria.family.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvaria.family.R;
import com.syvaria.family.biz.CallBizManager;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.ui.binding.DeskMode;
import com.syvaria.family.ui.binding.DeskRunMode;
import com.syvaria.family.ui.util.TextStyleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The family desk: big tiles, PAGE_SIZE to a page. The first page starts with the phone's
 * functions (dial, calls, messages, address book, family chat, more); the desk items follow.
 */
public class DeskView extends LinearLayout {
    public enum Function {
        DIAL, CALLS, SMS, CONTACTS, FAMILY_CHAT, MORE
    }

    public interface DeskViewListener {
        void onFunctionClick(Function function);

        void onItemClick(DeskItem item);

        void onItemLongClick(DeskItem item);
    }

    static final int PAGE_SIZE = 8;
    private static final int[] FUNCTION_NAMES = { R.string.desk_dial, R.string.desk_calls, R.string.desk_sms,
            R.string.desk_contacts, R.string.desk_family_chat, R.string.desk_more };

    private DeskMode mode = DeskMode.Normal;
    private DeskRunMode runMode = DeskRunMode.Normal;
    private DeskViewListener listener;
    private List<DeskItem> items = new ArrayList<DeskItem>();
    private int selectedPage = 0;
    private DeskItem selectedItem;
    private int newMsgCount = 0;

    public DeskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDeskMode(DeskMode mode) {
        this.mode = mode;
    }

    public void setDeskViewListener(DeskViewListener listener) {
        this.listener = listener;
    }

    public void setDeskItemInfos(List<DeskItem> items) {
        this.items = new ArrayList<DeskItem>(items);
        if (selectedItem != null && !this.items.contains(selectedItem)) {
            selectedItem = null;
        }
        if (selectedItem == null && mode == DeskMode.Editing && !this.items.isEmpty()) {
            selectedItem = this.items.get(0);
        }
        selectedPage = Math.min(selectedPage, getPageSize() - 1);
        refresh();
    }

    private int tileCount() {
        return Function.values().length + items.size();
    }

    public int getPageSize() {
        return Math.max(1, (tileCount() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    public void setRunMode(DeskRunMode runMode) {
        this.runMode = runMode;
    }

    public void setCurrentPage(int page) {
        setSelectedPage(page);
    }

    public void setSelectedPage(int page) {
        selectedPage = Math.max(0, Math.min(page, getPageSize() - 1));
    }

    public int getSelectedPageIndex() {
        return selectedPage;
    }

    /**
     * Shows the selected page.
     */
    public void snapToSelectedPage() {
        refresh();
    }

    public DeskItem getSelectedItem() {
        return selectedItem;
    }

    public void setNewMsg(int count) {
        newMsgCount = count;
        refresh();
    }

    /**
     * Draws the selected page again, with the current counts of missed calls and unread messages.
     */
    public void refresh() {
        removeAllViews();
        LinearLayout row = null;
        int first = selectedPage * PAGE_SIZE;
        int last = Math.min(tileCount(), first + PAGE_SIZE);
        for (int i = first; i < last; i++) {
            if ((i - first) % 2 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            }
            row.addView(createTile(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private View createTile(int index) {
        Button tile = new Button(getContext());
        tile.setBackgroundResource(R.drawable.family_button);
        tile.setTextColor(Color.WHITE);
        tile.setGravity(Gravity.CENTER);
        TextStyleUtil.applyStyle(tile);
        int functions = Function.values().length;
        if (index < functions) {
            final Function function = Function.values()[index];
            tile.setText(getContext().getString(FUNCTION_NAMES[index]) + badge(function));
            tile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFunctionClick(function);
                    }
                }
            });
        } else {
            final DeskItem item = items.get(index - functions);
            tile.setText(item.getName());
            tile.setSelected(mode == DeskMode.Editing && item == selectedItem);
            tile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == DeskMode.Editing) {
                        selectedItem = item;
                        refresh();
                    }
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            tile.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(item);
                    }
                    return true;
                }
            });
        }
        return tile;
    }

    private String badge(Function function) {
        int count = 0;
        if (function == Function.CALLS) {
            count = CallBizManager.getInstance().getMissedCallCount();
        } else if (function == Function.SMS) {
            count = XmsBiz.getInstance().getUnreadCount();
        } else if (function == Function.FAMILY_CHAT) {
            count = newMsgCount;
        }
        return count > 0 ? " (" + count + ")" : "";
    }
}

/*
 * Shows a menu dialog with one row per SIM slot and hands the tapped slot to a caller-supplied
 * action. The caller sets the slot count with setPhoneCount, and the list stays empty until then.
 * The text and action are read from this object's fields each time a row is drawn or clicked. The
 * inner adapter reads those fields directly, so changes made after a row is drawn show up only
 * when it is redrawn.
 */
package com.syvaria.phone.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.common.util.StringUtil;
import com.syvaria.contact.ui.widget.MenuDialog;
import com.syvaria.family.R;

public class ChooseSimCardForCallDialog {
    
    /**
     * May be null, in which case clicking a row only dismisses the dialog.
     */
    private IItemAction mItemAction;
    private String mItemContent;
    private Context mContext;
    /**
     * Starts at 0, so the list has no rows until setPhoneCount is called.
     */
    private int mPhoneCount;
    private MenuDialog mDialog;
    private DialogAdapter mAdapter;

    public ChooseSimCardForCallDialog(Context context) {
        mContext = context;

        mDialog = new MenuDialog(mContext);
        mAdapter = new DialogAdapter(mContext);
        mDialog.setListAdapter(mAdapter);
    }

    public void setPhoneCount(int phoneCount) {
        mPhoneCount = phoneCount;
        // Capped at two because the row icons only tell slot 0 apart from every other slot; for
        // example, 3 becomes 2.
        if (mPhoneCount > 2) {
            mPhoneCount = 2;
        }
        
        // Tells the list that the row count changed, so it redraws with the new getCount.
        mAdapter.reload();
    }
    
    public void setTitle(String title) {
    	mDialog.setTitle(title);
    }

    /**
     * item content for call, supports a format like "call %d", where %d is replaced by the card number
     * 
     * @param content the default call text is used if this is empty or not set
     */
    public void setItemContent(String content) {
        mItemContent = content;
    }

    public void show() {
        mDialog.show();
    }

    public void hide() {
        mDialog.dismiss();
    }
    
    public void setItemAction(IItemAction action) {
        mItemAction = action;
    }

    public static interface IItemAction {
        public void doAction(Context context, int slotId);
    }
    
    private class DialogAdapter extends SyvariaBaseAdapter {


        public DialogAdapter(Context context) {
            super(context);
        }

        @Override
        public void reload() {
            this.notifyDataSetChanged();
        }
        

        @Override
        public int getCount() {
            return mPhoneCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int slotId, View cv, ViewGroup arg2) {
            if (cv == null) {
                cv = mLayoutInflater.inflate(
                        R.layout.item_choose_sim_card_for_call, null);
            }
            TextView callText = (TextView)cv.findViewById(R.id.text_call);
            // Empty or unset content falls back to the default call string resource.
            if (TextUtils.isEmpty(mItemContent)) {
                callText.setText(mContext.getString(R.string.text_call));
            } else {
                // A "%d" is filled with slotId + 1, so slot 0 with "call %d" is formatted with 1.
                if (mItemContent.indexOf("%d") >= 0) {
                    callText.setText(StringUtil.formatWithChinese(mItemContent, slotId + 1));
                } else {
                    callText.setText(mItemContent);
                }
            }
            
            ImageView simCardIco = (ImageView)cv.findViewById(R.id.image_sim_card_ico);
            // Slot 0 gets the first-SIM icon, and any other slot gets the second.
            if (slotId == 0) {
                simCardIco.setImageResource(R.drawable.phone_green_sim_1_ico);
            } else {
                simCardIco.setImageResource(R.drawable.phone_green_sim_2_ico);
            }
            // The listener is set on every call because a recycled view may have belonged to a
            // different slot.
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mItemAction != null) {
                        mItemAction.doAction(mContext, slotId);
                    }
                    mDialog.dismiss();
                }
            });
            // Only the first row uses the top-bar background, which sets it apart from the item
            // rows below it.
            if(slotId == 0){
            	cv.setBackgroundResource(R.drawable.common_menu_topbar_bg_selector);
            } else {
            	cv.setBackgroundResource(R.drawable.common_menu_item_bg_selector);
            }
            return cv;
        }
    }
}

package com.syvaria.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shared dialogs that the screens of every part open: the alert with its two buttons, the
 * older alert of common.ui.base, the web pages' alert and confirm (common and v3), and the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicked = new ArrayList<String>();

    @Test
    public void theAlertShowsItsTextsAndAnswersItsButtons() {
        SyvariaAlertDialog dialog = new SyvariaAlertDialog.Builder(screen)
                .setTitle("删除联系人")
                .setContent("确定删除张三吗？")
                .setButtonOK("删除", new SyvariaAlertDialog.IDialogClickListener() {
                    public void onClick(Dialog d) { clicked.add("ok"); }
                })
                .setButtonCancel("取消", null)
                .create();
        dialog.show();
        assertEquals("删除联系人", ((TextView) dialog.findViewById(com.syvaria.component.R.id.text_title)).getText().toString());
        assertEquals("确定删除张三吗？", ((TextView) dialog.findViewById(com.syvaria.component.R.id.text_alert_info)).getText().toString());
        Button ok = (Button) dialog.findViewById(com.syvaria.component.R.id.btn_ok);
        assertEquals("删除", ok.getText().toString());
        ok.performClick();
        assertEquals("[ok]", clicked.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLoneButtonHidesTheDivider() {
        SyvariaAlertDialog dialog = new SyvariaAlertDialog.Builder(screen)
                .setContent("已保存")
                .setButtonOK("知道了", null)
                .create();
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(com.syvaria.component.R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(com.syvaria.component.R.id.layout_devider).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(com.syvaria.component.R.id.text_title).getVisibility());
    }

    @Test
    public void theOlderAlertAnswersCancel() {
        com.syvaria.common.ui.base.SyvariaAlertDialog dialog = new com.syvaria.common.ui.base.SyvariaAlertDialog.Builder(screen)
                .setContent("需要打开通话权限")
                .setButtonOK("去设置", null)
                .setButtonCancel("暂不设置", new com.syvaria.common.ui.base.SyvariaAlertDialog.IDialogClickListener() {
                    public void onClick(Dialog d) { clicked.add("cancel"); }
                })
                .create();
        dialog.show();
        assertEquals("需要打开通话权限", ((TextView) dialog.findViewById(com.syvaria.family.R.id.text_alert_info)).getText().toString());
        dialog.findViewById(com.syvaria.family.R.id.btn_cancel).performClick();
        assertEquals("[cancel]", clicked.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theOlderAlertShowsItsTitle() {
        com.syvaria.common.ui.base.SyvariaAlertDialog dialog = new com.syvaria.common.ui.base.SyvariaAlertDialog.Builder(screen)
                .setTitle("提示").setContent("确定要删除吗？").create();
        dialog.show();
        assertEquals("提示", ((TextView) dialog.findViewById(com.syvaria.family.R.id.text_title)).getText().toString());
    }

    @Test
    public void thePageDialogsShowTheirTitles() {
        Dialog alert = new com.syvaria.common.v3.widget.SyvariaAlertDialog.Builder(screen)
                .setTitle("网页提示").setContent("保存成功").create();
        Dialog confirm = new com.syvaria.common.v3.widget.SyvariaConfirmDialog.Builder(screen)
                .setTitle("网页确认").setContent("确定离开吗？").create();
        alert.show();
        confirm.show();
        TextView title = (TextView) alert.findViewById(com.syvaria.family.R.id.text_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("网页提示", title.getText().toString());
        assertEquals("网页确认", ((TextView) confirm.findViewById(com.syvaria.family.R.id.text_title)).getText().toString());
    }

    @Test
    public void theLightAppPageDialogsShowTheirTitles() {
        Dialog alert = new com.syvaria.v3.ui.widget.SyvariaAlertDialog.Builder(screen)
                .setTitle("网页提示").setContent("保存成功").create();
        Dialog confirm = new com.syvaria.v3.ui.widget.SyvariaConfirmDialog.Builder(screen)
                .setTitle("网页确认").setContent("确定离开吗？").create();
        alert.show();
        confirm.show();
        assertEquals("网页提示", ((TextView) alert.findViewById(com.syvaria.v3.R.id.v3_id_text_title)).getText().toString());
        assertEquals("网页确认", ((TextView) confirm.findViewById(com.syvaria.v3.R.id.v3_id_text_title)).getText().toString());
    }

    @Test
    public void theMenuListsItsItemsAndRunsTheChosenOne() {
        SyvariaMenuDialog menu = new SyvariaMenuDialog(screen);
        menu.setTitle("短信");
        menu.addMenuItem("转发", new View.OnClickListener() {
            public void onClick(View v) { clicked.add("转发"); }
        });
        menu.addMenuItem("删除", new View.OnClickListener() {
            public void onClick(View v) { clicked.add("删除"); }
        });
        menu.show();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) menu.findViewById(com.syvaria.component.R.id.listview_menu);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("删除", ((TextView) second.findViewById(com.syvaria.component.R.id.text_title)).getText().toString());
        second.performClick();
        assertTrue(clicked.contains("删除"));
    }
}

package com.syvaria.contact;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.contact.biz.CallBiz;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.util.SmsApi;
import com.syvaria.freecall.stub.FreeCallEngineService;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.mms.XmsModel;
import com.syvaria.mms.transaction.MmsReceiver;
import com.syvaria.mms.transaction.SmsReceiver;
import com.syvaria.phone.CallModel;
import com.syvaria.phone.FreeCallManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher's data layer the way its first screen does (initCore), on providers filled
 * by the test. The part's singletons of an earlier test are dropped first, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PartTestBase {

    protected SyvariaApplication app;

    @Before
    public void startPart() throws Exception {
        FakeProviders.install();
        app = SyvariaApplication.getInstance();
        // the free-call service answers the launcher's bind (CallModel)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.syvaria.freecall.intent.action.FREECALL").setPackage(app.getPackageName()),
                new ComponentName(app, FreeCallEngineService.class),
                Robolectric.setupService(FreeCallEngineService.class).onBind(null));
        for (Class<?> c : new Class<?>[]{ContactBiz.class, CallBiz.class, XmsBiz.class, SmsApi.class,
                ContactModel.class, CallModel.class, XmsModel.class, FreeCallManager.class, SmsReceiver.class, MmsReceiver.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
                        && (f.getType() == c || f.getName().equals("sInstance"))) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        app.initCore();
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass on the main looper until the condition holds, while the work threads go on. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** The texts a view shows, list rows included. */
    protected static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                sb.append(text(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The row of a list that shows the text. */
    protected static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    protected long addContact(String name, String number) {
        ContentValues raw = new ContentValues();
        raw.put("deleted", 0);
        long id = Long.parseLong(app.getContentResolver().insert(Uri.parse("content://com.android.contacts/raw_contacts"), raw).getLastPathSegment());
        insertData(id, "vnd.android.cursor.item/name", name);
        insertData(id, "vnd.android.cursor.item/phone_v2", number);
        return id;
    }

    protected void insertData(long rawId, String mimetype, String value) {
        ContentValues cv = new ContentValues();
        cv.put("raw_contact_id", rawId);
        cv.put("mimetype", mimetype);
        cv.put("data1", value);
        app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data"), cv);
    }
}

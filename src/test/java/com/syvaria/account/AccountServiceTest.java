package com.syvaria.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.ui.LoginActivity;
import com.syvaria.account.service.AccountService;
import com.syvaria.account.service.helper.SyvariaUCHelper;
import com.syvaria.account.service.manager.SyvariaUCManager;

import java.security.cert.CertificateFactory;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account service that other apps bind (action com.syvaria.account.service.IUCService), with
 * its client SyvariaUCEngine/SyvariaUCManager as the push center sets it up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestAccountApp.class)
public class AccountServiceTest {

    /** The calling app is signed; the account checks its signature with the account server. */
    private static void sign(Application app) throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] { new Signature(CertificateFactory.getInstance("X.509")
                .generateCertificate(app.getResources().openRawResource(R.raw.syvaria)).getEncoded()) };
    }

    @Test
    public void otherAppSignsInAndGetsACodeWithTheUserInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        sign(app);
        String phone = "136" + (10000000 + (System.nanoTime() / 1000) % 89999999);
        Intent intent = new Intent(app, LoginActivity.class).putExtra("app_id", "com.example.health")
                .putExtra("redirect_url", "http://health.example/back").putExtra("return_type", 3);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.onLogin(null);
        for (int i = 0; i < 300 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        Intent result = shadowOf(login).getResultIntent();
        assertNotNull(result);
        assertEquals(16, result.getStringExtra("code").length());
        assertEquals(phone, new org.json.JSONObject(result.getStringExtra("user_info")).getString("account"));
    }

    @Test
    public void otherAppGetsTheSignedInUserThroughTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "137" + (10000000 + (System.nanoTime() / 1000) % 89999999);
        assertEquals(200, UserManager.getInstance().loginToSyvaria(phone, "secret1", 0).getResponseStatus());
        sign(app);
        AccountService service = Robolectric.buildService(AccountService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AccountService.class),
                service.onBind(new Intent("com.syvaria.account.service.IUCService")));

        // the client, as PushCenterApplication prepares it
        SyvariaUCHelper.init(app);
        SyvariaUCManager.getInstance().init("syvaria_pushcenter", "http://push.example/oauth2/redirect", 1);
        AtomicReference<SyvariaUCManager.UserResult> result = new AtomicReference<>();
        SyvariaUCManager.getInstance().getUserInfo(result::set);
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertNotNull(result.get());
        assertNotNull("status " + result.get().getRequestStatus(), result.get().getUser());
        assertEquals(phone, result.get().getUser().getAccount());
        assertEquals(UserManager.getInstance().getLoggedUser().getOpenId(), result.get().getUser().getOpenId());
    }
}

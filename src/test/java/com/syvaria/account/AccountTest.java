package com.syvaria.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.syvaria.account.biz.manager.ChargeManager;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.manager.VerifyCodeManager;
import com.syvaria.account.biz.utils.PreferenceUtil;
import com.syvaria.account.biz.vo.User;
import com.syvaria.account.ui.FullInfoActivity;
import com.syvaria.account.ui.LoggedInActivity;
import com.syvaria.account.ui.LoginActivity;
import com.syvaria.account.ui.ModifyPasswordActivity;
import com.syvaria.account.ui.charge.BeMemberActivity;
import com.syvaria.account.ui.charge.CaptureActivity;
import com.syvaria.account.ui.charge.ChargeCardDetailActivity;
import com.syvaria.account.ui.charge.MemberServiceActivity;
import com.syvaria.mms.ShadowSmsRadio;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvaria.account.ui.PasswordActivity;
import com.syvaria.account.ui.RegSucceedActivity;
import com.syvaria.account.ui.UseSyvariaAccountActivity;
import com.syvaria.account.ui.PhoneNumberActivity;
import com.syvaria.account.ui.VerifyCodeActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The account (":account"): sign in by password and by SMS code against the account server
 * (stubs/backends/account.js), fast registration by SMS, the rules of its answers, and membership.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestAccountApp.class, shadows = ShadowSmsRadio.class)
public class AccountTest {
    private Application app;
    private final String phone = "139" + (10000000 + (System.nanoTime() / 1000) % 89999999);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // the signed-in user is kept in memory across tests
        UserManager.getInstance().setLoggedUser(null);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue("timed out", done.call());
    }

    /** The account server's plain http side (port 80), as the SMS network and the tests reach it. */
    static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    private <T extends Activity> T startFor(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private boolean loggedInBroadcast() {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.syvaria.account.intent.action.USER_LOGGED_IN".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void passwordLoginSignsInAndAWrongPasswordIsRefused() throws Exception {
        final LoginActivity login = startFor(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "secret1");
        login.onLogin(null);
        waitFor(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(phone, UserManager.getInstance().getLoggedAccount());
        assertTrue(loggedInBroadcast());

        UserManager.getInstance().logout(true);
        assertFalse(UserManager.getInstance().isLoggedIn());
        UserManager.UserResult wrong = UserManager.getInstance().loginToSyvaria(phone, "secret2", 0);
        assertEquals(11103, wrong.getResponseStatus());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void smsCodeLoginSignsIn() throws Exception {
        Intent intent = new Intent("com.syvaria.account.intent.action.LOGIN").setClass(app, PhoneNumberActivity.class);
        PhoneNumberActivity number = startFor(PhoneNumberActivity.class, intent);
        type(number, R.id.et_phone, phone);
        number.onNext(null);
        waitFor(() -> shadowOf(number).peekNextStartedActivityForResult() != null);
        Intent verify = shadowOf(number).getNextStartedActivityForResult().intent;
        assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());

        final VerifyCodeActivity code = startFor(VerifyCodeActivity.class, verify);
        Matcher m = Pattern.compile("(\\d{6})").matcher(http("http://usercenter.example/sms/outbox?tel=" + phone, null));
        assertTrue(m.find());
        String wrong = "000000".equals(m.group(1)) ? "111111" : "000000";
        assertEquals(11005, VerifyCodeManager.getInstance().checkVerifyCode(10, phone, "0", wrong, 0).getResponseStatus());
        assertFalse("a wrong code does not sign in", UserManager.getInstance().isLoggedIn());

        type(code, R.id.et_code, m.group(1));
        code.onNext(null);
        waitFor(() -> code.isFinishing());
        assertEquals(phone, UserManager.getInstance().getLoggedAccount());
    }

    @Test
    public void membershipIsNeverGrantedByTheServerAlone() throws Exception {
        assertTrue(UserManager.getInstance().loginToSyvaria(phone, "secret1", 0).getResponseStatus() == 200);
        ChargeManager.MemberInfoResult info = ChargeManager.getInstance().getMemberInfo();
        assertNotNull(info);
        assertEquals(0, info.getEndTime());
        ChargeManager.MemberTimeResult activate = ChargeManager.getInstance().charge("12345678");
        assertFalse(ChargeManager.isChargeStatusOk(activate.getResponseStatus()));
    }

    private User signIn() throws Exception {
        assertEquals(200, UserManager.getInstance().loginToSyvaria(phone, "secret1", 0).getResponseStatus());
        return UserManager.getInstance().getLoggedUser();
    }

    @Test
    public void fullInfoTakesOnlyAValidIdCardAndLogoutIsBroadcast() throws Exception {
        signIn();
        final FullInfoActivity info = startFor(FullInfoActivity.class, new Intent(app, FullInfoActivity.class));
        // the screen first loads the user's info, behind a progress dialog
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        info.onNext(null); // to editing
        type(info, R.id.et_name, "张三");
        type(info, R.id.et_id_card, "110105194912310021");
        info.onNext(null);
        assertFalse("a wrong check character is refused", info.isFinishing());
        type(info, R.id.et_id_card, "11010519491231002X");
        info.onNext(null);
        waitFor(() -> info.isFinishing());
        assertEquals("11010519491231002X", UserManager.getInstance().getUserInfo(
                UserManager.getInstance().getLoggedUser().getOpenId()).getUser().getIdCardNo());

        UserManager.getInstance().logout(true);
        boolean logout = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            logout |= "com.syvaria.account.intent.action.USER_LOGOUT".equals(i.getAction());
        }
        assertTrue(logout);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void changedIdCardIsBroadcastOnlyToThisApp() throws Exception {
        signIn();
        assertEquals(200, UserManager.getInstance().modifyUserIdCard("张三", "11010519491231002X").getResponseStatus());
        int changed = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.syvaria.account.intent.action.USER_INFO_CHANGED".equals(i.getAction())) {
                assertEquals(app.getPackageName(), i.getPackage());
                changed++;
            }
        }
        assertEquals(1, changed);
    }

    @Test
    public void scannedCardIsRefusedAndOnlyATestMakesAMember() throws Exception {
        User user = signIn();
        assertEquals(200, UserManager.getInstance().modifyUserIdCard("张三", "11010519491231002X").getResponseStatus());
        // not a member: the membership screen offers the card
        LoggedInActivity profile = startFor(LoggedInActivity.class, new Intent(app, LoggedInActivity.class));
        profile.onMemberService(null);
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent be = shadowOf(profile).getNextStartedActivity();
        assertEquals(BeMemberActivity.class.getName(), be.getComponent().getClassName());

        BeMemberActivity member = startFor(BeMemberActivity.class, be);
        member.onScan(null);
        Intent capture = shadowOf(member).getNextStartedActivityForResult().intent;
        CaptureActivity scanner = startFor(CaptureActivity.class, capture);
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("8800123456", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        Intent detail = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals("8800123456", detail.getStringExtra("card_number"));
        ChargeCardDetailActivity charge = startFor(ChargeCardDetailActivity.class, detail);
        while (shadowOf(charge).getNextStartedActivityForResult() != null) {
            // the screens started before
        }
        charge.onOk(null);
        waitFor(() -> shadowOf(charge).peekNextStartedActivityForResult() != null);
        Intent result = shadowOf(charge).getNextStartedActivityForResult().intent;
        assertFalse("the card is refused", ChargeManager.isChargeStatusOk(result.getIntExtra("extra_flag", 1)));

        // a member, as only a test can make one
        java.io.File members = new java.io.File(http("http://usercenter.example/.stubs/data", null), "account/members.json");
        members.getParentFile().mkdirs();
        long now = System.currentTimeMillis();
        java.nio.file.Files.write(members.toPath(), ("{\"" + user.getOpenId() + "\":[" + (now - 86400000L) + ","
                + (now + 86400000L * 30) + "]}").getBytes("UTF-8"));
        try {
            while (shadowOf(profile).getNextStartedActivity() != null) {
                // the screens started before
            }
            profile.onMemberService(null);
            waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
            Intent service = shadowOf(profile).getNextStartedActivity();
            assertEquals(MemberServiceActivity.class.getName(), service.getComponent().getClassName());
            assertTrue(service.getLongExtra("end_time", 0) > now);
        } finally {
            members.delete();
        }
    }

    @Test
    public void passwordIsModifiedOnlyWithTheOldOne() throws Exception {
        signIn();
        final ModifyPasswordActivity modify = startFor(ModifyPasswordActivity.class, new Intent(app, ModifyPasswordActivity.class));
        type(modify, R.id.et_old_pwd, "secret1");
        modify.onNext(null);
        type(modify, R.id.et_new_pwd, "secret2");
        type(modify, R.id.et_new_pwd_again, "secret3");
        modify.onNext(null);
        assertFalse("the two new passwords differ", modify.isFinishing());
        type(modify, R.id.et_new_pwd_again, "secret2");
        modify.onNext(null);
        waitFor(() -> modify.isFinishing());
        assertEquals(11013, UserManager.getInstance().modifyPassword("secret1", "secret4").getResponseStatus());
        UserManager.getInstance().logout(false);
        assertEquals(11103, UserManager.getInstance().loginToSyvaria(phone, "secret1", 0).getResponseStatus());
        assertEquals(200, UserManager.getInstance().loginToSyvaria(phone, "secret2", 0).getResponseStatus());
    }

    @Test
    public void fastRegistrationSendsTheServersCodeBySmsAndRegistersThePhone() throws Exception {
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSimOperator("46000");
        UseSyvariaAccountActivity use = startFor(UseSyvariaAccountActivity.class, new Intent(app, UseSyvariaAccountActivity.class));
        use.onRegister(null);
        // the user center's websocket (wss) names the number and the code that the phone texts
        waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertTrue(sms.getText().startsWith("ZC"));
        // the network delivers it to the server: the phone is registered and signed in
        http("http://usercenter.example/sms/inbound", "from=" + phone + "&to=" + sms.getDestinationAddress() + "&text=" + sms.getText());
        waitFor(() -> shadowOf(use).peekNextStartedActivityForResult() != null);
        Intent done = shadowOf(use).getNextStartedActivityForResult().intent;
        assertEquals(RegSucceedActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(PreferenceUtil.getSyvariaCookie().contains("JSESSIONID="));
    }

    @Test
    public void registrationBySmsCodeSetsThePassword() throws Exception {
        Intent intent = new Intent(app, PhoneNumberActivity.class).putExtra("code_type", 4);
        PhoneNumberActivity number = startFor(PhoneNumberActivity.class, intent);
        type(number, R.id.et_phone, phone);
        number.onNext(null);
        waitFor(() -> shadowOf(number).peekNextStartedActivityForResult() != null);
        final VerifyCodeActivity code = startFor(VerifyCodeActivity.class, shadowOf(number).getNextStartedActivityForResult().intent);
        Matcher m = Pattern.compile("(\\d{6})").matcher(http("http://usercenter.example/sms/outbox?tel=" + phone, null));
        assertTrue(m.find());
        type(code, R.id.et_code, m.group(1));
        code.onNext(null);
        waitFor(() -> shadowOf(code).peekNextStartedActivityForResult() != null);
        Intent set = shadowOf(code).getNextStartedActivityForResult().intent;
        assertEquals(PasswordActivity.class.getName(), set.getComponent().getClassName());
        final PasswordActivity password = startFor(PasswordActivity.class, set);
        type(password, R.id.et_pwd, "secret9");
        type(password, R.id.et_pwd_again, "secret9");
        password.onNext(null);
        waitFor(() -> password.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertEquals(200, UserManager.getInstance().loginToSyvaria(phone, "secret9", 0).getResponseStatus());
    }
}

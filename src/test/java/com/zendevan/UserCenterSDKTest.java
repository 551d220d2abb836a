/*
 * Robolectric tests of the user-center SDK through its public entry points, run against the
 * account server. They cover init's result codes, the cached cloud login config and when it is
 * fetched again, and clearing a stored fast-verify error. They also cover which page
 * toLoginActivity opens, SMS and password login through to the host callback, phone validation and
 * deep-link auto login. Each test starts from a fresh server and reset static state given by
 * UcTestBase. Within a test, shared preferences written by one step are read by the next.
 */
package com.zendevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zendevan.activity.LoginVerifyCodeActivity;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.activity.UCLoginActivity;
import com.zendevan.activity.UnionAccountActivity;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.util.PermissionUtil;
import com.zendevan.view.CaptchaDialog;
import com.zendevan.view.VerifyCodeEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserCenterSDKTest extends UcTestBase {

    /**
     * Builds the cached config JSON with password as the only login type; savedAt and refreshTime,
     * both in seconds, decide whether init fetches again.
     */
    private static String cloudConfig(boolean needShanyan, long savedAt, long refreshTime) {
        return "{\"loginType\":[\"password\"],\"needShanyan\":" + needShanyan + ",\"unionLogin\":true,\"quietLogin\":true,"
                + "\"protocolStatus\":true,\"refreshTime\":" + refreshTime + ",\"localSaveTimeStamp\":" + savedAt + "}";
    }

    private long savedAt() {
        LoginCloudConfigEntity saved = JsonUtils.toObj(DataUtil.getString(app, "loginConfig"), LoginCloudConfigEntity.class);
        // -1 when nothing saved parses to a config, so waiting on savedAt() >= now holds until a
        // fetch saves one.
        return saved == null ? -1 : saved.getLocalSaveTimeStamp();
    }

    @Test
    public void initReportsMissingAppOrKeysThenSuccessAndFastVerifyOff() {
        // A null application fails first, before the keys are checked.
        UserCenterSDK.getInstance().init(null, config(), new UcInitCallBack() {
            @Override
            public void initResult(int code, String message) {
                initResults.add(code + " " + message);
            }

            @Override
            public void permissionRefused() {
            }
        });
        assertEquals("401 UserCenterSDK init failed , app == null", initResults.get(0));

        initResults.clear();
        // A config without mid and key fails on the keys.
        init(new UcDefaultConfig());
        assertEquals(Collections.singletonList("401 UserCenterSDK init failed , mid or ucKey == null"), initResults);

        initResults.clear();
        init(config());
        assertEquals(Collections.singletonList("200 init user center success"), initResults);
        // A successful init copies the mid into the static config.
        assertEquals(MID, UserCenterConfig.MID);

        initResults.clear();
        init(config().setAliPhoneAuthSecret("secret").setFastVerifyEnable(false));
        // With a secret set but fast verify disabled, fast login reports 402 first, and the
        // general init still succeeds after it.
        assertEquals(Arrays.asList("402 一键登录初始化失败", "200 init user center success"), initResults);
    }

    @Test
    public void initNetConfigAppliesCacheAndRefreshesWhenStale() throws Exception {
        // Seconds, to match the config's localSaveTimeStamp.
        long now = System.currentTimeMillis() / 1000;
        // no cache: the config is fetched and saved
        init(config());
        // A save stamp at or after now proves a fetch happened within this test.
        await("config saved", () -> savedAt() >= now);

        // fresh cache: applied, not refreshed
        DataUtil.setStringToSharedPre(app, "loginConfig", cloudConfig(false, now, 3600));
        init(config());
        assertTrue(UserCenterConfig.isUnionLoginEnable());
        assertTrue(UserCenterConfig.isQuietLoginEnable());
        assertEquals(Collections.singletonList(UcLoginType.PASSWORD), UserCenterConfig.loginType);
        // Waits 300 ms and idles so a refresh, had one started, would have saved; the unchanged
        // stamp shows none did.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(now, savedAt());

        // same day, past its refresh time
        DataUtil.setStringToSharedPre(app, "loginConfig", cloudConfig(false, now - 100, 10));
        init(config());
        // Saved 100 s ago with a refresh time of 10 s, so the cache is stale and the new stamp
        // reaches now.
        await("refresh past refresh time", () -> savedAt() >= now);

        // older than a day
        DataUtil.setStringToSharedPre(app, "loginConfig", cloudConfig(false, now - 3 * 86400, 1000000));
        // Three days old, with a refresh time of 1000000 s that has not yet passed, so the age in
        // days alone forces the fetch.
        init(config());
        await("refresh after a day", () -> savedAt() >= now);
    }

    /** fetchLoginConfig2 compares with the config saved before it, so a fast-verify error is cleared. */
    @Test
    public void refreshedConfigClearsFastVerifyErrorWhenFastVerifyComesBack() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46000");
        // The stored error flag is loaded at init, and the stale cache, saved 100 s ago with
        // refresh time 0, starts a fetch that clears both the flag and the stored preference.
        DataUtil.setBooleanToSharedPre(app, "initSyError", true);
        DataUtil.setStringToSharedPre(app, "loginConfig", cloudConfig(false, System.currentTimeMillis() / 1000 - 100, 0));
        init(config());
        assertTrue(UserCenterConfig.fastVerifyError);
        await("fast-verify error cleared", () -> !UserCenterConfig.fastVerifyError);
        assertFalse(DataUtil.getBoolean(app, "initSyError"));
    }

    @Test
    public void toLoginActivityAsksPermissionThenOpensPickerOrLoginPage() throws Exception {
        // fast verify and union login off: the login page, and the host may close its page
        init(config());
        LoginRecorder host = new LoginRecorder();
        UserCenterSDK.getInstance().toLoginActivity(app, true, host);
        launch(UCLoginActivity.class);
        // Counted once from the single toLoginActivity call with autoFinish true.
        assertEquals(1, host.finishHost);

        // union login on without storage permission: asked first, denied, then the login page
        init(config().setUnionLoginEnable(true));
        UserCenterSDK.getInstance().toLoginActivity(app, true, host);
        // Union login needs storage permission, so a permission page opens before any login page.
        PermissionUtil.PermissionActivity ask = launch(PermissionUtil.PermissionActivity.class);
        // A denied result for request code 1 makes the SDK fall back to the login page.
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        launch(UCLoginActivity.class);

        // permission granted and an account stored: the union-account picker
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The verify list admits the package; with an account stored by updateUnionAccount, the
        // picker opens instead of the login page.
        DataUtil.setStringToSharedPre(app, "unionLoginConfig", "{\"verifyList\":[{\"packageName\":\"com.jalrarix\",\"sign\":\"s\"}]}");
        // A real sign-in gives a cookie that the server accepts for the stored account.
        String cookie = signIn("13800000001");
        UserCenterSDK.getInstance().updateUnionAccount("13800000001", "1", cookie);
        UserCenterSDK.getInstance().toLoginActivity(app, true, host);
        launch(UnionAccountActivity.class);
    }

    @Test
    public void smsLoginWithCaptchaEndsInLoginSuccess() throws Exception {
        init(config());
        LoginRecorder host = new LoginRecorder();
        UserCenterSDK.getInstance().toLoginActivity(app, true, host);
        UCLoginActivity page = launch(UCLoginActivity.class);
        String phone = "13812345678";
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);

        // first code: no captcha asked
        page.findViewById(R.id.btn_get_code).performClick();
        // The server records the code it sent, which the test later types into the code page.
        await("first code", () -> server.getSentCode(phone) != null);
        // The first code page is launched so that the next launch takes the page opened after the
        // captcha.
        launch(LoginVerifyCodeActivity.class);

        // a code was sent already: the server asks for the captcha
        page.findViewById(R.id.btn_get_code).performClick();
        await("captcha dialog", () -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog
                && server.getCaptcha(((CaptchaDialog) ShadowDialog.getLatestDialog()).getSessionId()) != null);
        CaptchaDialog captcha = (CaptchaDialog) ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.verifyCodeEditText)).setText(server.getCaptcha(captcha.getSessionId()));
        captcha.findViewById(R.id.tv_confirm).performClick();
        // The dialog closes once the server accepts the captcha.
        await("captcha accepted", () -> !captcha.isShowing());

        LoginVerifyCodeActivity codePage = launch(LoginVerifyCodeActivity.class);
        VerifyCodeEditView codeView = (VerifyCodeEditView) codePage.findViewById(R.id.verify_code_view);
        for (char digit : server.getSentCode(phone).toCharArray()) {
            // Each digit becomes its key code, KEYCODE_0 plus the digit, so '7' gives KEYCODE_7;
            // the event itself always carries KEYCODE_0.
            codeView.onKeyUp(KeyEvent.KEYCODE_0 + (digit - '0'), new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0));
        }
        await("login success", () -> host.cookie != null);
        assertEquals(phone, host.user.getPhone());
        // This SMS path reports type 1; the password path below reports 2.
        assertEquals(1, host.loginType);
        assertTrue("autoFinish closes the login pages", page.isFinishing() && codePage.isFinishing());
    }

    @Test
    public void passwordLoginFromTheLoginTypeButtonEndsInLoginSuccess() throws Exception {
        init(config());
        LoginRecorder host = new LoginRecorder();
        // autoFinish is false here, so the pages stay open for the host to close.
        UserCenterSDK.getInstance().toLoginActivity(app, false, host);
        UCLoginActivity phonePage = launch(UCLoginActivity.class);
        // The login-type button is found by the tag holding the type's name; tapping it opens a
        // new login page and finishes this one.
        phonePage.findViewById(R.id.uc_login_types).findViewWithTag(UcLoginType.PASSWORD.getTypeName()).performClick();
        UCLoginActivity page = launch(UCLoginActivity.class);
        assertTrue(phonePage.isFinishing());
        ((EditText) page.findViewById(R.id.et_account)).setText("alice");
        ((EditText) page.findViewById(R.id.et_password)).setText("secret12");
        page.findViewById(R.id.btn_login).performClick();
        await("login success", () -> host.cookie != null);
        assertEquals("alice", host.user.getUsername());
        assertEquals(2, host.loginType);
        assertFalse("autoFinish off leaves the page to the host", page.isFinishing());
    }

    @Test
    public void emptyOrMalformedPhoneIsRefusedWithItsMessage() throws Exception {
        init(config());
        UserCenterSDK.getInstance().toLoginActivity(app, true, new LoginRecorder());
        UCLoginActivity page = launch(UCLoginActivity.class);
        // An empty phone field is refused with a toast before any request is made.
        page.findViewById(R.id.btn_get_code).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_phone)).setText("12345");
        page.findViewById(R.id.btn_get_code).performClick();
        assertEquals("手机号码格式不正确，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void autoLoginChecksTheDeepLinkAccount() throws Exception {
        init(config());
        String cookie = signIn("13811112222");
        final int[] code = {0};
        final String[] value = {null};
        // The callback stores the code and value so the test can poll them.
        UserCenterSDK.getInstance().setAutoLoginCallback((c, v) -> {
            code[0] = c;
            value[0] = v;
        });
        UserCenterSDK sdk = UserCenterSDK.getInstance();
        // Built with the SDK's own deepLinkParamEncrypt, so autoLogin can read the link back and
        // check its phone and cookie.
        sdk.autoLogin(app, sdk.deepLinkParamEncrypt("13811112222", "7", cookie, "client"));
        await("auto login", () -> code[0] != 0);
        assertEquals(200, code[0]);
        // 200 comes with the cookie, which also becomes the SDK's static login cookie.
        assertEquals(cookie, value[0]);
        assertEquals(cookie, UserCenterConfig.cookie);

        code[0] = 0;
        // The same cookie with another phone number is rejected with 403.
        sdk.autoLogin(app, sdk.deepLinkParamEncrypt("13899999999", "7", cookie, "client"));
        await("other phone", () -> code[0] != 0);
        assertEquals(403, code[0]);

        code[0] = 0;
        sdk.autoLogin(app, "not a deep link");
        // A string that is not a deep link gets 400 with no await, so it is decided before
        // autoLogin returns.
        assertEquals(400, code[0]);
    }
}

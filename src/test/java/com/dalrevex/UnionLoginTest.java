/*
 * Tests union login through UserCenterSDK under Robolectric, using UcTestBase's init, signIn,
 * launch and await helpers. Each test first seeds the cached login config and verify list in
 * preferences, then initializes the SDK. Recorder turns each ILoginInBackgroundCallBack call into
 * a string, so whole sequences of calls can be compared. The tests cover storing, listing and
 * removing a saved account, background and direct union login, the deep-link parameter round trip,
 * and authorization handed to another app.
 */
package com.dalrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrevex.callback.ILoginInBackgroundCallBack;
import com.dalrevex.model.UnionAccountModel;
import com.dalrevex.model.UnionLoginModel;
import com.dalrevex.ui.UnionClientReciveActivity;
import com.zendevan.UcTestBase;
import com.zendevan.UserCenterSDK;
import com.zendevan.activity.UnionAccountActivity;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.User;
import com.zendevan.library1.util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionLoginTest extends UcTestBase {
    private static final String PHONE = "13600000001";

    /** What a union callback heard: "start", "error", "timeout" or the signed-in phone. */
    private static class Recorder implements ILoginInBackgroundCallBack {
        final List<String> events = new ArrayList<>();

        @Override
        public void onLoginInBackgroundStart() {
            events.add("start");
        }

        @Override
        public void onError() {
            events.add("error");
        }

        @Override
        public void onSuccess(String cookie, User user) {
            // A success whose cookie does not start with "I=" is recorded together with that
            // cookie, so the failing assertion shows it.
            events.add(cookie.startsWith("I=") ? user.getPhone() : "bad cookie " + cookie);
        }

        @Override
        public void onTimeOut() {
            events.add("timeout");
        }
    }

    /** Union and quiet login on (from the cached cloud config) with the stored verify list. */
    private void initUnion() {
        // The stamp is the current time in seconds since the epoch.
        long now = System.currentTimeMillis() / 1000;
        DataUtil.setStringToSharedPre(app, "loginConfig", "{\"unionLogin\":true,\"quietLogin\":true,\"refreshTime\":3600,"
                + "\"localSaveTimeStamp\":" + now + "}");
        DataUtil.setStringToSharedPre(app, "unionLoginConfig", "{\"verifyList\":[{\"packageName\":\"com.jalrarix\",\"sign\":\"sig\"}]}");
        init(config());
    }

    @Test
    public void storedAccountSignsInInBackgroundFromThePickerAndIsRemoved() throws Exception {
        initUnion();
        UserCenterSDK sdk = UserCenterSDK.getInstance();
        // The verify list becomes a map from package name to sign.
        assertEquals(Collections.singletonMap("com.jalrarix", "sig"), sdk.getRules());
        assertEquals("com.jalrarix", sdk.getRulesList().get(0).getPackageName());
        assertTrue(sdk.getFilterAccountList().isEmpty());
        // With no stored account there is nothing to pick, so the picker does not start.
        assertFalse(sdk.startAuthorizationSelectAccountActivity(app));

        String cookie = signIn(PHONE);
        sdk.updateUnionAccount(PHONE, "100001", cookie);
        assertTrue(UserCenterConfig.isUserLogin);
        List<UnionAccountModel> accounts = sdk.getFilterAccountList();
        assertEquals(1, accounts.size());
        // The phone is masked down to its first three and last four digits: 13600000001 becomes
        // 136****0001.
        assertEquals("136****0001", accounts.get(0).getMaskPhone());

        Recorder recorder = new Recorder();
        sdk.loginInBackground(app, recorder);
        await("background login", () -> recorder.events.size() == 2);
        assertEquals(java.util.Arrays.asList("start", PHONE), recorder.events);

        assertTrue(sdk.startAuthorizationSelectAccountActivity(app));
        launch(UnionAccountActivity.class);

        assertTrue(sdk.removeUnionAccount());
        assertFalse(UserCenterConfig.isUserLogin);
        assertTrue(sdk.getFilterAccountList().isEmpty());
        Recorder none = new Recorder();
        sdk.loginInBackground(app, none);
        // With no account left, loginInBackground reports "error" straight away, with no "start"
        // and no wait.
        assertEquals(Collections.singletonList("error"), none.events);
    }

    @Test
    public void sdkUnionLoginSignsInTheSavedAccountAndKeepsIt() throws Exception {
        initUnion();
        UserCenterSDK sdk = UserCenterSDK.getInstance();
        String cookie = signIn(PHONE);
        sdk.updateUnionAccount(PHONE, "100001", cookie);
        Recorder recorder = new Recorder();
        sdk.unionLogin(PHONE, "100001", cookie, recorder);
        // Waiting for either outcome lets a failed login end the wait early and puts the events
        // into the failure message.
        await("union login", () -> recorder.events.contains(PHONE) || recorder.events.contains("error"));
        assertTrue(recorder.events.toString(), recorder.events.contains(PHONE));
        assertEquals(1, sdk.getFilterAccountList().size());
    }

    @Test
    public void authorizationHandsTheAccountOverByDeepLink() throws Exception {
        initUnion();
        UserCenterSDK sdk = UserCenterSDK.getInstance();
        // Account, passId and cookie come back unchanged after encrypting and decrypting, and the
        // string "garbage" decodes to null.
        UnionLoginModel model = sdk.deepLinkParamDecrypt(sdk.deepLinkParamEncrypt(PHONE, "7", "I=abc", "client"));
        assertEquals(PHONE + " 7 I=abc", model.getAccount() + " " + model.getPassId() + " " + model.getCookie());
        assertNull(sdk.deepLinkParamDecrypt("garbage"));

        sdk.updateUnionAccount(PHONE, "100001", signIn(PHONE));
        Recorder recorder = new Recorder();
        sdk.startAuthorizationActivity(app, "com.jalrarix", recorder);
        launch(UnionClientReciveActivity.class);
        // The receiving activity is launched twice, yet the recorder ends up with a single phone,
        // so the hand-over reaches the callback once.
        launch(UnionClientReciveActivity.class);
        await("authorized", () -> !recorder.events.isEmpty());
        assertEquals(Collections.singletonList(PHONE), recorder.events);

        Recorder unknown = new Recorder();
        sdk.startAuthorizationActivity(app, "com.not.installed", unknown);
        // A package that is not installed is refused at once with "error".
        assertEquals(Collections.singletonList("error"), unknown.events);
    }
}

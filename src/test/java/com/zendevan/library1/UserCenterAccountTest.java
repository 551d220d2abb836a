/*
 * Checks the account manager's request builders end to end against a local AccountServer that each
 * test starts and stops. Every test builds a request through the manager singleton and runs it
 * through send. send hands parsing and success checks to a given parser callback, records which of
 * the three outcome callbacks fired, and pumps the main looper until one fires or 15 seconds pass.
 * The server hands back the SMS codes and captcha answers it generated, so SMS login, captcha
 * login, password recovery and binding flows can be finished by the test.
 */
package com.zendevan.library1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zendevan.accountserver.AccountServer;
import com.zendevan.library1.model.CaptchaModelV2;
import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.LoginDataModel;
import com.zendevan.library1.model.LoginModelV2;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.OKHttpClientManager;
import com.zendevan.library1.network.RequestURL;
import com.zendevan.library1.network.callback.BaseCallback;
import com.zendevan.library1.network.callback.CaptchaCallbackV2;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.callback.ResponseLoginCallBack;
import com.zendevan.library1.network.callback.ThirdPartLoginResultCallback;
import com.zendevan.library1.network.callback.UserCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.AesEncrypter;
import com.zendevan.library1.util.JsonUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class UserCenterAccountTest {
    /**
     * Passed as the mid argument of requests and also set as UserCenterConfig.MID in setUp.
     */
    private static final String MID = "uc-test";
    private AccountServer server;
    /**
     * One shared singleton; setUp initialises it again for every test against that test's server.
     */
    private final UserCenter2345Manager manager = UserCenter2345Manager.getInstance();

    /** What a request's callback heard: "response", "failed" or "error". */
    private static class Outcome {
        /**
         * Volatile because the callback and the polling loop in send may run on different threads.
         * Each callback writes kind last, so once kind is seen, model or error is already set.
         */
        volatile String kind;
        volatile Object model;
        volatile Exception error;
    }

    @Before
    public void setUp() throws IOException {
        // Started on port 0; the base URL it reports is then published through the system property
        // before the manager is initialised.
        server = AccountServer.start(0);
        System.setProperty(RequestURL.BASE_URL_PROPERTY, server.getBaseUrl());
        // The 30000 given here is checked later as the shared client's connect timeout in
        // milliseconds.
        manager.init(RuntimeEnvironment.getApplication(), 30000L, false);
        UserCenterConfig.MID = MID;
        UserCenterConfig.UCKey = "uc-key";
        // With checks on, builders given bad input show a toast and return null instead of a
        // request.
        UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS = true;
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so this test's server URL does not carry over.
        System.clearProperty(RequestURL.BASE_URL_PROPERTY);
    }

    /** Executes the request with a callback parsing as parser does, and waits for its outcome. */
    private Outcome send(UserCenterRequest request, final BaseCallback parser) throws InterruptedException {
        assertNotNull("builder refused its input", request);
        final Outcome outcome = new Outcome();
        // Parsing and success checks go to the parser; the three outcome methods only record what
        // happened.
        request.execute(new BaseCallback() {
            @Override
            public Object parseResponse(Response response) throws Exception {
                return parser.parseResponse(response);
            }

            @Override
            public boolean isSuccess(Object model) {
                return parser.isSuccess(model);
            }

            @Override
            public void onResponse(Object response) {
                outcome.model = response;
                outcome.kind = "response";
            }

            @Override
            public void onResultFailed(Object response) {
                outcome.model = response;
                outcome.kind = "failed";
            }

            @Override
            public void onError(Exception e) {
                outcome.error = e;
                outcome.kind = "error";
            }
        });
        // Waits up to 15 seconds, sleeping 10 ms per round and running what was posted to the main
        // looper, where callbacks may be delivered.
        long end = System.currentTimeMillis() + 15000;
        while (outcome.kind == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // A null kind here means no callback fired before the deadline.
        assertNotNull("no answer", outcome.kind);
        return outcome;
    }

    private Object ok(UserCenterRequest request, BaseCallback parser) throws InterruptedException {
        Outcome outcome = send(request, parser);
        // The message carries the model and the error, so a failed or erroring request shows why.
        assertEquals("answer " + outcome.model + " " + outcome.error, "response", outcome.kind);
        return outcome.model;
    }

    private Response2345 ok(UserCenterRequest request) throws InterruptedException {
        // The empty anonymous subclass keeps the callback's own parsing into Response2345.
        return (Response2345) ok(request, new Response2345Callback() {});
    }

    private String cookieOf(LoginDataModel login) throws Exception {
        // The login data is a JSON string; its cookie field is the session that later requests
        // pass.
        return new JSONObject(login.data).getString("cookie");
    }

    private String passwordLogin(String account, String password) throws Exception {
        return cookieOf((LoginDataModel) ok(manager.login("", account, password, "", false), new ResponseLoginCallBack() {}));
    }

    private String smsLogin(String phone) throws Exception {
        // The code is read back from what the server recorded as sent to that phone, then used to
        // log in.
        ok(manager.phoneSendLoginCode(null, MID, phone, null, false));
        String code = server.getSentCode(phone);
        return cookieOf((LoginDataModel) ok(manager.loginPhoneMsg(null, MID, phone, code), new ResponseLoginCallBack() {}));
    }

    private User userInfo(String cookie) throws InterruptedException {
        return (User) ok(manager.userInfo(cookie), new UserCallback() {});
    }

    /**
     * Fetches a captcha and checks that it has an image and a session id containing PHPSESSID. The
     * session later ties a captcha answer to a request and is the key for server.getCaptcha.
     */
    private String captchaSession() throws InterruptedException {
        CaptchaModelV2 captcha = (CaptchaModelV2) ok(manager.fetchCaptchaV2(null), new CaptchaCallbackV2() {});
        assertNotNull(captcha.mBitmap);
        assertTrue(captcha.mSessionId.contains("PHPSESSID"));
        return captcha.mSessionId;
    }

    @Test
    public void passwordLoginGivesACookieOfTheAccount() throws Exception {
        String cookie = passwordLogin("zhangsan", "secret1");
        assertTrue(cookie.startsWith("I="));
        assertEquals("zhangsan", userInfo(cookie).getUsername());
    }

    @Test
    public void smsLoginSendsACodeThenLogsInWithIt() throws Exception {
        String cookie = smsLogin("13800138000");
        assertEquals("13800138000", userInfo(cookie).getPhone());
    }

    @Test
    public void captchaReachesTheImageViewAndGuardsPasswordLogin() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Only the ImageView is checked here: once the answer arrives, it must hold a
        // BitmapDrawable.
        send(manager.captcha(null, view, android.R.drawable.ic_delete), new CaptchaCallbackV2() {});
        assertTrue(view.getDrawable() instanceof BitmapDrawable);

        String session = captchaSession();
        passwordLogin("wangwu", "secret1");
        // A wrong captcha answer is a server refusal and ends in onResultFailed. The same session
        // then succeeds with the answer the server generated.
        Outcome wrong = send(manager.loginPassword("wangwu", "secret1", session, "fl", "username", "0000"),
                new ResponseLoginCallBack() {});
        assertEquals("failed", wrong.kind);
        ok(manager.loginPassword("wangwu", "secret1", session, "fl", "username", server.getCaptcha(session)),
                new ResponseLoginCallBack() {});
    }

    @Test
    public void thirdPartyAndFastVerifyLoginGiveASignedInCookie() throws Exception {
        // Fast verify and loginThirdPart answer with a LoginModelV2 whose cookie must work for
        // userInfo. thirdLogin answers with a LoginDataModel, as password login does.
        LoginModelV2 fast = (LoginModelV2) ok(manager.loginFastVerify("shanyan", "13900002222.nonce"), new ThirdPartLoginResultCallback() {});
        assertEquals("13900002222", userInfo(fast.cookie).getPhone());

        LoginModelV2 wx = (LoginModelV2) ok(manager.loginThirdPart("wx", "wx-code", "login"), new ThirdPartLoginResultCallback() {});
        assertNotNull(userInfo(wx.cookie).getUsername());
        LoginDataModel qq = (LoginDataModel) ok(manager.thirdLogin("qq-open-id", "qq-token"), new ResponseLoginCallBack() {});
        assertNotNull(userInfo(cookieOf(qq)).getUsername());
    }

    @Test
    public void passwordIsChangedAndFound() throws Exception {
        String cookie = smsLogin("13900001111");
        // Order matters: setPassword gives the SMS-only account its first password, and password
        // then needs that old one to set the second.
        ok(manager.setPassword(cookie, MID, "first1"));
        ok(manager.password(cookie, "first1", "second2"));
        passwordLogin("13900001111", "second2");

        // Recovery runs on one captcha session. The solved captcha unlocks findPassword, a code is
        // sent the phone way, and modifyPassword takes the code the server sent to that phone.
        String session = captchaSession();
        ok(manager.findPassword(session, "13900001111", server.getCaptcha(session)));
        ok(manager.sendCodeForFindPassword(session, "phone", null));
        ok(manager.modifyPassword(session, "phone", server.getSentCode("13900001111"), "third3"));
        passwordLogin("13900001111", "third3");
    }

    @Test
    public void phoneAndEmailAreBoundAndEdited() throws Exception {
        String cookie = passwordLogin("lisi", "secret1");
        ok(manager.phoneSendBindCode(cookie, MID, "13700000001"));
        ok(manager.phoneBind(cookie, MID, "13700000001", server.getSentCode("13700000001")));
        ok(manager.phoneSendVerifyCode(cookie, MID));
        // Asking to change the phone needs the verify code just sent to the current phone; the
        // edit itself takes the code sent to the new number.
        ok(manager.phoneSendEditCode(cookie, MID, "13700000002", server.getSentCode("13700000001")));
        ok(manager.phoneEdit(cookie, MID, "13700000002", server.getSentCode("13700000002")));
        assertEquals("13700000002", userInfo(cookie).getPhone());

        ok(manager.emailSendBindCode(cookie, MID, "lisi@mail.example"));
        ok(manager.emailBind(cookie, MID, "lisi@mail.example", server.getSentCode("lisi@mail.example")));
        ok(manager.emailSendVerifyCode(cookie, MID));
        // The email edit code request is verified with a code the server sent to the current
        // phone, named by the phone way argument, not with a code sent to the old email.
        ok(manager.emailSendEditCode(cookie, MID, "li.si@mail.example", server.getSentCode("13700000002"), "phone"));
        ok(manager.emailEdit(cookie, MID, "li.si@mail.example", server.getSentCode("li.si@mail.example")));
        assertEquals("li.si@mail.example", userInfo(cookie).getEmail());
    }

    @Test
    public void cloudLoginConfigAndUnionLoginConfigAreFetched() throws Exception {
        LoginDataModel config = (LoginDataModel) ok(manager.fetchLoginConfig(MID, "com.jalrarix"), new ResponseLoginCallBack() {});
        // The config's data is JSON. Its union login config is AES-encrypted and must decrypt to
        // text naming the package passed in.
        LoginCloudConfigEntity entity = JsonUtils.toObj(config.data, LoginCloudConfigEntity.class);
        assertTrue(entity.getLoginType().contains(UcLoginType.WX));
        assertTrue(AesEncrypter.decrypt(entity.getUnionLoginConfig()).contains("com.jalrarix"));

        Response2345 union = ok(manager.fetchUnionLoginConfig(MID, "com.jalrarix", "1"));
        assertTrue(union.data.contains("verifyList"));
    }

    @Test
    public void avatarIsUploadedAndItsUrlServesIt() throws Exception {
        String cookie = passwordLogin("avatar-user", "secret1");
        File file = File.createTempFile("avatar", ".png");
        file.deleteOnExit();
        // An 8×8 RGB PNG written with desktop ImageIO gives a real image file to upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);

        ok(manager.uploadAvator(cookie, file.getPath()));
        String url = new JSONObject(ok(manager.getAvatorUrl(cookie)).data).getString("avatar");
        // Fetching the returned URL through the same client must give back the uploaded bytes
        // unchanged.
        try (Response image = OKHttpClientManager.getInstance().getClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), image.body().bytes()));
        }
    }

    @Test
    public void inputChecksShowTheirMessageAndRefuse() {
        // Each refused builder returns null and shows its check's message as the latest toast.
        assertNull(manager.login(null, "", "secret1", null, false));
        assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(manager.phoneSendLoginCode(null, MID, "12345", null, false));
        assertEquals("手机号码格式不正确，请重新输入!", ShadowToast.getTextOfLatestToast());

        // With checks off, the same empty account still yields a request; setUp turns checks on
        // again for the next test.
        UserCenterConfig.GLOBAL_ENABLE_CHECK_INPUT_PARAMS = false;
        assertNotNull(manager.login(null, "", "secret1", null, false));
    }

    @Test
    public void serverRefusalReachesOnResultFailed() throws Exception {
        passwordLogin("zhaoliu", "secret1");
        // A wrong password is answered by the server, so it ends in onResultFailed with the
        // server's code 403 and message, not in onError.
        Outcome outcome = send(manager.login(null, "zhaoliu", "wrong1", null, false), new ResponseLoginCallBack() {});
        assertEquals("failed", outcome.kind);
        assertEquals(403, ((LoginDataModel) outcome.model).code);
        assertEquals("账号或密码错误", ((LoginDataModel) outcome.model).msg);
    }

    @Test
    public void unreachableServerReachesOnError() throws Exception {
        assertEquals(30000, OKHttpClientManager.getInstance().getClient().connectTimeoutMillis());
        // With the server stopped the request cannot connect, which reaches onError with an
        // IOException.
        server.stop();
        Outcome outcome = send(manager.userInfo("I=anything"), new UserCallback() {});
        assertEquals("error", outcome.kind);
        assertTrue(outcome.error instanceof IOException);
    }
}

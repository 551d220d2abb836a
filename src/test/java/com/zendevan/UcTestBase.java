/*
 * Shared base for the user-center tests. Before each test it starts the account server on a free
 * port and points the SDK's base URL property at it. It also resets the static fast-verify
 * singleton and login state, so no test sees what another left; after each test it stops the
 * server and clears the property. init records each init outcome in initResults, and await polls
 * the main looper against a deadline. launch turns the next started intent into a set-up activity,
 * and signIn and userOf get a cookie and a user from the server.
 */
package com.zendevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalrevex.login.UserLoginHelper;
import com.zendevan.accountserver.AccountServer;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.fastverify.FastVerifyManager;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.LoginModelV2;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.RequestURL;
import com.zendevan.library1.network.callback.ThirdPartLoginResultCallback;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Starts the account-server stand-in and points the SDK at it; helpers to init the SDK, wait for
 * answers (idling the main looper) and open the pages the SDK starts.
 */
public abstract class UcTestBase {
    /**
     * The mid that config() passes to the SDK; tests compare it with the configured value after
     * init.
     */
    protected static final String MID = "uc-test";
    protected AccountServer server;
    protected Application app;
    /**
     * Each init outcome as "code message", or "refused"; tests clear it between inits.
     */
    protected final List<String> initResults = new ArrayList<>();

    /** What a host's login callback heard. */
    protected static class LoginRecorder implements ILoginCallBack {
        public String cookie;
        public User user;
        public int loginType;
        /**
         * Counts toFinishHostActivity calls, so a test can check the host was told exactly once.
         */
        public int finishHost;

        @Override
        public void onLoginSuccess(String cookie, User user, int loginType) {
            this.cookie = cookie;
            this.user = user;
            this.loginType = loginType;
        }

        @Override
        public void onProtocolClick(String url) {
        }

        @Override
        public void onPrivacyClick(String url) {
        }

        @Override
        public void onOperatorProtocolClick(String protocolName, String protocolUrl) {
        }

        @Override
        public void toFinishHostActivity() {
            finishHost++;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; getBaseUrl then carries the port it got.
        server = AccountServer.start(0);
        System.setProperty(RequestURL.BASE_URL_PROPERTY, server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // Nulling the private static INSTANCE drops any fast-verify manager left by an earlier
        // test.
        Field instance = FastVerifyManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // Static login state is reset for the same reason, since it would otherwise carry over
        // between tests.
        UserCenterConfig.fastVerifyError = false;
        UserCenterConfig.cookie = "";
        UserCenterConfig.isUserLogin = false;
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so nothing later sends requests to the stopped server.
        System.clearProperty(RequestURL.BASE_URL_PROPERTY);
    }

    protected UcDefaultConfig config() {
        // Each call returns a new config, so tests can chain setters without affecting one
        // another.
        return new UcDefaultConfig().setUserCenterInfo(MID, "uc-key");
    }

    protected void init(UcDefaultConfig config) {
        // Tests read initResults straight after init without waiting, so these outcomes arrive
        // during the call.
        UserCenterSDK.getInstance().init(app, config, new UcInitCallBack() {
            @Override
            public void initResult(int code, String message) {
                initResults.add(code + " " + message);
            }

            @Override
            public void permissionRefused() {
                initResults.add("refused");
            }
        });
    }

    /** Idles the main looper until the condition holds (at most 15 s). */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline: the server answers on other threads, so real time must pass
        // between polls.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles before each check so replies posted to the main looper have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Fails with the awaited name once 15 s have passed, rather than hanging.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The next page the SDK started, which must be of that class, created and resumed. */
    protected <T extends Activity> T launch(Class<T> cls) throws Exception {
        // peek leaves the intent queued, so the get that follows takes the same one.
        await("a page to start, expected " + cls.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // an implicit intent goes to the page that resolves it
        assertEquals(cls.getName(), intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Building with the intent hands the page the extras the SDK sent; setup drives it through
        // create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Signs a phone in on the account server by password; the cookie. */
    protected String signIn(String phone) throws Exception {
        final AtomicReference<String> cookie = new AtomicReference<>();
        // Only onResponse sets the cookie, so a failed login leaves it null and the await below
        // times out.
        UserCenter2345Manager.getInstance().login(null, phone, "pw123456", "", false).execute(new ThirdPartLoginResultCallback() {
            @Override
            public void onResponse(Object response) {
                cookie.set(((LoginModelV2) response).cookie);
            }
        });
        await("sign-in", () -> cookie.get() != null);
        return cookie.get();
    }

    /**
     * Fetches the user for a cookie; onFail records nothing, so a failure shows up as the await
     * timing out.
     */
    protected User userOf(String cookie) throws Exception {
        final AtomicReference<User> user = new AtomicReference<>();
        UserLoginHelper.getUserInfo(cookie, new UserInfoRequestCallBack() {
            @Override
            public void onSuccess(User u, String c) {
                user.set(u);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        await("user info", () -> user.get() != null);
        return user.get();
    }
}

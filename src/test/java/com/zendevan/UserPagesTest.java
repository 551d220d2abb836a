/*
 * Runs the SDK's user pages under Robolectric against the base class's test server. Each page test
 * signs an account in through signedInHost, opens a page, drives its views and waits for the
 * result. Finished changes are seen through changed, which the SDK's user-info-changed callback
 * fills. Waits test it for non-null, so it must be cleared between two changes. The phone field
 * and one-button dialog tests need no sign-in.
 */
package com.zendevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevan.activity.ChangeAvatorActivity;
import com.zendevan.activity.PwdResetActivity;
import com.zendevan.activity.UCThirdBindPhoneActivity;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.library1.model.User;
import com.zendevan.view.OneButtonDialog;
import com.zendevan.view.PhoneEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UserPagesTest extends UcTestBase {
    /**
     * Last user the SDK reported as changed; null means no change has been seen since it was last
     * cleared.
     */
    private final AtomicReference<User> changed = new AtomicReference<>();

    /**
     * Initialises the SDK, registers a signed-in session for the phone under the user's id as
     * text, hooks the change callback to changed and returns a set-up plain Activity for SDK calls
     * that need a host.
     */
    private Activity signedInHost(String phone) throws Exception {
        init(config());
        UserCenterSDK.getInstance().updateUnionAccount(String.valueOf(userOf(signIn(phone)).getId()), signIn(phone));
        UserCenterSDK.getInstance().setUserInfoChangedCallback(changed::set);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Asks the SDK for the avatar and waits for the answer: index 0 holds success as the text true
     * or false, index 1 holds the avatar.
     */
    private String[] avatar() throws Exception {
        final String[] result = new String[2];
        UserCenterSDK.getInstance().getAvatar((success, avatar) -> {
            // The avatar is stored before the flag, so once the wait sees index 0 set, index 1
            // already holds the answer.
            result[1] = avatar;
            result[0] = String.valueOf(success);
        });
        await("avatar", () -> result[0] != null);
        return result;
    }

    @Test
    public void userInfoAvatarAndAvatarUpload() throws Exception {
        Activity host = signedInHost("13700000001");
        final User[] info = new User[1];
        UserCenterSDK.getInstance().requestUserInfo(new UserInfoRequestCallBack() {
            @Override
            public void onSuccess(User user, String cookie) {
                info[0] = user;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        await("user info", () -> info[0] != null);
        assertEquals("13700000001", info[0].getPhone());
        // A newly signed-in account has no avatar yet, so the lookup reports false.
        assertEquals("false", avatar()[0]);

        // A 600×400 red PNG in the app cache acts as the image the user picks.
        File image = new File(app.getCacheDir(), "chosen.png");
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(UserCenterSDK.getInstance().toChangeAvatar(host));
        ChangeAvatorActivity page = launch(ChangeAvatorActivity.class);
        // The page asks for an image with ACTION_GET_CONTENT; feeding back RESULT_OK with the
        // file's URI plays the part of the picker app.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The upload is done when the SDK reports a changed user. The page then closes, and a new
        // avatar lookup succeeds with that same avatar.
        await("avatar uploaded", () -> changed.get() != null);
        assertNotNull(changed.get().getAvatar());
        assertTrue(page.isFinishing());
        String[] after = avatar();
        assertEquals("true", after[0]);
        assertEquals(changed.get().getAvatar(), after[1]);
    }

    @Test
    public void changePasswordAndBindPhoneAndEmailPages() throws Exception {
        Activity host = signedInHost("13700000002");
        UserCenterSDK.getInstance().toChangePasswordActivity();
        PwdResetActivity reset = launch(PwdResetActivity.class);
        ((EditText) reset.findViewById(R.id.et_new_password)).setText("newpass123");
        reset.findViewById(R.id.btn_submit).performClick();
        await("password changed", reset::isFinishing);
        // Success shows as the page finishing plus this toast text.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        UserCenterSDK.getInstance().toBindPhoneActivity(host);
        // Phone and email binding share one page class and the bind helper below.
        bind(launch(UCThirdBindPhoneActivity.class), "13700000003");
        assertEquals("13700000003", changed.get().getPhone());

        // Cleared so the wait in bind ends on the email change, not on the phone change still
        // held.
        changed.set(null);
        UserCenterSDK.getInstance().toBindEmailActivity(host);
        bind(launch(UCThirdBindPhoneActivity.class), "bob@mail.example");
        assertEquals("bob@mail.example", changed.get().getEmail());
    }

    /** A space typed at the end, off the group gaps, is dropped and the caret kept in the text. */
    @Test
    public void phoneFieldDropsATrailingSpace() {
        PhoneEditText field = new PhoneEditText(app);
        field.setText("12");
        field.append(" ");
        assertEquals("12", field.getText().toString());
        assertEquals(2, field.getSelectionStart());
    }

    @Test
    public void oneButtonDialogShowsItsLabelAndCallsBackOnTap() {
        final OneButtonDialog[] tapped = new OneButtonDialog[1];
        // The builder calls return the dialog itself, so it can be shown at once.
        OneButtonDialog dialog = OneButtonDialog.create(Robolectric.buildActivity(Activity.class).setup().get())
                .setButtonText("好的").setListener(d -> tapped[0] = d);
        dialog.show();
        TextView button = dialog.findViewById(R.id.tv_know);
        assertEquals("好的", button.getText().toString());
        button.performClick();
        // The listener receives this very dialog, and the tap also dismisses it.
        assertSame(dialog, tapped[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Types the account and asks for a code, then waits until the server has recorded one for that
     * account. It submits that code and waits for the change callback. The page must then finish
     * and the changed user must carry a username.
     */
    private void bind(UCThirdBindPhoneActivity page, String to) throws Exception {
        ((EditText) page.findViewById(R.id.et_account)).setText(to);
        page.findViewById(R.id.btn_send_code).performClick();
        await("code sent", () -> server.getSentCode(to) != null);
        ((EditText) page.findViewById(R.id.et_code)).setText(server.getSentCode(to));
        page.findViewById(R.id.btn_submit).performClick();
        await("bound", () -> changed.get() != null);
        assertTrue(page.isFinishing());
        assertFalse(changed.get().getUsername().isEmpty());
    }
}

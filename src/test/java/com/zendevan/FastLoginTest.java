/*
 * Robolectric tests of the one-tap phone login flow. The telephony shadow supplies the SIM number
 * and operator, and the phone-state permission is granted before init so fast verify can start.
 * toLoginActivity then opens the auth page, which shows the masked number. The first test goes
 * through the protocol dialog to a login callback. The second clears the number so the login
 * fails, then works both buttons of the switch dialog that appears. Pages are opened with launch
 * and async results awaited with await from UcTestBase.
 */
package com.zendevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zendevan.activity.UCLoginActivity;
import com.zendevan.fastverify.ali.AliPhoneNumberAuthActivity;
import com.zendevan.view.ProtocolDialogBuilder;
import com.zendevan.view.TwoButtonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FastLoginTest extends UcTestBase {

    /**
     * Waits for a showing two-button dialog other than the one passed in, so a second failure is
     * not mistaken for the first dialog, then checks its prompt text exactly.
     */
    private static TwoButtonDialog awaitSwitchDialog(Dialog before) throws Exception {
        await("switch dialog", () -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        TwoButtonDialog dialog = (TwoButtonDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录失败，是否为您切换至其他登录方式?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        return dialog;
    }

    @Test
    public void fastLoginShowsMaskedNumberAsksProtocolAndLogsInWithTheToken() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13912345678");
        shadowOf(tm).setSimOperator("46000");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Fast verify needs both the auth secret and the enable flag; init then reports only the
        // one success.
        init(config().setAliPhoneAuthSecret("secret").setFastVerifyEnable(true));
        assertEquals(Collections.singletonList("200 init user center success"), initResults);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginRecorder callback = new LoginRecorder();
        UserCenterSDK.getInstance().toLoginActivity(host, true, callback);
        AliPhoneNumberAuthActivity page = launch(AliPhoneNumberAuthActivity.class);
        // With autoFinish true, the host is told once to close its page.
        assertEquals(1, callback.finishHost);
        // The middle four digits are masked: 13912345678 shows as 139****5678.
        assertEquals("139****5678", ((TextView) page.findViewById(R.id.tvPhone)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tvProtocol)).getText().toString().endsWith("《中国移动认证服务协议》"));

        // box unticked: the protocol dialog first; agreeing ticks it and logs in
        CheckBox box = (CheckBox) page.findViewById(R.id.cbProtocol);
        assertFalse(box.isChecked());
        page.findViewById(R.id.loginBtn).performClick();
        // With the box unticked, tapping login shows the protocol dialog and no login happens yet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProtocolDialogBuilder);
        assertNull(callback.cookie);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(box.isChecked());
        await("fast login", () -> callback.cookie != null);
        // Login type 6 is what this flow reports to the host.
        assertEquals(6, callback.loginType);
        assertEquals("the SIM's number", "13912345678", callback.user.getPhone());
        assertTrue("autoFinish closes the auth page", page.isFinishing());
    }

    /** The switch dialog's buttons: cancel keeps the auth page, switch opens the login page. */
    @Test
    public void failedTokenShowsTheSwitchDialog() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13912345678");
        shadowOf(tm).setSimOperator("46001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        init(config().setAliPhoneAuthSecret("secret").setFastVerifyEnable(true));
        // Agreed beforehand so the login button goes straight to login without the protocol
        // dialog.
        com.zendevan.util.LoginPrefs.setProtocolAgreed(true);
        UserCenterSDK.getInstance().toLoginActivity(app, true, new LoginRecorder());
        AliPhoneNumberAuthActivity page = launch(AliPhoneNumberAuthActivity.class);

        // The number is cleared only after the page shows it, so the tap on login is what fails.
        shadowOf(tm).setLine1Number(null);
        page.findViewById(R.id.loginBtn).performClick();
        TwoButtonDialog dialog = awaitSwitchDialog(null);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog: no page is started and the auth page stays open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(page.isFinishing());

        Thread.sleep(700);
        page.findViewById(R.id.loginBtn).performClick();
        // Passing the first dialog makes the wait hold out for a new one.
        TwoButtonDialog second = awaitSwitchDialog(dialog);
        second.findViewById(R.id.tv_confirm).performClick();
        // Switch opens the login page and finishes the auth page.
        launch(UCLoginActivity.class);
        assertTrue(page.isFinishing());
    }
}

/*
 * Picks an image through the system content chooser, decodes it, scales it to a square AVATAR_SIZE
 * JPEG in the app cache and uploads that file with the stored cookie. onCreate only launches the
 * picker, and onActivityResult does the decode, write and upload. Once a picked image reaches the
 * decode step, every exit goes through result, which dismisses the loading dialog, tells the host
 * and finishes the page. A cancelled pick or a failed launch finishes without calling the host.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zendevan.BaseActivity;
import com.zendevan.LoadingDialogManager;
import com.zendevan.UploadAvatorCallback;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.UserCallback;
import com.zendevan.library1.network.request.UserCenterRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the user choose an image, scales it to avatar size and uploads it as the signed-in user's
 * avatar; the result goes to the host's UploadAvatorCallback and UserInfoChangedCallback.
 */
public class ChangeAvatorActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult so that only the picker's answer is handled.
     */
    private static final int REQUEST_PICK = 1;
    /** Keeps the decoded image well under the server's 500 KB. */
    private static final int AVATAR_SIZE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            // With no app able to handle ACTION_GET_CONTENT for images this throws, and the page
            // closes instead of sitting empty.
            startActivityForResult(pick, REQUEST_PICK);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a foreign request code or an empty answer closes quietly, with no callback to
        // the host.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        // One fixed file name, so each upload overwrites the previous one in the cache directory.
        File file = new File(getCacheDir(), "uc_avatar.jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             FileOutputStream out = new FileOutputStream(file)) {
            // If the stream is not a decodable image, decodeStream returns null and
            // createScaledBitmap then throws, which lands in the catch below and reports failure.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Both sides are forced to AVATAR_SIZE, so the aspect ratio of a non-square image is
            // not kept.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, AVATAR_SIZE, AVATAR_SIZE, true);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            result(false, null, null);
            return;
        }
        // A null request means the manager built no upload; it is reported as failure before any
        // loading dialog appears.
        UserCenterRequest request = UserCenter2345Manager.getInstance().uploadAvator(UserCenterConfig.cookie, file.getPath());
        if (request == null) {
            result(false, null, null);
            return;
        }
        LoadingDialogManager.show(this);
        request.execute(new UserCallback() {
            @Override
            public void onResponse(Object response) {
                // The returned User supplies the avatar value for the upload callback and the
                // whole user for the info-changed callback.
                result(true, ((User) response).getAvatar(), (User) response);
            }

            @Override
            public void onResultFailed(Object response) {
                showToast(((User) response).msg);
                result(false, null, null);
            }

            @Override
            public void onError(Exception e) {
                showToast(null);
                result(false, null, null);
            }
        });
    }

    private void result(boolean success, String avatar, User user) {
        // Called on every path, including the early failures where no dialog was shown.
        LoadingDialogManager.dismiss();
        UploadAvatorCallback callback = UserCenterSDK.getInstance().getUploadAvatorCallback();
        if (callback != null) {
            // The upload callback hears both outcomes; avatar is null on failure.
            callback.uploadAvatorResult(success, avatar);
        }
        UserInfoChangedCallback changedCallback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
        // The info-changed callback hears only a success, since a failure carries no user.
        if (success && changedCallback != null) {
            changedCallback.userInfoChanged(user);
        }
        finish();
    }
}

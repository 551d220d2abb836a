package com.dalrevex.login;

import android.content.Context;

import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.model.UnionAccountModel;
import com.dalrevex.model.UnionLoginModel;
import com.zendevan.library1.util.DataUtil;

import java.util.List;

/**
 * This app's side of union login: the account it lends to other apps, and signing in with an
 * account another app keeps in the union-account store.
 */
public class UnionLoginHelper {
    private static final String KEY_ACCOUNT = "unionLoginAccount";

    /** Keeps this app's signed-in account for UnionClientReciveActivity to hand out. */
    public static void saveAccount(Context context, String phone, String cookie, String packageName) {
        UnionLoginModel model = UnionLoginModel.buildUnionLoginModel(phone, "", cookie, packageName);
        DataUtil.setStringToSharedPre(context, KEY_ACCOUNT, UnionLoginModel.parseObject2Json(model));
    }

    public static UnionLoginModel getAccount(Context context) {
        return UnionLoginModel.parseJson2Object(DataUtil.getString(context, KEY_ACCOUNT));
    }

    public static boolean removeAccount(Context context) {
        DataUtil.setStringToSharedPre(context, KEY_ACCOUNT, "");
        return true;
    }

    /**
     * Signs in with the stored account of that app; false, with nothing sent, when there is none.
     */
    public static boolean loginInBackground(Context context, String packageName, IUnionCallback callback) {
        List<UnionAccountModel> list = UnionAccountManager.getAccountList(context, false);
        for (UnionAccountModel account : list) {
            if (account.getPackageName() != null && account.getPackageName().equals(packageName)) {
                UserLoginHelper.loginWithVersionCode(context, packageName, account.getCookie(), account.getCookie(), callback, true);
                return true;
            }
        }
        return false;
    }
}

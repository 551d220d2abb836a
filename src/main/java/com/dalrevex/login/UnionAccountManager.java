/*
 * Keeps a list of union accounts, at most one per package, as JSON encrypted with AesEncrypter in
 * one file on external storage that separate apps can reach. init sets the file path and must run
 * first: until then read finds nothing and write fails. Every public method reads the whole file,
 * edits the list in memory and writes it all back. It does this inside the class lock, so calls
 * within one process never interleave. The lock does not reach other processes using the same
 * file.
 */
package com.dalrevex.login;

import android.content.Context;
import android.os.Environment;

import com.dalrevex.model.UnionAccountModel;
import com.zendevan.UserCenterSDK;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.util.AesEncrypter;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.UcLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The union-account store: the accounts the apps of the family signed in with, one per app, in an
 * encrypted file on shared storage (hence the storage permission union login needs).
 */
public class UnionAccountManager {
    private static File store;

    public static void init(Context context) {
        // The path depends only on external storage and not on this app's package, which lets more
        // than one app open the same store.
        store = new File(new File(Environment.getExternalStorageDirectory(), ".uc_union"), "accounts");
    }

    /**
     * Newest first. filter keeps only the apps the union-login rules allow.
     */
    public static synchronized List<UnionAccountModel> getAccountList(Context context, boolean filter) {
        List<UnionAccountModel> list = read();
        // An account passes when its package is a key of the rules map, whatever the value. When
        // rules is null, no account passes and the filtered list is empty.
        if (filter) {
            HashMap<String, String> rules = UserCenterSDK.getInstance().getRules();
            List<UnionAccountModel> allowed = new ArrayList<>();
            for (UnionAccountModel account : list) {
                if (rules != null && rules.containsKey(account.getPackageName())) {
                    allowed.add(account);
                }
            }
            list = allowed;
        }
        return list;
    }

    /** This app's account replaces the one it had. */
    public static synchronized void saveAccount(Context context, String phone, String passId, String cookie) {
        List<UnionAccountModel> list = read();
        remove(list, UserCenterConfig.PACKAGE_NAME, null);
        // Inserting at index 0 keeps the newest entry first. Example: the store holds [B, A] and
        // this app is A; remove leaves [B], and the insert gives [A(new), B].
        list.add(0, new UnionAccountModel(UserCenterConfig.PACKAGE_NAME, phone, passId, cookie, System.currentTimeMillis()));
        // The result of write is dropped, so a failed write leaves the old file as it was, with no
        // sign to the caller.
        write(list);
    }

    public static synchronized boolean removeAccount(Context context, String packageName) {
        List<UnionAccountModel> list = read();
        remove(list, packageName, null);
        // True whenever the file is rewritten, even when no entry had that package.
        return write(list);
    }

    /** The server no longer knows this cookie: its account leaves the store. */
    public static synchronized void onServerError(String cookie) {
        List<UnionAccountModel> list = read();
        // Removes every entry holding that cookie, whatever its package, and rewrites the file
        // only if one was found.
        if (remove(list, null, cookie)) {
            write(list);
        }
    }

    private static boolean remove(List<UnionAccountModel> list, String packageName, String cookie) {
        boolean removed = false;
        // Walking backwards means removing index i does not shift the entries still to be visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            UnionAccountModel account = list.get(i);
            // An entry goes if either non-null criterion matches it; with both criteria null,
            // nothing is removed.
            if ((packageName != null && packageName.equals(account.getPackageName()))
                    || (cookie != null && cookie.equals(account.getCookie()))) {
                list.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static List<UnionAccountModel> read() {
        List<UnionAccountModel> list = new ArrayList<>();
        if (store == null || !store.isFile()) {
            return list;
        }
        try (FileInputStream in = new FileInputStream(store)) {
            // The file length is cast to int. The loop keeps reading until the buffer is full or
            // the stream ends early, because one read may return fewer bytes than asked.
            byte[] bytes = new byte[(int) store.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded. A failure in reading, decrypting or
            // parsing is logged and returns an empty list, so a corrupt store looks empty and the
            // next write replaces it.
            UnionAccountModel[] accounts = JsonUtils.toObj(AesEncrypter.decrypt(new String(bytes, 0, read, StandardCharsets.UTF_8)), UnionAccountModel[].class);
            if (accounts != null) {
                list.addAll(Arrays.asList(accounts));
            }
        } catch (Exception e) {
            UcLog.e("UnionAccountManager", "read failed", e);
        }
        return list;
    }

    private static boolean write(List<UnionAccountModel> list) {
        if (store == null) {
            return false;
        }
        File dir = store.getParentFile();
        // Creates the folder on the first write; if that fails, nothing is written and the result
        // is false.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // Opening without append truncates the file, so afterwards it holds exactly the list
        // passed in.
        try (FileOutputStream out = new FileOutputStream(store)) {
            out.write(AesEncrypter.encrypt(JsonUtils.toJson(list)).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            UcLog.e("UnionAccountManager", "write failed", e);
            return false;
        }
    }
}

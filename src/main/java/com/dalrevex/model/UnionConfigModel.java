package com.dalrevex.model;

import com.zendevan.library1.util.JsonUtils;

import java.util.List;

/**
 * The union-login config of the cloud: the apps (package and signature) allowed to share
 * accounts.
 */
public class UnionConfigModel {
    private List<VerifyModel> verifyList;

    /** null for empty or malformed JSON. */
    public static UnionConfigModel parseJson2Object(String json) {
        return JsonUtils.toObj(json, UnionConfigModel.class);
    }

    public List<VerifyModel> getVerifyList() {
        return verifyList;
    }

    public static class VerifyModel {
        private String packageName;
        private String sign;

        public String getPackageName() {
            return packageName;
        }

        public String getSign() {
            return sign;
        }
    }

    /** An allowed app as a list entry. */
    public static class PullModel {
        private final String appName;
        private final String packageName;
        private final String sign;
        private final int status;

        public PullModel(String appName, String packageName, String sign, int status) {
            this.appName = appName;
            this.packageName = packageName;
            this.sign = sign;
            this.status = status;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}

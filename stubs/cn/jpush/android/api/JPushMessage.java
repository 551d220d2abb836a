// Stand-in of the JPush client's alias/tag operation result, as the push client stand-in answers it.
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

public class JPushMessage implements Serializable {
    private String alias;
    private Set<String> tags;
    private String checkTag;
    /**
     * No result in this stub ever sets errorCode, so every result reads 0, which JPush treats as
     * success.
     */
    private int errorCode;
    private boolean tagCheckStateResult;
    private boolean tagCheckOperator;
    private int sequence;
    private String mobileNumber;

    JPushMessage(int sequence) {
        this.sequence = sequence;
    }

    JPushMessage alias(String alias) {
        this.alias = alias;
        return this;
    }

    JPushMessage tags(Set<String> tags) {
        this.tags = tags;
        return this;
    }

    JPushMessage checkTag(String checkTag, boolean bound) {
        this.checkTag = checkTag;
        this.tagCheckOperator = true;
        this.tagCheckStateResult = bound;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    public boolean isTagCheckOperator() {
        return tagCheckOperator;
    }

    public int getSequence() {
        return sequence;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}

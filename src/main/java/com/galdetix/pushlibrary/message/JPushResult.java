/*
 * Wraps a push SDK JPushMessage result in a mutable bean that holds alias, tags, tag-check state,
 * error code, sequence and mobile number. Instances come only from the static from method, which
 * copies each value through the setters. The public setters let callers change any value
 * afterwards.
 */
package com.galdetix.pushlibrary.message;

import cn.jpush.android.api.JPushMessage;

import java.util.Set;

/**
 * 通用的回调结果类
 */
public class JPushResult {

    private String alias;
    private int errorCode;
    private Set<String> tags;
    //检测的标签
    private String checkTag;
    //查询用的序列号
    private int sequence;
    private boolean tagCheckOperator;
    //校验结果
    private boolean tagCheckStateResult;
    //手机号
    private String mobileNumber;

    /**
     * Private, so from is the only way to obtain an instance.
     */
    private JPushResult() {
    }

    /**
     * 生成一个JPushResult
     */
    public static JPushResult from(JPushMessage jPushMessage){
        JPushResult result = new JPushResult();
        // With a null source every field keeps its default: alias, tags, checkTag and mobileNumber
        // null, errorCode and sequence 0, and both flags false.
        if (jPushMessage != null){
            result.setAlias(jPushMessage.getAlias());
            // The tag set is stored by reference, so later changes to the source's set appear here
            // as well.
            result.setTags(jPushMessage.getTags());
            result.setCheckTag(jPushMessage.getCheckTag());
            result.setErrorCode(jPushMessage.getErrorCode());
            result.setTagCheckStateResult(jPushMessage.getTagCheckStateResult());
            result.setTagCheckOperator(jPushMessage.isTagCheckOperator());
            result.setSequence(jPushMessage.getSequence());
            result.setMobileNumber(jPushMessage.getMobileNumber());
        }
        return result;
    }


    public String getCheckTag() {
        return checkTag;
    }

    public int getErrorCode() {
        return errorCode;
    }


    public String getMobileNumber() {
        return mobileNumber;
    }

    public int getSequence() {
        return sequence;
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean isTagCheckOperator() {
        return tagCheckOperator;
    }

    /**
     * Returns the stored tag-check result; the getter uses a get prefix although the field is a
     * boolean.
     */
    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    public void setCheckTag(String checkTag) {
        this.checkTag = checkTag;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setTagCheckStateResult(boolean tagCheckStateResult) {
        this.tagCheckStateResult = tagCheckStateResult;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Stores the given set by reference; passing null is allowed and getTags then returns null.
     */
    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTagCheckOperator(boolean tagCheckOperator) {
        this.tagCheckOperator = tagCheckOperator;
    }
}

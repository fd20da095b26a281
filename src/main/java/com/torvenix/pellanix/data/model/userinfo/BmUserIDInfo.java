/*
 * Holds the user's real name and ID card number as two read-only strings.
 */
package com.torvenix.pellanix.data.model.userinfo;

/**
 * The user's real-name record.
 */
public class BmUserIDInfo {
    private String realName;
    private String idCardNumber;

    public String getRealName() {
        return realName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }
}

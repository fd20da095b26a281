/*
 * Ties one child user id and nickname to a cdk string; RechargeGiftDetailsEntity holds a list of
 * these, and unlike the app entities this class is not Serializable.
 */
package com.torvenix.pellanix.data.appdetails;

public class ChildUserCdkListEntity {
    private int childUserId;
    private String cdk;
    private String nickname;

    public int getChildUserId() {
        return childUserId;
    }

    public void setChildUserId(int childUserId) {
        this.childUserId = childUserId;
    }

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

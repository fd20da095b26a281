/*
 * Holds a list of ChildUserCdkListEntity entries and a boolean flag; the field is isReceive but
 * the accessors are isReceive and setReceive, so bean tools see a property named receive.
 */
package com.torvenix.pellanix.data.appdetails;

import java.util.List;

public class RechargeGiftDetailsEntity {

    private List<ChildUserCdkListEntity> childUserCdkList;
    private boolean isReceive;

    public List<ChildUserCdkListEntity> getChildUserCdkList() {
        return childUserCdkList;
    }

    public void setChildUserCdkList(List<ChildUserCdkListEntity> childUserCdkList) {
        this.childUserCdkList = childUserCdkList;
    }

    public boolean isReceive() {
        return isReceive;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }
}

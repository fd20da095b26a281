/*
 * Groups an AppEntity with its GiftBagVoListEntity list, both read-only. No shown code assigns
 * either, so each may be null and callers check before use.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;
import java.util.List;

/**
 * An app with the gift bags the user got.
 */
public class UserGiftEntity implements Serializable {
    private AppEntity app;
    private List<GiftBagVoListEntity> giftBagVoList;

    public AppEntity getApp() {
        return app;
    }

    public List<GiftBagVoListEntity> getGiftBagVoList() {
        return giftBagVoList;
    }
}

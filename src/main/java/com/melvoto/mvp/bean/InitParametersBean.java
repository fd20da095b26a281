/*
 * Both amounts arrive as strings and must be parsed before any calculation. switchVo is null when
 * the response omits it, and each of its switches defaults to 0 when absent.
 */
package com.melvoto.mvp.bean;

/**
 * 交易的基本参数：最低手续费（分）、手续费比例（百分比）与回收、代传截图开关。
 */
public class InitParametersBean {
    private String chargeMinAmount;
    private String chargeProportion;
    private SwitchVo switchVo;

    public String getChargeMinAmount() {
        return chargeMinAmount;
    }

    public String getChargeProportion() {
        return chargeProportion;
    }

    public SwitchVo getSwitchVo() {
        return switchVo;
    }

    public static class SwitchVo {
        private int accountRecycle;
        private int insteadOfUpload;

        public int getAccountRecycle() {
            return accountRecycle;
        }

        public int getInsteadOfUpload() {
            return insteadOfUpload;
        }
    }
}

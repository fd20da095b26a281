/*
 * Holds one card record as a mutable data object, with plain getters and setters for each field.
 * The only constructor sets requestSuccess, so every other field stays at its Java default (null,
 * 0 or false) until a setter is called. Several values are kept twice, as a raw field and a
 * matching ...Str string (balance and balanceStr, faceValue and faceValueStr, rebateAmount and
 * rebateAmountStr). No setter derives one from the other, so a caller that changes one must set
 * its partner too.
 */
package com.torvenix.pellanix.data.cashflow;

public class BmCardBean {
    private String cardNo;
    private String icon;
    private String vipId;
    private String id;//卡片id
    private String value;//卡片名称
    private String faceValue;//票面金额
    private String purchaseTime;//购买时间时间
    private String actualAmount;//实际购买金额
    private String vipName;//开通会员等级
    /**
     * Raw balance as a long, separate from balanceStr; nothing here converts or checks one against
     * the other.
     */
    private long balance;
    private int rebateNum;
    /**
     * Display text for the balance; stays null unless setBalanceStr is called.
     */
    private String balanceStr;
    private String introduce;
    private String instructions;
    private int suitProduct;
    private int suitScene;
    private String relationId;
    private int buttonShowFlag;
    /**
     * Kept apart from faceValue, which is itself a String, so both must be set when the amount
     * changes.
     */
    private String faceValueStr;
    /**
     * rebateAmount, rebateAmountStr and rebateStr are three unrelated strings here; setting one
     * leaves the others unchanged.
     */
    private String rebateAmount;
    private String rebateAmountStr;
    private String rebateStr;
    /**
     * The only field set at construction.
     */
    private boolean requestSuccess;
    private String sourceGroupName;
    private int sourceGroupType;
    private int suitScope;
    /**
     * Defaults to 0 when not set.
     */
    private int totalNum;//赠送数量
    private String suitScopeStr;
    /**
     * check and newCard start false and change only through their setters; no other member of this
     * class reads them.
     */
    private boolean check;
    private boolean newCard;



    /**
     * Because this is the only declared constructor, Java adds no implicit no-argument one, so
     * code that builds a BmCardBean must pass requestSuccess.
     */
    public BmCardBean(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public int getSuitProduct() {
        return suitProduct;
    }

    public void setSuitProduct(int suitProduct) {
        this.suitProduct = suitProduct;
    }

    public int getSuitScene() {
        return suitScene;
    }

    public void setSuitScene(int suitScene) {
        this.suitScene = suitScene;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the stored long as is, with no formatting; use getBalanceStr for the text form.
     */
    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    /**
     * Returns whatever string was last stored, or null; it is not computed from balance.
     */
    public String getBalanceStr() {
        return balanceStr;
    }

    public void setBalanceStr(String balanceStr) {
        this.balanceStr = balanceStr;
    }



    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }


    public int getButtonShowFlag() {
        return buttonShowFlag;
    }

    public void setButtonShowFlag(int buttonShowFlag) {
        this.buttonShowFlag = buttonShowFlag;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Returns null until setFaceValueStr is called; getFaceValue is not used as a fallback.
     */
    public String getFaceValueStr() {
        return faceValueStr;
    }

    public void setFaceValueStr(String faceValueStr) {
        this.faceValueStr = faceValueStr;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public String getRebateAmountStr() {
        return rebateAmountStr;
    }

    public void setRebateAmountStr(String rebateAmountStr) {
        this.rebateAmountStr = rebateAmountStr;
    }

    public String getRebateStr() {
        return rebateStr;
    }

    public void setRebateStr(String rebateStr) {
        this.rebateStr = rebateStr;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }



    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public int getRebateNum() {
        return rebateNum;
    }

    public void setRebateNum(int rebateNum) {
        this.rebateNum = rebateNum;
    }

    public String getSourceGroupName() {
        return sourceGroupName;
    }

    public void setSourceGroupName(String sourceGroupName) {
        this.sourceGroupName = sourceGroupName;
    }

    public int getSourceGroupType() {
        return sourceGroupType;
    }

    public void setSourceGroupType(int sourceGroupType) {
        this.sourceGroupType = sourceGroupType;
    }

    public int getSuitScope() {
        return suitScope;
    }

    public void setSuitScope(int suitScope) {
        this.suitScope = suitScope;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getSuitScopeStr() {
        return suitScopeStr;
    }

    public void setSuitScopeStr(String suitScopeStr) {
        this.suitScopeStr = suitScopeStr;
    }

    /**
     * Read back exactly as last set; false on a new instance.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isNewCard() {
        return newCard;
    }

    public void setNewCard(boolean newCard) {
        this.newCard = newCard;
    }
}

/*
 * Describes one message row: text fields, an icon and head type, a read flag, and a jump type with
 * a rule. isRead is the only writable field, which lets a caller mark an item read in place
 * without replacing it.
 */
package com.torvenix.pellanix.data.model.messageCenter;

/**
 * A reply or like message.
 */
public class BmMessageEntity {
    private int id;
    private String titile;
    private String content;
    private String icon;
    private int headType;
    private String createTimeStr;
    private String rule;
    /**
     * Stored as an int, not a boolean, and the setter stores any value without checking it.
     */
    private int isRead;
    /**
     * jumpType is a String here, while the home models keep it as an int.
     */
    private String jumpType;
    private String jumpRule;

    public int getId() {
        return id;
    }

    public String getTitile() {
        return titile;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public int getHeadType() {
        return headType;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getRule() {
        return rule;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpRule() {
        return jumpRule;
    }

    public static class ExtendVoBean {
        /**
         * Declares no members of its own, so it behaves exactly as CommentContent.
         */
        public static class CommentBean extends com.pellanix.basecommonlib.download.CommentContent {
        }
    }
}

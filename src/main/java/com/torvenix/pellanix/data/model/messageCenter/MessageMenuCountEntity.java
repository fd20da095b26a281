/*
 * Carries the unread counts of three message tabs (replies, informs and system) in a ContentBean,
 * along with a status, a message and a resultSucc flag set at construction. A caller should check
 * isResultSucc and a non-null content before reading the sums.
 */
package com.torvenix.pellanix.data.model.messageCenter;

/**
 * The unread counts of the message centre tabs.
 */
public class MessageMenuCountEntity {
    private int status;
    private String msg;
    private ContentBean content;
    private boolean resultSucc;

    public MessageMenuCountEntity(boolean resultSucc) {
        this.resultSucc = resultSucc;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public boolean isResultSucc() {
        return resultSucc;
    }

    public void setResultSucc(boolean resultSucc) {
        this.resultSucc = resultSucc;
    }

    public static class ContentBean {
        /**
         * Each sum reads 0 when never filled, so a missing count looks the same as having no
         * unread messages.
         */
        private int replySum;
        private int informSum;
        private int sysSum;

        public int getReplySum() {
            return replySum;
        }

        public int getInformSum() {
            return informSum;
        }

        public int getSysSum() {
            return sysSum;
        }
    }
}

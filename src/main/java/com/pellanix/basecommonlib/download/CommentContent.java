/*
 * Serializable holder for one comment: its counters, attached files, replies and owning app, plus
 * three fields kept for local use. The accessors are plain getters and setters with no checks. The
 * nested CmsApp has getters only, so no code here fills it.
 */
package com.pellanix.basecommonlib.download;

import java.io.Serializable;
import java.util.List;

/**
 * 一条评论；position、where 与 reqResult 只在本地使用。
 */
public class CommentContent implements Serializable {
    /**
     * No serialVersionUID is declared, so the derived one changes with any field change, and older
     * serialised copies stop loading.
     */
    private long id;
    private long targetId;
    private String content;
    private String author;
    private String portrait;
    private String headUrl;
    private float score;
    /**
     * Already formatted text; nothing here converts it to or from a time value.
     */
    private String timeString;
    private int tag;
    /**
     * An int rather than a boolean; this class gives no meaning to its values.
     */
    private int isPraise;
    private int praiseNum;
    /**
     * Kept apart from commentReplys, so this count and the list's size can differ.
     */
    private int replyNum;
    private int rewardPoints;
    private int whetherBiu;
    private String officialReply;
    private String jumpUrl;
    /**
     * Saved along with the comment, which is why CmsApp also implements Serializable; a
     * non-serialisable object here would make writing fail with NotSerializableException.
     */
    private CmsApp cmsApp;
    /**
     * Null until set, like commentReplys, so code that reads either list must allow for null.
     */
    private List<CommentImgs> fileList;
    private List<ReplyCommentInfo> commentReplys;
    private int position;
    private int where;
    private boolean reqResult;

    /**
     * Leaves every field at its default: 0, 0f, false or null.
     */
    public CommentContent() {
    }

    /**
     * Sets only reqResult; every other field keeps its default.
     */
    public CommentContent(boolean reqResult) {
        this.reqResult = reqResult;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(int rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public int getWhetherBiu() {
        return whetherBiu;
    }

    public void setWhetherBiu(int whetherBiu) {
        this.whetherBiu = whetherBiu;
    }

    public String getOfficialReply() {
        return officialReply;
    }

    public void setOfficialReply(String officialReply) {
        this.officialReply = officialReply;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public CmsApp getCmsApp() {
        return cmsApp;
    }

    public void setCmsApp(CmsApp cmsApp) {
        this.cmsApp = cmsApp;
    }

    public List<CommentImgs> getFileList() {
        return fileList;
    }

    public void setFileList(List<CommentImgs> fileList) {
        this.fileList = fileList;
    }

    /**
     * Returns the stored list itself, so changes made through it change this comment.
     */
    public List<ReplyCommentInfo> getCommentReplys() {
        return commentReplys;
    }

    public void setCommentReplys(List<ReplyCommentInfo> commentReplys) {
        this.commentReplys = commentReplys;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getWhere() {
        return where;
    }

    public void setWhere(int where) {
        this.where = where;
    }

    public boolean isReqResult() {
        return reqResult;
    }

    public void setReqResult(boolean reqResult) {
        this.reqResult = reqResult;
    }

    /** 评论所属的应用 */
    public static class CmsApp implements Serializable {
        /**
         * There are no setters, so an instance made with new keeps id 0, status 0 and null
         * strings.
         */
        private long id;
        private String name;
        private String icon;
        private int status;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getStatus() {
            return status;
        }
    }
}

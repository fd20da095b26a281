/*
 * Groups ten switch settings, each a CommonSwitchEntity held in its own snake_case field and
 * reached through a matching getter and setter pair. No field is initialised, so every getter
 * returns null until its setter runs, and callers must check for null before reading a switch.
 * Setters store the reference they are given, so a later change to that entity object shows
 * through the getter too. The accessors for xx_account_written_off_config are named with a yy_
 * prefix instead, so code that looks up this switch by accessor name must use
 * getYy_account_written_off_config and setYy_account_written_off_config.
 */
package com.torvenix.pellanix.data.model;

public class CommonSwitchContent {
    /**
     * Null until setYy_qq_box is called.
     */
    private CommonSwitchEntity yy_qq_box;
    private CommonSwitchEntity yy_qq_info;
    private CommonSwitchEntity xx_account_written_off_config;
    private CommonSwitchEntity bbs_config;
    private CommonSwitchEntity wish;
    private CommonSwitchEntity tool_recommend_data_id;
    private CommonSwitchEntity bamen_mall_config;
    private CommonSwitchEntity bamen_help_config;
    private CommonSwitchEntity speed_up_config;
    private CommonSwitchEntity experience_task_switch;

    public CommonSwitchEntity getYy_qq_box() {
        return yy_qq_box;
    }

    public void setYy_qq_box(CommonSwitchEntity yy_qq_box) {
        this.yy_qq_box = yy_qq_box;
    }

    public CommonSwitchEntity getYy_qq_info() {
        return yy_qq_info;
    }

    public void setYy_qq_info(CommonSwitchEntity yy_qq_info) {
        this.yy_qq_info = yy_qq_info;
    }

    /**
     * Reads the xx_account_written_off_config field, even though the method name uses yy_.
     */
    public CommonSwitchEntity getYy_account_written_off_config() {
        return xx_account_written_off_config;
    }

    /**
     * Writes the xx_account_written_off_config field, so calling this changes the value the getter
     * above returns.
     */
    public void setYy_account_written_off_config(CommonSwitchEntity xx_account_written_off_config) {
        this.xx_account_written_off_config = xx_account_written_off_config;
    }

    public CommonSwitchEntity getBbs_config() {
        return bbs_config;
    }

    public void setBbs_config(CommonSwitchEntity bbs_config) {
        this.bbs_config = bbs_config;
    }

    public CommonSwitchEntity getWish() {
        return wish;
    }

    public void setWish(CommonSwitchEntity wish) {
        this.wish = wish;
    }

    public CommonSwitchEntity getTool_recommend_data_id() {
        return tool_recommend_data_id;
    }

    public void setTool_recommend_data_id(CommonSwitchEntity tool_recommend_data_id) {
        this.tool_recommend_data_id = tool_recommend_data_id;
    }

    public CommonSwitchEntity getBamen_mall_config() {
        return bamen_mall_config;
    }

    public void setBamen_mall_config(CommonSwitchEntity bamen_mall_config) {
        this.bamen_mall_config = bamen_mall_config;
    }

    public CommonSwitchEntity getBamen_help_config() {
        return bamen_help_config;
    }

    public void setBamen_help_config(CommonSwitchEntity bamen_help_config) {
        this.bamen_help_config = bamen_help_config;
    }

    /**
     * Returns the stored entity or null; no default switch is supplied when the field is unset.
     */
    public CommonSwitchEntity getSpeed_up_config() {
        return speed_up_config;
    }

    public void setSpeed_up_config(CommonSwitchEntity speed_up_config) {
        this.speed_up_config = speed_up_config;
    }

    public CommonSwitchEntity getExperience_task_switch() {
        return experience_task_switch;
    }

    public void setExperience_task_switch(CommonSwitchEntity experience_task_switch) {
        this.experience_task_switch = experience_task_switch;
    }
}

/*
 * Serializable page of topics nested two levels deep: a list of templates, each holding a list of
 * TopicDetailsEntity.
 */
package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;
import java.util.List;

/**
 * A page of topics.
 */
public class TopicEntity implements Serializable {
    private List<TemplatesBean> templates;

    public List<TemplatesBean> getTemplates() {
        return templates;
    }

    /**
     * A template only wraps its data list, so reading a topic means walking templates and then
     * data.
     */
    public static class TemplatesBean implements Serializable {
        private List<TopicDetailsEntity> data;

        public List<TopicDetailsEntity> getData() {
            return data;
        }
    }
}

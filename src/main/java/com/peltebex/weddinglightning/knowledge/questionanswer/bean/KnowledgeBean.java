/*
 * Bean whose data wraps a list of question categories and their children.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.bean;

import library.base.bean.BaseHaloBean;

/**
     * 问答列表---问题搜索标签
     */

    public class KnowledgeBean extends BaseHaloBean {
        public KnowledgeData data;
    }

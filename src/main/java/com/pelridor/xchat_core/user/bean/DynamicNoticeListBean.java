/*
 * Groups topic entries into two lists, all and hot; each stays null until its setter runs.
 */
package com.pelridor.xchat_core.user.bean;

import java.util.List;

public class DynamicNoticeListBean {

    private List<DynamicTopicBean> all;
    private List<DynamicTopicBean> hot;

    public List<DynamicTopicBean> getAll() {
        return all;
    }

    public void setAll(List<DynamicTopicBean> all) {
        this.all = all;
    }

    public List<DynamicTopicBean> getHot() {
        return hot;
    }

    public void setHot(List<DynamicTopicBean> hot) {
        this.hot = hot;
    }


}

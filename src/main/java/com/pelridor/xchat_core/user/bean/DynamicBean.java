/*
 * Holds a list of DynamicDetailsBean posts, a current topic, a list of hot topics, an optional
 * pinned post and two pinned ids, plus an int type, all through plain getters and setters.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：动态
 */
public class DynamicBean implements Serializable {
    private List<DynamicDetailsBean> list;
    private int type = 0;
    private DynamicTopicBean subjectVO;
    private DynamicDetailsBean topping;
    /**
     * Both pinned ids default to -1, while getToppingId reports 0 when there is no pinned post, so
     * the two kinds of "none" differ and callers must test the right value.
     */
    private int toppingTrendsId = -1;
    private int toppingTrendsIdV2 = -1;

    private List<DynamicTopicBean> hotSubject;

    public List<DynamicTopicBean> getHotSubject() {
        return hotSubject;
    }

    public List<DynamicDetailsBean> getList() {
        return list;
    }

    public DynamicTopicBean getSubjectVO() {
        return subjectVO;
    }

    public DynamicDetailsBean getTopping() {
        return topping;
    }

    /**
     * Reads the id from the topping object, or returns 0 when topping is null; it does not consult
     * toppingTrendsId.
     */
    public int getToppingId() {
        if (topping != null) {
            return topping.getId();
        }
        return 0;
    }

    public int getToppingTrendsId() {
        return toppingTrendsId;
    }

    public int getToppingTrendsIdV2() {
        return toppingTrendsIdV2;
    }

    public int getType() {
        return type;
    }

    public void setHotSubject(List<DynamicTopicBean> hotSubject) {
        this.hotSubject = hotSubject;
    }

    public void setList(List<DynamicDetailsBean> list) {
        this.list = list;
    }

    public void setSubjectVO(DynamicTopicBean subjectVO) {
        this.subjectVO = subjectVO;
    }

    public void setTopping(DynamicDetailsBean topping) {
        this.topping = topping;
    }

    public void setToppingTrendsId(int toppingTrendsId) {
        this.toppingTrendsId = toppingTrendsId;
    }

    public void setToppingTrendsIdV2(int toppingTrendsIdV2) {
        this.toppingTrendsIdV2 = toppingTrendsIdV2;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Describes a discussion topic with paired text fields: title and introduction, plus titleA and
 * introductionA. The getters pick between each pair at read time through
 * ConfigUtil.localeHelper.isAlternate(). Two helpers turn the numeric label into a display name
 * and num into a count phrase, both reading strings through BasicConfig.INSTANCE's app context.
 * Most fields are public as well as having accessors, so they can also be written directly.
 */
package com.pelridor.xchat_core.user.bean;

import com.pelridor.xchat_core.R;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class DynamicTopicBean {
    public int id;
    public int type;
    public int num;
    public int label; //标签类型
    public int lookNum;//查看数量
    public String title;
    public String titleA;
    public String introduction;
    public String introductionA;
    public String cover;
    /**
     * Starts at -1 rather than 0 while no end time is set.
     */
    private long endTime = -1;//话题结束时间
    private int state;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLookNum() {
        return lookNum;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
    }

    /**
     * Maps label 1 to dynamic_new, 2 to activite and 3 to hot_room. Any other value, including the
     * default 0, falls back to dynamic_new, the same as 1.
     */
    public String labelName() {

        if(label==1){
            return BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.dynamic_new);
        }else if(label==2){
            return BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.activite);
        }else if(label==3){
            return BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.hot_room);
        }else {
            return BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.dynamic_new);
        }
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public int getLabel() {
        return label;
    }

    /**
     * Inserts num as decimal text into the people_content resource; it shows 0 if num was never
     * set.
     */
    public String numString() {
        return BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.people_content, String.valueOf(num));
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleA() {
        return titleA;
    }

    public void setTitleA(String titleA) {
        this.titleA = titleA;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroductionA() {
        return introductionA;
    }

    public void setIntroductionA(String introductionA) {
        this.introductionA = introductionA;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }


    /**
     * Returns titleA when the alternate locale is active and title otherwise, with no fallback if
     * the chosen field is null.
     */
    public String getTitleNew() {
        if(ConfigUtil.localeHelper.isAlternate()){
            return titleA;
        }else {
            return title;
        }
    }

    /**
     * Picks introductionA or introduction by the same locale check as getTitleNew.
     */
    public String getIntroductionNew() {
        if(ConfigUtil.localeHelper.isAlternate()){
            return introductionA;
        }else {
            return introduction;
        }
    }

    /**
     * Gives the same result as getTitleNew; getIntroductionNew1 likewise mirrors
     * getIntroductionNew.
     */
    public String getTitleNew1() {
        if(ConfigUtil.localeHelper.isAlternate()){
            return titleA;
        }else {
            return title;
        }
    }

    public String getIntroductionNew1() {
        if(ConfigUtil.localeHelper.isAlternate()){
            return introductionA;
        }else {
            return introduction;
        }
    }
}

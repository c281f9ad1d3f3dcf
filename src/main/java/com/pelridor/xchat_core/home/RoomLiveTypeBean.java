/*
 * Describes one room live type by id, name and icon, together with a list of banners. Each banner
 * is a nested BannerVo with its own id, name, picture and a selection flag. The banner list is
 * stored and returned by reference and is null until set.
 */
package com.pelridor.xchat_core.home;

import java.io.Serializable;
import java.util.List;

public class RoomLiveTypeBean implements Serializable {

    private List<BannerVo> bannerVoList;
    private String typeIcon;

    /**
     * id is a boxed Integer, so it is null until set and getId returns that null. Assigning it to
     * an int then throws NullPointerException.
     */
    public Integer id;
    public String typeName;

    public void setBannerVoList(List<BannerVo> bannerVoList) {
        this.bannerVoList = bannerVoList;
    }

    public List<BannerVo> getBannerVoList() {
        return bannerVoList;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * BannerVo's fields are public and also have accessors, so direct writes and setters change
     * the same state.
     */
    public static class BannerVo{
        public Integer id;
        public String name;
        public String bannerPic;
        public boolean isChoose;

        /**
         * Sets isChoose to false, which is also the boolean default, so every new banner starts
         * with isChoose false until setChoose changes it.
         */
        public BannerVo(){
            isChoose = false;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBannerPic() {
            return bannerPic;
        }

        public void setBannerPic(String bannerPic) {
            this.bannerPic = bannerPic;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }
}

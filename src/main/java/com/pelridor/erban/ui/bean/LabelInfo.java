/*
 * Plain holder for four strings (title, content, subtitle and footer). Each stays null until its
 * setter runs, and none is validated or defaulted.
 */
package com.pelridor.erban.ui.bean;

public class LabelInfo {
    private String title;
    private String content;
    private String subtitle;
    private String footer;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}

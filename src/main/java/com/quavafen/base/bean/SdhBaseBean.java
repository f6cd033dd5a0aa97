package com.quavafen.base.bean;

/**
 * One start-ad / guide item from the server: picture, title and the action JSON (ComSkipHelper).
 */
public class SdhBaseBean {

    private int id;
    private String title;
    private String imgurl;
    private String action_json_str;
    private int listPositon;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getAction_json_str() {
        return action_json_str;
    }

    public int getListPositon() {
        return listPositon;
    }
}

/*
 * Holds a layout resource id, an image resource id and a prompt string, set together in the
 * constructor. Plain getters and setters expose them, and the class itself does no inflation or
 * checking.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

/**
 * Title: GridEmptyValue
 */
//GridView为空时显示的布局，图片，提示语
public class GridEmptyValue {
    //layout.xml文件标识
    private int layouRId;
    private int imgRId;    //图片id
    private String promptMess;   //提示语
    /**
     * Values are stored as given; a zero id or a null prompt is not rejected.
     */
    public GridEmptyValue(int layouRId,int imgRId, String promptMess) {
        this.layouRId = layouRId;
        this.imgRId = imgRId;
        this.promptMess = promptMess;
    }

    public int getImgRId() {
        return imgRId;
    }

    public void setImgRId(int imgRId) {
        this.imgRId = imgRId;
    }

    public String getPromptMess() {
        return promptMess;
    }

    public void setPromptMess(String promptMess) {
        this.promptMess = promptMess;
    }

    public int getLayouRId() {
        return layouRId;
    }

    public void setLayouRId(int layouRId) {
        this.layouRId = layouRId;
    }
}

/*
 * Holds the tuning values for a wheel picker: scroll animation time, minimum drag distance, text
 * and shadow colours, sizes, spacing and the default count of visible rows. It is a plain mutable
 * holder with one getter and one setter per field and no logic of its own, so whatever reads it
 * gets exactly what was last set. Fields that are never set keep the Java default of 0 or null,
 * except the visible row count, which starts at 5.
 */
package com.torvodor.yoop.zdbpromoter.common.ui.wheel;

/**
 * 滚轮效果参数设置
 */
public class WheelViewParams {
    /** 滚动动画时间*/
    private int scrolling_duration ;
    /** 最小滚动距离*/
    private int min_delta_for_scrolling;
    /** 可见区域文字颜色*/
    private int value_text_color;
    /** 选中区域文字颜色*/
    private int items_text_color;
    /** 阴影颜色*/
    private int[] shadows_colors;
    /** 附加项高度*/
    private int additional_item_height;
    /** select padding*/
    private int padding;
    /** text size*/
    private int text_size ;
    /** 间距*/
    private int item_offset = text_size / 5;

    /** 附加空间*/
    private int additional_items_space;
    /** select 和 text的label 距离*/
    private int label_offset;
    /** 默认可见*/
    private int def_visible_items = 5;

    public int getScrolling_duration() {
        return scrolling_duration;
    }

    public void setScrolling_duration(int scrolling_duration) {
        this.scrolling_duration = scrolling_duration;
    }

    public int getMin_delta_for_scrolling() {
        return min_delta_for_scrolling;
    }

    public void setMin_delta_for_scrolling(int min_delta_for_scrolling) {
        this.min_delta_for_scrolling = min_delta_for_scrolling;
    }

    public int getValue_text_color() {
        return value_text_color;
    }

    public void setValue_text_color(int value_text_color) {
        this.value_text_color = value_text_color;
    }

    public int getItems_text_color() {
        return items_text_color;
    }

    public void setItems_text_color(int items_text_color) {
        this.items_text_color = items_text_color;
    }

    public int[] getShadows_colors() {
        return shadows_colors;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later edits to that array change the shadow
     * colours returned by getShadows_colors; the field is null until set.
     */
    public void setShadows_colors(int[] shadows_colors) {
        this.shadows_colors = shadows_colors;
    }

    public int getAdditional_item_height() {
        return additional_item_height;
    }

    public void setAdditional_item_height(int additional_item_height) {
        this.additional_item_height = additional_item_height;
    }

    public int getText_size() {
        return text_size;
    }

    public void setText_size(int text_size) {
        this.text_size = text_size;
    }

    /**
     * item_offset is initialised from text_size / 5 while text_size is still 0, so it starts at 0.
     * setText_size does not recompute it: with a text size of 30 the offset stays 0 until
     * setItem_offset(6) is called.
     */
    public int getItem_offset() {
        return item_offset;
    }

    public void setItem_offset(int item_offset) {
        this.item_offset = item_offset;
    }

    public int getAdditional_items_space() {
        return additional_items_space;
    }

    public void setAdditional_items_space(int additional_items_space) {
        this.additional_items_space = additional_items_space;
    }

    public int getLabel_offset() {
        return label_offset;
    }

    public void setLabel_offset(int label_offset) {
        this.label_offset = label_offset;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getDef_visible_items() {
        return def_visible_items;
    }

    /**
     * Not bounded here; a count of 0 or below is stored as given.
     */
    public void setDef_visible_items(int def_visible_items) {
        this.def_visible_items = def_visible_items;
    }
}

package com.torvodor.yoop.zdbpromoter.common.ui.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    /** Returns count of wheel items 
     * @return count of wheel items */
    public int getItemsCount();
    
    /** Returns wheel item by index
     * @param index the item index
     * @return the wheel item text */
    public String getItem(int index);
    
    /** Returns maximum item length
     * @return the maximum item length */
    public int getMaximumLength();
}

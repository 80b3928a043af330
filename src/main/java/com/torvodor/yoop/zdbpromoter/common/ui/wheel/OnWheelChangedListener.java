package com.torvodor.yoop.zdbpromoter.common.ui.wheel;

/**
 * 改变Listener
 */
public interface OnWheelChangedListener {
    /**
     * 改变则调用
     * Callback method to be invoked when current item changed
     *
     * @param wheel
     *            the wheel view whose state has changed
     * @param oldValue
     *            the old value of current item
     * @param newValue
     *            the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

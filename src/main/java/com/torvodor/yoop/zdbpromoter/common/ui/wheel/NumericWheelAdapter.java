package com.torvodor.yoop.zdbpromoter.common.ui.wheel;

/**
 * 数字滚轮适配器：从 minValue 到 maxValue（含）的整数，按 format 格式化（如 "%02d"）。
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    /**
     * Index 0 is minValue; an index outside the range gives null.
     */
    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    /**
     * Length of the longer of the first and last item text.
     */
    @Override
    public int getMaximumLength() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(getItem(0).length(), getItem(count - 1).length());
    }
}

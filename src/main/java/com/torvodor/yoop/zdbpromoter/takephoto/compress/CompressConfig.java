/*
 * Holds the limits for photo compression, which CompressImageImpl reads; values are set through
 * Builder. Unset limits stay 0.
 */
package com.torvodor.yoop.zdbpromoter.takephoto.compress;

/**
 * 压缩配置：压缩后文件的最大字节数和长边的最大像素数。
 */
public class CompressConfig {

    private int maxSize;
    private int maxPixel;

    /**
     * A private constructor means a config can be obtained only through Builder.
     */
    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {

        /**
         * Setters change this single object, so every create() call returns the same instance, and
         * later setter calls change configs already handed out.
         */
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}

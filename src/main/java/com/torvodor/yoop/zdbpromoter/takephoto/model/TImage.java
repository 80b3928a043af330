/*
 * Serializable holder of one photo's local path, which compression rewrites in place.
 */
package com.torvodor.yoop.zdbpromoter.takephoto.model;

import java.io.Serializable;

/**
 * 一张拍得的照片：本地文件路径（压缩后仍是同一个文件）。
 */
public class TImage implements Serializable {

    private String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

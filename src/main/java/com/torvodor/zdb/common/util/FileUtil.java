package com.torvodor.zdb.common.util;

import java.io.File;

/**
 * File helpers of the common library.
 */
public class FileUtil {

    /**
     * Deletes the file at the path. A null path or a missing file gives false.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}

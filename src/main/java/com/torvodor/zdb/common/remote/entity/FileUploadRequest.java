package com.torvodor.zdb.common.remote.entity;

import com.torvodor.zdb.common.remote.ASlRemoteRequest;

/**
 * Body of a file server upload: the file and the local path it came from.
 */
public class FileUploadRequest extends ASlRemoteRequest {

    private FileData file;
    private String srcFileName;

    public void setFile(FileData file) {
        this.file = file;
    }

    public String getSrcFileName() {
        return srcFileName;
    }

    public void setSrcFileName(String srcFileName) {
        this.srcFileName = srcFileName;
    }

    /**
     * The file: its content in the given format (e.g. "hex"), its name, whether it is private,
     * the thumbnail sizes ("240x240;450x450") and an optional watermark.
     */
    public static class FileData {
        private String data;
        private String format;
        private String name;
        private boolean privacy;
        private String thumbnails;
        private WaterMarkData waterMark;

        public void setData(String data) {
            this.data = data;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrivacy(boolean privacy) {
            this.privacy = privacy;
        }

        public void setThumbnails(String thumbnails) {
            this.thumbnails = thumbnails;
        }

        public void setWaterMark(WaterMarkData waterMark) {
            this.waterMark = waterMark;
        }
    }

    /**
     * Watermark text lines and how they are drawn.
     */
    public static class WaterMarkData {
        private String[] texts;
        private String addition;
        private int fontSize;
        private int alpha;
        private String fontColor;
        private String pos;

        public void setTexts(String[] texts) {
            this.texts = texts;
        }

        public void setAddition(String addition) {
            this.addition = addition;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }
}

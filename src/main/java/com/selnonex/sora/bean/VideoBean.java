/*
 * Read-only holder for a parsed answer: the fields have no setters, so they are filled by
 * reflection such as Gson's and are only read afterwards.
 */
package com.selnonex.sora.bean;

/**
 * The server's text-to-video answers: {code, data: {id, taskStatus, url}}.
 */
public class VideoBean {
    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String id;
        private String taskStatus;
        private String url;

        public String getId() {
            return id;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public String getUrl() {
            return url;
        }
    }
}

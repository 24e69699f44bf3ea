/*
 * Gson target for HomeFragment's request: the entries are kept only when code is 2000 and data is
 * present, and each entry's url and title open DetailsActivity.
 */
package com.selnonex.sora.bean;

import java.util.List;

/**
 * The server's sample videos: {code, data: [{id, title, url}]}.
 */
public class SoraVideoBean {
    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}

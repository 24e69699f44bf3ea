/*
 * Gson target for the bundled asset lists that DetailsActivity parses; fields are filled by
 * reflection from matching JSON keys and only read through getters, and number stays text shown as
 * a play count.
 */
package com.selnonex.sora.bean;

import java.util.List;

/**
 * A bundled video list from the assets: {data: [{title, url, imageUrl, number}]}.
 */
public class ShuJuBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String title;
        private String url;
        private String imageUrl;
        private String number;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getNumber() {
            return number;
        }
    }
}

package com.selnonex.sora.bean;

/**
 * The server's answer to a config request: {code, data: {data}}.
 */
public class ResultConfig {
    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String data;

        public String getData() {
            return data;
        }
    }
}

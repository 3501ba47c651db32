package com.galvedex.news.vo;

import java.io.Serializable;

/**
 * Common header of every AsyncHttpClient response: status or success "1" means OK, and msg is the
 * server's message. Subclasses add the typed "data".
 */
public class BaseVariable implements Serializable {

    private static final long serialVersionUID = 1L;
    private String status;
    private String msg;
    private String success;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }
}

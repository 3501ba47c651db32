package com.galvedex.news.vo;

import java.io.Serializable;

/**
 * One ad item of the board index ("hes"). No field is read by the app.
 */
public class Ad implements Serializable {

    private static final long serialVersionUID = 1L;
}

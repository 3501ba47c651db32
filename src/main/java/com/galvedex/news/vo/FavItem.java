package com.galvedex.news.vo;

import java.io.Serializable;

/**
 * One favourite entry of a FavVariable parse. No field is read by the app.
 */
public class FavItem implements Serializable {

    private static final long serialVersionUID = 1L;
}

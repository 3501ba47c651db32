/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.galvedex.news;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.galvedex.news.permission.JPUSH_MESSAGE";
  }
}

// Stand-in for the Umeng social SDK's Config (not served): the debug switch.
package com.umeng.socialize;

/**
 * Settings of the social SDK.
 */
public class Config {
    public static boolean DEBUG = false;
}

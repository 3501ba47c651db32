/*
 * Declares an empty class with no fields or methods.
 */
package com.galvedex.news.vo;

public class AdVo {
}

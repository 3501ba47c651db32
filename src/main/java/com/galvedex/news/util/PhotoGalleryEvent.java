/*
 * Empty class with no fields or methods.
 */
package com.galvedex.news.util;

public class PhotoGalleryEvent {
}

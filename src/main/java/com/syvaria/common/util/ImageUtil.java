package com.syvaria.common.util;

/**
 * The shrink-scale helpers of gallery.utils.ImageUtil under the common.util name that the contact
 * camera screens use.
 */
public class ImageUtil extends com.syvaria.gallery.utils.ImageUtil {
}

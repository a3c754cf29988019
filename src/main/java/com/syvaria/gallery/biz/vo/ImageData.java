package com.syvaria.gallery.biz.vo;

/**
 * One row of MediaStore's images table.
 */
public class ImageData extends BaseMediaData {
}

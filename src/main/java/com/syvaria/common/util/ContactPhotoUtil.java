package com.syvaria.common.util;

/**
 * Declares no members, so it provides neither state nor behaviour.
 */
public class ContactPhotoUtil {}

package com.syvaria.familygallery.biz.vo;

/**
 * A group of contacts handed to IContactCallback; nothing in the program fills one.
 */
public class ContactGroup {
}

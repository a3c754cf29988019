/*
 * Mutable holder of five public fields, with no methods or validation; unset strings stay null and
 * numbers zero.
 */
package com.syvaria.contact.biz.model;

public class ExternalContent {
    public long _id;
    public String _data;
    public long _size;
    public String _display_name;
    public String mime_type;
}

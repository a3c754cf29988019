/*
 * Mutable holder pairing buffered body bytes with their charset and content type.
 */
package com.syvaria.home.launcher.util.http;

import java.io.ByteArrayOutputStream;

public class HttpContent {
    public ByteArrayOutputStream outStream;
    public String charset;
    public String contentType;
}

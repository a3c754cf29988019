package com.jaldevik.susiejar.exception;

/**
 * A preferences file could not be read or written.
 */
public class PreferencesException extends Exception {
    public PreferencesException(String message) {
        super(message);
    }

    public PreferencesException(Throwable cause) {
        super(cause);
    }
}

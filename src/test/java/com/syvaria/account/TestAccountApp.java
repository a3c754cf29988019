package com.syvaria.account;

/**
 * The account process's Application for the tests: the alert server's fixed address is pointed at
 * this machine before any of the account's classes is loaded.
 */
public class TestAccountApp extends MyApp {
    static {
        System.setProperty("syvaria.alert.server", "alert.example:80");
    }
}

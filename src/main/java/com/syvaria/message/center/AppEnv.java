package com.syvaria.message.center;

public class AppEnv {
    public static IApplication app;
}

package com.syvaria.library.analyzerlib;

public final class R {

    private R() {}

}

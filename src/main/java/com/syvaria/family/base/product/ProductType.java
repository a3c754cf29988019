package com.syvaria.family.base.product;

/**
 * The product this build is: the plain family app, or TingTing, which speaks through the
 * "com.quararex.tts.service" engine.
 */
public enum ProductType {
    Family, TingTing
}

package com.syvaria.family.util;

/**
 * A test on one object; its result is a Boolean for the callers that keep or drop the object.
 */
public interface Filter {
    Object apply(Object object);
}

/*
 * Pairs a result class with a builder that turns response text into an object. create fills both
 * public fields.
 */
package com.syvaria.familygallery.protocol;

public class ResultCreator {

    public IBuilder<?> builder;
    public Class<?> resultClass;

    public static ResultCreator create(Class<?> resultClass, IBuilder<?> builder) {
        ResultCreator rb = new ResultCreator();
        rb.resultClass = resultClass;
        rb.builder = builder;
        return rb;
    }

    public interface IBuilder<T> {
        T build(String data);
    }
}

/*
 * Checks whether a number counts as special, and handles such a number.
 */
package com.syvaria.support.interfaces;

/**
 * 特殊号码的判断与处理
 */
public interface ISpecPhoneNumberSupport {
    boolean isSpecPhoneNumber(String number);
    void procSpecPhoneNumber(String number);
}

/*
 * Declares two enum constants, SMS and MMS, whose declaration order fixes their ordinals.
 */
package com.syvaria.contact.biz.model;

public enum XmsClassType {
    SMS,
    MMS
}

/*
 * Declares an empty abstract base class, with no fields or methods, for subclasses to extend.
 */
package com.syvaria.account.biz.manager.base;

public abstract class BaseManager {

}

/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.syvaria.familygallery.ec.manager;

public class NewStatusManager {
}

/*
 * Declares an empty package-private class with no members.
 */
package com.syvaria.weather.bean;

class Constant {
}

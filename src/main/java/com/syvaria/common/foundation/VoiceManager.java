/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.syvaria.common.foundation;

/**
 * Instances come only from Java's implicit public no-argument constructor.
 */
public class VoiceManager {
}

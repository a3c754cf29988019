/*
 * beginAsr takes the listener for outcomes, and endAsr takes no arguments.
 */
package com.syvaria.library._support.interfaces;

public interface IAsrSupport {
	public void beginAsr(IAsrListener listener);
	public void endAsr();
}

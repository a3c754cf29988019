/*
 * Holds scale, size, position and offset values with a float array in one Serializable object.
 */
package com.syvaria.contact.ui.camera;

import java.io.Serializable;

public class SerializableMatrix implements Serializable {

	/**
	 * Set explicitly so serialization does not compute the version from the class structure.
	 */
	private static final long serialVersionUID = -3261111085706021984L;
	public float realScale;
	public int height;
	public int width;
	public int realX;
	public int realY;
	public int realW;
	public int realH;
	public int inBitmapLeft;
	public int inBitmapTop;
	public float[] matrixValus;

}

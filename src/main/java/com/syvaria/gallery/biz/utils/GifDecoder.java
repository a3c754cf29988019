package com.syvaria.gallery.biz.utils;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Decodes a GIF stream frame by frame (GIF87a/89a: colour tables, LZW, interlace, transparency,
 * disposal, frame delay and the NETSCAPE loop count).
 * <p>
 * readContent(in, true, again) reads the header and the first frame; readContent(in, false, again)
 * goes on with the rest of the same stream. The first frame of the first pass is the head frame
 * (getHeadFrame / getImage); every other frame, and the first one of a repeat pass (again = true),
 * is queued for getNextFrame. The queue holds a few frames and the decoding waits until the player
 * takes them (releaseFrame) or setDone stops it. Bitmaps handed out belong to the caller.
 */
public class GifDecoder {

	private static final int MAX_STACK_SIZE = 4096;
	private static final int MAX_QUEUED_FRAMES = 4;

	private InputStream in;
	private boolean error;

	private int width;
	private int height;
	private int[] gct;
	private int bgIndex;
	private int loopCount = 1;

	private int[] lct;
	private boolean interlace;
	private int ix, iy, iw, ih;
	private int dispose;
	private int lastDispose;
	private boolean transparency;
	private int transIndex;
	private int delay;
	private int lastX, lastY, lastW, lastH;
	private int lastBgColor;

	private int[] image;
	private int[] lastImage;

	private final byte[] block = new byte[256];
	private int blockSize;

	private short[] prefix;
	private byte[] suffix;
	private byte[] pixelStack;
	private byte[] pixels;

	private int frameCount;
	private boolean headRead;
	private boolean again;
	private volatile boolean done;

	private Bitmap headFrame;
	private int headDelay;
	private int currentDelay;
	private final LinkedList<Bitmap> frames = new LinkedList<Bitmap>();
	private final LinkedList<Integer> delays = new LinkedList<Integer>();

	/**
	 * Reads from the stream: with onlyHead the header and the first frame, else the remaining
	 * frames. again marks a repeat pass, whose first frame is queued too. The stream is closed at
	 * its end, on an error or when setDone stops the decoding.
	 */
	public void readContent(InputStream is, boolean onlyHead, boolean again) {
		if (is == null) {
			error = true;
			return;
		}
		if (onlyHead) {
			this.again = again;
			in = (is instanceof BufferedInputStream) ? is : new BufferedInputStream(is);
			error = false;
			headRead = false;
			readHeader();
		}
		if (!error) {
			readContents(onlyHead);
		}
		if (!onlyHead || error || done) {
			try {
				in.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * 0 means the animation repeats forever.
	 */
	public int getLoopCount() {
		return loopCount;
	}

	/**
	 * The delay in ms of the frame handed out last (the head frame at first).
	 */
	public int getDelay() {
		return currentDelay;
	}

	public Bitmap getHeadFrame() {
		return headFrame;
	}

	public Bitmap getImage() {
		return headFrame;
	}

	/**
	 * Takes the next queued frame, or null when none is ready.
	 */
	public synchronized Bitmap getNextFrame() {
		if (frames.isEmpty()) {
			return null;
		}
		currentDelay = delays.removeFirst();
		notifyAll();
		return frames.removeFirst();
	}

	public synchronized int getLeftFrameCount() {
		return frames.size();
	}

	/**
	 * The player is done with a frame: the decoding may queue the next one.
	 */
	public synchronized void releaseFrame() {
		notifyAll();
	}

	public synchronized void setDone(boolean done) {
		this.done = done;
		notifyAll();
	}

	/**
	 * Stops the decoding and frees the frames still queued.
	 */
	public synchronized void release() {
		done = true;
		for (Bitmap b : frames) {
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		frames.clear();
		delays.clear();
		image = null;
		lastImage = null;
		notifyAll();
	}

	private void readHeader() {
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			id.append((char) read());
		}
		if (!id.toString().startsWith("GIF")) {
			error = true;
			return;
		}
		width = readShort();
		height = readShort();
		int packed = read();
		boolean gctFlag = (packed & 0x80) != 0;
		int gctSize = 2 << (packed & 7);
		bgIndex = read();
		read(); // pixel aspect ratio
		gct = gctFlag ? readColorTable(gctSize) : null;
		if (width <= 0 || height <= 0) {
			error = true;
			return;
		}
		image = new int[width * height];
		lastImage = null;
		dispose = 0;
		lastDispose = 0;
	}

	private void readContents(boolean onlyHead) {
		while (!error && !done) {
			int code = read();
			switch (code) {
				case 0x2C: // image descriptor
					readImage();
					if (onlyHead && headRead) {
						return;
					}
					break;
				case 0x21: // extension
					switch (read()) {
						case 0xF9:
							readGraphicControlExt();
							break;
						case 0xFF:
							readBlock();
							StringBuilder app = new StringBuilder();
							for (int i = 0; i < 11 && i < blockSize; i++) {
								app.append((char) block[i]);
							}
							if (app.toString().equals("NETSCAPE2.0")) {
								readNetscapeExt();
							} else {
								skip();
							}
							break;
						default:
							skip();
					}
					break;
				case 0x3B: // trailer
					return;
				case 0x00:
					break;
				default:
					error = true;
			}
		}
	}

	private void readGraphicControlExt() {
		read(); // block size
		int packed = read();
		dispose = (packed & 0x1C) >> 2;
		if (dispose == 0) {
			dispose = 1;
		}
		transparency = (packed & 1) != 0;
		delay = readShort() * 10;
		transIndex = read();
		read(); // block terminator
	}

	private void readNetscapeExt() {
		do {
			readBlock();
			if (blockSize >= 3 && block[0] == 1) {
				loopCount = (block[1] & 0xff) | ((block[2] & 0xff) << 8);
			}
		} while (blockSize > 0 && !error);
	}

	private void readImage() {
		ix = readShort();
		iy = readShort();
		iw = readShort();
		ih = readShort();
		int packed = read();
		boolean lctFlag = (packed & 0x80) != 0;
		interlace = (packed & 0x40) != 0;
		lct = lctFlag ? readColorTable(2 << (packed & 7)) : null;
		int[] act = lct != null ? lct : gct;
		if (act == null) {
			error = true;
			return;
		}
		int save = 0;
		if (transparency && transIndex < act.length) {
			save = act[transIndex];
			act[transIndex] = 0;
		}
		decodeImageData();
		skip();
		if (error) {
			return;
		}
		frameCount++;
		Bitmap frame = setPixels(act);
		if (transparency && transIndex < act.length) {
			act[transIndex] = save;
		}
		if (frame == null) {
			return;
		}
		if (!headRead && !again) {
			headFrame = frame;
			headDelay = delay;
			currentDelay = headDelay;
		} else {
			queue(frame, delay);
		}
		headRead = true;
		lastDispose = dispose;
		lastX = ix;
		lastY = iy;
		lastW = iw;
		lastH = ih;
		lastBgColor = (gct != null && bgIndex < gct.length) ? gct[bgIndex] : 0;
		if (transparency) {
			lastBgColor = 0;
		}
		transparency = false;
		delay = 0;
	}

	private synchronized void queue(Bitmap frame, int frameDelay) {
		while (!done && frames.size() >= MAX_QUEUED_FRAMES) {
			try {
				wait(100);
			} catch (InterruptedException e) {
				done = true;
			}
		}
		if (done) {
			frame.recycle();
			return;
		}
		frames.add(frame);
		delays.add(frameDelay);
	}

	/**
	 * Draws the decoded indices of the frame onto the canvas kept from the frames before, after the
	 * last frame's disposal, and returns a copy of the canvas.
	 */
	private synchronized Bitmap setPixels(int[] act) {
		if (image == null) {
			return null;
		}
		if (lastDispose == 2) {
			for (int y = lastY; y < Math.min(height, lastY + lastH); y++) {
				for (int x = lastX; x < Math.min(width, lastX + lastW); x++) {
					image[y * width + x] = lastBgColor;
				}
			}
		} else if (lastDispose == 3 && lastImage != null) {
			System.arraycopy(lastImage, 0, image, 0, image.length);
		}
		if (dispose == 3) {
			lastImage = image.clone();
		}
		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			if (interlace) {
				if (iline >= ih) {
					pass++;
					switch (pass) {
						case 2:
							iline = 4;
							break;
						case 3:
							iline = 2;
							inc = 4;
							break;
						case 4:
							iline = 1;
							inc = 2;
							break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += iy;
			if (line >= height) {
				continue;
			}
			int k = line * width;
			int dx = k + ix;
			int dlim = Math.min(dx + iw, k + width);
			int sx = i * iw;
			while (dx < dlim) {
				int index = pixels[sx++] & 0xff;
				int c = index < act.length ? act[index] : 0;
				if (c != 0) {
					image[dx] = c;
				}
				dx++;
			}
		}
		return Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * LZW decoding of the frame's image data into pixels (one colour index a pixel).
	 */
	private void decodeImageData() {
		int npix = iw * ih;
		if (pixels == null || pixels.length < npix) {
			pixels = new byte[npix];
		}
		if (prefix == null) {
			prefix = new short[MAX_STACK_SIZE];
			suffix = new byte[MAX_STACK_SIZE];
			pixelStack = new byte[MAX_STACK_SIZE + 1];
		}
		int dataSize = read();
		int clear = 1 << dataSize;
		int endOfInformation = clear + 1;
		int available = clear + 2;
		int oldCode = -1;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		for (int code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}
		int datum = 0, bits = 0, count = 0, first = 0, top = 0, pi = 0, bi = 0;
		for (int i = 0; i < npix;) {
			if (top == 0) {
				if (bits < codeSize) {
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (block[bi] & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code > available || code == endOfInformation) {
					break;
				}
				if (code == clear) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = -1;
					continue;
				}
				if (oldCode == -1) {
					pixelStack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				if (available >= MAX_STACK_SIZE) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) oldCode;
				suffix[available] = (byte) first;
				available++;
				if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
					codeSize++;
					codeMask += available;
				}
				oldCode = inCode;
			}
			top--;
			pixels[pi++] = pixelStack[top];
			i++;
		}
		for (int i = pi; i < npix; i++) {
			pixels[i] = 0;
		}
	}

	private int[] readColorTable(int ncolors) {
		int[] tab = new int[ncolors];
		for (int i = 0; i < ncolors; i++) {
			int r = read();
			int g = read();
			int b = read();
			tab[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		return error ? null : tab;
	}

	private int read() {
		try {
			int c = in.read();
			if (c < 0) {
				error = true;
				return 0;
			}
			return c;
		} catch (IOException e) {
			error = true;
			return 0;
		}
	}

	private int readShort() {
		return read() | (read() << 8);
	}

	private int readBlock() {
		blockSize = read();
		int n = 0;
		try {
			while (n < blockSize) {
				int count = in.read(block, n, blockSize - n);
				if (count < 0) {
					break;
				}
				n += count;
			}
		} catch (IOException e) {
			// fall through
		}
		if (n < blockSize) {
			error = true;
		}
		return n;
	}

	private void skip() {
		do {
			readBlock();
		} while (blockSize > 0 && !error);
	}
}

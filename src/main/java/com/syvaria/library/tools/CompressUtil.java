/*
 * Wraps streams and byte arrays with GZIP or DEFLATE compression from java.util.zip, chosen by
 * CompressionAlgorithm; null or NONE passes data through unchanged. The byte-array helpers build a
 * compressing or decompressing stream over an in-memory buffer through the stream factories, then
 * close it. Compression calls finishCompressiveOutputStream before reading the buffer, so the
 * trailing deflate data is in the result. Failures are printed and turned into null results.
 */
package com.syvaria.library.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * compress utility
 */
public class CompressUtil {

	public enum CompressionAlgorithm {
		NONE, GZIP, DEFLATE
	}

	private static final int BUFF_SIZE = 1024;

	public static OutputStream newCompressiveOutputStream(
			OutputStream output, CompressionAlgorithm compressionAlgorithm) {
		// A null algorithm is treated like NONE, so the caller's own stream comes back and closing
		// the result closes it.
		if (compressionAlgorithm == null
				|| compressionAlgorithm == CompressionAlgorithm.NONE) {
			return output;
		}
		OutputStream result = null;
		switch (compressionAlgorithm) {
		case GZIP:
			try {
				// If writing the GZIP header fails, result stays null, so callers must check for
				// null.
				result = new GZIPOutputStream(output);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case DEFLATE:
			result = new DeflaterOutputStream(output);
			break;
		}
		return result;
	}

	public static boolean finishCompressiveOutputStream(OutputStream output) {
		if (output == null) {
			return true;
		}
		// GZIPOutputStream extends DeflaterOutputStream, so both branches end in the same finish
		// call; any other stream, such as a NONE pass-through, is left as is and reported as true.
		if (output instanceof GZIPOutputStream) {
			try {
				((GZIPOutputStream) output).finish();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else if (output instanceof DeflaterOutputStream) {
			try {
				((DeflaterOutputStream) output).finish();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	public static InputStream newDecompressiveInputStream(InputStream input,
			CompressionAlgorithm compressionAlgorithm) {
		if (compressionAlgorithm == null
				|| compressionAlgorithm == CompressionAlgorithm.NONE) {
			return input;
		}
		InputStream result = null;
		switch (compressionAlgorithm) {
		case GZIP:
			try {
				// The GZIPInputStream constructor reads the header at once, so input without a
				// valid header fails here and yields null.
				result = new GZIPInputStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case DEFLATE:
			result = new InflaterInputStream(input);
			break;
		}
		return result;
	}

	public static byte[] compressBytes(byte[] original,
			CompressionAlgorithm compressionAlgorithm) {
		if (original == null)
			return null;
		return compressBytes(original, 0, original.length,
				compressionAlgorithm);
	}

	public static byte[] compressBytes(byte[] original, int offset, int count,
			CompressionAlgorithm compressionAlgorithm) {
		if (original == null)
			return null;
		// An empty slice returns an empty array without building a stream, so offset is not
		// checked in that case.
		if (count == 0)
			return new byte[0];
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream(BUFF_SIZE);
		// With NONE this is bytesOut itself, so the output is a plain copy of the slice: bytes
		// {1,2,3} come back as {1,2,3}.
		OutputStream gzip = newCompressiveOutputStream(bytesOut,
				compressionAlgorithm);
		if (gzip == null) {
			return null;
		}
		try {
			gzip.write(original, offset, count);
			finishCompressiveOutputStream(gzip);
			return bytesOut.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			LangUtil.closeObject(gzip);
		}
		return null;
	}

	public static byte[] decompressBytes(byte[] encoded,
			CompressionAlgorithm compressionAlgorithm) {
		if (encoded == null)
			return null;
		return decompressBytes(encoded, 0, encoded.length, compressionAlgorithm);
	}

	public static byte[] decompressBytes(byte[] encoded, int offset, int count,
			CompressionAlgorithm compressionAlgorithm) {
		if (encoded == null)
			return null;
		if (count == 0)
			return new byte[0];
		ByteArrayInputStream bytesIn = new ByteArrayInputStream(encoded, offset,
				count);
		InputStream gzip = newDecompressiveInputStream(bytesIn,
				compressionAlgorithm);
		if (gzip == null) {
			return null;
		}
		try {
			return IoUtil.readData(gzip);
		} finally {
			LangUtil.closeObject(gzip);
		}
	}

}

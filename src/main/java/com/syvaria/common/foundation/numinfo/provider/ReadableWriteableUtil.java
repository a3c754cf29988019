/*
 * Defines the binary layout shared by ReadableWritable implementations. A string is an int length
 * (-1 for null) followed by that many 2-byte chars. An object serialises itself through a
 * DataInputStream or DataOutputStream that wraps either a caller's stream or a buffered stream on
 * a file path.
 */
package com.syvaria.common.foundation.numinfo.provider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ReadableWriteableUtil {

    public static String readString(DataInputStream dis) throws IOException {
        int length = dis.readInt();

        if (-1 == length) {
            return null;
        }

        char[] result = new char[length];

        for (int i = 0; i < result.length; ++i) {
            result[i] = dis.readChar();
        }

        return new String(result);
    }

    /**
     * Same layout as readString, but returns the raw char array, or null for -1.
     */
    public static char[] readString1(DataInputStream dis) throws IOException {
        int length = dis.readInt();

        if (-1 == length) {
            return null;
        }

        char[] result = new char[length];

        for (int i = 0; i < result.length; ++i) {
            result[i] = dis.readChar();
        }

        return result;
    }

    public static void writeString(DataOutputStream dos, String source)
            throws IOException {
        if (null == source) {
            dos.writeInt(-1);
        } else {
            // Example: "ab" is written as the int 2 followed by two chars, 8 bytes in all.
            int lenght = source.length();
            dos.writeInt(lenght);

            for (int i = 0; i < lenght; ++i) {
                dos.writeChar(source.charAt(i));
            }
        }
    }

    public static void read(ReadableWritable target, String filePath)
            throws IOException {
        InputStream is = null;

        // The stream is closed in finally, so the file is released even when target.read throws.
        try {
            is = new BufferedInputStream(new FileInputStream(filePath));
            read(target, is);
        } finally {
            if (null != is) {
                is.close();
            }
        }
    }

    public static void write(ReadableWritable source, String filePath)
            throws IOException {
        OutputStream os = null;

        try {
            // Closing the BufferedOutputStream in finally also flushes the bytes that source.write
            // buffered.
            os = new BufferedOutputStream(new FileOutputStream(filePath));
            write(source, os);
        } finally {
            if (null != os) {
                os.close();
            }
        }
    }

    /**
     * The wrapper is not closed here, so the caller still owns is and must close it, as NumBiz's
     * constructor does.
     */
    public static void read(ReadableWritable target, InputStream is)
            throws IOException {
        DataInputStream dis = new DataInputStream(is);
        target.read(dis);
    }

    public static void write(ReadableWritable source, OutputStream os)
            throws IOException {
        DataOutputStream dos = new DataOutputStream(os);
        source.write(dos);
    }

    public static void main(String[] args) {
    }
}

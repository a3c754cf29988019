/*
 * Builds a multipart/form-data request body from parts added in call order and hands it to Apache
 * HttpClient as an HttpEntity. Each add method appends a PartItem and resets the cached length.
 * writeAll walks the list and sends each part to a writer for its type; that writer emits the
 * boundary line, the headers, an empty line, the content and CRLF, and the closing boundary
 * follows the last part. getContentLength runs that same write into a byte counter and caches the
 * total until the next add, so the measured length and the sent body come from one code path. The
 * boundary and the Content-Type header are static, so every instance in the process shares one
 * boundary.
 */
package com.syvaria.library.tools.net;

import com.syvaria.library.tools.CharsetUtil;
import com.syvaria.library.tools.CompressUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * HttpEntity that builds a multipart/form-data body out of string, in-memory data and file parts.
 * Each part starts with "--" + boundary + "\r\n", followed by its headers, an empty line and the content;
 * the body ends with "--" + boundary + "--\r\n".
 */
public class _HttpMultipartEntity implements HttpEntity {
	
	private static final String MULTIPART_FORM_DATA = "multipart/form-data";
	private static final String FORM_DATA = "form-data";
	private static final String TWO_DASHES = "--";
	private static final String CONTENT_DISPOSITION = "Content-Disposition";
	private static final String CR_LF = "\r\n";

	private static final int TEMP_BUFF_SIZE = 1024;

	// characters allowed in the generated boundary
	private static final char[] BOUNDARY_VALID_CHARS = "_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private static final Random rand = new Random();
	/**
	 * Static initializers run top to bottom, so rand and BOUNDARY_VALID_CHARS are ready before
	 * generateBoundary runs. contentType below must stay after this line because
	 * buildContentTypeString reads boundary.
	 */
	private static final String boundary = generateBoundary();
	private static final Header contentType = new BasicHeader("Content-Type", buildContentTypeString());
	
	private List<PartItem> parts = new ArrayList<PartItem>();
	/**
	 * -1 means the length is not yet computed. Every add method resets it through dirty().
	 */
	private long totalLengthCache = -1;

	public void addStringPart(String name, String string, String charset) {
		PartItem part = new PartItem();
		part.type = PartType.STRING;
		part.name = name;
		part.string = string;
		part.charset = charset;
		parts.add(part);
		this.dirty();
	}

	public void addDataPart(String name, byte[] data, String filename, String mimetype, String encoding) {
		// data.length is read here, so data must not be null; the whole array becomes the part
		// content.
		this.addDataPart(name, data, 0, data.length, filename, mimetype, encoding);
	}

	/**
	 * offs and len are stored unchecked and used only while writing or measuring, so a bad slice
	 * fails in writeTo or getContentLength rather than here.
	 */
	public void addDataPart(String name, byte[] data, int offs, int len, String filename, String mimetype, String encoding) {
		PartItem part = new PartItem();
		part.type = PartType.DATA;
		part.name = name;
		part.data = data;
		part.dataOffs = offs;
		part.dataSize = len;
		part.filename = filename;
		part.mimetype = mimetype;
		part.encoding = encoding;
		parts.add(part);
		this.dirty();
	}

	/**
	 * The file is opened only while the body is written or measured, so its contents at that
	 * moment are what get sent and counted.
	 */
	public void addFilePart(String name, String localpath, String filename, String mimetype) {
		PartItem part = new PartItem();
		part.type = PartType.FILE;
		part.name = name;
		part.localpath = localpath;
		part.filename = filename;
		part.mimetype = mimetype;
		parts.add(part);
		this.dirty();
	}

	private static String generateBoundary() {
		// nextInt(11) yields 0 to 10, so the boundary is 30 to 40 characters long.
		final int count = rand.nextInt(11) + 30; // a random size from 30 to 40
		final StringBuilder buffer = new StringBuilder(count);
		for (int i = 0; i < count; i++) {
			buffer.append(BOUNDARY_VALID_CHARS[rand.nextInt(BOUNDARY_VALID_CHARS.length)]);
		}
		return buffer.toString();
	}

	private static String buildContentTypeString() {
		StringBuilder buffer = new StringBuilder(256);
		buffer.append(MULTIPART_FORM_DATA);
		buffer.append("; ");
		buffer.append("boundary=");
		buffer.append(boundary);
		return buffer.toString();
	}

	// every part begins with a boundary line: "--" + boundary
	private void doWriteStringPart(PartItem part, OutputStream ostream) throws IOException {
		this.writeBoundary(ostream);
		
		StringBuilder buffer = new StringBuilder();
		buffer.append(CONTENT_DISPOSITION);
		buffer.append(": ");
		buffer.append(FORM_DATA);
		buffer.append("; ");
		buffer.append("name=\"");// e.g. Content-Disposition: form-data; name="field"
		buffer.append(part.name);
		buffer.append('\"');
		// When a charset is given, it encodes the whole text of this part, headers included.
		// Without one, CharsetUtil.DEFAULT_CHARSET_FOR_NET is used.
		if (part.charset != null) {
			buffer.append(CR_LF);
			buffer.append("Charset: ");
			buffer.append(part.charset);
		}
		buffer.append(CR_LF);// empty line between headers and value
		buffer.append(CR_LF);
		buffer.append(part.string);
		buffer.append(CR_LF);
		this.doWriteString(buffer.toString(), ostream, part.charset != null ? part.charset : CharsetUtil.DEFAULT_CHARSET_FOR_NET.name());
	}

	private void doWriteDataPart(PartItem part, OutputStream ostream) throws IOException {
		this.writeBoundary(ostream);

		StringBuilder buffer = new StringBuilder(256);
		buffer.append(CONTENT_DISPOSITION);
		buffer.append(": ");
		buffer.append(FORM_DATA);
		buffer.append("; ");
		buffer.append("name=\"");
		buffer.append(part.name);
		buffer.append("\"; ");
		buffer.append("filename=\"");
		buffer.append(part.filename);
		buffer.append("\"");
		buffer.append(CR_LF);
		buffer.append("Content-Type: ");
		buffer.append(part.mimetype);
		if (part.encoding != null) {
			buffer.append(CR_LF);
			buffer.append("Content-Encoding: ");
			buffer.append(part.encoding);
		}
		buffer.append(CR_LF);
		buffer.append(CR_LF);
		// A null charset makes doEncode fall back to the platform default charset.
		this.doWriteString(buffer.toString(), ostream, null);

		// The compressed bytes are kept on the part, so the measuring run in getContentLength and
		// the later writeTo send identical bytes. For example, 5000 raw bytes that compress to
		// 1200 are counted and written as 1200 both times.
		if (part.encoding != null && part.zippedData == null) {
			// compress only once and keep the result
			ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.min(TEMP_BUFF_SIZE, part.dataSize));
			OutputStream zos = CompressUtil.newCompressiveOutputStream(baos, HttpUtil.encodingToCompressionAlgorithm(part.encoding));
			zos.write(part.data, part.dataOffs, part.dataSize);
			// The compressor must be finished before toByteArray, or its trailing bytes would be
			// missing from zippedData.
			CompressUtil.finishCompressiveOutputStream(zos);
			part.zippedData = baos.toByteArray();
			zos.close();
		}
		
		if (part.zippedData != null) {
			ostream.write(part.zippedData, 0, part.zippedData.length);
		} else {
			ostream.write(part.data, part.dataOffs, part.dataSize);
		}
		
		this.doWriteString(CR_LF, ostream, null);
	}

	private void doWriteFilePart(PartItem part, OutputStream ostream) throws IOException {
		File file = new File(part.localpath);

		this.writeBoundary(ostream);

		StringBuilder buffer = new StringBuilder(256);
		buffer.append(CONTENT_DISPOSITION);
		buffer.append(": ");
		buffer.append(FORM_DATA);
		buffer.append("; ");
		
		buffer.append("name=\"");
		buffer.append(part.name);
		buffer.append("\"; ");
		buffer.append("filename=\"");
		buffer.append(part.filename);
		buffer.append("\"");
		buffer.append(CR_LF);
		buffer.append("Content-Type: ");
		buffer.append(part.mimetype);
		if (part.encoding != null) {
			buffer.append(CR_LF);
			buffer.append("Content-Encoding: ");
			buffer.append(part.encoding);
		}
		buffer.append(CR_LF);
		buffer.append(CR_LF);
		this.doWriteString(buffer.toString(), ostream, null);
	
		// Copies the file in 1024-byte chunks until read returns -1. The finally block closes the
		// stream even when a write throws.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte buff[] = new byte[TEMP_BUFF_SIZE];
			for (;;) {
				int read = fis.read(buff);
				if (read == -1) {
					break;
				}
				ostream.write(buff, 0, read);
			}
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
		
		this.doWriteString(CR_LF, ostream, null);
	}

	/**
	 * Writes the closing delimiter "--" + boundary + "--\r\n", which has two extra dashes compared
	 * with each part's opening line.
	 */
	private void writeFinishPart(OutputStream ostream) throws IOException {
		this.doWriteString(TWO_DASHES, ostream, null);
		this.doWriteString(boundary, ostream, null);
		this.doWriteString(TWO_DASHES, ostream, null);
		this.doWriteString(CR_LF, ostream, null);
	}

	private void writeBoundary(OutputStream ostream) throws IOException {
		// Uses the platform default charset; the boundary holds only ASCII letters, digits and
		// '_'.
		this.doWriteBytes(TWO_DASHES.getBytes(), ostream);
		this.doWriteBytes(boundary.getBytes(), ostream);
		this.doWriteBytes(CR_LF.getBytes(), ostream);
	}

	/**
	 * doEncode signals an unsupported charset by returning null, and this method turns that into
	 * an IOException.
	 */
	private static void doWriteString(String string, OutputStream ostream, String charset) throws IOException {
		byte[] bytes = doEncode(string, charset);
		if (bytes == null) {
			throw new IOException("Unsupported charset: " + charset);
		}
		doWriteBytes(bytes, ostream);
	}


	private static void doWriteBytes(byte[] bytes, OutputStream ostream) throws IOException {
		ostream.write(bytes);
	}
	
	private static byte[] doEncode(String string, String charset) {
		try {
			return string.getBytes(charset == null ? Charset.defaultCharset().name() : charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void writeAll(OutputStream ostream) throws IOException {
		this.writeBeginPart(ostream);
		// Parts are written in the order their add methods were called.
		for (PartItem part : parts) {
			switch (part.type) {
			case STRING:
				this.doWriteStringPart(part, ostream);
				break;
			case DATA:
				this.doWriteDataPart(part, ostream);
				break;
			case FILE:
				this.doWriteFilePart(part, ostream);
				break;
			}
		}
		this.writeFinishPart(ostream);
	}

	private void writeBeginPart(OutputStream ostream) throws IOException {
		// nothing to write: every part writes its own leading boundary
	}

	private void dirty() {
		totalLengthCache = -1;
	}

	/* org.apache.http.HttpEntity begin */
	@Override
	public Header getContentType() {
		return contentType;
	}

	@Override
	public Header getContentEncoding() {
		return null;
	}

	@Override
	public long getContentLength() {
		// The length comes from running the full write into a counter, so it includes compressed
		// sizes and file contents. If that run throws, -1 (unknown) is returned and nothing is cached.
		long len = totalLengthCache;
		if (len != -1) {
			return len;
		}
		// Any exception during the counting run gives -1 and leaves the cache unset, so the next
		// call tries again.
		try {
			LengthCounterOutputStream lengthCounter = new LengthCounterOutputStream();
			this.writeAll(lengthCounter);
			len = lengthCounter.getLength();
			totalLengthCache = len;
		} catch (Exception e) {
			e.printStackTrace();
			len = -1;
		}
		return len;
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	@Override
	public boolean isRepeatable() {
		// The body can be rebuilt any number of times from the stored parts, so writeTo may be
		// called more than once.
		return true;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	@Override
	public void writeTo(OutputStream ostream) throws IOException {
		this.writeAll(ostream);
	}

	@Override
	public void consumeContent() throws IOException {
		throw new IOException("consumeContent is not supported!");
	}

	@Override
	public InputStream getContent() throws IOException {
		// The body is only available through writeTo; there is no InputStream form.
		throw new IOException("getContent is not supported!");
	}
	/* org.apache.http.HttpEntity end */

	// counts the bytes written without storing them
	private static class LengthCounterOutputStream extends OutputStream {

		/**
		 * OutputStream.write(byte[]) delegates to the three-argument write, so whole-array writes
		 * are counted too.
		 */
		private int length = 0;

		@Override
		public void write(byte[] buffer, int offset, int count) throws IOException {
			length += count;
		}

		@Override
		public void write(int oneByte) throws IOException {
			++length;
		}

		public int getLength() {
			return length;
		}
	}

	private static class PartItem {

		public PartType type = null;
		
		public String name = null;
		
		public String string = null; // PartType.STRING
		public String charset = null; // PartType.STRING
		
		public byte[] data = null; // PartType.DATA
		public int dataOffs = 0; // PartType.DATA
		public int dataSize = 0; // PartType.DATA

		public String localpath = null; // PartType.FILE

		public String filename = null; // PartType.DATA,PartType.FILE
		
		public String mimetype = null; // PartType.DATA,PartType.FILE
		public String encoding = null; // PartType.DATA,PartType.FILE

		/**
		 * Filled on the first write of a part that has an encoding, then reused on later writes.
		 */
		public byte[] zippedData = null; // PartType.DATA
	}

	private static enum PartType {

		STRING,
		DATA,
		FILE,
	}
}

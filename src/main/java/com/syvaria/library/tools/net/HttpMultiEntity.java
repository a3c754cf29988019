/*
 * Builds a multipart/form-data request body for the Apache HttpClient entity interface from
 * string, in-memory byte and local file parts. The add methods queue parts in call order. Both
 * writeTo and getContentLength run writeAll, which emits each part as a boundary line, headers, a
 * blank line, the body and CRLF, then the closing delimiter. The boundary and Content-Type header
 * are static, so they are generated once per process and shared by every instance. Each add resets
 * the cached length so that the next getContentLength measures again.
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
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class HttpMultiEntity implements HttpEntity {

	private static final String FORM_DATA = "form-data";

	private static final String MULTIPART_FORM_DATA = "multipart/form-data";

	private static final String CONTENT_DISPOSITION = "Content-Disposition";

	private static final String TWO_DASHES = "--";

	private static final String CR_LF = "\r\n";

	/**
	 * Letters, digits and underscore only, so the boundary needs no quoting in the Content-Type
	 * header.
	 */
	private static final char[] BOUNDARY_VALID_CHARS = "_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	private static final int TEMP_BUFF_SIZE = 1024;

	private static enum PartType {
		STRING, DATA, FILE
	}

	@Override
	public Header getContentType() {
		return contentType;
	}

	@Override
	public Header getContentEncoding() {
		return null;
	}

	@Override
	public void consumeContent() throws IOException {
		throw new IOException("consumeContent is not supported!");
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	/**
	 * writeAll re-reads every part and reopens files on each call, which lets getContentLength do
	 * a dry run before writeTo sends the same bytes.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	public void addStringPart(String partName, String partContent, String charset) {
		PartItem part = new PartItem();
		part.type = PartType.STRING;
		part.name = partName;
		part.string = partContent;
		part.charset = charset;
		this.parts.add(part);
		dirty();
	}

	public void addDataPart(String partName, byte[] data,
			String remoteFileName, String mimeType, String encoding) {
		// Sends the whole array; a null array throws NullPointerException at data.length.
		addDataPart(partName, data, 0, data.length, remoteFileName, mimeType,
				encoding);
	}

	public void addDataPart(String partName, byte[] data, int offs, int size,
			String remoteFileName, String mimeType, String encoding) {
		PartItem part = new PartItem();
		part.type = PartType.DATA;
		part.name = partName;
		part.data = data;
		part.dataOffs = offs;
		part.dataSize = size;
		part.filename = remoteFileName;
		part.mimetype = mimeType;
		part.encoding = encoding;
		this.parts.add(part);
		dirty();
	}

	/**
	 * File parts never get an encoding, so they carry no Content-Encoding header and are sent
	 * uncompressed.
	 */
	public void addFilePart(String partName, String srcFile,
			String remoteFileName, String mimeType) {
		PartItem part = new PartItem();
		part.type = PartType.FILE;
		part.name = partName;
		part.localpath = srcFile;
		part.filename = remoteFileName;
		part.mimetype = mimeType;
		this.parts.add(part);
		dirty();
	}

	/**
	 * The length comes from a dry run of writeAll into a byte counter, so file parts are read in
	 * full. The result is cached until a part is added, and an IOException yields -1 (unknown).
	 */
	@Override
	public long getContentLength() {
		if (totalLengthCache != -1) {
			return totalLengthCache;
		}

		try {
			LengthCounterOutputStream ostream = new LengthCounterOutputStream();
			writeAll(ostream);
			totalLengthCache = ostream.getLength();
			return totalLengthCache;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return -1;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		writeAll(outstream);
	}

	@Override
	public InputStream getContent() throws IOException, IllegalStateException {
		throw new IOException("getContent is not supported!");
	}

	private static String generateBoundary() {
		// nextInt(11) gives 0 to 10, so the boundary is 30 to 40 characters, each drawn uniformly
		// from the 63 valid characters.
		final int count = rand.nextInt(11) + 30;
		StringBuilder boundary = new StringBuilder(count);
		for (int i = 0; i < count; i++) {
			boundary.append(BOUNDARY_VALID_CHARS[rand
					.nextInt(BOUNDARY_VALID_CHARS.length)]);
		}
		return boundary.toString();
	}

	/**
	 * Yields for example "multipart/form-data; boundary=" followed by the generated boundary.
	 */
	private static String buildContentTypeString() {
		StringBuilder contentTypeString = new StringBuilder(256);
		contentTypeString.append(MULTIPART_FORM_DATA);
		contentTypeString.append("; ");
		contentTypeString.append("boundary=");
		contentTypeString.append(boundary);
		return contentTypeString.toString();
	}

	private void writeBeginPart(OutputStream ostream)
			throws IOException {

	}

	/**
	 * Writes "--boundary", then Content-Disposition with the name, an optional Charset line, a
	 * blank line, the value and CRLF. Headers and value are encoded together in the part charset,
	 * or in CharsetUtil.DEFAULT_CHARSET_FOR_NET when none was given.
	 */
	private void doWriteStringPart(PartItem part, OutputStream ostream)
			throws IOException {
		writeBoundary(ostream);
		StringBuilder splitHeader = new StringBuilder();
		splitHeader.append(CONTENT_DISPOSITION);
		splitHeader.append(": ");
		splitHeader.append(FORM_DATA);
		splitHeader.append("; ");
		splitHeader.append("name=\"");
		splitHeader.append(part.name);
		splitHeader.append("\"");
		if (part.charset != null) {
			splitHeader.append(CR_LF);
			splitHeader.append("Charset: ");
			splitHeader.append(part.charset);
		}
		splitHeader.append(CR_LF);
		splitHeader.append(CR_LF);
		splitHeader.append(part.string);
		splitHeader.append(CR_LF);
		doWriteString(splitHeader.toString(), ostream,
				(part.charset != null) ? part.charset : CharsetUtil.DEFAULT_CHARSET_FOR_NET.name());
	}

	private void doWriteDataPart(PartItem part, OutputStream ostream)
			throws IOException {
		writeBoundary(ostream);
		StringBuilder splitHeader = new StringBuilder(256);
		splitHeader.append(CONTENT_DISPOSITION);
		splitHeader.append(": ");
		splitHeader.append(FORM_DATA);
		splitHeader.append("; ");
		splitHeader.append("name=\"");
		splitHeader.append(part.name);
		splitHeader.append("\"");
		splitHeader.append("; ");
		splitHeader.append("filename=\"");
		splitHeader.append(part.filename);
		splitHeader.append("\"");
		splitHeader.append(CR_LF);
		splitHeader.append("Content-Type: ");
		splitHeader.append(part.mimetype);
		if (part.encoding != null) {
			splitHeader.append(CR_LF);
			splitHeader.append("Content-Encoding: ");
			splitHeader.append(part.encoding);
		}
		splitHeader.append(CR_LF);
		splitHeader.append(CR_LF);
		// Part headers use the platform default charset because the charset argument is null.
		doWriteString(splitHeader.toString(), ostream, null);

		// Compresses once and caches the result in zippedData, so the length dry run and the real
		// write send identical bytes without compressing twice. The buffer starts at min(1024,
		// dataSize) bytes; for a 100-byte part that is 100.
		if (part.encoding != null && part.zippedData == null) {
			ByteArrayOutputStream bytesOuts = new ByteArrayOutputStream(Math
					.min(TEMP_BUFF_SIZE, part.dataSize));
			CompressUtil.CompressionAlgorithm compressionAlgorithm = HttpUtil.encodingToCompressionAlgorithm(part.encoding);
			OutputStream encodingOuts = CompressUtil.newCompressiveOutputStream(bytesOuts,
					compressionAlgorithm);
			encodingOuts.write(part.data, part.dataOffs, part.dataSize);
			// The compressor must be finished before toByteArray, or trailing compressed bytes
			// would be missing from the cached copy.
			CompressUtil.finishCompressiveOutputStream(encodingOuts);
			part.zippedData = bytesOuts.toByteArray();
			encodingOuts.close();
		}

		if (part.zippedData != null) {
			ostream.write(part.zippedData, 0, part.zippedData.length);
		} else {
			ostream.write(part.data, part.dataOffs, part.dataSize);
		}
		doWriteString(CR_LF, ostream, null);
	}

	private void doWriteFilePart(PartItem part, OutputStream ostream)
			throws IOException {
		// The file is read afresh on every write in 1024-byte chunks, and the finally block closes
		// the stream even when a write fails.
		File file = new File(part.localpath);
		writeBoundary(ostream);
		StringBuilder splitHeader = new StringBuilder(256);
		splitHeader.append(CONTENT_DISPOSITION);
		splitHeader.append(": ");
		splitHeader.append(FORM_DATA);
		splitHeader.append("; ");
		splitHeader.append("name=\"");
		splitHeader.append(part.name);
		splitHeader.append("\"");
		splitHeader.append("; ");
		splitHeader.append("filename=\"");
		splitHeader.append(part.filename);
		splitHeader.append("\"");
		splitHeader.append(CR_LF);
		splitHeader.append("Content-Type: ");
		splitHeader.append(part.mimetype);
		if (part.encoding != null) {
			splitHeader.append(CR_LF);
			splitHeader.append("Content-Encoding: ");
			splitHeader.append(part.encoding);
		}
		splitHeader.append(CR_LF);
		splitHeader.append(CR_LF);
		doWriteString(splitHeader.toString(), ostream, null);
		FileInputStream fileInputStream = null;

		try {
			fileInputStream = new FileInputStream(file);
			byte tempBuff[] = new byte[TEMP_BUFF_SIZE];
			int readCb;
			while ((readCb = fileInputStream.read(tempBuff)) != -1) {
				ostream.write(tempBuff, 0, readCb);
			}
		} finally {
			if (fileInputStream != null) {
				fileInputStream.close();
			}
		}
		doWriteString(CR_LF, ostream, null);
	}

	/**
	 * Closing delimiter "--boundary--" plus CRLF, which marks the end of the last part.
	 */
	private void writeFinishPart(OutputStream ostream)
			throws IOException {
		doWriteString(TWO_DASHES, ostream, null);
		doWriteString(boundary, ostream, null);
		doWriteString(TWO_DASHES, ostream, null);
		doWriteString(CR_LF, ostream, null);
	}

	/**
	 * Every part opens with "--", the boundary and CRLF. The boundary characters are ASCII, so the
	 * platform default encoding yields the same bytes.
	 */
	private void writeBoundary(OutputStream ostream) throws IOException {
		doWriteBytes(TWO_DASHES.getBytes(), ostream);
		doWriteBytes(boundary.getBytes(), ostream);
		doWriteBytes(CR_LF.getBytes(), ostream);
	}

	private static void doWriteString(String string, OutputStream ostream,
			String charset) throws IOException {
		byte[] bytes = doEncode(string, charset);
		doWriteBytes(bytes, ostream);
	}

	private static void doWriteBytes(byte[] bytes, OutputStream ostream)
			throws IOException {
		ostream.write(bytes);
	}

	/**
	 * A null charset means the platform default. An unsupported charset throws IllegalArgumentException.
	 */
	private static byte[] doEncode(String string, String charset) {
		try {
			return string
					.getBytes((charset == null) ? Charset.defaultCharset()
							.name() : charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("Unsupported charset: " + charset, e);
		}
	}

	/**
	 * Parts go out in insertion order. Each part ends with CRLF, so the next boundary line starts
	 * on a fresh line.
	 */
	private void writeAll(OutputStream ostream) throws IOException {
		writeBeginPart(ostream);

		for (java.util.Iterator<PartItem> iter = parts.iterator(); iter
				.hasNext();) {
			PartItem part = iter.next();
			switch (part.type) {
			case STRING:
				doWriteStringPart(part, ostream);
				break;
			case DATA:
				doWriteDataPart(part, ostream);
				break;
			case FILE:
				doWriteFilePart(part, ostream);
				break;
			}
		}

		writeFinishPart(ostream);
	}

	/**
	 * -1 means not yet measured. getContentLength stores a value only on success, so a failed
	 * measurement is retried on the next call.
	 */
	private void dirty() {
		totalLengthCache = -1;
	}

	/**
	 * Which fields are used depends on type. STRING uses name, string and charset. DATA uses data,
	 * offsets, filename, mimetype, encoding and the zippedData cache. FILE uses localpath,
	 * filename and mimetype.
	 */
	private static class PartItem {
		public PartType type = null;
		public String name = null;
		public String string = null;
		public String charset = null;
		public byte[] data = null;
		public int dataOffs = 0;
		public int dataSize = 0;
		public String localpath = null;
		public String filename = null;
		public String mimetype = null;
		public String encoding = null;
		public byte[] zippedData = null;
	}

	/**
	 * Counts bytes without storing them. The inherited write(byte[]) forwards to write(byte[],
	 * int, int), so whole-array writes are counted too.
	 */
	private static class LengthCounterOutputStream extends
			OutputStream {
		private int length = 0;

		@Override
		public void write(byte[] buffer, int offset, int count)
				throws IOException {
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

	private List<PartItem> parts = new ArrayList<PartItem>();

	private static final Random rand = new Random();

	/**
	 * Static initializers run in textual order, and generateBoundary uses rand, so rand must stay
	 * declared above this line. contentType must likewise follow boundary.
	 */
	private static final String boundary = generateBoundary();

	private static final Header contentType = new BasicHeader("Content-Type",
			buildContentTypeString());

	private long totalLengthCache = -1;

}

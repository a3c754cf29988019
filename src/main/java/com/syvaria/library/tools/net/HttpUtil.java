/*
 * Helpers built on HttpRequester that download a URL into memory or a file, and that read the
 * status, headers and decoded body from an HttpRespFd. Both downloads go through
 * doDownloadUrlToOutputStream, which issues a GET without a Handler, so callbacks run on the
 * requester's worker thread. It copies a 200 body into the stream and always closes the response.
 * The public wrappers close their stream before forwarding the outcome. The content helpers undo
 * gzip or deflate according to Content-Encoding through CompressUtil.
 */
package com.syvaria.library.tools.net;

import android.content.Context;

import com.syvaria.library.tools.CharsetUtil;
import com.syvaria.library.tools.CompressUtil;
import com.syvaria.library.tools.CompressUtil.CompressionAlgorithm;
import com.syvaria.library.tools.IoUtil;
import com.syvaria.library.tools.LangUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

public class HttpUtil {
	public interface IDownloadUrlCallback<T> {
		void onComplete(T content);
		void onError(Exception e);
	}
	
	/**
	 * The bytes are taken from the buffer in onComplete, after the whole body has been copied into
	 * it.
	 */
	public static void downloadUrl(Context context, final String url, final IDownloadUrlCallback<byte[]> callback) {
		ByteArrayOutputStream outs = new ByteArrayOutputStream(1024);
		
		@SuppressWarnings("resource")
		final ByteArrayOutputStream x_outs = outs;
		
		doDownloadUrlToOutputStream(context, url, x_outs, 
				callback == null ? null : new IDownloadUrlCallback<Void>() {
			@Override
			public void onComplete(Void content) {
				byte[] data = x_outs.toByteArray();
				LangUtil.closeObject(x_outs);
				callback.onComplete(data);
			}
			
			@Override
			public void onError(Exception e) {
				LangUtil.closeObject(x_outs);
				callback.onError(e);
			}
		});
	}
	
	/**
	 * The file is opened before any request is made. If that fails, the error is reported on a new
	 * thread, so this outcome is also delivered asynchronously.
	 */
	public static void downloadUrlToFile(Context context, final String url, final String filePath, final IDownloadUrlCallback<Void> callback) {
		@SuppressWarnings("resource")
		OutputStream outs = IoUtil.openFileOutputStream(context, filePath, false);
		if (outs == null) {
			new Thread() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onError(new RuntimeException(String.format("open file failed: %s", filePath)));
					}
				}
			}.start();
			
			return;
		}
		
		final OutputStream x_outs = outs;
		
		doDownloadUrlToOutputStream(context, url, x_outs, 
				new IDownloadUrlCallback<Void>() {
			@Override
			public void onComplete(Void content) {
				LangUtil.closeObject(x_outs);
				if (callback != null) {
					callback.onComplete(null);
				}
			}
			
			@Override
			public void onError(Exception e) {
				LangUtil.closeObject(x_outs);
				if (callback != null) {
					callback.onError(e);
				}
			}
		});
	}
	
	private static void doDownloadUrlToOutputStream(Context context, final String url, 
			final OutputStream outs, final IDownloadUrlCallback<Void> callback) {
		new HttpRequester(context, url).request(new IHttpRespSink() {
			@Override
			public void onHttpResp(HttpRespFd fd) {
				try {
					int statusCode = getHttpRespStatusCode(fd);
					// Only 200 counts as success; any other code, such as 206 or 304, becomes an
					// error carrying that code.
					if (statusCode == HttpStatus.SC_OK) {
						InputStream ins = openHttpRespContentStream(fd, true);
						// A 200 with no entity completes with nothing written, while an entity
						// whose stream cannot be opened is an error.
						if (ins != null) {
							boolean copied = IoUtil.copyData(ins, outs);
							LangUtil.closeObject(ins);
							if (!copied) {
								throw new RuntimeException("read http content failed");
							}
						} else if (fd.getRawResponse().getEntity() != null) {
							throw new RuntimeException("open http content failed");
						}
						
						if (callback != null) {
							callback.onComplete(null);
						}
					} else {
						if (callback != null) {
							callback.onError(new RuntimeException(String.format("http status code: %d", statusCode)));
						}
					}
					
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(e);
					}
				} finally {
					// Runs on every path, so the client inside fd is shut down once the body has
					// been copied or the error reported.
					fd.close();
				}
			}
			
			@Override
			public void onHttpError(Exception e) {
				if (callback != null) {
					callback.onError(e);
				}
			}
		 });
	}
	
	/**
	 * Returns 0 when fd, the response or its status line is missing.
	 */
	public static int getHttpRespStatusCode(HttpRespFd fd) {
		if (fd == null) {
			return 0;
		}
		
		HttpResponse resp = fd.getRawResponse();
		if (resp == null) {
			return 0;
		}
		
		StatusLine st = resp.getStatusLine();
		if (st == null) {
			return 0;
		}
		
		return st.getStatusCode();
	}
	
	public static String getHttpRespHeaderValueOf(HttpRespFd fd, String name) {
		if (fd == null) {
			return null;
		}
		
		HttpResponse resp = fd.getRawResponse();
		if (resp == null) {
			return null;
		}
		
		Header h = resp.getFirstHeader(name);
		if (h == null) {
			return null;
		}
		
		return h.getValue();
	}
	
	/**
	 * When is_transparentCompress is set, the stream is wrapped for the algorithm named by
	 * Content-Encoding. Any exception from opening or wrapping is printed and turned into null,
	 * and the caller closes the returned stream.
	 */
	public static InputStream openHttpRespContentStream(HttpRespFd fd, boolean is_transparentCompress) {
		if (fd == null) {
			return null;
		}
		
		HttpResponse resp = fd.getRawResponse();
		if (resp == null) {
			return null;
		}
		
		HttpEntity entity = resp.getEntity();
		if (entity == null) {
			return null;
		}
		
		try {
			InputStream ret = entity.getContent();
			if (is_transparentCompress) {
				ret = CompressUtil.newDecompressiveInputStream(ret,
						encodingToCompressionAlgorithm(getHttpRespHeaderValueOf(fd, "Content-Encoding")));
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			
			return null;
		}
	}
	
	public static byte[] getHttpRespContentBytes(HttpRespFd fd) {
		InputStream ins = openHttpRespContentStream(fd, true);
		if (ins == null) {
			return null;
		}
		
		byte[] retBs = IoUtil.readData(ins);
		LangUtil.closeObject(ins);
		
		return retBs;
	}
	
	/**
	 * An empty body returns "" before any charset lookup. The charset comes from a header
	 * literally named Charset, then from deCharset, then from CharsetUtil.DEFAULT_CHARSET_FOR_NET.
	 * An unsupported charset name returns null.
	 */
	public static String getHttpRespContent(HttpRespFd fd, String deCharset) {
		byte[] bs = getHttpRespContentBytes(fd);
		if (bs == null) {
			return null;
		}
		
		if (bs.length == 0) {
			return "";
		}
		
		String charset = getHttpRespHeaderValueOf(fd, "Charset");
		if (charset != null) {
			charset = charset.trim();
		}
		if (charset == null || charset.length() == 0) {
			if (deCharset == null) {
				deCharset = CharsetUtil.DEFAULT_CHARSET_FOR_NET.name();
			}
			charset = deCharset;
		}
		
		try {
			return new String(bs, charset);
		} catch (Exception e) {
			e.printStackTrace();
			
			return null;
		}
	}
	
	/**
	 * Matches substrings without regard to case and tests gzip first, so "deflate, gzip" gives
	 * GZIP. Null or blank gives NONE, and an unrecognised value such as "br" gives null.
	 */
	public static CompressionAlgorithm encodingToCompressionAlgorithm(String encoding) {
		if (encoding == null) {
			return CompressionAlgorithm.NONE;
		}
		
		encoding = encoding.trim().toLowerCase();
		if (encoding.length() == 0) {
			return CompressionAlgorithm.NONE;
		}
		
		if (encoding.contains("gzip")) {
			return CompressionAlgorithm.GZIP;
		} else if (encoding.contains("deflate")) {
			return CompressionAlgorithm.DEFLATE;
		}
		
		return null;
	}
	
	/**
	 * Joins the recognised names with commas and no spaces and skips NONE, so (GZIP, NONE,
	 * DEFLATE) gives "gzip,deflate". A null element throws NullPointerException from the switch.
	 */
	public static String encodingFromCompressionAlgorithm(CompressionAlgorithm... algorithms) {
		if (algorithms == null || algorithms.length == 0) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		
		for (CompressionAlgorithm algorithm : algorithms) {
			String encoding = null;
			
			switch (algorithm) {
			case GZIP:
				encoding = "gzip";
				break;
				
			case DEFLATE:
				encoding = "deflate";
				break;
				
			default:
				break;
			}
			
			if (encoding == null) {
				continue;
			}
			
			if (sb.length() != 0) {
				sb.append(",");
			}
			
			sb.append(encoding);
		}
		
		return sb.toString();
	}
}

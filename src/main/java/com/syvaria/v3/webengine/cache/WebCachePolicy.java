/*
 * Holds an ordered list of caching rules. Each rule is a regular expression with a storage flag
 * and an expiry. A lookup scans in insertion order, and the first rule whose pattern is found
 * anywhere in the URL decides. Rules come from config text or a config file, one per line. Each
 * line is split into the pattern, an optional flag and an optional expiry number. Every method
 * locks the list, so a reload on one thread and a query on another never interleave within a
 * single call.
 */
package com.syvaria.v3.webengine.cache;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.library.tools.StringUtil;
import com.syvaria.v3.utils.SyvariaCfgFileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebCachePolicy {

	WebCachePolicy() {
		mPolicys = new ArrayList<Policy>();
	}

	public void defineCacheByContent(Context context, String config) {
		synchronized (mPolicys) {
			// urlRegular true\n
			if (TextUtils.isEmpty(config)) {
				return;
			}
			// Removing '\r' lets CRLF text split into the same lines as LF text.
			config = config.replace("\r", "");
			String[] lines = config.split("\n");
			for (int i = 0; i < lines.length; i++) {
				List<String> policyInfo = SyvariaCfgFileUtil
						.splitLine(lines[i]);
				if (policyInfo == null || policyInfo.isEmpty()) {
					continue;
				}
				String url = policyInfo.get(0);
				boolean canStorage = true;
				if (policyInfo.size() > 1) {
					// Only the exact token "true" enables storage. "TRUE" or "yes" disable it,
					// while a line with just a pattern enables it.
					canStorage = policyInfo.get(1).equals("true");
				}

				long expires = 0;
				if (policyInfo.size() > 2) {
					// A missing or unparsable third token leaves an expiry of 0, which is passed
					// as the fallback.
					expires = StringUtil.parseLong(policyInfo.get(2), 0);
				}
				defineCache(url, canStorage, expires);
			}
		}
	}

	public void defineCache(Context context, String configFile) {
		synchronized (mPolicys) {
			// urlRegular true\n
			Iterable<String> lines = SyvariaCfgFileUtil.linesFrom(context,
					configFile);
			if (lines == null) {
				return;
			}
			for (String line : lines) {
				List<String> policyInfo = SyvariaCfgFileUtil.splitLine(line);
				if (policyInfo == null || policyInfo.isEmpty()) {
					continue;
				}
				String url = policyInfo.get(0);
				boolean canStorage = true;
				if (policyInfo.size() > 1) {
					canStorage = policyInfo.get(1).equals("true");
				}

				long expires = 0;
				if (policyInfo.size() > 2) {
					expires = StringUtil.parseLong(policyInfo.get(2), 0);
				}
				defineCache(url, canStorage, expires);
			}
		}
	}

	/**
	 * Pattern.compile throws on an invalid expression, which stops the loaders partway. Rules
	 * added from earlier lines are kept. Duplicate patterns are allowed, and the earlier one wins.
	 */
	public void defineCache(String url, boolean canStorage, long expires) {
		synchronized (mPolicys) {
			Policy policy = new Policy(url, canStorage, expires);
			mPolicys.add(policy);
		}
	}

	public void clear() {
		synchronized (mPolicys) {
			mPolicys.clear();
		}
	}

	public boolean canStorageCache(String url) {
		// 没有匹配的策略，返回false
		synchronized (mPolicys) {
			for (Policy p : mPolicys) {
				Matcher matcher = p.regularExpression.matcher(url);
				// find() is used rather than matches(), so an unanchored pattern such as "\\.css"
				// matches "a.css?v=1".
				if (matcher != null && matcher.find()) {
					return p.enable;
				}
			}
		}
		return false;
	}

	public long getPolicyCacheExpires(String url) {
		synchronized (mPolicys) {
			for (Policy p : mPolicys) {
				Matcher matcher = p.regularExpression.matcher(url);
				if (matcher != null && matcher.find()) {
					return p.expires;
				}
			}
		}
		// A URL that matches no rule gets an expiry of 0.
		return 0;
	}

	static class Policy {
		Policy(String url, boolean enable, long expires) {
			// The pattern is compiled once here and reused for every lookup.
			regularExpression = Pattern.compile(url);
			this.enable = enable;
			this.expires = expires;
		}

		Pattern regularExpression = null;
		boolean enable = false;
		long expires = 0;
	}

	private List<Policy> mPolicys = null;
}

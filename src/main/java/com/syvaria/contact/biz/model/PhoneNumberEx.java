/*
 * Normalizes a phone string into three forms used for matching: the raw number, the number with a
 * leading IP header removed, and that result with a leading '+' country code removed. It also
 * builds a short tag from the number's tail. Instances come from valueOf or valueNoCacheOf, which
 * share one weakly keyed cache, and never change once built. calcMatchWeightWith compares two
 * instances stage by stage over these forms and returns 0 for no match, or up to MAX_MATCH_WEIGHT.
 * When nothing was stripped, a form reuses the previous form's String reference, so identity
 * checks on the fields show whether stripping happened.
 */
package com.syvaria.contact.biz.model;

import android.telephony.PhoneNumberUtils;

import java.util.WeakHashMap;

public class PhoneNumberEx
{
	/**
	 * Weight for an exact match; a match found by PhoneNumberUtils.compare loses one point per
	 * character of length difference, giving 1000 - |lenX - lenY|.
	 */
	public static final int MAX_MATCH_WEIGHT = 1000;

	/**
	 * Header stripping is only attempted when the number starts with this digit, and both entries
	 * of IP_HEADERS begin with it.
	 */
	private static final String IP_HEADER_LEAD = "1"; 
	// IP头,必须以1开头
	private static final String[] IP_HEADERS = new String[] {
		"17951", "12593"
	};

	// gjqh: guojiquhao
	// 第一维: 区号第一位数字; 第二维: 区号第二位数字 + 1, 0号位存放只靠第一位数字匹配的区号
	private static final String[][][] GJQH_TABLE =
		new String[][][] {
			new String[][]{
				new String[]{},
				new String[]{}, new String[]{}, new String[]{}, new String[]{}, new String[]{},
				new String[]{}, new String[]{}, new String[]{}, new String[]{}, new String[]{}
			},
			// 北美 Area 1
			new String[][]{
				new String[]{ "1" },
				new String[]{}, new String[]{}, new String[]{}, new String[]{},
				new String[]{}, new String[]{}, new String[]{}, new String[]{}, 
				new String[]{ "1808", "1809" },
				new String[]{ "1907" }
			},
			// 非洲 Area 2
			new String[][]{
				new String[]{  },
				new String[]{ "20" },
				new String[]{ "210", "213", "216", "218", },
				new String[]{ "220", "221", "222", "223", "223", "224", "225", "226", "227", "228", "229", },
				new String[]{ "230", "231", "232", "233", "234", "235", "236", "237", "238", "239", "239", },
				new String[]{ "240", "241", "242", "243", "244", "245", "247", "248", "249", },
				new String[]{ "250", "251", "252", "253", "254", "255", "256", "257", "258", },
				new String[]{ "260", "261", "262", "263", "264", "265", "266", "267", "268", "269", },
				new String[]{ "27" },
				new String[]{  },
				new String[]{ "290", "297", "298", "299", },	 
			},
			// 欧洲 Area 3
			new String[][]{
				new String[]{  },
				new String[]{ "30" },
				new String[]{ "31" },
				new String[]{ "32" },
				new String[]{ "33", "336", "338", },
				new String[]{ "34" },
				new String[]{ "350", "351", "352", "353", "354", "355", "356", "357", "358", "359", },
				new String[]{  },
				new String[]{  },
				new String[]{  },
				new String[]{ "39", "396" },
			},
			// 欧洲 Area 4
			new String[][]{
				new String[]{  },
				new String[]{ "40" },
				new String[]{ "41", "4175" },
				new String[]{  },
				new String[]{ "43" },
				new String[]{ "44" },
				new String[]{ "45" },
				new String[]{ "46" },
				new String[]{ "47" },
				new String[]{ "48" },
				new String[]{ "49" },
			},
			// 美洲 Area 5
			new String[][]{
				new String[]{  },
				new String[]{
					"500", "501", "502", "503", "504", "505", "506", "507",
					"509",
				},
				new String[]{ "51" },
				new String[]{ "52" },
				new String[]{ "53" },
				new String[]{ "54" },
				new String[]{ "55" },
				new String[]{ "56" },
				new String[]{ "57" },
				new String[]{ "58" },
				new String[]{ "591", "592", "593", "594", "595", "596", "597", "598", },
			},
			// Area 6
			new String[][]{
				new String[]{  },  
				new String[]{ "60" },
				new String[]{ "61" },
				new String[]{ "62" },
				new String[]{ "63" },
				new String[]{ "64" },
				new String[]{ "65" },
				new String[]{ "66" },
				new String[]{ "671", "6722", "6723", "6724", "673", "674", "676", "677", "678", "679", },
				new String[]{ "682", "683", "684", "685", "686", "688", },
				new String[]{  },
			},
			// 俄罗斯 Area 7
			new String[][]{
				new String[]{ "7" },
				new String[]{}, new String[]{}, new String[]{}, new String[]{}, new String[]{},
				new String[]{}, new String[]{}, new String[]{}, new String[]{}, new String[]{}
			},
			// 亚洲 Area 8
			new String[][]{
				new String[]{  },  
				new String[]{  },
				new String[]{ "81" },
				new String[]{ "82" },
				new String[]{  },
				new String[]{ "84" },
				new String[]{ "850", "852", "853", "855", "856", }, 
				new String[]{ "86" },
				new String[]{  },
				new String[]{ "880", "886" }, 
				new String[]{  },
			},
			// 亚洲 Area 9
			new String[][]{
				new String[]{  },  
				new String[]{ "90" },
				new String[]{ "91" },
				new String[]{ "92" },
				new String[]{ "93" },
				new String[]{ "94" },
				new String[]{ "95" },
				new String[]{ "960", "961", "962", "963", "964", "965", "966", "968", },  
				new String[]{ "972", "973", "974", "975", "976", "977", },
				new String[]{ "98" },
				new String[]{  },
			},
	};

	/**
	 * The caller's string, with null turned into empty, held as a private copy; equals, hashCode
	 * and toString use only this field.
	 */
	public final String number;
	/**
	 * Same reference as number unless an IP header was removed; calcMatchWeightWith relies on that
	 * identity to skip a stage.
	 */
	public final String numberNoIp;
	/**
	 * Same reference as numberNoIp unless a country code was removed, so identity tells
	 * calcMatchWeightWith which side was stripped.
	 */
	public final String numberNoGjqh;
	/**
	 * When false, calcMatchWeightWith returns 0 even against the very same instance, because that
	 * check runs before the identity shortcut.
	 */
	public final boolean valid;
	public final String tag;	// 从后往前取的最多7个有效DTMF字符（也是网络参与拨号的字符），仅用于判断两个号码是否相似

	/**
	 * WeakHashMap drops an entry once its key string is no longer held elsewhere; every get and
	 * put synchronizes on the map itself.
	 */
	private static WeakHashMap<String, PhoneNumberEx> ms_valuesCache = new WeakHashMap<String, PhoneNumberEx>();

	private PhoneNumberEx(String phoneNumber)
	{
		final String EMPTY = "";
		// Null becomes empty, and an empty string has no character to validate, so the instance is
		// invalid and its tag is the empty raw number.
		phoneNumber = phoneNumber == null ? EMPTY : phoneNumber;
		// A private copy, so the cache key string is not held by its own value.
		phoneNumber = new String(phoneNumber);
		this.number = phoneNumber;

		// 判断合法性
		// 第一个非空白字符存在且不是"-"才是合法号码
		boolean valid = false;
		int len = phoneNumber.length();
		for (int i = 0; i < len; i++)
		{
			char c = phoneNumber.charAt(i);
			// Characters at or below space are skipped, and the first other character alone
			// decides validity, so "  -123" is invalid and an all-blank string stays invalid.
			if (c <= ' ')
				continue;
			valid = c != '-';
			break;
		}

		// 过滤IP头
		if (valid && phoneNumber.length() > 1 && phoneNumber.startsWith(IP_HEADER_LEAD))
		{
			// Headers are tried in array order, only when the number is strictly longer than the
			// header, so a bare header is kept and at most one header is removed.
			for (String ipHeaderNumber : IP_HEADERS)
			{
				if (phoneNumber.length() <= ipHeaderNumber.length())
					continue;

				if (phoneNumber.startsWith(ipHeaderNumber))
				{
					phoneNumber = phoneNumber.substring(ipHeaderNumber.length());
					break;
				}
			}
		}

		this.numberNoIp = phoneNumber;
		this.valid = valid;

		// 过虑国际区号
		String numberNoGjqh = phoneNumber;
		// Requires '+' plus at least three more characters, which keeps charAt(1) and charAt(2)
		// below in range.
		if(valid && phoneNumber.length() >= 4 && phoneNumber.startsWith("+"))
		{
			int prefixLen = 0;
			// The do/while(false) only lets break jump to the prefix removal when the character
			// after '+' is not a digit.
			do
			{
				char nextChar1 = phoneNumber.charAt(1);
				if('0' > nextChar1 || nextChar1 > '9')
				{
					break;
				}
				
				char nextChar2 = phoneNumber.charAt(2);
				if('0' <= nextChar2 && nextChar2 <= '9')
				{
					// The row is the first code digit and the column is the second digit plus one:
					// "+8613800138000" looks in GJQH_TABLE[8][7] = {"86"}, matches at offset 1, so
					// prefixLen = 3 and numberNoGjqh becomes "13800138000". Entries are scanned
					// from the end, so a longer code listed after its shorter form, such as "336"
					// after "33", is tried first.
					String[] gjqhArr = GJQH_TABLE[nextChar1 - '0'][(nextChar2 - '0') + 1];
					for(int i = gjqhArr.length - 1; i >= 0; i--)
					{
						String gjqhCode = gjqhArr[i];
						if(phoneNumber.startsWith(gjqhCode, 1))
						{
							prefixLen = gjqhCode.length() + 1/*+ lead*/;
							break;
						}
					}
				}
				// Column 0 holds codes known by their first digit alone, and it is also used when
				// the second character is not a digit; "+12025550123" finds nothing in
				// GJQH_TABLE[1][3], then matches "1" here, so prefixLen = 2.
				if(prefixLen == 0)
				{
					String[] gjqhArrExt = GJQH_TABLE[nextChar1 - '0'][0];
					for(int i = gjqhArrExt.length - 1; i >= 0; i--)
					{
						String gjqhCode = gjqhArrExt[i];
						if(phoneNumber.startsWith(gjqhCode, 1))
						{
							prefixLen = gjqhCode.length() + 1/*+ lead*/;
							break;
						}
					}
				}
			}
			while(false);
			// Without a match numberNoGjqh keeps the same reference as numberNoIp.
			if(prefixLen > 0)
			{
				numberNoGjqh = phoneNumber.substring(prefixLen);
			}
		}

		// 提取tag
		String tag;
		if (valid)
		{
			do {
				// Only characters before the first ',' or ';' count; an empty string or a leading
				// separator gives -1 and so an empty tag.
				int lastIndexOfNetworkChar = Utils.indexOfLastNetworkChar(numberNoGjqh);
				if (lastIndexOfNetworkChar < 0)
				{
					tag = EMPTY;
					break;
				}

				// Built backward from the last network character, skipping characters
				// PhoneNumberUtils.isDialable rejects (the starting character is kept without that
				// check), so the tag is reversed: "138-0013-8000" yields "0008310", the last seven
				// digits in reverse.
				StringBuilder strBuilder = new StringBuilder(MAX_TAG_LEN);
				strBuilder.append(numberNoGjqh.charAt(lastIndexOfNetworkChar));
				for (int i = lastIndexOfNetworkChar; i > 0; i--)
				{
					if (strBuilder.length() >= MAX_TAG_LEN)
						break;

					char c = numberNoGjqh.charAt(i - 1);
					if (!PhoneNumberUtils.isDialable(c))
						continue;
					strBuilder.append(c);
				}
				tag = strBuilder.toString();
			} while (false);
		}
		else 
			tag = number;

		this.tag = tag;
		this.numberNoGjqh = numberNoGjqh;
	}
 
	private static final int MAX_TAG_LEN = 7;

	// mode为true时先比较tag, tag不同直接不匹配
	public int calcMatchWeightWith(PhoneNumberEx other, boolean mode)
	{
		// 不正常的号码直接不匹配
		if (!valid || !other.valid)
			return 0;

		// Two valueOf calls with equal strings can return the same cached instance, which ends
		// here without any string comparison.
		if(this == other)
			return MAX_MATCH_WEIGHT;
		
		if(mode && !this.tag.equals(other.tag))
			return 0; // 末7位不等直接不算匹配

		// Stages run in order and the first nonzero weight is returned: raw numbers, then
		// IP-stripped forms, then country-stripped forms.
		int w = _doCalcNumberMatchWeightBetween(number, other.number);

		if (w != 0)
			return w;

		// Skipped when neither side had an IP header, because the IP-stripped forms would repeat
		// the raw comparison.
		if(this.number != this.numberNoIp || other.number != other.numberNoIp)
		{ // 存在ip头才需处理
			w = _doCalcNumberMatchWeightBetween(numberNoIp, other.numberNoIp);
			if(w != 0)
				return w;
		}
		
		// When both sides or neither had a code removed, this stage is skipped and the 0 from the
		// earlier stages is returned.
		if(!(this.numberNoGjqh == this.numberNoIp && other.numberNoGjqh == other.numberNoIp) &&
		   !(this.numberNoGjqh != this.numberNoIp && other.numberNoGjqh != other.numberNoIp) )
		{ // 只有一方存在国际区号
			w = _doCalcNumberMatchWeightBetween(numberNoGjqh, other.numberNoGjqh);
			if(w != 0)
				return w;
		}
		
		return w;
	}

	private static int _doCalcNumberMatchWeightBetween(String numberX, String numberY)
	{
		// Identical references get the full weight without calling PhoneNumberUtils.compare.
		if(numberX == numberY)
			return MAX_MATCH_WEIGHT;
		
		if(!PhoneNumberUtils.compare(numberX, numberY))
			return 0;

		// Example: if compare accepts an 11-character and a 14-character form, the result is 1000
		// - 3 = 997; closer lengths score higher.
		int abs = Math.abs(numberX.length() - numberY.length());
		abs = MAX_MATCH_WEIGHT - abs;
		return abs;
	}

	public boolean isSimilarWith(PhoneNumberEx other)
	{
		// Passing true makes differing tags an immediate non-match before any
		// PhoneNumberUtils.compare call.
		return calcMatchWeightWith(other, true) != 0;
	}

	public static PhoneNumberEx valueOf(String number) 
	{
		return doValueOf(number, true);
	}

	/**
	 * An instance already in the cache is still returned; only a newly built instance is kept out
	 * of the cache.
	 */
	public static PhoneNumberEx valueNoCacheOf(String number)
	{
		return doValueOf(number, false);
	}

	private static PhoneNumberEx doValueOf(String number, boolean isCache)
	{
		number = number == null ? "" : number;

		PhoneNumberEx res;
		// Building happens outside the lock, so concurrent first lookups of one string may build
		// separate instances; the later put replaces the earlier entry, and equals still treats
		// the two as equal.
		synchronized (ms_valuesCache)
		{
			res = ms_valuesCache.get(number);
		}

		if (res == null)
		{
			res = new PhoneNumberEx(number);
			if (isCache)
			{
				synchronized (ms_valuesCache)
				{
					ms_valuesCache.put(number, res);
				}
			}
		}

		return res;
	}

	@Override
	public String toString()
	{
		return number;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (!(o instanceof PhoneNumberEx))
			return false;

		PhoneNumberEx other = (PhoneNumberEx) o;
		// Differently formatted strings for the same line are unequal here; use
		// calcMatchWeightWith for fuzzy matching.
		return this.number.equals(other.number);
	}

	@Override
	public int hashCode()
	{
		return number.hashCode();
	}

	private static class Utils {
		// 最后一个参与网络拨号的字符位置（',' 或 ';' 之前）
		private static int indexOfLastNetworkChar (String number) {
			// Returns the index just before the first ',' or ';', or the last index when neither
			// occurs: "12345,678" gives 4, and "" gives -1.
			int pos = number.length();

			int digitPos = minPositive(number.indexOf(','), number.indexOf(';'));

			if (digitPos < 0) {
				pos--;
			} else {
				pos = digitPos - 1;
			}

			return pos;

		}

		private static int minPositive (int first, int second) {
			// Returns the smaller of the two indexes that are zero or more, or -1 when neither
			// separator was found.
			if (first >= 0 && second >= 0) {
				return (first < second) ? first : second;
			} else if (first >= 0) { /* && second < 0 */
				return first;
			} else if (second >= 0) { /* && first < 0 */
				return second;
			} else { /* first < 0 && second < 0 */
				return -1;
			}
		}
	}
}

/*
 * Parses a number string once into several normalised forms and compares numbers through those
 * forms. The constructor derives validity, a form without a leading IP_HEADERS prefix, a form with
 * a leading "+" and country code removed via GJQH_TABLE, and a short tag built from the trailing
 * characters. calcMatchWeightWith scores two numbers by trying these forms in turn with
 * PhoneNumberUtils.compare. Instances are immutable and are built through valueOf, which shares
 * them through a weak, synchronized cache keyed by the input string. PhoneNumberMultiMap buckets
 * numbers by tag before making the costlier pairwise comparison.
 */
package com.syvaria.library.tools;

import android.telephony.PhoneNumberUtils;

import java.util.WeakHashMap;

public class PhoneNumber
{
	private static class Utils
	{
		/**
		 * Returns the index of the last character before the first ',' or ';', or the last index
		 * when neither occurs. For example, "12345,99" gives 4 and "" gives -1.
		 */
		private static int indexOfLastNetworkChar(String a)
		{
			int pos = a.length();
			int minIndex = minPositive(a.indexOf(','), a.indexOf(';'));

			if (minIndex < 0)
			{
				return pos - 1;
			}
			else
			{
				return minIndex - 1;
			}
		}
		
		/**
		 * Returns the smaller of two indexOf results while ignoring -1 (not found), and returns -1
		 * only when both are absent.
		 */
		private static int minPositive(int a, int b)
		{
			if (a >= 0 && b >= 0)
			{
				return (a < b) ? a : b;
			}
			else if (a >= 0)
			{
				return a;
			}
			else if (b >= 0)
			{
				return b;
			}
			else
			{
				return -1;
			}
		}
	}
	
	private PhoneNumber(String number)
	{
		if (number == null)
		{
			number = "";
		}

		this.number = number;
		
		final int len = number.length();

        // the number is valid when its first visible character is not '-'.
        {
            // Characters with code 32 or below are skipped, so an empty or all-blank string stays
            // invalid.
            boolean isValid = false;
            for (int i = 0; i < len; ++i)
            {
                final char c = number.charAt(i);
                if (c <= 32) continue;
                if (c == '-') break;

                isValid = true;
                break;
            }
            valid = isValid;
        }

		String noIpNumber = number;
		// A prefix is removed only when the number starts with "1" and is longer than the prefix,
		// so a bare prefix stays whole. When nothing is removed, numberNoIp is the same String
		// object as number, which calcMatchWeightWith relies on.
		if (valid && number.length() > 1 && number.startsWith("1"))
		{
			for (String IP_HEADER : IP_HEADERS)
			{
				if (number.length() > IP_HEADER.length() && number.startsWith(IP_HEADER))
				{
					noIpNumber = number.substring(IP_HEADER.length());
					break;
				}
			}
		}
		numberNoIp = noIpNumber;

        // At least four characters are needed so that charAt(1) and charAt(2) exist. Example
        // "+8613812345678": c1 '8' and c2 '6' select GJQH_TABLE[8][7] = {"86"}, which matches at
        // offset 1, so nGqhLen is 3 and numberNoGjqh becomes "13812345678".
        if (valid && numberNoIp.length() >= 4 && numberNoIp.startsWith("+"))
        {
            int nGqhLen = 0;
            char c1 = numberNoIp.charAt(1);
            if (c1 >= '0' && c1 <= '9')
            {
                char c2 = numberNoIp.charAt(2);
                if (c2 >= '0' && c2 <= '9')
                {
                    String[] gjqhCandidates = GJQH_TABLE[c1 - '0'][c2 - '0' + 1];
                    // Candidates are scanned from the end, so a later, longer entry such as "336"
                    // is tried before "33" in the same row.
                    for (int i = gjqhCandidates.length-1; i >= 0; --i)
                    {
                        String candidate = gjqhCandidates[i];
                        if (numberNoIp.startsWith(candidate, 1))
                        {
                            nGqhLen = 1 + candidate.length();
                            break;
                        }
                    }
                }

                // Row [0] of the first digit is tried when the two-digit row has no match or the
                // second character is not a digit. For "+13..." this row holds "1", which strips
                // "+1".
                if (0 == nGqhLen)
                {
                    String[] gjqhCandidates = GJQH_TABLE[c1 - '0'][0];
                    for (int i = gjqhCandidates.length-1; i >= 0; --i)
                    {
                        String candidate = gjqhCandidates[i];
                        if (numberNoIp.startsWith(candidate, 1))
                        {
                            nGqhLen = 1+candidate.length();
                            break;
                        }
                    }
                }
            }

            // When no code matches, the same String object is kept, so a later reference
            // comparison tells whether a code was removed.
            if (nGqhLen > 0)
            {
                numberNoGjqh = numberNoIp.substring(nGqhLen);
            }
            else
            {
                numberNoGjqh = numberNoIp;
            }
        }
        else
        {
            numberNoGjqh = numberNoIp;
        }

		if (valid)
		{
			// The tag is built backwards from the last character before any ',' or ';'. It takes
			// that character and then up to six earlier dialable ones, so it holds them in reverse
			// order; "13812345678" gives "8765432". An invalid number uses the whole string as its
			// tag.
			int pos = Utils.indexOfLastNetworkChar(numberNoGjqh);
			if (pos >= 0)
			{
				StringBuilder sb = new StringBuilder(MAX_TAG_LEN);
				sb.append(numberNoGjqh.charAt(pos));
				while (pos > 0 && sb.length() < MAX_TAG_LEN)
				{
					char c = numberNoGjqh.charAt(pos-1);
					if (PhoneNumberUtils.isDialable(c))
					{
						sb.append(c);
					}
					--pos;
				}
				
				tag = sb.toString();
			}
			else
			{
				tag = "";
			}
		}
		else
		{
			tag = number;
		}
	}
	
	/**
	 * Returns 0 unless both numbers are valid. Forms are tried from fullest to most stripped,
	 * stopping at the first nonzero score, and sameTag first adds a cheap tag-equality gate.
	 */
	public int calcMatchWeightWith(PhoneNumber b, boolean sameTag)
	{
		if (valid && b.valid)
		{
			if (this == b)
			{
				return MAX_MATCH_WEIGHT;
			}
			
			if (sameTag && ! tag.equals(b.tag))
			{
				return 0;
			}
			
			int weight = _doCalcNumberMatchWeightBetween(number, b.number);
			if (0 == weight)
			{
				// Reference inequality means a prefix was really removed from at least one side.
				// Without this check, the call would only repeat the first comparison.
				if ((number != numberNoIp) || (b.number != b.numberNoIp))
				{
					weight = _doCalcNumberMatchWeightBetween(numberNoIp, b.numberNoIp);
				}
			}

			if (0 == weight)
			{
				// only when exactly one of the two numbers had a country code stripped
				if (((numberNoGjqh == numberNoIp) || (b.numberNoGjqh == b.numberNoIp))
					&& ((numberNoGjqh != numberNoIp) || (b.numberNoGjqh != b.numberNoIp)))
				{
					weight = _doCalcNumberMatchWeightBetween(numberNoGjqh, b.numberNoGjqh);
				}
			}

			return weight;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Identical references score MAX_MATCH_WEIGHT. Otherwise, a pair accepted by
	 * PhoneNumberUtils.compare loses one point per character of length difference; lengths 11 and
	 * 14 give 997.
	 */
	private static int _doCalcNumberMatchWeightBetween(String a, String b)
	{
		if (a == b)
		{
			return MAX_MATCH_WEIGHT;
		}

		if (PhoneNumberUtils.compare(a, b))
		{
			return MAX_MATCH_WEIGHT-Math.abs(a.length()-b.length());
		}
		else
		{
			return 0;
		}
	}
	
	public boolean isSimilarWith(PhoneNumber b)
	{
		return (calcMatchWeightWith(b, true) != 0);
	}
	
	public static PhoneNumber valueOf(String sNumber)
	{
		return doValueOf(sNumber, true);
	}
	
	public static PhoneNumber valueNoCacheOf(String sNumber)
	{
		return doValueOf(sNumber, false);
	}
	
	/**
	 * Lookup and insert take the lock separately, so two threads that miss together may each build
	 * an instance, and the later put wins. valueNoCacheOf still reuses a cached instance but never
	 * stores a new one.
	 */
	private static PhoneNumber doValueOf(String sNumber, boolean cache)
	{
		if (sNumber == null)
		{
			sNumber = "";
		}

		PhoneNumber a = null;
		synchronized (ms_valuesCache)
		{
			a = ms_valuesCache.get(sNumber);
		}
		
		if (a == null)
		{
			// Copying the string keeps the cached value from strongly referencing its own
			// WeakHashMap key, which would stop the entry from ever being cleared.
			a = new PhoneNumber(new String(sNumber));
			if (cache)
			{
				synchronized (ms_valuesCache)
				{
					ms_valuesCache.put(sNumber, a);
				}
			}
		}
		
		return a;
	}
	
	@Override
	public String toString()
	{
		return number;
	}

	/**
	 * Equality and hashing use only the raw number, so two strings that match by weight, such as
	 * "+8613..." and "13...", are still unequal here.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (!(o instanceof PhoneNumber))
		{
			return false;
		}

		PhoneNumber b = (PhoneNumber) o;
		return number.equals(b.number);
	}

	@Override
	public int hashCode()
	{
		return number.hashCode();
	}
	
	/**
	 * Score of an exact match. The best-match searches in PhoneNumberMultiMap stop once they reach
	 * it.
	 */
	public static final int MAX_MATCH_WEIGHT = 1000;

	/**
	 * Weak keys let an entry disappear once no caller holds the key string. All access
	 * synchronizes on the map itself.
	 */
	private static WeakHashMap<String, PhoneNumber> ms_valuesCache = new WeakHashMap<String, PhoneNumber>();

	public final String number;
	public final boolean valid;
	public final String numberNoIp;
	public final String numberNoGjqh;
	public final String tag;
	
	private static final String IP_HEADER_LEAD = "1";
	/**
	 * Upper bound on the tag's length, also used as the StringBuilder's initial capacity.
	 */
	private static final int MAX_TAG_LEN = 7;

	/**
	 * Each prefix is checked in order, and only the first one that matches is removed.
	 */
	private static final String[] IP_HEADERS = {
			"17951",
			"12593"
	};

    // indexed by the first digit of the country code; [0] holds the fallback candidates,
    // [second digit + 1] the candidates for that second digit.
    private static final String[][][] GJQH_TABLE = {
            /* 0 */{
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {}
            },
            /* 1 */{
                    {"1"},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {"1808", "1809"},
                    {"1907"}
            },
            /* 2 */{
                    {},
                    {"20"},
                    {"210", "213", "216", "218"},
                    {"220", "221", "222", "223", "223", "224", "225", "226", "227", "228", "229"},
                    {"230", "231", "232", "233", "234", "235", "236", "237", "238", "239", "239"},
                    {"240", "241", "242", "243", "244", "245", "247", "248", "249"},
                    {"250", "251", "252", "253", "254", "255", "256", "257", "258"},
                    {"260", "261", "262", "263", "264", "265", "266", "267", "268", "269"},

                    {"27"},
                    {},
                    {"290", "297", "298", "299"}
            },
            /* 3 */{
                    {},
                    {"30"},
                    {"31"},
                    {"32"},
                    {"33", "336", "338"},
                    {"34"},
                    {"350", "351", "352", "353", "354", "355", "356", "357", "358", "359"},
                    {},
                    {},
                    {},
                    {"39", "396"}
            },
            /* 4 */{
                    {},
                    {"40"},
                    {"41", "4175"},
                    {},
                    {"43"},
                    {"44"},
                    {"45"},
                    {"46"},
                    {"47"},
                    {"48"},
                    {"49"}
            },
            /* 5 */{
                    {},
                    {"500", "501", "502", "503", "504", "505", "506", "507", "509"},
                    {"51"},
                    {"52"},
                    {"53"},
                    {"54"},
                    {"55"},
                    {"56"},
                    {"57"},
                    {"58"},
                    {"591", "592", "593", "594", "595", "596", "597", "598"},
            },
            /* 6 */{
                    {},
                    {"60"},
                    {"61"},
                    {"62"},
                    {"63"},
                    {"64"},
                    {"65"},
                    {"66"},
                    {"671", "6722", "6723", "6724", "673", "674", "676", "677", "678", "679"},
                    {"682", "683", "684", "685", "686", "688"},
                    {},
            },
            /* 7 */{
                    {"7"},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {},
                    {}
            },
            /* 8 */{
                    {},
                    {},
                    {"81"},
                    {"82"},
                    {},
                    {"84"},
                    {"850", "852", "853", "855", "856"},
                    {"86"},
                    {},
                    {"880", "886"},
                    {}
            },
            /* 9 */{
                    {},
                    {"90"},
                    {"91"},
                    {"92"},
                    {"93"},
                    {"94"},
                    {"95"},
                    {"960", "961", "962", "963", "964", "965", "966", "968"},
                    {"972", "973", "974", "975", "976", "977"},
                    {"98"},
                    {}
            },

    };
}

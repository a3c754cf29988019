/*
 * Static helpers over call records: sorting them newest first, grouping them into display runs,
 * collecting unread ids, and deleting records by id through CallBiz. groupSortedCallList merges
 * only adjacent records, so it is meant for a list already ordered by sortCallList.
 */
package com.syvaria.contact.biz.util;

import com.syvaria.contact.biz.CallBiz;
import com.syvaria.contact.biz.model.CallInfo;
import com.syvaria.contact.biz.model.MMapByPhoneNumber;
import com.syvaria.contact.biz.model.PhoneNumberEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CallInfoHelper
{
	private static final MMapByPhoneNumber.IObjectFactory<List<CallInfo>> _CALL_LIST_FACTORY = new MMapByPhoneNumber.IObjectFactory<List<CallInfo>>()
	{
		@Override
		public List<CallInfo> newInstance()
		{
			return new ArrayList<CallInfo>();
		}
	};

	private static final Comparator<CallInfo> _CALL_DATE_DESC_COMPARATOR = new Comparator<CallInfo>()
	{

		@Override
		public int compare(CallInfo lhs, CallInfo rhs)
		{
			final int LHS_RHS_OP = 1;
			// A later date comes first, and on equal dates the larger callId comes first.
			if (lhs.date != rhs.date)
			{
				return lhs.date >= rhs.date ? -LHS_RHS_OP : LHS_RHS_OP;
			}

			return lhs.callId >= rhs.callId ? -LHS_RHS_OP : LHS_RHS_OP;
		}

	};

	public static void sortCallList(List<CallInfo> src)
	{
		if (src == null)
		{
			return;
		}

		Collections.sort(src, _CALL_DATE_DESC_COMPARATOR);
	}

	public static void deleteCallInfoByPhoneNumber(List<String> numbers)
	{
		if (numbers == null)
		{
			return;
		}

		PhoneNumberEx phoneNumberEx = null;
		List<Long> idList = new ArrayList<Long>();
		for (String number : numbers)
		{
			// Each number is resolved through the shared PhoneNumberEx cache, and its calls are
			// deleted with a separate CallBiz.delete call; idList is cleared and reused for every
			// number.
			phoneNumberEx = PhoneNumberEx.valueOf(number);
			List<CallInfo> callInfos = CallBiz.getInstance().getCallInfoByNumber(phoneNumberEx);
			idList.clear();
			for (CallInfo callInfo : callInfos)
			{
				idList.add(callInfo.callId);
			}
			CallBiz.getInstance().delete(idList);
		}
		
	}

	public static void deleteCallInfos(List<CallInfo> callInfos)
	{
		if (callInfos == null)
		{
			return;
		}
		
		List<Long> idList = new ArrayList<Long>();
		for (CallInfo callInfo : callInfos)
		{
			if (null == callInfo)
			{
				continue;
			}
			idList.add(callInfo.callId);
		}
		CallBiz.getInstance().delete(idList);
	}

	public static List<Long> resolveCallUnreadListToIdList(List<CallInfo> callInfos)
	{
		if (callInfos == null)
		{
			return null;
		}

		List<Long> ret = new ArrayList<Long>();
		for (CallInfo info : callInfos)
		{
			// Only unread entries add their ids, in list order, so a fully read list gives an
			// empty list.
			if (!info.read)
			{
				ret.add(info.callId);
			}
		}
		return ret;
	}

	public static List<List<CallInfo>> groupSortedCallList(List<CallInfo> src)
	{
		if (src == null)
		{
			return null;
		}

		CallInfo prev = null;

		List<List<CallInfo>> ret = new ArrayList<List<CallInfo>>();
		if (src.isEmpty())
		{
			return ret;
		}
		for (CallInfo info : src)
		{
			// 只处理类型 1 ~ 4 的通话记录
			if (!(info.type == CallInfo.TYPE_INCOME || info.type == CallInfo.TYPE_MISS || info.type == CallInfo.TYPE_OUTGO || info.type == CallInfo.TYPE_REFUSED))
			{
				continue;
			}
			// prev changes only for accepted types, so a skipped record between two matching calls
			// does not split their group. Example: MISS A, INCOME A, MISS A gives [MISS, INCOME]
			// and then [MISS], because a MISS cannot follow an INCOME.
			if (prev != null && info.phoneNumberEx.equals(prev.phoneNumberEx) && isCallInfoTypeEq(prev, info))
			{
				ret.get(ret.size() - 1).add(info);
			}
			else
			{
				List<CallInfo> list = new ArrayList<CallInfo>();
				list.add(info);
				ret.add(list);
			}
			prev = info;
		}

		return ret;
	}

	private static boolean isCallInfoTypeEq(CallInfo left, CallInfo right)
	{
		if (left.type == right.type)
		{
			return true;
		}
		// The check is one-sided: a record of a different type joins the run only when it is the
		// later-listed record (right) and is incoming or refused.
		return right.type == CallInfo.TYPE_INCOME || right.type == CallInfo.TYPE_REFUSED;
	}

}

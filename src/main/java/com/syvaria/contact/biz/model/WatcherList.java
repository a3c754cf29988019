/*
 * A listener list that ignores null and duplicate registrations, puts the newest registration
 * first, and iterates a copy-on-write snapshot, so registering or unregistering during a loop is
 * allowed.
 */
package com.syvaria.contact.biz.model;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class WatcherList<WATCHER> implements Iterable<WATCHER>
{
	private CopyOnWriteArrayList<WATCHER> m_list = new CopyOnWriteArrayList<WATCHER>();

	public void register(WATCHER watcher)
	{
		if (watcher == null)
			return;

		if (m_list.indexOf(watcher) != -1)
			return;

		m_list.add(0, watcher);
	}

	public void unregister(WATCHER watcher)
	{
		m_list.remove(watcher);
	}

	public boolean isEmpty()
	{
		return m_list.isEmpty();
	}

	@Override
	public Iterator<WATCHER> iterator()
	{
		return m_list.iterator();
	}
}

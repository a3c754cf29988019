package com.syvaria.knowledge.biz;

/**
 * A watcher registered with IBiz. Biz keeps the list; it tells its watchers nothing yet.
 */
public interface IBizWatcher {
}

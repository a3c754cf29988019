/*
 * Declares one callback that returns runtime information as a list of string pairs.
 */
package com.syvaria.library.statistics;

import android.util.Pair;

import java.util.List;

public interface IStatisticsCallback {

	List<Pair<String, String>> getRuntimeInfo();

}

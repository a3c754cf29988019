/*
 * Binary-search bound helpers for ascending lists, plus a two-way merge. Each search runs
 * Collections.binarySearch and turns a miss into its insertion point. On a hit it walks linearly
 * left or right across equal elements, because binarySearch may land on any one of a run of
 * equals. Overloads take either the natural order or a comparator, which must match the order the
 * list is sorted in. A null or empty list yields 0 or (0, 0).
 */
package com.syvaria.library.tools;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.List;

public class AlgorithmUtil {
	/**
	 * Returns the index of the first element not less than value. For [1, 3, 3, 3, 5] and 3, the
	 * search may hit index 2; the walk back finds index 1 equal and index 0 smaller, giving 1. For
	 * 4 the search returns -5, and -(-5) - 1 = 4 is the insertion point.
	 */
	public static <T extends Comparable<T>> int lowerBound(List<T> sortedList, T value) {
		if (sortedList == null || sortedList.isEmpty()) {
			return 0;
		}
		
		int findPosition = Collections.binarySearch(sortedList, value);
		if (findPosition < 0) {
			return -findPosition - 1;
		}
		// previous() yields the element just before findPosition, so each equal match moves the
		// result one step left.
		for (ListIterator<T> iterator = sortedList.listIterator(findPosition); iterator.hasPrevious() && iterator.previous().compareTo(value) == 0; --findPosition);
		return findPosition;
	}
	
	public static <T> int lowerBound(List<T> sortedList, T value, Comparator<? super T> comparator) {
		if (sortedList == null || sortedList.isEmpty()) {
			return 0;
		}
		
		int findPosition = Collections.binarySearch(sortedList, value, comparator);
		if (findPosition < 0) {
			return -findPosition - 1;
		}
		for (ListIterator<T> iterator = sortedList.listIterator(findPosition); iterator.hasPrevious() && comparator.compare(iterator.previous(), value) == 0; --findPosition);
		return findPosition;
	}
	
	/**
	 * Returns the index just past the last element equal to value. For [1, 3, 3, 3, 5] and 3
	 * hitting index 2, the walk starts at 3; index 3 is equal, so the position becomes 4, and
	 * index 4 holds 5, so the result is 4.
	 */
	public static <T extends Comparable<T>> int upperBound(List<T> sortedList, T value) {
		if (sortedList == null || sortedList.isEmpty()) {
			return 0;
		}
		
		int findPosition = Collections.binarySearch(sortedList, value);
		if (findPosition < 0) {
			return -findPosition - 1;
		} else {
			findPosition += 1;
			for (Iterator<T> iterator = sortedList.listIterator(findPosition); iterator.hasNext() && iterator.next().compareTo(value) == 0; ++findPosition);
			return findPosition;
		}
	}
	
	public static <T> int upperBound(List<T> sortedList, T value, Comparator<? super T> comparator) {
		if (sortedList == null || sortedList.isEmpty()) {
			return 0;
		}
		int findPosition = Collections.binarySearch(sortedList, value, comparator);
		if (findPosition < 0) {
			return -findPosition - 1;
		} else {
			findPosition += 1;
			for (Iterator<T> iterator = sortedList.listIterator(findPosition); iterator.hasNext() && comparator.compare(iterator.next(), value) == 0; ++findPosition);
			return findPosition;
		}
	}
	
	/**
	 * Returns (lowerBound, upperBound) from a single search: the end walk starts after the hit and
	 * the start walk goes backwards from the hit. A miss gives an empty range at the insertion
	 * point, such as (4, 4) for 4 in [1, 3, 3, 3, 5].
	 */
	public static <T extends Comparable<T>> Pair<Integer, Integer> equalRange(List<T> sortedList, T value) {
		if (sortedList == null || sortedList.isEmpty()) {
			return Pair.create(0, 0);
		}
		
		int findPosition = Collections.binarySearch(sortedList, value);
		if (findPosition < 0) {
			findPosition = -findPosition - 1;
			return Pair.create(findPosition, findPosition);
		} else {
			findPosition += 1;
			int findEndPositon = findPosition;
			for (Iterator<T> iterator = sortedList.listIterator(findPosition); iterator.hasNext() && iterator.next().compareTo(value) == 0; ++findEndPositon);
			int findStartPosition = findPosition - 1;
			for (ListIterator<T> iterator = sortedList.listIterator(findStartPosition); iterator.hasPrevious() && iterator.previous().compareTo(value) == 0; --findStartPosition);
			return Pair.create(findStartPosition, findEndPositon);
		}
	}
	
	public static <T> Pair<Integer, Integer> equalRange(List<T> sortedList, T value, Comparator<? super T> comparator) {
		if (sortedList == null || sortedList.isEmpty()) {
			return Pair.create(0, 0);
		}
		
		int findPosition = Collections.binarySearch(sortedList, value, comparator);
		if (findPosition < 0) {
			findPosition = -findPosition - 1;
			return Pair.create(findPosition, findPosition);
		} else {
			findPosition += 1;
			int findEndPositon = findPosition;
			for (Iterator<T> iterator = sortedList.listIterator(findPosition); iterator.hasNext() && comparator.compare(iterator.next(), value) == 0; ++findEndPositon);
			int findStartPosition = findPosition - 1;
			for (ListIterator<T> iterator = sortedList.listIterator(findStartPosition); iterator.hasPrevious() && comparator.compare(iterator.previous(), value) == 0; --findStartPosition);
			return Pair.create(findStartPosition, findEndPositon);
		}
	}
	
	/**
	 * Stable merge into a new list: on ties the element from sortedList1 goes first, because list
	 * 1 advances on <= 0 and list 2 only on < 0. For example, [1, 3a] and [2, 3b] give 1, 2, 3a,
	 * 3b. When either list is null or empty, the other is copied as is.
	 */
	public static <T> List<T> merge(List<T> sortedList1, List<T> sortedList2, Comparator<? super T> comparator) {
		final int list1Size = sortedList1 != null ? sortedList1.size() : 0;
		final int list2Size = sortedList2 != null ? sortedList2.size() : 0;
		final List<T> result = new ArrayList<T>(list1Size + list2Size);
		if (list1Size == 0 || list2Size == 0) {
			if  (list1Size != 0) {
				result.addAll(sortedList1);
			} 
			if (list2Size != 0) {
				result.addAll(sortedList2);
			}
			return result;
		}
		
		int pos1 = 0;
		int pos2 = 0;
		Iterator<T> iterator1 = sortedList1.iterator();
		Iterator<T> iterator2 = sortedList2.iterator();
		T value1 = iterator1.next();
		T value2 = iterator2.next();
		while (true) {
			while (pos1 < list1Size && comparator.compare(value1, value2) <= 0) {
				result.add(value1);
				if (++pos1 < list1Size && iterator1.hasNext()) {
					value1 = iterator1.next();
				} else {
					value1 = null;
					break;
				}
			}
			if (pos1 >= list1Size) {
				break;
			}
			while (pos2 < list2Size && comparator.compare(value2, value1) < 0) {
				result.add(value2);
				if (++pos2 < list2Size && iterator2.hasNext()) {
					value2 = iterator2.next();
				} else {
					value2 = null;
					break;
				}
			}
			if (pos2 >= list2Size) {
				break;
			}
		}
		// pos1 and pos2 count elements already copied. Once one list is exhausted, the rest of the
		// other list is appended in one step through subList.
		if (pos1 < list1Size) {
			result.addAll(sortedList1.subList(pos1, list1Size));
		}
		if (pos2 < list2Size) {
			result.addAll(sortedList2.subList(pos2, list2Size));
		}
		return result;
	}
}

/*
 * Orders AlleniaSplitResult objects by weight, highest first, so weight 7 sorts before weight 3.
 * compare casts both arguments, so other types throw ClassCastException.
 */
package com.allenia.dict.sdk.tool;

import java.util.Comparator;

class WeightComparator implements Comparator {

	final DictionaryLookup owner;

	WeightComparator(DictionaryLookup dictionarylookup) {
		owner = dictionarylookup;
	}

	public int compareWeight(AlleniaSplitResult r0, AlleniaSplitResult r1) {
		if (r0.weight > r1.weight) {
			return -1;
		} else if (r0.weight < r1.weight) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object result, Object otherResult) {
		return compareWeight((AlleniaSplitResult) result, (AlleniaSplitResult) otherResult);
	}
}

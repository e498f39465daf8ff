/*
 * Orders AlleniaSplitResult objects by descending weight, so a sort puts heavier results first.
 * Equal weights compare as 0, and arguments of any other type throw ClassCastException.
 */
package com.allenia.dict.sdk.tool;

import java.util.Comparator;

class WeightComparator2 implements Comparator
{
	@Override
	public int compare(Object object1, Object object2)
	{
		AlleniaSplitResult split1 = (AlleniaSplitResult) object1;
		AlleniaSplitResult split2 = (AlleniaSplitResult) object2;
		return compareByWeight(split1, split2);
	}

	public int compareByWeight(AlleniaSplitResult split1, AlleniaSplitResult split2)
	{
		return split1.weight > split2.weight ? -1 : split1.weight < split2.weight ? 1 : 0;
	}
}

package cn.soldedor.android.pro.vocabularycategory;

import android.view.View;
import android.widget.AdapterView;

class VocabularyCategoryClickListener implements
		AdapterView.OnItemClickListener {

	final VocabularyCategoryFragment fragment;

	VocabularyCategoryClickListener(
			VocabularyCategoryFragment vocabularycategoryfragment) {
		super();
		fragment = vocabularycategoryfragment;
	}

	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		// The position is checked against the same list the adapter shows, so clicks past its end
		// are ignored.
		if (fragment.subCategories != null && position < fragment.subCategories.size())
			fragment
					.openCategory((VocabularyCategoryItem) fragment.subCategories
							.get(position));
	}
}

/*
 * Shows one page of vocabulary sub-categories in a grid and opens the tapped one. onCreateView
 * reads the page data from the fragment arguments, so arguments must be set before the view is
 * created. The sub-category list is shared by the adapter and by the click listener, which calls
 * openCategory. Opening saves the item through UserDao, sets the host VocabularyCategoryActivity's
 * result-changed flag, and starts a list or book screen depending on the item type. The other
 * lifecycle methods only log.
 */
package cn.soldedor.android.pro.vocabularycategory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.BookListActivity;
import cn.soldedor.android.pro.activity.VocabularyCategoryActivity;
import cn.soldedor.android.pro.activity.VocalbularyActivity;
import cn.soldedor.android.pro.dao.UserDao;
import cn.soldedor.android.pro.util.LogUtil;

import java.util.List;

/**
 * 词库分类
 */
public class VocabularyCategoryFragment extends Fragment {
	private int position = 0;
	private String cateName = null;
	private String cateId = null;
	/**
	 * Package-private so VocabularyCategoryClickListener checks bounds against the same list the
	 * adapter shows.
	 */
	List subCategories = null;

	private GridView gridView = null;

	private VocabularyCategoryAdapter2 adapter = null;

	final void openCategory(VocabularyCategoryItem item) {
		if (item == null)
			return;
		Intent intent = null;
		// "list" opens the vocabulary screen and "books" opens the book list. Any other type,
		// including null, does nothing, not even saving.
		if ("list".equals(item.getType())) {
			UserDao.saveVocabulary(item);
			((VocabularyCategoryActivity) getActivity()).setResultChanged(true);
			intent = new Intent(getActivity(), VocalbularyActivity.class);
			// The extra keys differ per branch (vocabulary_cate_* here, book_* below), and each
			// target activity reads its own set.
			intent.putExtra("vocabulary_cate_name", item.getName());
			intent.putExtra("vocabulary_cate_id", item.getId());
			intent.putExtra("vocabulary_cate_type", item.getType());
		} else if ("books".equals(item.getType())) {
			UserDao.saveVocabulary(item);
			((VocabularyCategoryActivity) getActivity()).setResultChanged(true);
			intent = new Intent(getActivity(), BookListActivity.class);
			intent.putExtra("book_name", item.getName());
			intent.putExtra("book_id", item.getId());
			intent.putExtra("book_type", item.getType());
		}
		if (intent != null)
			getActivity().startActivity(intent);
	}

	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		LogUtil.logInfo("VocabularyCategoryFragment", "onActivityCreated()");
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.logInfo("VocabularyCategoryFragment", "onAttach()");
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		LogUtil.logInfo("VocabularyCategoryFragment", "onCreate()");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		Bundle arguments = getArguments();
		// Without an arguments Bundle this line throws a NullPointerException. A missing key gives
		// 0 or null.
		position = arguments.getInt("fragment_position", 0);
		cateId = arguments.getString("vc_cate_id");
		cateName = arguments.getString("vc_cate_name");
		// The stored Serializable is cast to a raw List; its entries are cast to
		// VocabularyCategoryItem later.
		subCategories = (List) arguments.getSerializable("vc_sub_cate");
		View view = inflater.inflate(R.layout.fragment_vocabulary_category, container, false);
		gridView = (GridView) view.findViewById(R.id.lv_share_gallery);
		gridView.setOnItemClickListener(new VocabularyCategoryClickListener(this));
		adapter = new VocabularyCategoryAdapter2(getActivity(), subCategories);
		gridView.setAdapter(adapter);
		return view;
	}

	public void onDestroy() {
		super.onDestroy();
		LogUtil.logError("VocabularyCategoryFragment", "onDestroy()");
	}

	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.logError("VocabularyCategoryFragment", "onDestroyView()");
	}

	public void onDetach() {
		super.onDetach();
		LogUtil.logError("VocabularyCategoryFragment", "onDetach()");
	}

	public void onPause() {
		super.onPause();
		LogUtil.logError("VocabularyCategoryFragment", "onPause()");
	}

	public void onResume() {
		super.onResume();
		LogUtil.logInfo("VocabularyCategoryFragment", "onResume()");
	}

	public void onStart() {
		super.onStart();
		LogUtil.logInfo("VocabularyCategoryFragment", "onStart()");
	}

	public void onStop() {
		super.onStop();
		LogUtil.logError("VocabularyCategoryFragment", "onStop()");
	}

}

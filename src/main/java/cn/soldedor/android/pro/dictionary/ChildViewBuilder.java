/*
 * Turns a parsed WordDetailInfo into the pages of a word's detail screen and returns them in a
 * SearchResult. buildChildViews picks a layout from the entry's type. Types -1 and -5 give one
 * filled page. Type -2 gives one ChildView per name in the colon-separated section path, and
 * attachChildView fills only one of them. Types -3 and -4 give a single meaning list. The variant
 * of the "special" page comes from computeModeCode, which combines the stored favourite setting
 * with flags that the entry's prepareSections sets.
 */
package cn.soldedor.android.pro.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.view.ChildView;

import java.util.ArrayList;
import java.util.List;

public class ChildViewBuilder {
	/**
	 * Inflated with a null parent, so the layout parameters of the layout's root are not applied
	 * here.
	 */
	private static ChildView inflateChildView(final LayoutInflater inflater) {
		return (ChildView) inflater.inflate(R.layout.child_view, null);
	}

	/**
	 * A setting counts only when its matching flag is also true. Otherwise, as with a null or
	 * unknown setting, the result is 7 when hasHanying is true and 8 when it is not. Example:
	 * "cet4" with hasSpecialD true gives 3, and "cet4" with hasSpecialD false and hasHanying true
	 * gives 7.
	 */
	private static int computeModeCode(final WordDetailInfo info) {
		final PreferenceStore prefStore = PreferenceStore.getInstance();

		final String setting = prefStore.getFavoriteSetting();

		final int modeCode;
		if ("xiaoxue".equals(setting) && info.hasSpecialA()) {
			modeCode = 1;
		} else if ("chuzh".equals(setting) && info.hasSpecialB()) {
			modeCode = 2;
		} else if ("gaokao".equals(setting) && info.hasSpecialC()) {
			modeCode = 5;
		} else if ("cet4".equals(setting) && info.hasSpecialD()) {
			modeCode = 3;
		} else if ("cet6".equals(setting) && info.hasSpecialE()) {
			modeCode = 4;
		} else if ("kaoyan".equals(setting) && info.hasSpecialF()) {
			modeCode = 6;
		} else if (info.hasHanying()) {
			modeCode = 7;
		} else {
			modeCode = 8;
		}

		return modeCode;
	}

	/**
	 * An unknown section name, or a builder that returns null, leaves the page empty at its
	 * earlier load state. Once content exists, the page's load state is set to 3, its play button
	 * is hidden and the content is added to its scroll view.
	 */
	private static void attachChildView(final ChildView childView,
			final WordDetailInfo info, final WordDetailView detailView) {
		final View childItem;
		if ("special".equals(childView.getSectionName())) {
			childItem = detailView.buildSectionView(info,
					computeModeCode(info));
		} else if ("define".equals(childView.getSectionName())) {
			childItem = detailView.buildPlainCard(info);
		} else if ("sentence".equals(childView.getSectionName())) {
			childItem = detailView.buildTranslationCard(info);
		} else if ("cizu".equals(childView.getSectionName())) {
			childItem = detailView.buildRelatedCard(info);
		} else if ("jiangjie".equals(childView.getSectionName())) {
			childItem = detailView.buildExampleCard(info);
		} else if ("hanying".equals(childView.getSectionName())) {
			childItem = detailView.buildHiddenCard(info);
		} else if ("hanyu".equals(childView.getSectionName())) {
			childItem = detailView.buildExpandableCard(info);
		} else if ("jingpin".equals(childView.getSectionName())) {
			childItem = detailView.buildCenterView(
					info.getDictionaryCenterItem(), info.getPronunciation());
		} else {
			childItem = null;
		}

		if (childItem != null) {
			childView.setLoadState(3);
			final ScrollView scrollView = (ScrollView) childView
					.findViewById(R.id.child_detail_scroll_view);
			final View playButton = childView.findViewById(R.id.play_button);
			playButton.setVisibility(View.GONE);
			scrollView.addView(childItem);
		}
	}

	/**
	 * Returns null when info or detailView is null, when no page is added, or when any step
	 * throws. Types -1, -2 and -5 need a non-empty section path. With an empty path they reach the
	 * last branch, which adds pages only for -3 and -4, so the result is null.
	 */
	public static SearchResult buildChildViews(
			final WordDetialParentView parentView, final WordDetailInfo info,
			final WordDetailView detailView) {
		SearchResult searchResult;
		if ((info != null) && (detailView != null)) {
			try {
				final List<View> childList = new ArrayList<View>();

				String[] arrType;
				if ((info.getType() == -1)
						&& (!StringUtil.isEmpty(info.getSectionPath()))) {

					// Only the first name is used, as the section name of the single page.
					arrType = info.getSectionPath().split(":");
					if ((arrType != null) && (arrType.length > 0)) {
						final View childItem;
						final ChildView childView;
						final ScrollView scrollView;
						final View playButton;
						// The card is built before inflating, so a null card adds no page and the
						// method returns null.
						childItem = detailView.buildPlainCard(info);

						if (childItem != null) {
							childView = inflateChildView(detailView.inflater);
							childView.setIndex(0);
							childView.setSectionName(arrType[0]);
							childView.setCreateTime(System.currentTimeMillis());
							childView.setLoadState(3);
							playButton = (View) childView
									.findViewById(R.id.play_button);
							playButton.setVisibility(View.GONE);
							// the retry button looks the word up online (both activities read its tag)
							childView.findViewById(R.id.btn_retry).setTag(StringUtil.isEmpty(info.getQueryText())
									? info.getPronunciation() : info.getQueryText());
							childView.findViewById(R.id.child_no_info_view).setVisibility(View.VISIBLE);
							// The cast needs the layout to use PageChildScrollView here. A
							// ClassCastException is caught below and gives a null result.
							scrollView = (ScrollView) childView
									.findViewById(R.id.child_detail_scroll_view);
							((PageChildScrollView) scrollView)
									.setParentView(parentView);
							scrollView.addView(childItem);
							childList.add(childView);
						}
					}
				} else if ((info.getType() == -2)
						&& (!StringUtil.isEmpty(info.getSectionPath()))) {

					arrType = info.getSectionPath().split(":");

					if ((arrType != null) && (arrType.length > 0)) {
						// Pages follow path order and start empty with load state 1. For example,
						// "jingpin:define:sentence" gives pages 0, 1 and 2, named accordingly.
						for (int i = 0; i < arrType.length; i++) {
							final ChildView childView = inflateChildView(detailView.inflater);
							childView.setIndex(i);
							childView.setSectionName(arrType[i]);
							childView.setCreateTime(System.currentTimeMillis());
							childView.setLoadState(1);
							final ScrollView scrollView = (ScrollView) childView
									.findViewById(R.id.child_detail_scroll_view);
							((PageChildScrollView) scrollView)
									.setParentView(parentView);
							childList.add(childView);
						}
						// Only the initially visible page is filled right away
						final ChildView childView;
						// With two or more sections, the page at index 1 is filled, so for
						// "jingpin:define:sentence" only "define" gets content now. A single
						// section fills index 0.
						if (arrType.length > 1) {
							childView = (ChildView) childList.get(1);
							attachChildView(childView, info, detailView);
						} else {
							childView = (ChildView) childList.get(0);
							attachChildView(childView, info, detailView);
						}

					}
				}
				else if ((info.getType() == -5)
						&& (!StringUtil.isEmpty(info.getSectionPath()))) {
					arrType = info.getSectionPath().split(":");
					if ((arrType != null) && (arrType.length > 0)) {
						final View childItem = detailView.buildCenterView(
								info.getDictionaryCenterItem(),
								info.getPronunciation());

						if (childItem != null) {
							final ChildView childView = inflateChildView(detailView.inflater);
							childView.setIndex(0);
							childView.setSectionName(arrType[0]);
							childView.setCreateTime(System.currentTimeMillis());
							childView.setLoadState(3);
							final View playButton = childView
									.findViewById(R.id.play_button);
							playButton.setVisibility(View.GONE);
							final ScrollView scrollView = (ScrollView) childView
									.findViewById(R.id.child_detail_scroll_view);
							((PageChildScrollView) scrollView)
									.setParentView(parentView);
							scrollView.addView(childItem);
							childList.add(childView);
						}
					}
				}
				else {
					// Here the meaning list itself is the page, not wrapped in a ChildView. Any
					// other type that reaches this branch adds nothing.
					if ((info.getType() == -4) || (info.getType() == -3)) {
						final View childItem = detailView.buildMeaningList(info);
						if (childItem != null) {
							final ScrollView scrollView = (ScrollView) childItem
									.findViewById(R.id.pagedetailmenu);
							((PageChildScrollView) scrollView)
									.setParentView(parentView);
							((PageChildScrollView) scrollView).interceptEnabled = false;
							childList.add(childItem);
						}
					}
					// There are no section names, so the result's tags are null.
					arrType = null;
				}

				if (!StringUtil.isListEmpty(childList)) {
					searchResult = new SearchResult();
					searchResult.tags = arrType;
					searchResult.items = childList;
					searchResult.details = info;
					return searchResult;
				}
			} catch (Exception e) {
				// The exception is logged under a fixed tag, and the method then returns null.
				LogUtil.logException("ViewAsyncTask", e);
			}
			searchResult = null;
		} else {
			searchResult = null;
		}
		return searchResult;
	}
}

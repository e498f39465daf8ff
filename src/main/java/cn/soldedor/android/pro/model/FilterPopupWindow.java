/*
 * Offers nine sort options in five groups and shows a check icon on the one that matches a
 * MenuConfig. The constructor stores the content view and the shared click listener. bindOptions
 * then finds each option view, attaches the listener and tags the view with a FilterOptionHolder
 * that carries its group number and initial selected flag. showAt first calls updateOptions, so
 * that for state.index 1 to 5 exactly one icon is visible, and then shows the popup below the
 * anchor. With compact false, the two group-1 views are removed from the layout.
 */
package cn.soldedor.android.pro.model;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.soldedor.android.pro.R;

public class FilterPopupWindow extends PopupWindow {
	private OnClickListener clickListener;
	private View contentView;
	/**
	 * Decides whether the group-1 options stay in the layout; the constructor overwrites this
	 * default.
	 */
	private boolean compact = true;

	private FilterOptionHolder option1a;
	private FilterOptionHolder option1b;
	private FilterOptionHolder option2a;
	private FilterOptionHolder option2b;
	private FilterOptionHolder option3a;
	private FilterOptionHolder option3b;
	private FilterOptionHolder option4a;
	private FilterOptionHolder option4b;
	private FilterOptionHolder option5;

	public FilterPopupWindow(View contentView, int width, int height,
			OnClickListener clickListener, boolean compact) {
		super(contentView, width, height);

		setAnimationStyle(R.style.PopupAnimation);
		// These fields must be assigned before bindOptions runs, because it reads contentView,
		// clickListener and compact.
		this.contentView = contentView;
		this.clickListener = clickListener;
		this.compact = compact;

		bindOptions();
	}

	/**
	 * Builds a holder linked back to this popup with the given group number and selected flag; the
	 * caller fills in the icon afterwards.
	 */
	private FilterOptionHolder createOption(View optionView, int type,
			boolean checked) {
		FilterOptionHolder foh = new FilterOptionHolder(this);
		foh.type = type;
		foh.selected = checked;
		return foh;
	}

	private void bindOptions() {
		// Each option view gets the shared listener and its holder as tag, so a single listener
		// can tell the nine views apart through getTag(). Options a and b of a group share one
		// type number, and initially 1a, 2b, 3b, 4b and 5 are marked selected.
		View firstView = contentView.findViewById(R.id.sort_option_1a);
		firstView.setOnClickListener(clickListener);
		option1a = createOption(firstView, 1, true);
		option1a.icon = (ImageView) contentView.findViewById(R.id.icon_sort1a);
		firstView.setTag(option1a);

		View secondView = contentView.findViewById(R.id.sort_option_1b);
		secondView.setOnClickListener(clickListener);
		option1b = createOption(secondView, 1, false);
		option1b.icon = (ImageView) contentView.findViewById(R.id.icon_sort1b);
		secondView.setTag(option1b);

		View optionView = contentView.findViewById(R.id.sort_option_2a);
		optionView.setOnClickListener(clickListener);
		option2a = createOption(optionView, 2, false);
		option2a.icon = (ImageView) contentView.findViewById(R.id.icon_sort2a);
		optionView.setTag(option2a);

		optionView = contentView.findViewById(R.id.sort_option_2b);
		optionView.setOnClickListener(clickListener);
		option2b = createOption(optionView, 2, true);
		option2b.icon = (ImageView) contentView.findViewById(R.id.icon_sort2b);
		optionView.setTag(option2b);

		optionView = contentView.findViewById(R.id.sort_option_3a);
		optionView.setOnClickListener(clickListener);
		option3a = createOption(optionView, 3, false);
		option3a.icon = (ImageView) contentView.findViewById(R.id.icon_sort3a);
		optionView.setTag(option3a);

		optionView = contentView.findViewById(R.id.sort_option_3b);
		optionView.setOnClickListener(clickListener);
		option3b = createOption(optionView, 3, true);
		option3b.icon = (ImageView) contentView.findViewById(R.id.icon_sort3b);
		optionView.setTag(option3b);

		optionView = contentView.findViewById(R.id.sort_option_4a);
		optionView.setOnClickListener(clickListener);
		option4a = createOption(optionView, 4, false);
		option4a.icon = (ImageView) contentView.findViewById(R.id.icon_sort4a);
		optionView.setTag(option4a);

		optionView = contentView.findViewById(R.id.sort_option_4b);
		optionView.setOnClickListener(clickListener);
		option4b = createOption(optionView, 4, true);
		option4b.icon = (ImageView) contentView.findViewById(R.id.icon_sort4b);
		optionView.setTag(option4b);

		optionView = contentView.findViewById(R.id.sort_option_5);
		optionView.setOnClickListener(clickListener);
		option5 = createOption(optionView, 5, true);
		option5.icon = (ImageView) contentView.findViewById(R.id.icon_sort5);
		optionView.setTag(option5);

		// GONE makes the two group-1 rows take no space, yet their holders and icons are still
		// built and updateOptions still sets their icons.
		if (!compact) {
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets every check icon explicitly so that no icon from a previous show lingers. For index 1,
	 * state.visible selects option 1a, while for 2 to 4 it selects option b; for example, index 3
	 * with visible false shows only icon_sort3a. Any index outside 1 to 5 changes nothing.
	 */
	private void updateOptions(MenuConfig state) {
		switch (state.index) {
		case 1:
			if (state.visible) {
				option1a.icon.setVisibility(View.VISIBLE);
				option1b.icon.setVisibility(View.INVISIBLE);
			} else {
				option1a.icon.setVisibility(View.INVISIBLE);
				option1b.icon.setVisibility(View.VISIBLE);
			}
			option2a.icon.setVisibility(View.INVISIBLE);
			option2b.icon.setVisibility(View.INVISIBLE);
			option3a.icon.setVisibility(View.INVISIBLE);
			option3b.icon.setVisibility(View.INVISIBLE);
			option4a.icon.setVisibility(View.INVISIBLE);
			option4b.icon.setVisibility(View.INVISIBLE);
			option5.icon.setVisibility(View.INVISIBLE);

			break;

		case 2:
			option1a.icon.setVisibility(View.INVISIBLE);
			option1b.icon.setVisibility(View.INVISIBLE);

			if (state.visible) {
				option2b.icon.setVisibility(View.VISIBLE);
				option2a.icon.setVisibility(View.INVISIBLE);
			} else {
				option2b.icon.setVisibility(View.INVISIBLE);
				option2a.icon.setVisibility(View.VISIBLE);
			}
			option3a.icon.setVisibility(View.INVISIBLE);
			option3b.icon.setVisibility(View.INVISIBLE);
			option4a.icon.setVisibility(View.INVISIBLE);
			option4b.icon.setVisibility(View.INVISIBLE);
			option5.icon.setVisibility(View.INVISIBLE);

			break;

		case 3:
			option1a.icon.setVisibility(View.INVISIBLE);
			option1b.icon.setVisibility(View.INVISIBLE);
			option2a.icon.setVisibility(View.INVISIBLE);
			option2b.icon.setVisibility(View.INVISIBLE);

			if (state.visible) {
				option3b.icon.setVisibility(View.VISIBLE);
				option3a.icon.setVisibility(View.INVISIBLE);
			} else {
				option3b.icon.setVisibility(View.INVISIBLE);
				option3a.icon.setVisibility(View.VISIBLE);
			}
			option4a.icon.setVisibility(View.INVISIBLE);
			option4b.icon.setVisibility(View.INVISIBLE);
			option5.icon.setVisibility(View.INVISIBLE);
			break;

		case 4:
			option1a.icon.setVisibility(View.INVISIBLE);
			option1b.icon.setVisibility(View.INVISIBLE);
			option2a.icon.setVisibility(View.INVISIBLE);
			option2b.icon.setVisibility(View.INVISIBLE);
			option3a.icon.setVisibility(View.INVISIBLE);
			option3b.icon.setVisibility(View.INVISIBLE);

			if (state.visible) {
				option4b.icon.setVisibility(View.VISIBLE);
				option4a.icon.setVisibility(View.INVISIBLE);
			} else {
				option4b.icon.setVisibility(View.INVISIBLE);
				option4a.icon.setVisibility(View.VISIBLE);
			}
			option5.icon.setVisibility(View.INVISIBLE);
			break;

		case 5:
			option1a.icon.setVisibility(View.INVISIBLE);
			option1b.icon.setVisibility(View.INVISIBLE);
			option2a.icon.setVisibility(View.INVISIBLE);
			option2b.icon.setVisibility(View.INVISIBLE);
			option3a.icon.setVisibility(View.INVISIBLE);
			option3b.icon.setVisibility(View.INVISIBLE);
			option4a.icon.setVisibility(View.INVISIBLE);
			option4b.icon.setVisibility(View.INVISIBLE);

			option5.icon.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Icons are refreshed before showAsDropDown so the popup never appears with stale marks; x and
	 * y offset it from the anchor view.
	 */
	public void showAt(View view, int x, int y, MenuConfig state) {
		updateOptions(state);
		showAsDropDown(view, x, y);
	}
}

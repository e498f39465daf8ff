/*
 * Turns ResultItem objects into word_item rows, each drawn as a group header or a word row.
 * getView inflates a row or reuses a recycled one with its ResultViewHolder. bindView then fills
 * it from the item and from the shared public MenuConfig in state, whose fields decide which sound
 * button, phonetic line, time line and row parts appear, which row is expanded (state.mode) and
 * which is marked. Word data comes from LocalSearch4's cache and, with state.hidden set, from
 * parsed ScbDao data. All row buttons report to the constructor's one click listener, with tags
 * carrying position, holder or word.
 */
package cn.soldedor.android.pro.model;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.parser.WordParser;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.List;

public class ResultAdapter extends BaseAdapter {

	private Context context;
	private OnClickListener clickListener;
	/**
	 * Read by every word-row bind but never by header rows, so it must be assigned before the list
	 * draws any word row; bindView also writes state.color.
	 */
	public MenuConfig state = null;
	/**
	 * Raw list whose elements are cast to ResultItem in getView; null means an empty adapter.
	 */
	private List items = null;
	private Handler handler = null;
	/**
	 * Left padding for the expanded example text; while it is 0 or below, each bind of the
	 * expanded row asks the handler instead.
	 */
	private int padding = 0;

	public ResultAdapter(Context context, OnClickListener listener,
			Handler handler) {
		this.context = context;
		this.clickListener = listener;
		this.handler = handler;
	}

	public List getItems() {
		return items;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	/**
	 * Looks up every child view of a freshly inflated row once, so recycled rows reuse these
	 * references; listeners are attached here because they do not change per item.
	 */
	private ResultViewHolder createHolder(View convertView) {
		ResultViewHolder holder = new ResultViewHolder(this);
		holder.detailPanel = convertView.findViewById(R.id.detail_panel);
		holder.detailText = (TextView) convertView.findViewById(R.id.detail_row);

		holder.normalPanel = convertView.findViewById(R.id.normal_panel);
		holder.favoriteMark = (ImageView) convertView
				.findViewById(R.id.favorite_mark);
		holder.statusIcon = (ImageView) convertView
				.findViewById(R.id.word_status);
		holder.speakButton = convertView.findViewById(R.id.button_speak);
		holder.soundIcon = (SoundImageView) convertView
				.findViewById(R.id.sound_icon);
		holder.collapseButton = (ImageView) convertView
				.findViewById(R.id.button_collapse);
		holder.wordText = (TextView) convertView.findViewById(R.id.word_row);
		holder.levelIcon = (ImageView) convertView.findViewById(R.id.word_level);
		holder.phoneticText = (TextView) convertView
				.findViewById(R.id.phonetic_row);
		holder.durationText = (TextView) convertView
				.findViewById(R.id.timeago_row);
		holder.meaningText = (TextView) convertView
				.findViewById(R.id.meanings_row);

		holder.extraPanel = convertView.findViewById(R.id.extra_panel);
		holder.exampleText = (TextView) convertView
				.findViewById(R.id.example_row);
		holder.expandButton = (ImageView) convertView
				.findViewById(R.id.button_expand);
		holder.senseButton1 = (ImageView) convertView
				.findViewById(R.id.button_sense_1);
		holder.senseButton2 = (ImageView) convertView
				.findViewById(R.id.button_sense_2);
		holder.senseButton3 = (ImageView) convertView
				.findViewById(R.id.button_sense_3);
		holder.senseButton4 = (ImageView) convertView
				.findViewById(R.id.button_sense_4);
		holder.senseButton5 = (ImageView) convertView
				.findViewById(R.id.button_sense_5);
		holder.deleteButton = (ImageView) convertView
				.findViewById(R.id.button_delete);

		bindClickListeners(holder);

		return holder;
	}

	/**
	 * All nine buttons share one listener, which can tell them apart by view id and by the tags
	 * bindView sets: position on the collapse and sense buttons, the holder on expand, the word on
	 * delete.
	 */
	private void bindClickListeners(ResultViewHolder holder) {
		holder.speakButton.setOnClickListener(clickListener);
		holder.collapseButton.setOnClickListener(clickListener);
		holder.expandButton.setOnClickListener(clickListener);
		holder.deleteButton.setOnClickListener(clickListener);
		holder.senseButton1.setOnClickListener(clickListener);
		holder.senseButton2.setOnClickListener(clickListener);
		holder.senseButton3.setOnClickListener(clickListener);
		holder.senseButton4.setOnClickListener(clickListener);
		holder.senseButton5.setOnClickListener(clickListener);
	}

	/**
	 * Visibilities are set on both branches because the holder may come from a recycled row that
	 * showed a different item or kind of row.
	 */
	public void bindView(ResultViewHolder holder, ResultItem item, int position) {
		if (item.isDetailed()) {
			String title = null;
			// Builds "name ( count ) " for header types 1 and 2, adding a string-resource prefix
			// for types 3 and 4; for example, detail name "Verbs" with sub count 12 under type 1
			// gives "Verbs ( 12 ) ". Other types leave title null.
			switch (item.getDetailType()) {
			case 1:
				title = item.getDetailName() + " ( " + item.getSubCount()
						+ " ) ";
				break;

			case 2:
				title = item.getDetailName() + " ( " + item.getSubCount()
						+ " ) ";
				break;

			case 3:
				String prefix = context.getString(R.string.text_sense_prefix);
				title = prefix + item.getDetailName() + " ( "
						+ item.getSubCount() + " ) ";
				break;

			case 4:
				// A type-4 header named "0" shows the other-category string and drops the name
				// itself.
				if ("0".equals(item.getDetailName())) {
					prefix = context.getString(R.string.text_other_catgegory);
					title = prefix + " ( " + item.getSubCount() + " ) ";
				} else {
					prefix = context.getString(R.string.text_category_prefix);
					title = prefix + item.getDetailName() + " ( "
							+ item.getSubCount() + " ) ";
				}
				break;

			}
			holder.detailText.setText(title);

			holder.detailPanel.setVisibility(View.VISIBLE);
			holder.normalPanel.setVisibility(View.GONE);
			holder.extraPanel.setVisibility(View.GONE);
		} else {
			// Looks the word up in LocalSearch4's cache under state.key. Only when state.hidden is
			// set and the cache has nothing is the stored ScbDao data parsed, so with hidden off
			// wdi can stay null and the row then shows no phonetic line or meanings.
			WordDetailInfo wdi = LocalSearch4.findCachedEntry(item.getWord(),
					state.key);
			if (state.hidden && wdi == null) {
				wdi = WordParser.parseWordBody(ScbDao.getWordData(item
						.getWord()), !LocalSearch4.isSupportedVersion(item
						.getWord()));
			}

			// The mark needs all four conditions: not pinned, the entry equal to state.subtitle,
			// state.type equal to state.index, and state.checked equal to state.visible. The
			// matching row's position is written back to state.color.
			if ((state.pinned == false && item.getEntry().equals(state.subtitle)
					&& state.type == state.index && state.checked == state.visible)) {
				if (position != state.color)
					state.color = position;
				holder.favoriteMark.setVisibility(View.VISIBLE);
			} else {
				holder.favoriteMark.setVisibility(View.INVISIBLE);
			}

			// Statuses 1 to 5 pick star1 to star5; the same status later hides the matching sense
			// button.
			switch (item.getStatus()) {
			case 1:
				holder.statusIcon.setImageResource(R.drawable.star1);
				break;
			case 2:
				holder.statusIcon.setImageResource(R.drawable.star2);
				break;
			case 3:
				holder.statusIcon.setImageResource(R.drawable.star3);
				break;
			case 4:
				holder.statusIcon.setImageResource(R.drawable.star4);
				break;
			case 5:
				holder.statusIcon.setImageResource(R.drawable.star5);
				break;
			}

			if (wdi != null) {
				// Cleared here because a recycled icon may still carry needsLookup from an earlier
				// word.
				holder.soundIcon.needsLookup = false;
				// The two row flags choose one of four sound sources. firstRowLeft with
				// secondRowLeft gives type 1 from getRawDataText; firstRowLeft alone gives type 2
				// from getPhoneticKey; secondRowLeft alone gives type 3 from getAlternateText;
				// neither gives type 4 from getRawText. Types 2 and 4 use the phonetic icon pair
				// and the others the sound pair, and an empty source hides the icon.
				if (state.firstRowLeft) {
					if (state.secondRowLeft) {
						if (!StringUtil.isEmpty(wdi.getRawDataText())) {
							holder.soundIcon.setType(1);
							holder.soundIcon.setParam1(wdi.getRawDataText());
							holder.soundIcon.setParam2(wdi.getPronunciation());
							holder.soundIcon
									.setIcon(R.drawable.common_sound_button);
							holder.soundIcon
									.setProIcon(R.drawable.common_sound_dis);
							holder.soundIcon.setVisibility(View.VISIBLE);
						} else {
							holder.soundIcon.setVisibility(View.INVISIBLE);
						}
					} else {
						if (!StringUtil.isEmpty(wdi.getPhoneticKey())) {
							holder.soundIcon.setType(2);
							holder.soundIcon.setParam1(wdi.getPhoneticKey());
							holder.soundIcon.setParam2(wdi.getPronunciation());
							holder.soundIcon
									.setIcon(R.drawable.common_phoneic_button);
							holder.soundIcon
									.setProIcon(R.drawable.common_phoneic_dis);
							holder.soundIcon.setVisibility(View.VISIBLE);
						} else {
							holder.soundIcon.setVisibility(View.INVISIBLE);
						}
					}

					// This fallback reads the visibility just set above, so it must stay after
					// that step: with state.hidden on and no sound shown, a non-empty note text
					// becomes a type-5 sound.
					if (state.hidden
							&& holder.soundIcon.getVisibility() != View.VISIBLE
							&& !StringUtil.isEmpty(wdi.getNoteText())) {
						holder.soundIcon.setType(5);
						holder.soundIcon.setParam1(wdi.getNoteText());
						holder.soundIcon.setParam2(wdi.getPronunciation());
						holder.soundIcon.setIcon(R.drawable.common_sound_button);
						holder.soundIcon
								.setProIcon(R.drawable.common_sound_dis);
						holder.soundIcon.setVisibility(View.VISIBLE);
					}

					// The phonetic line gets a fixed prefix plus the source label in brackets, in
					// the Lucida typeface when the application provides one; an empty label
					// removes the line with GONE.
					if (!StringUtil.isEmpty(wdi.getSourceLabel())) {
						holder.phoneticText.setText("\u7f8e[" + wdi.getSourceLabel()
								+ "]");
						Typeface tf = DictApplication.getInstance()
								.getLucidaTypeface();
						if (tf != null) {
							holder.phoneticText.setTypeface(tf);
						}
						holder.phoneticText.setVisibility(View.VISIBLE);
					} else {
						holder.phoneticText.setText("");
						holder.phoneticText.setVisibility(View.GONE);
					}

				} else {
					if (state.secondRowLeft) {
						if (!StringUtil.isEmpty(wdi.getAlternateText())) {
							holder.soundIcon.setType(3);
							holder.soundIcon.setParam1(wdi.getAlternateText());
							holder.soundIcon.setParam2(wdi.getPronunciation());
							holder.soundIcon
									.setIcon(R.drawable.common_sound_button);
							holder.soundIcon
									.setProIcon(R.drawable.common_sound_dis);
							holder.soundIcon.setVisibility(View.VISIBLE);
						} else {
							holder.soundIcon.setVisibility(View.INVISIBLE);
						}
					} else {
						if (!StringUtil.isEmpty(wdi.getRawText())) {
							holder.soundIcon.setType(4);
							holder.soundIcon.setParam1(wdi.getRawText());
							holder.soundIcon.setParam2(wdi.getPronunciation());
							holder.soundIcon
									.setIcon(R.drawable.common_phoneic_button);
							holder.soundIcon
									.setProIcon(R.drawable.common_phoneic_dis);
							holder.soundIcon.setVisibility(View.VISIBLE);
						} else {
							holder.soundIcon.setVisibility(View.INVISIBLE);
						}
					}

					// Same type-5 fallback as in the other branch, fed from the summary text
					// instead of the note text.
					if (state.hidden
							&& holder.soundIcon.getVisibility() != View.VISIBLE
							&& !StringUtil.isEmpty(wdi.getSummaryText())) {
						holder.soundIcon.setType(5);
						holder.soundIcon.setParam1(wdi.getSummaryText());
						holder.soundIcon.setParam2(wdi.getPronunciation());
						holder.soundIcon.setIcon(R.drawable.common_sound_button);
						holder.soundIcon
								.setProIcon(R.drawable.common_sound_dis);
						holder.soundIcon.setVisibility(View.VISIBLE);
					}

					// Brackets the headword behind its own prefix, otherwise matching the
					// source-label line above.
					if (!StringUtil.isEmpty(wdi.getHeadword())) {
						holder.phoneticText.setText("\u82f1[" + wdi.getHeadword()
								+ "]");
						Typeface tf = DictApplication.getInstance()
								.getLucidaTypeface();
						if (tf != null) {
							holder.phoneticText.setTypeface(tf);
						}
						holder.phoneticText.setVisibility(View.VISIBLE);
					} else {
						holder.phoneticText.setText("");
						holder.phoneticText.setVisibility(View.GONE);
					}
				}
			} else {
				// With no entry found, a hidden-mode word that LocalSearch4 does not report as a
				// supported version still gets a visible icon. That icon is flagged needsLookup
				// and stores its position and holder instead of a type and params; its image
				// follows secondRowLeft.
				if (state.hidden && !LocalSearch4.isSupportedVersion(item.getWord())) {
					holder.soundIcon.needsLookup = true;
					holder.soundIcon.position = position;
					holder.soundIcon.holder = holder;
					if (state.secondRowLeft) {
						holder.soundIcon.setIcon(R.drawable.common_sound_button);
					} else {
						holder.soundIcon
								.setIcon(R.drawable.common_phoneic_button);
					}
					holder.soundIcon.setVisibility(View.VISIBLE);
				} else {
					holder.soundIcon.setVisibility(View.INVISIBLE);
				}
				holder.phoneticText.setText("");
				holder.phoneticText.setVisibility(View.GONE);
			}

			holder.collapseButton.setTag(position);

			holder.wordText.setText(item.getEntry());
			holder.wordText.setVisibility(View.VISIBLE);
			// Levels outside 1 to 5, including the default 0, remove the level icon.
			switch (item.getLevel()) {
			case 1:
				holder.levelIcon.setImageResource(R.drawable.word_level_1);
				holder.levelIcon.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.levelIcon.setImageResource(R.drawable.word_level_2);
				holder.levelIcon.setVisibility(View.VISIBLE);
				break;
			case 3:
				holder.levelIcon.setImageResource(R.drawable.word_level_3);
				holder.levelIcon.setVisibility(View.VISIBLE);
				break;
			case 4:
				holder.levelIcon.setImageResource(R.drawable.word_level_4);
				holder.levelIcon.setVisibility(View.VISIBLE);
				break;
			case 5:
				holder.levelIcon.setImageResource(R.drawable.word_level_5);
				holder.levelIcon.setVisibility(View.VISIBLE);
				break;
			default:
				holder.levelIcon.setVisibility(View.GONE);
				break;
			}

			// The time line appears only when state.hidden is set, state.index is not 1 and the
			// duration is positive.
			if (!state.hidden || state.index == 1 || item.getDuration() <= 0) {
				holder.durationText.setVisibility(View.GONE);
			} else {
				holder.durationText.setText(TimeUtil.formatTimeAgo(
						item.getDuration(), context));
				holder.durationText.setVisibility(View.VISIBLE);
			}

			List<String> meanings = null;
			if (wdi != null)
				meanings = wdi.getDefineList();
			// meaningText shows only the first meaning, while exampleText gets all of them joined.
			if (!StringUtil.isListEmpty(meanings) ) {
				holder.meaningText.setText(Html.fromHtml(meanings.get(0)));
				holder.meaningText.setVisibility(View.VISIBLE);

				// A "; " separator goes between meanings unless the earlier one already ends with
				// ";". For ["a", "b;", "c"] the loop builds "a; ", then "a; b;", then "a; b;c".
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < meanings.size(); i++) {
					String meaning = meanings.get(i);
					buf.append(meaning);
					if (i < meanings.size() - 1 && !meaning.endsWith(";")) {
						buf.append("; ");
					}
				}

				holder.exampleText.setText(Html.fromHtml(buf.toString()));
				holder.exampleText.setVisibility(View.VISIBLE);
			} else {
				holder.meaningText.setText("");
				holder.meaningText.setVisibility(View.GONE);
				holder.exampleText.setText("");
				holder.exampleText.setVisibility(View.GONE);
			}

			// The holder records the position and entry it is now bound to, since it travels as
			// the expand button's tag and may be sent to the handler.
			holder.position = position;
			holder.entry = item.getEntry();
			holder.expandButton.setTag(holder);
			// The expand icon variant depends on favoriteMark's visibility, so the mark must be
			// decided before this point.
			if (state.pinned || state.index == 5) {
				holder.expandButton.setVisibility(View.GONE);
			} else {
				if (holder.favoriteMark.getVisibility() == View.VISIBLE) {
					holder.expandButton.setImageResource(R.drawable.history_down);
				} else {
					holder.expandButton
							.setImageResource(R.drawable.history_down_nonstar);
				}
				holder.expandButton.setVisibility(View.VISIBLE);
			}

			// The delete button carries the word as tag only in non-hidden mode, where it is
			// shown.
			if (state.hidden) {
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				holder.deleteButton.setTag(item.getWord());
				holder.deleteButton.setVisibility(View.VISIBLE);
			}

			// All five sense buttons are reset to visible before the one matching the status is
			// hidden. For status 3 only button 3 disappears, and status 0 keeps all five.
			holder.senseButton1.setTag(position);
			holder.senseButton2.setTag(position);
			holder.senseButton3.setTag(position);
			holder.senseButton4.setTag(position);
			holder.senseButton5.setTag(position);
			holder.senseButton1.setVisibility(View.VISIBLE);
			holder.senseButton2.setVisibility(View.VISIBLE);
			holder.senseButton3.setVisibility(View.VISIBLE);
			holder.senseButton4.setVisibility(View.VISIBLE);
			holder.senseButton5.setVisibility(View.VISIBLE);
			switch (item.getStatus()) {
			case 1:
				holder.senseButton1.setVisibility(View.GONE);
				break;
			case 2:
				holder.senseButton2.setVisibility(View.GONE);
				break;
			case 3:
				holder.senseButton3.setVisibility(View.GONE);
				break;
			case 4:
				holder.senseButton4.setVisibility(View.GONE);
				break;
			case 5:
				holder.senseButton5.setVisibility(View.GONE);
				break;
			}

			holder.detailPanel.setVisibility(View.GONE);
			holder.normalPanel.setVisibility(View.VISIBLE);
			// The row whose position equals state.mode is the expanded one; its first-meaning line
			// is hidden because exampleText already holds every meaning.
			if (state.mode == position) {
				holder.extraPanel.setVisibility(View.VISIBLE);
				holder.meaningText.setVisibility(View.GONE);
				if (!state.hidden) {
					// In non-hidden mode, the delete button's image shows whether ScbDao reports a
					// category for the word.
					if (ScbDao.hasCategory(item.getWord())) {
						holder.deleteButton
								.setImageResource(R.drawable.move_from_category);
					} else {
						holder.deleteButton
								.setImageResource(R.drawable.move_to_category);
					}
				}

				if (padding <= 0) {
					// padding not known yet: let the handler work it out
					Message msg = new Message();
					msg.what = 2;
					msg.obj = holder;
					handler.sendMessage(msg);
				} else {
					// Once setPadding has supplied a positive value, it is applied directly and
					// the handler is not involved.
					holder.exampleText.setPadding(padding, 0, 0, 0);
				}
			} else {
				// Collapsed rows restore the first-meaning line, which an expanded bind of this
				// recycled holder may have hidden.
				if (!StringUtil.isListEmpty(meanings)) {
					holder.meaningText.setVisibility(View.VISIBLE);
				}
				holder.extraPanel.setVisibility(View.GONE);
			}

			// Runs last so it overrides the choices above. On collapsed rows outside pinned mode,
			// fourthRowLeft off hides word and level, thirdRowLeft off hides phonetic and time,
			// and fifthRowLeft off hides the first meaning.
			if (state.mode != position && !state.pinned) {
				if (!state.fourthRowLeft) {
					holder.wordText.setVisibility(View.GONE);
					holder.levelIcon.setVisibility(View.GONE);
				}

				if (!state.thirdRowLeft) {
					holder.phoneticText.setVisibility(View.GONE);
					holder.durationText.setVisibility(View.GONE);
				}

				if (!state.fifthRowLeft) {
					holder.meaningText.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Passing notify as false lets a caller swap the list without an immediate refresh.
	 */
	public void setItems(List resultItems, boolean notify) {
		this.items = resultItems;
		if (notify)
			notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int location) {
		// Out-of-range locations give null.
		return items != null && location < items.size() ? items.get(location)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items != null && position < items.size()) {
			ResultViewHolder holder = null;
			// A recycled view is reused only when its id is word_item, so its tag can be cast to
			// ResultViewHolder; otherwise a new row and holder are built.
			if (convertView == null || convertView.getId() != R.id.word_item) {
				convertView = View.inflate(context, R.layout.word_item, null);
				holder = createHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ResultViewHolder) convertView.getTag();
			}

			bindView(holder, (ResultItem) items.get(position), position);
		}

		return convertView;
	}
}

/*
 * Holds the views of one vocabulary-list row and fills them from a word's cached dictionary entry.
 * The constructor inflates the row layout, looks up its views, wires the sound button to the
 * supplied listener and applies the Lucida font to the phonetic text when that font is loaded.
 * bind looks up the entry and falls back to parsing raw word data for hidden categories. It then
 * uses the activity's categoryFilter flags to choose which text drives the sound button and which
 * label fills the phonetic line, and joins all definitions into the explanation.
 */
package cn.soldedor.android.pro.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.parser.WordParser;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.List;

class DictionaryItemHolder {

	TextView explanationView;
	private TextView phoneticView;
	ProgressBar progressBar;
	SoundImageView soundImage;
	View soundContainer;
	View itemView;
	final VocalbularyPlayActivity activity;
	private TextView titleView;

	public DictionaryItemHolder(
			VocalbularyPlayActivity vocalbularyplayactivity, Context context,
			android.view.View.OnClickListener listener) {
		super();
		activity = vocalbularyplayactivity;
		// Inflated with no parent; the holder keeps the root in itemView for the list to place.
		itemView = View.inflate(context, R.layout.vocabulary_list_detailed_item,null);
		titleView = (TextView) itemView
				.findViewById(R.id.vocabulary_list_detail_item_readings);
		soundContainer = itemView
				.findViewById(R.id.vocabulary_list_detail_item_sound_container);
		soundImage = (SoundImageView) itemView
				.findViewById(R.id.vocabulary_list_detail_item_sound_image2);
		soundImage.setOnClickListener(listener);
		progressBar = (ProgressBar) itemView
				.findViewById(R.id.vocabulary_list_detail_item_progress_bar);
		phoneticView = (TextView) itemView
				.findViewById(R.id.vocabulary_list_detail_item_phonetic_text);
		explanationView = (TextView) itemView
				.findViewById(R.id.vocabulary_list_detail_item_explanation_text);
		// When the font is not available, the phonetic text keeps the layout's default typeface.
		Typeface lucidaFont = DictApplication.getInstance().getLucidaTypeface();
		if (lucidaFont != null) {
			phoneticView.setTypeface(lucidaFont);
		}
	}

	public void bind(ResultItem resultitem) {
		// The cache is keyed by both the word and the current category filter key.
		WordDetailInfo worddetailinfo = LocalSearch4.findCachedEntry(
				resultitem.getWord(), activity.categoryFilter.key);
		// The entry is parsed from ScbDao data only for hidden categories with no cached entry;
		// the parser gets the negation of isSupportedVersion for the word.
		if (activity.categoryFilter.hidden && worddetailinfo == null) {
			String s = ScbDao.getWordData(resultitem.getWord());
			worddetailinfo = WordParser
					.parseWordBody(
							s,
							!LocalSearch4.isSupportedVersion(resultitem
									.getWord()));
		}
		titleView.setText(resultitem.getEntry());
		int i = -1;
		String headword = null;
		String entry = null;
		int k;
		// The two row flags pick one of four cases. Both set gives code 1 with raw data text,
		// first only gives code 2 with the phonetic key, second only gives code 3 with alternate
		// text, and neither gives code 4 with raw text. The first row flag also chooses source
		// label over headword.
		if (worddetailinfo != null) {
			if (activity.categoryFilter.firstRowLeft) {
				if (activity.categoryFilter.secondRowLeft) {
					i = 1;
					entry = worddetailinfo.getRawDataText();
				} else {
					i = 2;
					entry = worddetailinfo.getPhoneticKey();
				}
				headword = worddetailinfo.getSourceLabel();
			} else {
				if (activity.categoryFilter.secondRowLeft) {
					i = 3;
					entry = worddetailinfo.getAlternateText();
				} else {
					i = 4;
					entry = worddetailinfo.getRawText();
				}
				headword = worddetailinfo.getHeadword();
			}
			// Without chosen text there is nothing to play, so the sound button is hidden but
			// still takes up its space.
			if (StringUtil.isEmpty(entry) || i == -1) {
				soundContainer.setVisibility(View.INVISIBLE);
			} else {
				soundContainer.setVisibility(View.VISIBLE);
				// The case code, the chosen text and the pronunciation are handed to the sound
				// view together with the animation and idle drawables.
				soundImage.a(i);
				soundImage.a(entry);
				soundImage.b(worddetailinfo.getPronunciation());
				soundImage.c(R.drawable.view_image_play_anim);
				soundImage.b(R.drawable.audio3_default_small);
			}
		} else {
			// With no entry, the title is set and the sound, phonetic and explanation views are
			// cleared and hidden.
			soundContainer.setVisibility(View.INVISIBLE);
			phoneticView.setText("");
			phoneticView.setVisibility(View.GONE);
			explanationView.setText("");
			explanationView.setVisibility(View.GONE);
			return;
		}
		// A headword "abc" is shown as "/ abc /"; an empty one hides the line.
		if (StringUtil.isEmpty(headword)) {
			phoneticView.setText("");
			phoneticView.setVisibility(View.GONE);
		} else {
			phoneticView.setText((new StringBuilder()).append("/ ")
					.append(headword).append(" /").toString());
			phoneticView.setVisibility(View.VISIBLE);
		}
		List<String> list = null;
		if (worddetailinfo != null) {
			list = worddetailinfo.getDefineList();
		}
		// A null or empty definition list leaves the explanation blank and gone.
		if (StringUtil.isListEmpty(list)) {
			explanationView.setText("");
			explanationView.setVisibility(View.GONE);
			explanationView.setText("");
			explanationView.setVisibility(View.GONE);
			return;
		}
		explanationView.setText(Html.fromHtml((String) list.get(0)));
		explanationView.setVisibility(View.VISIBLE);
		StringBuffer stringbuffer = new StringBuffer();
		// Definitions are joined with "; " except after the last one or after one that already
		// ends in ";". For example, ["a", "b;", "c"] becomes "a; b;c".
		for (k = 0; k < list.size(); k++) {
			String definition = (String) list.get(k);
			stringbuffer.append(definition);
			if (k < list.size() - 1 && !definition.endsWith(";")) {
				stringbuffer.append("; ");
			}
		}

		explanationView.setText(Html.fromHtml((String) stringbuffer.toString()));
		// In auto-play mode the explanation is filled but kept hidden.
		if (activity.autoPlay) {
			explanationView.setVisibility(View.GONE);
		} else {
			explanationView.setVisibility(View.VISIBLE);
		}
		
	}
}

/*
 * List adapter over a replaceable list of EverydayEnglish items. Each item is shown as a row with
 * word, phonetic and meaning texts, taken from the item's WordDetailInfo. setWords swaps the list
 * and asks attached views to refresh. A null list counts as empty. Rows are inflated only when no
 * recycled view is passed in, and their text views are cached in a WordViewHolder stored as the
 * row's tag.
 */
package cn.soldedor.android.pro.daily;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class WordListAdapter extends BaseAdapter {

	private List words;
	
	private Context context;
	
	public WordListAdapter( Context context ){
		this.context = context;
		words = null;
	}
	
	public void setWords(List words) {
		this.words = words;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if( words != null )
			return words.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if( words != null && position < words.size() )
			return words.get(position);
		// An out-of-range position or null list gives a fresh placeholder object instead of
		// throwing.
		return new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WordViewHolder wordViewHolder = null;
		
		// Outside the list's range nothing is bound, and convertView is returned as it was passed.
		if( words != null && position < words.size() ){
			if(convertView == null){
				wordViewHolder = new WordViewHolder(this);
				
				convertView = View.inflate(context, R.layout.common_everyday_word_item_1, null);
				wordViewHolder.wordView = (TextView) convertView.findViewById(R.id.wordView);
				wordViewHolder.phoneticView = (TextView) convertView.findViewById(R.id.phoneticView);
				wordViewHolder.meaningView = (TextView) convertView.findViewById(R.id.meaningView);

				convertView.setTag(wordViewHolder);
			}else{
				wordViewHolder = (WordViewHolder) convertView.getTag();
			}
			EverydayEnglish englishItem = (EverydayEnglish) words.get(position);
			WordDetailInfo detailInfo = englishItem.getWordInfo();
			
			String sectionPath = detailInfo.getSectionPath();
			// INVISIBLE rather than GONE keeps the row's layout the same whether or not this text
			// is present.
			if(!StringUtil.isEmpty(sectionPath)){
				wordViewHolder.phoneticView.setVisibility(View.VISIBLE);
				wordViewHolder.phoneticView.setText(sectionPath);
			}else
				wordViewHolder.phoneticView.setVisibility(View.INVISIBLE);
			
			wordViewHolder.wordView.setText( detailInfo.getPronunciation());
			wordViewHolder.meaningView.setText( detailInfo.getPhoneticText());
		}
		
		return convertView;
	}

}

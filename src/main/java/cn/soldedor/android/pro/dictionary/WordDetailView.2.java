package cn.soldedor.android.pro.dictionary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary_center.DictionaryGroup;
import cn.soldedor.android.pro.dictionary_center.DictionaryPlugin;
import cn.soldedor.android.pro.new_image_cache.AsyncImageView;
import cn.soldedor.android.pro.new_image_cache.ImageCacheManager;
import cn.soldedor.android.pro.util.HtmlFactory;
import cn.soldedor.android.pro.util.ImageUtils;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

// Builds the sections of a word's detail page: sentences, example groups, dictionary center groups,
// word stats and numbered lists.
public class WordDetailView {
	
	Activity activity;
	public LayoutInflater inflater;
	/**
	 * These static values are in pixels and are read each time a view is built, so they must be
	 * set before any section is created.
	 */
	public static int numberPadding;
	public static int lineSpacing;
	public static int textSize;
	public static int leftPadding;
	public static int rightPadding;
    public static int baseSpacing;
    
	/**
	 * create a sentence like view
	 * */
	private View createSentenceView(GrammarDetail sentence){
		// Returns null when the sentence is null or yields neither text nor image, so callers can
		// skip it.
		LinearLayout root = null;
		if(sentence != null){
			root = new LinearLayout(activity);
			root.setOrientation(LinearLayout.VERTICAL);
			//create text area
			String sentenceText = HtmlFactory.toHtmlTwoSections(sentence.usages, "#323232", sentence.patterns, "#adadad");
			if(!StringUtil.isEmpty(sentenceText)){
				//add text
				WordClickTextView text = new WordClickTextView(activity);
				// Text sizes and paddings come from the static pixel fields, which are shared by
				// every instance of this class.
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				Spanned span = Html.fromHtml(sentenceText);
				text.setText(span);
				// lineSpacing is added in pixels while the 0.8 multiplier shrinks the default line
				// height.
				text.setLineSpacing(lineSpacing, 0.8f);
				root.addView(text);
			}
			//create image
			if(!StringUtil.isEmpty(sentence.text)){
				ImageView imageView = new ImageView(activity);
				//set tag
				imageView.setTag(sentence.text);
				//add
				root.addView(imageView);
				//send image view for loading
				sendImageMessage(imageView);
            }

            // A sentence with neither text nor image gives no view at all.
            if (root.getChildCount() == 0) {
                root = null;
            }
        }
        return root;
    }

    private View createExampleGroupView(ResourceEntry child) {
        // Builds one example group: a title, an optional image and a numbered list of sentence
        // rows.
        LinearLayout root = null;
        if (child != null) {
            root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);

            WordClickTextView title = new WordClickTextView(activity);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            title.setTextColor(Color.parseColor("#323232"));
            // The placeholder text gives the title a line of height. With an empty name the title
            // is INVISIBLE rather than GONE, so it still takes up that space.
            title.setText("test");
            title.setLineSpacing(lineSpacing, 0.8f);

            if (StringUtil.isEmpty(child.name)) {
                title.setVisibility(View.INVISIBLE);
            } else {
                title.setText(child.name);
            }
            root.addView(title);

            if (!StringUtil.isEmpty(child.description)) {
                ImageView imageView = new ImageView(activity);
                //set tag
                imageView.setTag(child.description);
                //add
                root.addView(imageView);
                //send image view for loading
                sendImageMessage(imageView);
            }

            if (!StringUtil.isListEmpty(child.items)) {
                int orders = 0;
                for (int i = 0; i < child.items.size(); i++) {
                    // Each item is cast to GrammarDetail. Nothing in this method catches a failed
                    // cast.
                    View sentence = createSentenceView((GrammarDetail) child.items.get(i));
                    if (sentence != null) {
                        //order number
                        TextView number = new TextView(activity);
                        number.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        number.setTextColor(Color.parseColor("#adadad"));
                        // The counter advances only for sentences that produced a view, so skipped
                        // items leave no gaps in the numbering.
                        number.setText(this.getNumberLabel(++orders));
                        number.setPadding(0, 0, this.numberPadding, 0);
                        //horizontal area
                        LinearLayout scene = new LinearLayout(activity);
                        scene.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        scene.addView(number);
                        scene.addView(sentence);
                        root.addView(scene);
                    }
                }
            }

            if (root.getChildCount() == 0) {
                root = null;
            }
        }
        return root;
    }

	private View createCenterArticleView(DictionaryPlugin article, String category){
		// Builds one clickable article row. It returns null for a null or invalid article.
		View root = null;
		if(article != null && article.isValid()){
			// Inflating with a null parent means the layout's root layout_* attributes are not
			// applied.
			root = inflater.inflate(R.layout.dictionary_center_more_article, null);
			root.setTag(article);
			root.setOnClickListener(new DictionaryItemClickListener(this, category));
			//set image
			AsyncImageView icon = (AsyncImageView) root.findViewById(R.id.dictionary_center_more_article_icon);
            // These fields are set before loadImage because the icon view itself is passed to the
            // cache manager.
            icon.activity = this.activity;
            icon.url = article.getIcon();
            icon.width = this.activity.getResources().getDimensionPixelSize(R.dimen.dictionary_center_icon_width);
            icon.height = this.activity.getResources().getDimensionPixelSize(R.dimen.dictionary_center_icon_height);
            icon.type = 0;
            icon.keepExtension = false;
            Bitmap bitmap = ImageCacheManager.getInstance().loadImage(icon);
            // A bitmap is set only when loadImage returns one right away.
            if(bitmap != null){
                icon.setImageBitmap(bitmap);
            }
            //set title
			WordClickTextView title = (WordClickTextView) root.findViewById(R.id.dictionary_center_more_article_title);
            // The source label is shown in grey and the article description after it in orange.
            title.setText(Html.fromHtml("<font color='#adadad'>"+"摘自："+"</font><font color='#ff7a57'>"+article.getDescription()+"</font>"));

			TextView content = (TextView) root.findViewById(R.id.dictionary_center_more_article_content);
            WordClickTextView tagsTextView = (WordClickTextView)root.findViewById(R.id.dictionary_center_more_tag);

            tagsTextView.setText(article.getTagsText());


        }
		return root;
	}
	
	/**
	 * create a center group
	 * */
	private View createCenterGroupView(DictionaryGroup group, String name){
		LinearLayout root = null;
		if(group != null && group.isValid()){
			try{
				//create articles
				List<DictionaryPlugin> articles = group.getEntries();
				int articleCount = articles.size();
				// At most three articles are rendered. For example, 5 entries show 3 articles, the
				// title reads "id(5)" and the "see more" footer appears.
				int countLimit = articleCount > 3 ? 3 : articleCount;
				//create view
				root = (LinearLayout) inflater.inflate(R.layout.dictionary_center_group, null);
				//title
				View title = root.findViewById(R.id.dictionary_center_group_title);
				title.setPadding(leftPadding, 0, rightPadding, 0);
				//title content
				TextView titleText = (TextView) root.findViewById(R.id.dictionary_center_group_title_text);
				// The title shows the total article count, not the number rendered below it.
				titleText.setText(group.getId() + "(" + articleCount + ")");
				//title indicator
				ImageView indicator = (ImageView) root.findViewById(R.id.dictionary_center_group_title_indicator);
				//content
				LinearLayout content = (LinearLayout) root.findViewById(R.id.dictionary_center_group_content);
				content.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				//check if has more
				if(articleCount > 3){
					//change background
					content.setBackgroundResource(R.drawable.dictionary_center_group_content_background_no_bottom_border);
					//bottom
					View more = root.findViewById(R.id.dictionary_center_group_more);
					more.setPadding(leftPadding, 0, rightPadding, 0);
					//bottom title
					TextView moreText = (TextView) root.findViewById(R.id.dictionary_center_group_more_text);
					moreText.setText(R.string.button_see_more_in_group);
					//event
					title.setTag(1);
					title.setOnClickListener(new ExpandToggleWithDividerListener(this, title, indicator, content, more));
					//set more group items
					more.setTag(articles);
					more.setOnClickListener(new OpenMoreDictionaryListener(this, name));
				}else{
					//change touch event
					title.setTag(1);
					title.setOnClickListener(new CollapseToggleListener(this, title, indicator, content));
				}
				//add articles
				for(int i = 0; i < countLimit; i++){
					DictionaryPlugin article = articles.get(i);
					//create article view
					View center = this.createCenterArticleView(article, name);
					//add
					if(center != null){
						//pre-divider
						if(content.getChildCount()> 0){
							LinearLayout preDivider = new LinearLayout(activity);
							preDivider.setBackgroundDrawable(ImageUtils.loadTiledDrawable(activity, R.drawable.horizontall_gradient_divider_line));
							LinearLayout.LayoutParams preDividerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// rightPadding is reused here as the divider's vertical margin.
							preDividerParam.setMargins(0, rightPadding, 0, rightPadding);
							preDivider.setLayoutParams(preDividerParam);
							content.addView(preDivider);
						}
						//add
						content.addView(center);
					}
				}
				// If every article was invalid, the group is dropped instead of showing an empty
				// box.
				if(content.getChildCount() == 0){
					root = null;
				}
			}catch(Exception e){
				root = null;
			}
		}
		return root;
	}
	
	/**
	 * create the word stats view
	 * */
	private View createStatsView(String sTitle, String sEnTag, String sVerbTag, String sNounTag, String sAdjTag, String sAdvTag, String sTranTag, String sOtherTag){
		LinearLayout root = null;
		// The section is built only when at least one of the seven tags is non-empty; sTitle alone
		// is not enough.
		if(!StringUtil.isEmpty(sEnTag) || !StringUtil.isEmpty(sVerbTag) || !StringUtil.isEmpty(sNounTag) || !StringUtil.isEmpty(sAdjTag)
				|| !StringUtil.isEmpty(sAdvTag) || !StringUtil.isEmpty(sTranTag) || !StringUtil.isEmpty(sOtherTag)){
			try{
				//create view
				root = (LinearLayout) inflater.inflate(R.layout.dictionary_center_group, null);
				//title
				View title = root.findViewById(R.id.dictionary_center_group_title);
				title.setPadding(leftPadding, 0, rightPadding, 0);
				//title content
				TextView titleText = (TextView) root.findViewById(R.id.dictionary_center_group_title_text);
				titleText.setText(R.string.word_stats);
				//title indicator
				ImageView indicator = (ImageView) root.findViewById(R.id.dictionary_center_group_title_indicator);
				//content
				LinearLayout content = (LinearLayout) root.findViewById(R.id.dictionary_center_group_content);
				content.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				//change touch event
				title.setTag(1);
				title.setOnClickListener(new ToggleContentListener(this, title, indicator, content));
				boolean bCreateChild = false;
				// One inflated view holds the rows for all seven categories. A row is made VISIBLE
				// only when its tag string is non-empty.
				View tagView = inflater.inflate(R.layout.word_stat_view, null);
				// Values are shown with one decimal place. For example, the tag
				// "0.125(12)|run|ran" gives the percentage "12.5%", the count "12" and the extra
				// text "run,ran".
				DecimalFormat df = new DecimalFormat( "######0.0");
				if(!StringUtil.isEmpty(sEnTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						// The pipe is escaped because split takes a regular expression. The first
						// field holds "fraction(count)" and each later field is joined into the
						// comma-separated text.
						String aEnTag[] = sEnTag.split("\\|");
						// A tag without "(" or ")" makes indexOf return -1, so substring throws.
						// The catch below then restores all three defaults.
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_en_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_en_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_en_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_en_layout).setVisibility(View.VISIBLE);
				}
				if(!StringUtil.isEmpty(sVerbTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sVerbTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_verb_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_verb_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_verb_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_verb_layout).setVisibility(View.VISIBLE);
				}
				if(!StringUtil.isEmpty(sNounTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sNounTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_noun_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_noun_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_noun_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_noun_layout).setVisibility(View.VISIBLE);
				}
				if(!StringUtil.isEmpty(sAdjTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sAdjTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_adj_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_adj_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_adj_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_adj_layout).setVisibility(View.VISIBLE);
				}
				if(!StringUtil.isEmpty(sAdvTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sAdvTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_adv_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_adv_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_adv_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_adv_layout).setVisibility(View.VISIBLE);
				}
				if(!StringUtil.isEmpty(sTranTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sTranTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_tran_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_tran_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_tran_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_tran_layout).setVisibility(View.VISIBLE);
				}
				if(!StringUtil.isEmpty(sOtherTag)){
					bCreateChild = true;
					String tagText = "0";
					String tagTextQ = "0";
					String tagTextT = "";
					try{
						String aEnTag[] = sOtherTag.split("\\|");
						tagText = aEnTag[0].substring(0,aEnTag[0].indexOf("("));
						tagText = df.format(Double.valueOf(tagText) * 100)+"%";
						tagTextQ = aEnTag[0].substring(aEnTag[0].indexOf("(")+1,aEnTag[0].indexOf(")"));
						for(int i=1; i<aEnTag.length; ++i){
							tagTextT += aEnTag[i];
							if(i<aEnTag.length-1) tagTextT += ",";
						}
					}catch(Exception e){
						tagText = "0";
						tagTextQ = "0";
						tagTextT = "";
					}
					((TextView)tagView.findViewById(R.id.word_stat_au_q)).setText(tagTextQ);
					((TextView)tagView.findViewById(R.id.word_stat_au_p)).setText(tagText);
					((TextView)tagView.findViewById(R.id.word_stat_au_t)).setText(tagTextT);
					tagView.findViewById(R.id.word_stat_au_layout).setVisibility(View.VISIBLE);
				}
				//获取翻译
				if(!StringUtil.isEmpty(sTitle) && bCreateChild){
					TextView tran = new TextView(activity);
	                tran.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	                tran.setTextColor(Color.parseColor("#323232"));
	                tran.setText(sTitle);
	                tran.setLineSpacing(lineSpacing, 0.8f);
	                //horizontal area
	                LinearLayout scene = new LinearLayout(activity);
	                scene.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                scene.addView(tran);
	                content.addView(scene);
				}
				if(bCreateChild){
					content.addView(tagView);
				}
				if(content.getChildCount() == 0){
					root = null;
				}
			}catch(Exception e){
				root = null;
			}
		}
		return root;
	}

    /**
     * create examples view
     * */
    private View createExampleListView(List<DefinitionItem> entries){
        // Builds the collapsible examples section. It returns null when the list is empty, when
        // every entry is skipped, or when building throws.
        LinearLayout root = null;
        if(!StringUtil.isListEmpty(entries)){
            try{
                //create view
                root = (LinearLayout) inflater.inflate(R.layout.dictionary_center_group, null);
                //title
                View title = root.findViewById(R.id.dictionary_center_group_title);
                title.setPadding(leftPadding, 0, rightPadding, 0);
                //title content
                TextView titleText = (TextView) root.findViewById(R.id.dictionary_center_group_title_text);
                titleText.setText(R.string.word_examples_title);
                //title indicator
                ImageView indicator = (ImageView) root.findViewById(R.id.dictionary_center_group_title_indicator);
                //content
                LinearLayout content = (LinearLayout) root.findViewById(R.id.dictionary_center_group_content);
                content.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
                //change touch event
                title.setTag(1);
                title.setOnClickListener(new ToggleDetailHistoryListener(this, title, indicator, content));
                //order number
                int orders = 0;
                //add examples
                for(int i = 0; i < entries.size(); i++){
                    //create example text
                    DefinitionItem sample = entries.get(i);
                    // Entries missing a word or a meaning are skipped and take no number.
                    if(StringUtil.isEmpty(sample.getWord()) || StringUtil.isEmpty(sample.getMeaning())) continue;
                    //order number
                    TextView number = new TextView(activity);
                    number.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    number.setTextColor(Color.parseColor("#adadad"));
                    number.setText((++orders) + ".");
                    number.setPadding(0, 0, numberPadding, 0);
                    //example
                    WordClickTextView citationText = new WordClickTextView(activity);
                    citationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    citationText.setTextColor(Color.parseColor("#323232"));
                    citationText.setLineSpacing(lineSpacing, 0.8f);
                    // The word and its meaning are separated by a tab.
                    citationText.setText(withSuffix(sample.getWord())+"\t"+sample.getMeaning());
                    //horizontal area
                    LinearLayout scene = new LinearLayout(activity);
                    scene.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    scene.addView(number);
                    scene.addView(citationText);
                    content.addView(scene);
                }
                if(content.getChildCount() == 0){
                    root = null;
                }
            }catch(Exception e){
                // Unlike the group and stats sections, this failure is logged before the section
                // is dropped.
                LogUtil.logException(WordDetailView.class.getSimpleName(), e);
                root = null;
            }
        }
        return root;
    }

    /**
	 * create contents
	 * */
	private View createNumberedListView(List<Citation> citations, int titleId){
		// Builds a titled, collapsible, numbered list of citations. titleId is a string resource
		// ID.
		LinearLayout root = null;
		if(!StringUtil.isListEmpty(citations)){
			try{
				//create view
				root = (LinearLayout) inflater.inflate(R.layout.dictionary_center_group, null);
				//title
				View title = root.findViewById(R.id.dictionary_center_group_title);
				title.setPadding(leftPadding, 0, rightPadding, 0);
				//title content
				TextView titleText = (TextView) root.findViewById(R.id.dictionary_center_group_title_text);
				titleText.setText(titleId);
				//title indicator
				ImageView indicator = (ImageView) root.findViewById(R.id.dictionary_center_group_title_indicator);
				//content
				LinearLayout content = (LinearLayout) root.findViewById(R.id.dictionary_center_group_content);
				content.setPadding(leftPadding, rightPadding, rightPadding, rightPadding);
				//change touch event
				title.setTag(1);
				title.setOnClickListener(new ToggleSectionListener(this, title, indicator, content));
				//order number
				int orders = 0;
			    //add citations
				for(int i = 0; i < citations.size(); i++){
					//create citation text
					Citation citation = citations.get(i);
					// A citation whose HTML comes out empty is skipped and takes no number.
					String citationHtml = HtmlFactory.toHtmlColored(citation.text, "#323232", citation.url, "#adadad", citation.source, "#adadad");
					//add to page
					if(!StringUtil.isEmpty(citationHtml)){
						//order number
						TextView number = new TextView(activity);
						number.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
						number.setTextColor(Color.parseColor("#adadad"));
						number.setText((++orders) + ".");
						number.setPadding(0, 0, numberPadding, 0);
						//citation
						WordClickTextView citationText = new WordClickTextView(activity);
						citationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
						Spanned span = Html.fromHtml(citationHtml);
						citationText.setText(span);
						citationText.setLineSpacing(lineSpacing, 0.8f);
						//horizontal area
						LinearLayout scene = new LinearLayout(activity);
						scene.addView(number);
						scene.addView(citationText);
						content.addView(scene);
					}
				}
				// If no citation produced text, the whole section is omitted.
				if(content.getChildCount() == 0){
					root = null;
				}
			}catch(Exception e){
                LogUtil.logException(WordDetailView.class.getSimpleName(), e);
				root = null;
			}
		}
		return root;
	}

}

/*
 * Holds one result row's views and binds a ResultItem to them in two forms: a collapsed form
 * (word, phonetic, sound icon, position count) and an expanded form (headword, first definition,
 * action buttons). findViews must run first, since it looks up every child view and attaches one
 * shared click listener. updateCounts then fills the position count, and setItem finds the
 * WordDetailInfo for the item's word and keeps it in currentEntry. setItem then calls renderEntry
 * and renderActions and shows whichever half the expanded flag picks. Flags in MenuConfig decide
 * which sound source, icons and buttons appear.
 */
package cn.soldedor.android.pro.model;

import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.parser.WordParser;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.List;

public class ResultItemView {
    public View rootView = null;
	public View collapsedView = null;
	public ImageView selectedMark = null;
	public ImageView levelIcon = null;
	public TextView wordText = null;
	public TextView phoneticText = null;
	public View soundLayout = null;
	public SoundImageView soundIcon = null;
	public TextView countText = null;
	
	public View expandedView = null;
	public ImageView starMark = null;
	public ImageView levelBadge = null;
	public TextView headwordText = null;
	public TextView exampleText = null;
	public ImageView deleteButton = null;
	public ImageView favoriteButton = null;
	public ImageView sense1Icon = null;
	public ImageView sense2Icon = null;
	public ImageView sense3Icon = null;
	public ImageView sense4Icon = null;
	public ImageView sense5Icon = null;
	public ImageView collectButton = null;
	
	/**
	 * Chooses which half setItem makes visible; the other half stays GONE.
	 */
	public boolean expanded = false;
	/**
	 * Details for currentItem's word; setItem keeps it across rebinds while its headword text
	 * still equals the item's word, so a lookup runs only when the word changes.
	 */
	public WordDetailInfo currentEntry = null;
	/**
	 * Last item bound; passing null to setItem keeps and redraws this one.
	 */
	public ResultItem currentItem = null;
	public String currentWord = null;
	/**
	 * Stored as the delete button's tag by renderActions, so it must be set before setItem; -1
	 * until then.
	 */
	public int position = -1;
	/**
	 * Filled by updateCounts and drawn by renderEntry as "index / total", so updateCounts has to
	 * run before setItem for the count to be current.
	 */
	public int currentIndex = 0;
	public int totalCount = 0;
	
	public ResultItemView(){
		
	}
	
	/**
	 * All action views share the one listener, which can tell them apart by view and by the tags
	 * renderActions sets: position on delete, this holder on favorite and sense icons, the word on
	 * collect. The typeface is applied only when the application has one loaded.
	 */
	private void bindClickListeners(final OnClickListener clickListener) {
	    Typeface typeface = DictApplication.getInstance().getLucidaTypeface();
        if (typeface != null) {
            this.phoneticText.setTypeface(typeface);
        }
        
        this.soundLayout.setOnClickListener(clickListener);
        this.deleteButton.setOnClickListener(clickListener);
        this.favoriteButton.setOnClickListener(clickListener);
        this.sense1Icon.setOnClickListener(clickListener);
        this.sense2Icon.setOnClickListener(clickListener);
        this.sense3Icon.setOnClickListener(clickListener);
        this.sense4Icon.setOnClickListener(clickListener);
        this.sense5Icon.setOnClickListener(clickListener);
        this.collectButton.setOnClickListener(clickListener);
    }

    /**
     * Fills the collapsed half. The sound icon gets a type, a source string and icons taken from
     * currentEntry according to the firstRowLeft and secondRowLeft flags; with no entry it may
     * instead be flagged for a later lookup.
     */
    private void renderEntry(final ResultItem resultItem, final MenuConfig menuConfig) {
        // Marked only when the row is not pinned, its entry equals the config subtitle, type
        // equals index and checked equals visible; renderActions repeats the same test for
        // starMark.
        if (!menuConfig.pinned && resultItem.getEntry().equals(menuConfig.subtitle) && menuConfig.type == menuConfig.index && menuConfig.checked == menuConfig.visible) {
            this.selectedMark.setVisibility(View.VISIBLE);
        }
        else {
            this.selectedMark.setVisibility(View.INVISIBLE);
        }

        // Statuses 1 to 5 pick a level drawable; any other value leaves whatever image the
        // recycled view already showed.
        switch (resultItem.getStatus()) {
            case 1: {
                this.levelIcon.setImageResource(R.drawable.icon_level_one);
                break;
            }

            case 2: {
                this.levelIcon.setImageResource(R.drawable.icon_level_two);
                break;
            }

            case 3: {
                this.levelIcon.setImageResource(R.drawable.icon_level_three);
                break;
            }

            case 4: {
                this.levelIcon.setImageResource(R.drawable.icon_level_four);
                break;
            }

            case 5: {
                this.levelIcon.setImageResource(R.drawable.icon_level_five);
                break;
            }
            default:
            	break;
        }

        this.wordText.setText(resultItem.getEntry());
        this.wordText.setVisibility(View.VISIBLE);
        if (currentEntry != null) {
        	// The entry is already resolved, so the icon plays the source given here rather than
        	// fetching one.
        	this.soundIcon.needsLookup = false;
        	// firstRowLeft selects which pair of entry fields feeds the icon: raw data or phonetic
        	// key here (types 1 and 2), alternate or raw text in the else branch (types 3 and 4).
        	if (menuConfig.firstRowLeft) {
        		// secondRowLeft picks the plain phonetic icon set over the key icon set; if the
        		// chosen field is empty the icon is hidden.
        		if (menuConfig.secondRowLeft) {
	            	if (!StringUtil.isEmpty(this.currentEntry.getRawDataText())) {
	                    this.soundIcon.setSoundType(1); // type
	                    this.soundIcon.setSoundFile(this.currentEntry.getRawDataText()); // sound file
	                    this.soundIcon.setPronunciation(this.currentEntry.getPronunciation()); // pronunciation
	                    this.soundIcon.setPhoneticIcon(R.drawable.phonetic_image); // phonetic icon
	                    this.soundIcon.setSoundIcon(R.drawable.sound_btn_select); // sound icon
	                    this.soundIcon.setVisibility(View.VISIBLE);
	                }
		            else {
	                    this.soundIcon.setVisibility(View.INVISIBLE);
	                }
        		}
        		else if (!StringUtil.isEmpty(this.currentEntry.getPhoneticKey())) {
	                this.soundIcon.setSoundType(2);
	                this.soundIcon.setSoundFile(this.currentEntry.getPhoneticKey());
	                this.soundIcon.setPronunciation(this.currentEntry.getPronunciation());
	                this.soundIcon.setPhoneticIcon(R.drawable.phonetic_image_key);
	                this.soundIcon.setSoundIcon(R.drawable.sound_key_btn);
	                this.soundIcon.setVisibility(View.VISIBLE);
	            }
	            else {
	                this.soundIcon.setVisibility(View.INVISIBLE);
	            }
	            
	            // Fallback checked after the choice above: when hidden is set and no source was
	            // found, a non-empty note text is played as type 5. For example, secondRowLeft on
	            // with empty raw data but a note present ends with a visible type 5 icon.
	            if (menuConfig.hidden && this.soundIcon.getVisibility() != View.VISIBLE
	            		&& !StringUtil.isEmpty(this.currentEntry.getNoteText())) {
	                this.soundIcon.setSoundType(5); // type
	                this.soundIcon.setSoundFile(this.currentEntry.getNoteText()); // sound file
	                this.soundIcon.setPronunciation(this.currentEntry.getPronunciation()); // pronunciation
	                this.soundIcon.setPhoneticIcon(R.drawable.phonetic_image); // phonetic icon
	                this.soundIcon.setSoundIcon(R.drawable.sound_btn_select); // sound icon
	                this.soundIcon.setVisibility(View.VISIBLE);
	            }
	            
	            // The label is shown inside brackets after a fixed prefix; when empty the view is
	            // GONE so it takes no space.
	            if (!StringUtil.isEmpty(this.currentEntry.getSourceLabel())) {
	                this.phoneticText.setText("\u7f8e[" + this.currentEntry.getSourceLabel() + "]");
	                this.phoneticText.setVisibility(View.VISIBLE);
	            }
	            else {
	                this.phoneticText.setText("");
	                this.phoneticText.setVisibility(View.GONE);
	            }
        	}
        	else {
        		if (menuConfig.secondRowLeft) {
	            	if (!StringUtil.isEmpty(this.currentEntry.getAlternateText())) {
	                    this.soundIcon.setSoundType(3); // type
	                    this.soundIcon.setSoundFile(this.currentEntry.getAlternateText()); // sound file
	                    this.soundIcon.setPronunciation(this.currentEntry.getPronunciation()); // pronunciation
	                    this.soundIcon.setPhoneticIcon(R.drawable.phonetic_image); // phonetic icon
	                    this.soundIcon.setSoundIcon(R.drawable.sound_btn_select); // sound icon
	                    this.soundIcon.setVisibility(View.VISIBLE);
	                }
		            else {
	                    this.soundIcon.setVisibility(View.INVISIBLE);
	                }
        		}
        		else if (!StringUtil.isEmpty(this.currentEntry.getRawText())) {
	                this.soundIcon.setSoundType(4);
	                this.soundIcon.setSoundFile(this.currentEntry.getRawText());
	                this.soundIcon.setPronunciation(this.currentEntry.getPronunciation());
	                this.soundIcon.setPhoneticIcon(R.drawable.phonetic_image_key);
	                this.soundIcon.setSoundIcon(R.drawable.sound_key_btn);
	                this.soundIcon.setVisibility(View.VISIBLE);
	            }
	            else {
	                this.soundIcon.setVisibility(View.INVISIBLE);
	            }
	            
	            // Same type 5 fallback as in the first branch, using the summary text for this
	            // field pair.
	            if (menuConfig.hidden && this.soundIcon.getVisibility() != View.VISIBLE
	            		&& !StringUtil.isEmpty(this.currentEntry.getSummaryText())) {
	                this.soundIcon.setSoundType(5); // type
	                this.soundIcon.setSoundFile(this.currentEntry.getSummaryText()); // sound file
	                this.soundIcon.setPronunciation(this.currentEntry.getPronunciation()); // pronunciation
	                this.soundIcon.setPhoneticIcon(R.drawable.phonetic_image); // phonetic icon
	                this.soundIcon.setSoundIcon(R.drawable.sound_btn_select); // sound icon
	                this.soundIcon.setVisibility(View.VISIBLE);
	            }
	            
	            // Same as the first branch, but built from the headword with a different fixed
	            // prefix.
	            if (!StringUtil.isEmpty(this.currentEntry.getHeadword())) {
	                this.phoneticText.setText("\u82f1[" + this.currentEntry.getHeadword() + "]");
	                this.phoneticText.setVisibility(View.VISIBLE);
	            }
	            else {
	                this.phoneticText.setText("");
	                this.phoneticText.setVisibility(View.GONE);
	            }
        	}
        }
        else {
        	// No entry was found; without hidden there is nothing to play, so the icon is hidden.
        	if (!menuConfig.hidden) {
        		this.soundIcon.setVisibility(View.INVISIBLE);
        	}
        	else {
        		// For words LocalSearch4 does not report as supported, the icon is shown with
        		// needsLookup set so its source can be resolved later; only the icon drawable is
        		// chosen here.
        		if (!LocalSearch4.isSupportedVersion(resultItem.getWord())) {
        			this.soundIcon.needsLookup = true;
					if (menuConfig.secondRowLeft) {
						this.soundIcon.setPhoneticIcon(R.drawable.phonetic_image);
					}
					else {
						this.soundIcon.setPhoneticIcon(R.drawable.phonetic_image_key);
					}
        			this.soundIcon.setVisibility(View.VISIBLE);
        		}
        		else {
        			this.soundIcon.setVisibility(View.INVISIBLE);
        		}
        	}
            // Both no-entry cases clear the phonetic text.
            this.phoneticText.setText("");
            this.phoneticText.setVisibility(View.GONE);
        }
        
        // currentIndex and totalCount come from updateCounts; for example 2 and 3 render as "2 /
        // 3" with the " / 3" part in grey.
        String formatCount = "<font color='#00000'>" + this.currentIndex + "</font><font color='#b0b0b0'> / " + this.totalCount + "</font>";
        this.countText.setText(Html.fromHtml(formatCount));
        
        // These overrides run last, so a row flag that is off hides the word or phonetic even
        // though the steps above made them visible.
        if (!menuConfig.thirdRowLeft) {
        	this.wordText.setVisibility(View.GONE);
        }
        if (!menuConfig.fourthRowLeft) {
        	this.phoneticText.setVisibility(View.GONE);
        }
    }
    
    /**
     * Fills the expanded half and tags the action buttons so the shared listener knows which row
     * and word a click refers to.
     */
    private void renderActions(final ResultItem resultItem, final MenuConfig menuConfig) {
        // Must run before the favorite button code below, which picks its image from starMark's
        // visibility.
        if (!menuConfig.pinned && resultItem.getEntry().equals(menuConfig.subtitle) && menuConfig.type == menuConfig.index && menuConfig.checked == menuConfig.visible) {
            this.starMark.setVisibility(View.VISIBLE);
        }
        else {
            this.starMark.setVisibility(View.INVISIBLE);
        }

        // Same status-to-drawable mapping as levelIcon; other statuses keep the old image.
        switch (resultItem.getStatus()) {
            case 1: {
                this.levelBadge.setImageResource(R.drawable.icon_level_one);
                break;
            }

            case 2: {
                this.levelBadge.setImageResource(R.drawable.icon_level_two);
                break;
            }

            case 3: {
                this.levelBadge.setImageResource(R.drawable.icon_level_three);
                break;
            }

            case 4: {
                this.levelBadge.setImageResource(R.drawable.icon_level_four);
                break;
            }

            case 5: {
                this.levelBadge.setImageResource(R.drawable.icon_level_five);
                break;
            }
            default: {
            	break;
            }
        }

        this.headwordText.setText(resultItem.getEntry());
        this.headwordText.setVisibility(View.VISIBLE);
        // Only the first definition is shown; with no entry or an empty list the example view is
        // GONE.
        List defineList = null;
        if (this.currentEntry != null) {
        	defineList = this.currentEntry.getDefineList();
        }
        
        if (!StringUtil.isListEmpty(defineList)) {
            this.exampleText.setText((CharSequence)defineList.get(0));
            this.exampleText.setVisibility(View.VISIBLE);
        }
        else {
            this.exampleText.setText("");
            this.exampleText.setVisibility(View.GONE);
        }

        this.deleteButton.setTag(Integer.valueOf(this.position));
        this.favoriteButton.setTag(this);
        // Index 5 hides the favorite button; otherwise it shows the filled image exactly when
        // starMark is visible.
        if (menuConfig.index == 5) {
        	this.favoriteButton.setVisibility(View.GONE);
        }
        else {
        	this.favoriteButton.setVisibility(View.VISIBLE);
        	if (this.starMark.getVisibility() == View.VISIBLE) {
            	this.favoriteButton.setImageResource(R.drawable.action_down_favorite);	
            }
            else {
            	this.favoriteButton.setImageResource(R.drawable.action_down);
            }
        }
        
        // Every sense icon is reset to visible first because a recycled view keeps its old
        // visibility; then the one whose number equals the status is hidden, e.g. status 3 hides
        // sense3Icon, and other statuses hide none.
        this.sense1Icon.setTag(this);
        this.sense2Icon.setTag(this);
        this.sense3Icon.setTag(this);
        this.sense4Icon.setTag(this);
        this.sense5Icon.setTag(this);
        this.sense1Icon.setVisibility(View.VISIBLE);
        this.sense2Icon.setVisibility(View.VISIBLE);
        this.sense3Icon.setVisibility(View.VISIBLE);
        this.sense4Icon.setVisibility(View.VISIBLE);
        this.sense5Icon.setVisibility(View.VISIBLE);
        switch (resultItem.getStatus()) {
            case 1: {
                this.sense1Icon.setVisibility(View.GONE);
                break;
            }

            case 2: {
                this.sense2Icon.setVisibility(View.GONE);
                break;
            }

            case 3: {
                this.sense3Icon.setVisibility(View.GONE);
                break;
            }

            case 4: {
                this.sense4Icon.setVisibility(View.GONE);
                break;
            }

            case 5: {
                this.sense5Icon.setVisibility(View.GONE);
                break;
            }
            default:
            	break;
        }
        
        // The collect button appears only when hidden is off; its image shows whether ScbDao
        // already has a category for the word, and its tag carries the word.
        if (!menuConfig.hidden) {
        	this.collectButton.setTag(resultItem.getWord());
        	if (ScbDao.hasCategory(resultItem.getWord())) {
        		this.collectButton.setImageResource(R.drawable.collect_checked);
        	}
        	else {
        		this.collectButton.setImageResource(R.drawable.collect_unchecked);
        	}
            this.collectButton.setVisibility(View.VISIBLE);
        }
        else {
        	this.collectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every child view in both halves and binds the listener; a null view does nothing
     * and leaves all fields null, so setItem must not be called until a non-null view has been
     * passed here.
     */
    public void findViews(final View view, final OnClickListener clickListener) {
    	if (view != null) {
    		this.rootView = view;
    		this.collapsedView = view.findViewById(R.id.layout_result_down_fst);
        	this.selectedMark = (ImageView)view.findViewById(R.id.img_collapsed_mark);
        	this.levelIcon = (ImageView)view.findViewById(R.id.img_collapsed_level);
        	this.wordText = (TextView)view.findViewById(R.id.label_down_word);
        	this.phoneticText = (TextView)view.findViewById(R.id.label_down_phonetic);
        	this.soundLayout = view.findViewById(R.id.layout_sound);
        	this.soundIcon = (SoundImageView)view.findViewById(R.id.img_collapsed_sound);
        	this.countText = (TextView)view.findViewById(R.id.label_word_position);
        	
        	// expanded views
        	this.expandedView = view.findViewById(R.id.layout_result_down);
        	this.starMark = (ImageView)view.findViewById(R.id.img_expanded_mark);
        	this.levelBadge = (ImageView)view.findViewById(R.id.img_expended_level);
        	this.deleteButton = (ImageView)view.findViewById(R.id.btn_del_word);
        	this.headwordText = (TextView)view.findViewById(R.id.label_head_word);
        	this.exampleText = (TextView)view.findViewById(R.id.txt_example_container);
        	this.favoriteButton = (ImageView)view.findViewById(R.id.btn_favorite);
        	this.sense1Icon = (ImageView)view.findViewById(R.id.img_dict_fir);
        	this.sense2Icon = (ImageView)view.findViewById(R.id.img_dict_sec);
        	this.sense3Icon = (ImageView)view.findViewById(R.id.img_dict_third);
        	this.sense4Icon = (ImageView)view.findViewById(R.id.img_dict_fourth);
        	this.sense5Icon = (ImageView)view.findViewById(R.id.img_dict_fifth);
        	this.collectButton = (ImageView)view.findViewById(R.id.btn_collect);
        	this.bindClickListeners(clickListener);
    	}
    }
    
    /**
     * Binds an item: hides both halves, resolves the entry, renders both halves, then shows the
     * one chosen by expanded.
     */
    public void setItem(final ResultItem resultItem, final MenuConfig menuConfig) {
        // Starting with both halves GONE ensures at most one is visible afterwards, and none if no
        // item is known.
        this.collapsedView.setVisibility(View.GONE);
        this.expandedView.setVisibility(View.GONE);
        if (resultItem != null) {
        	this.currentItem = resultItem;
        }
        if (this.currentItem == null) {
        	this.collapsedView.setVisibility(View.GONE);
            this.expandedView.setVisibility(View.GONE);
        }
        else {
        	String itemWord = this.currentItem.getWord();
        	// Looks up the entry only when none is cached or the cached headword differs, first in
        	// LocalSearch4's cache keyed by menuConfig.key.
        	if (this.currentEntry == null
            		|| !this.currentEntry.getHeadwordText().equals(itemWord)) {
                this.currentEntry = LocalSearch4.findCachedEntry(itemWord, menuConfig.key);
                // When hidden is set and the cache has nothing, the entry is parsed from ScbDao's
                // stored data for the word, with the second argument true for words LocalSearch4
                // does not report as supported.
                if (menuConfig.hidden && this.currentEntry == null) {
                	String wordData = ScbDao.getWordData(itemWord);
                	this.currentEntry = WordParser.parseWordBody(wordData, !LocalSearch4.isSupportedVersion(itemWord));	
                }
            }
        	this.currentWord = this.currentItem.getEntry();
			this.renderEntry(this.currentItem, menuConfig);
			this.renderActions(this.currentItem, menuConfig);
			if (this.expanded) {
				this.expandedView.setVisibility(View.VISIBLE);
			}
			else {
				this.collapsedView.setVisibility(View.VISIBLE);
			}
        }
    }
    
    /**
     * Computes this row's 1-based position and the total among the list's non-detailed items,
     * matching by entry text. If the headword or list is empty, the previous counts are kept.
     */
    public void updateCounts(final String headword, final List itemList) {
    	if (!StringUtil.isEmpty(headword) && !StringUtil.isListEmpty(itemList)) {
    		boolean isOverCurrent = true;
    		ResultItem currentItem = null;
    		this.currentIndex = 0;
		    this.totalCount = 0;
            // Example: entries A, B (detailed), C, D with headword C count A and C into
            // currentIndex, skip B, and count D only in the total, giving 2 / 3.
            for (int i = 0; i < itemList.size(); i++) {
                currentItem = (ResultItem)itemList.get(i);
                // Detailed items are left out of both counts.
                if (!currentItem.isDetailed()) {
                	if (!headword.equals(currentItem.getEntry())) {
                		if (isOverCurrent) {
                			this.currentIndex++;
                		}
                	}
                	else {
                		this.currentIndex++;
                		isOverCurrent = false;
                	}
                    this.totalCount++;
                }
            }
    	}
    }
}

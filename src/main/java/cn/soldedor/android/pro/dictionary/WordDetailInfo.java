/*
 * Carries one parsed lookup result to the detail screens: raw fields filled through setters, plus
 * flags and a section path derived from them. After the lists and cards are set, prepareSections
 * checks which are non-empty or non-null, sets the matching flags, builds the colon-separated
 * sectionPath and stores the section count in clickCount. ChildViewBuilder then splits that path
 * into one page per name. Most later methods are second names for the same fields, so several
 * setters and getters share storage; for example, setWord and getWord both use pronunciation. The
 * type value selects both the prefix prepareSections adds and the layout ChildViewBuilder builds.
 */
package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.dictionary_center.DictionaryPackage;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.List;

public class WordDetailInfo
{
    /**
     * Set to true by the non-detail branch of prepareSections when it adds the "hanying" and
     * "hanyu" sections. Nothing in this class sets them back to false.
     */
    private boolean hanyingFlag;
    private boolean hanyuFlag;
    private String labelText;
    private String tailText;
    private List titleItems;
    private List noteItemList;
    private String phoneticText;
    private String queryText;
    private boolean pendingFlag;
    /**
     * If any one of these three objects is non-null, the non-detail branch adds the "hanyu"
     * section.
     */
    private WordDetailFull sentenceDetail;
    private WordExtraData hanyuDetail;
    private WordDetailData ciziDetail;
    /**
     * Each of these flags records whether its source list is non-empty and is written by
     * prepareSections. Groups of them decide which section names enter the path.
     */
    private boolean defineFlag;
    private boolean hanyuCardFlag;
    private boolean phraseFlag;
    private boolean idiomFlag;
    private boolean sentenceFlag;
    private boolean exampleFlag;
    private boolean noteFlag;
    private boolean summaryFlag;
    private boolean hanyingSectionFlag;
    private boolean phraseSectionFlag;
    private boolean idiomSectionFlag;
    private boolean jiangjieFlagA;
    private boolean jiangjieFlagB;
    private boolean jiangjieFlagD;
    private boolean jiangjieFlagC;
    private boolean jiangjieFlagE;
    private boolean jiangjieFlagF;
    private boolean jiangjieFlagG;
    private WordInfo extraInfo;
    /**
     * True when exampleItems is non-empty. It counts toward "define" in the detail branch and
     * "hanying" in the other branch; the "jingpin" section depends on type alone.
     */
    private boolean hasJingpin;
    /**
     * In the detail branch, prepareSections turns these six cards, in this order, into hasSpecialA
     * to hasSpecialF, each true when its card is non-null.
     */
    private ItemList specialBlock;
    private WordSense hanyuInfo;
    private WordProfile detailCard;
    private DictionaryEntry phraseCard;
    private DictionaryEntry phraseCardExtra;
    private ExtendedWordInfo jingpinInfo;
    private DictionaryPackage dictionaryCenterItem;
    private boolean hasPlayback;
    private boolean hasCenterEntry;
    private int viewMode;
    /**
     * Defaults to true, so prepareSections takes the detail branch unless setShowDetail(false) or
     * setEnglish(false) runs first.
     */
    private boolean showDetail = true;
    private String sourceText;
    /**
     * Holds the word itself: setWord and getWord use it, and ChildViewBuilder falls back to it
     * when queryText is empty.
     */
    private String pronunciation;
    /**
     * Holds the uwid, which is also returned as the key and the dictionary id. isAddable tests it.
     */
    private String headwordText;
    /**
     * Holds the British phonetic, which getPhonetic falls back to when phoneticText is empty.
     */
    private String headword;
    private String sourceLabel;
    private String sectionText;
    private String noteText;
    private String summaryText;
    private String alternateText;
    private String rawText;
    private String rawDataText;
    private String phoneticKey;
    private String sortText;
    private String sourceUrl;
    /**
     * The default 0 matches none of the negative kinds, so isSuccess, isLocalResult, isEmptyResult
     * and isSpecialType are all false until setType or setState runs.
     */
    private int type;
    private List defineList;
    private List examples;
    private List jingpinItems;
    private List hanyuItems;
    private int reserved;
    /**
     * Holds the dictionary version, which is also read back through getSource and getLanguage.
     */
    private String sortKey;
    private byte[] rawData;
    private List defineItems;
    private List sentenceList;
    private List defineExtraList;
    private List titleList;
    private List noteItems;
    private List sentenceItems;
    private List defineSection;
    private List specialSection;
    private List defineExtraItems;
    private List hanyuSection;
    private List ciziList;
    private List phraseList;
    private List examItems;
    private List pendingItems;
    private List phraseItems;
    private List jiangjieItems;
    private List hanyuExtraItems;
    private List specialList;
    private List exampleItems;
    /**
     * Derived flags. The detail branch of prepareSections overwrites any values given through the
     * public setters.
     */
    private boolean hasHanying;
    private boolean hasSpecialA;
    private boolean hasSpecialB;
    private boolean hasSpecialC;
    private boolean hasSpecialD;
    private boolean hasSpecialE;
    private boolean hasSpecialF;
    private boolean specialFlag;
    private boolean sectionFlagA;
    private boolean sectionFlagB;
    private boolean sectionFlagD;
    /**
     * Number of section names the last prepareSections call added, exposed as getPageCount.
     */
    private int clickCount;
    /**
     * Starts empty because prepareSections appends to whatever this holds; initEmpty resets it to
     * empty before calling prepareSections.
     */
    private String sectionPath = "";
    
    /**
     * True only for a non-null list with at least one item. Every list-based flag in
     * prepareSections goes through this check.
     */
    private boolean hasSpecialLabel(final List list) {
        return (list != null) && (list.size() > 0);
    }

    public List getPendingItems() {
        return pendingItems;
    }

    public void setHasSpecialA(boolean hasSpecialA) {
        this.hasSpecialA = hasSpecialA;
    }

    public List getHanyuSection() {
        return hanyuSection;
    }

    public void setHasSpecialB(boolean hasSpecialB) {
        this.hasSpecialB = hasSpecialB;
    }

    public List getPhraseItems() {
        return phraseItems;
    }

    public void setHasSpecialC(boolean hasSpecialC) {
        this.hasSpecialC = hasSpecialC;
    }

    public List getNoteItems() {
        return noteItems;
    }

    public void setHasSpecialD(boolean hasSpecialD) {
        this.hasSpecialD = hasSpecialD;
    }

    public List getJiangjieItems() {
        return jiangjieItems;
    }

    public void setHasSpecialE(boolean hasSpecialE) {
        this.hasSpecialE = hasSpecialE;
    }

    public List getSpecialSection() {
        return specialSection;
    }

    public void setHasSpecialF(boolean hasSpecialF) {
        this.hasSpecialF = hasSpecialF;
    }

    public List getSentenceItems() {
        return sentenceItems;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    public List getDefineExtraItems() {
        return defineExtraItems;
    }

    public void setHanyingFlag(boolean hanyingFlag) {
        this.hanyingFlag = hanyingFlag;
    }

    public List getHanyuExtraItems() {
        return hanyuExtraItems;
    }

    public void setHanyuFlag(boolean hanyuFlag) {
        this.hanyuFlag = hanyuFlag;
    }

    public List getTitleItems() {
        return titleItems;
    }

    public void setHasPlayback(boolean hasPlayback) {
        this.hasPlayback = hasPlayback;
    }

    public List getNoteItemList() {
        return noteItemList;
    }

    public List getExamples() {
        return examples;
    }

    public List getSpecialList() {
        return specialList;
    }

    public List getExampleItems() {
        return exampleItems;
    }

    public DictionaryEntry getPhraseCard() {
        return phraseCard;
    }

    public DictionaryEntry getPhraseCardExtra() {
        return phraseCardExtra;
    }

    public WordProfile getDetailCard() {
        return detailCard;
    }

    public boolean hasCenterEntry() {
        return hasCenterEntry;
    }

    public String getTailText() {
        return tailText;
    }

    public ItemList getSpecialBlock() {
        return specialBlock;
    }

    public WordSense getHanyuInfo() {
        return hanyuInfo;
    }

    public ExtendedWordInfo getJingpinInfo() {
        return jingpinInfo;
    }

	public boolean hasHanying() {
		return hasHanying;
	}

	public boolean hasSpecialA() {
		return hasSpecialA;
	}

	public boolean hasSpecialB() {
		return hasSpecialB;
	}

	public boolean hasSpecialC() {
		return hasSpecialC;
	}

	/**
	 * Derives section flags and the section path from the stored lists and cards. The detail
	 * branch may add define, sentence and jiangjie in that order, then prepend special and
	 * jingpin. Example in detail mode, with only defineList and titleList non-empty and type -2:
	 * the path becomes "define:", then "define:sentence:". There is no special section, because
	 * hasHanying also needs one of six further flags. The jingpin prefix then gives
	 * "jingpin:define:sentence:", trimmed to "jingpin:define:sentence" with a count of 3.
	 */
	public void prepareSections() {
		// Starts at 1 and drops to 0 when the first section is absent, then grows by one per
		// further section. It ends equal to the number of names this call adds.
		int sectionCount = 1;
		if (this.showDetail) {
			setDefineFlag(hasSpecialLabel(this.defineList));
			setHanyuCardFlag(hasSpecialLabel(this.defineItems));
			setPhraseFlag(hasSpecialLabel(this.sentenceList));
			setIdiomFlag(hasSpecialLabel(this.defineExtraList));
			setHasJingpin(hasSpecialLabel(this.exampleItems));
			// Any of these five list flags adds "define", which is always the first appended name.
			if ((this.defineFlag) || (this.hanyuCardFlag) || (this.phraseFlag)
					|| (this.idiomFlag) || (this.hasJingpin)) {
				setSectionFlagA(true);
				this.sectionPath += "define:";
				sectionCount = 1;
			} else {
				setSectionFlagA(false);
				sectionCount = 0;
			}
			setSentenceFlag(hasSpecialLabel(this.titleList));
			setExampleFlag(hasSpecialLabel(this.sentenceItems));
			setNoteFlag(hasSpecialLabel(this.noteItems));
			setHanyingSectionFlag(hasSpecialLabel(this.defineSection));
			setPhraseSectionFlag(hasSpecialLabel(this.specialSection));
			setIdiomSectionFlag(hasSpecialLabel(this.defineExtraItems));
			setSummaryFlag(hasSpecialLabel(this.hanyuSection));
			// Seven list flags decide "sentence", which is appended after "define" when both
			// apply.
			if ((this.sentenceFlag) || (this.exampleFlag) || (this.noteFlag)
					|| (this.hanyingSectionFlag) || (this.phraseSectionFlag)
					|| (this.idiomSectionFlag) || (this.summaryFlag)) {
				setSectionFlagB(true);
				sectionCount++;
				this.sectionPath += "sentence:";
			} else {
				setSectionFlagB(false);
			}
			setJiangjieFlagA(hasSpecialLabel(this.ciziList));
			setJiangjieFlagB(hasSpecialLabel(this.phraseList));
			setJiangjieFlagC(hasSpecialLabel(this.pendingItems));
			setJiangjieFlagD(hasSpecialLabel(this.examItems));
			setJiangjieFlagE(hasSpecialLabel(this.phraseItems));
			setJiangjieFlagF(hasSpecialLabel(this.jiangjieItems));
			setJiangjieFlagG(hasSpecialLabel(this.hanyuExtraItems));
			// Any of the seven jiangjie flags appends "jiangjie" after the other appended names.
			if ((this.jiangjieFlagA) || (this.jiangjieFlagB)
					|| (this.jiangjieFlagC) || (this.jiangjieFlagD)
					|| (this.jiangjieFlagE) || (this.jiangjieFlagF)
					|| (this.jiangjieFlagG)) {
				setSectionFlagD(true);
				sectionCount++;
				this.sectionPath += "jiangjie:";
			} else {
				setSectionFlagD(false);
			}
			// Each card flag is true when its card was set. For example, setCet4 stores
			// phraseCard, so hasSpecialD, and therefore hasCet4, becomes true here.
			setHasSpecialA(this.specialBlock != null);
			setHasSpecialB(this.hanyuInfo != null);
			setHasSpecialC(this.detailCard != null);
			setHasSpecialD(this.phraseCard != null);
			setHasSpecialE(this.phraseCardExtra != null);
			setHasSpecialF(this.jingpinInfo != null);
			// Needs defineFlag and sentenceFlag together plus one of the six inner flags. Example:
			// define and sentence lists with a non-empty defineSection give true, while the same
			// lists with all six inner flags false give false.
			setHasHanying((this.defineFlag) && (this.sentenceFlag)
					&& ((this.hanyingSectionFlag) || (this.phraseSectionFlag)
							|| (this.jiangjieFlagG) || (this.jiangjieFlagD)
							|| (this.jiangjieFlagC) || (this.jiangjieFlagB)));
			if ((this.hasSpecialA) || (this.hasSpecialB) || (this.hasSpecialC)
					|| (this.hasSpecialD) || (this.hasSpecialE)
					|| (this.hasSpecialF) || (this.hasHanying)) {
				setSpecialFlag(true);
				sectionCount++;
				// Prepended, so "special" comes before any define, sentence or jiangjie name.
				this.sectionPath = ("special:" + this.sectionPath);
			}
			// Type -3 or -2 puts "jingpin" at the very front, ahead of "special" as well.
			if ((this.type == -3) || (this.type == -2)) {
				sectionCount++;
				this.sectionPath = ("jingpin:" + this.sectionPath);
			}
		} else {
			// This branch reads seven lists and leaves the card flags and hasHanying at their
			// earlier values, which are false by default, so computeModeCode would then give 8.
			setDefineFlag(hasSpecialLabel(this.defineList));
			setSentenceFlag(hasSpecialLabel(this.titleList));
			setHanyingSectionFlag(hasSpecialLabel(this.defineSection));
			setJiangjieFlagC(hasSpecialLabel(this.pendingItems));
			setJiangjieFlagD(hasSpecialLabel(this.examItems));
			setHasJingpin(hasSpecialLabel(this.exampleItems));
			setPendingFlag(hasSpecialLabel(this.jingpinItems));
			// For type -1 only "define" can appear, driven by defineList or by jingpinItems
			// through pendingFlag. Without either, the count becomes 0.
			if (this.type == -1) {
				if ((this.defineFlag) || (this.pendingFlag)) {
					setSectionFlagA(true);
					this.sectionPath += "define:";
				} else {
					sectionCount = 0;
				}
			} else {
				// Six flags decide "hanying", including hasJingpin from exampleItems.
				if ((this.defineFlag) || (this.sentenceFlag)
						|| (this.hanyingSectionFlag) || (this.jiangjieFlagC)
						|| (this.jiangjieFlagD) || (this.hasJingpin)) {
					setHanyingFlag(true);

					this.sectionPath += "hanying:";
					sectionCount = 1;
				} else {
					sectionCount = 0;
				}
				// "hanyu" is appended whenever any of the three detail objects was set, even when
				// "hanying" is absent.
				if ((this.sentenceDetail != null) || (this.hanyuDetail != null)
						|| (this.ciziDetail != null)) {
					setHanyuFlag(true);
					sectionCount++;
					this.sectionPath += "hanyu:";
				}
			}
			if ((this.type == -3) || (this.type == -2)) {
				sectionCount++;
				this.sectionPath = ("jingpin:" + this.sectionPath);
			}
		}
		// Drop the trailing ':' separator
		if (!"".equals(this.sectionPath)) {
			// Each segment added above ends with ':', so removing the last character turns
			// "special:define:" into "special:define". An empty path is left as it is.
			this.sectionPath = this.sectionPath.substring(0,
					this.sectionPath.length() - 1);
		}
		// Stored as the count that getPageCount and getClickCount return.
		setClickCount(sectionCount);
	}
    
    public void setViewMode(final int aViewMode)
    {
        viewMode = aViewMode;
    }
    
    public void setPhraseCard(final DictionaryEntry phraseCard)
    {
        this.phraseCard = phraseCard;
    }
    
    public void setHanyuInfo(final WordSense hanyuInfo)
    {
        this.hanyuInfo = hanyuInfo;
    }
    
    public void setDetailCard(final WordProfile detailCard)
    {
        this.detailCard = detailCard;
    }
    
    public void setJingpinInfo(final ExtendedWordInfo jingpinInfo)
    {
        this.jingpinInfo = jingpinInfo;
    }
    
    public void setSpecialBlock(final ItemList specialBlock)
    {
        this.specialBlock = specialBlock;
    }

    public void setCiziDetail(WordDetailData ciziDetail)
    {
        this.ciziDetail = ciziDetail;
    }

    public void setExtraInfo(WordInfo extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    public void setHanyuDetail(WordExtraData hanyuDetail)
    {
        this.hanyuDetail = hanyuDetail;
    }

    public void setSentenceDetail(WordDetailFull sentenceDetail)
    {
        this.sentenceDetail = sentenceDetail;
    }

    public void setDictionaryCenterItem(DictionaryPackage dictionaryCenterItem)
    {
        this.dictionaryCenterItem = dictionaryCenterItem;
    }

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }

    public void setDefineList(List defineList)
    {
        this.defineList = defineList;
    }

    /**
     * Takes effect only on a later prepareSections call, because the branch is chosen there.
     */
    public void setShowDetail(boolean showDetail)
    {
        this.showDetail = showDetail;
    }

	public boolean hasSpecialD() {
		return hasSpecialD;
	}

	public boolean hasSpecialE() {
		return hasSpecialE;
	}

	public boolean hasSpecialF() {
		return hasSpecialF;
	}

	public String getAlternateText() {
		return alternateText;
	}

	public String getRawText() {
		return rawText;
	}

	public String getRawDataText() {
		return rawDataText;
	}

	public String getPhoneticKey() {
		return phoneticKey;
	}

	public String getSortText() {
		return sortText;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

    public List getHanyuItems() {
        return hanyuItems;
    }

    public List getJingpinItems()
    {
        return this.jingpinItems;
    }

	public WordDetailFull getSentenceDetail() {
		return sentenceDetail;
	}

	public WordExtraData getHanyuDetail() {
		return hanyuDetail;
	}

	public WordDetailData getCiziDetail() {
		return ciziDetail;
	}

	public WordInfo getExtraInfo() {
		return extraInfo;
	}

    public boolean hasPlayback()
    {
        return this.hasPlayback;
    }

    public DictionaryPackage getDictionaryCenterItem()
    {
        return this.dictionaryCenterItem;
    }

    public String getPhoneticText()
    {
        return this.phoneticText;
    }

    /**
     * prepareSections reads the type for the "jingpin" prefix and for the type -1 split, so set
     * the type before that call.
     */
    public void setType(int type)
    {
        this.type = type;
    }

    public void setPhraseCardExtra(DictionaryEntry phraseCardExtra)
    {
        this.phraseCardExtra = phraseCardExtra;
    }

    public void setSortKey(String sortKey)
    {
        this.sortKey = sortKey;
    }

    public void setDefineItems(List defineItems)
    {
        this.defineItems = defineItems;
    }

    public void setSectionFlagA(boolean sectionFlagA)
    {
        this.sectionFlagA = sectionFlagA;
    }

    /**
     * True for types -1 and -2. isWordEntry returns the same value.
     */
    public boolean isSpecialType() {
        return (this.type == -1)
                || (this.type == -2);
    }

    public String getQueryText()
    {
        return queryText;
    }

    public void setClickCount(int clickCount)
    {
        this.clickCount = clickCount;
    }

    public void setPronunciation(String pronunciation)
    {
        this.pronunciation = pronunciation;
    }

    public void setPhraseList(List phraseList)
    {
        this.phraseList = phraseList;
    }

    public void setSectionFlagB(boolean sectionFlagB)
    {
        this.sectionFlagB = sectionFlagB;
    }

    public String getSortKey()
    {
        return this.sortKey;
    }

    public void setHeadwordText(String headwordText)
    {
        this.headwordText = headwordText;
    }

    public void setSentenceList(List sentenceList)
    {
        this.sentenceList = sentenceList;
    }

    public void setSectionFlagD(boolean sectionFlagD)
    {
        this.sectionFlagD = sectionFlagD;
    }

    public int getViewMode()
    {
        return this.viewMode;
    }

    public void setHeadword(String headword)
    {
        this.headword = headword;
    }

    public void setDefineExtraList(List defineExtraList)
    {
        this.defineExtraList = defineExtraList;
    }

    public void setDefineFlag(boolean defineFlag)
    {
        this.defineFlag = defineFlag;
    }

    public void setSourceLabel(String sourceLabel)
    {
        this.sourceLabel = sourceLabel;
    }

    public void setTitleList(List titleList)
    {
        this.titleList = titleList;
    }

    public void setHanyuCardFlag(boolean hanyuCardFlag)
    {
        this.hanyuCardFlag = hanyuCardFlag;
    }

    public boolean isShowDetail()
    {
        return showDetail;
    }

    public String getPronunciation()
    {
        return this.pronunciation;
    }

    public void setSectionText(String sectionText)
    {
        this.sectionText = sectionText;
    }

    public void setDefineSection(List defineSection)
    {
        this.defineSection = defineSection;
    }

    public void setPhraseFlag(boolean phraseFlag)
    {
        this.phraseFlag = phraseFlag;
    }

    public String getHeadwordText()
    {
        return this.headwordText;
    }

    public void setNoteText(String noteText)
    {
        this.noteText = noteText;
    }

    public void setCiziList(List ciziList)
    {
        this.ciziList = ciziList;
    }

    public void setIdiomFlag(boolean idiomFlag)
    {
        this.idiomFlag = idiomFlag;
    }

    public String getHeadword()
    {
        return this.headword;
    }

    public void setSummaryText(String summaryText)
    {
        this.summaryText = summaryText;
    }

    public void setExamItems(List examItems)
    {
        this.examItems = examItems;
    }

    public void setSentenceFlag(boolean sentenceFlag)
    {
        this.sentenceFlag = sentenceFlag;
    }

    public String getSourceLabel()
    {
        return this.sourceLabel;
    }

    public void setSourceText(String sourceText)
    {
        this.sourceText = sourceText;
    }

    public void setPendingItems(List pendingItems)
    {
        this.pendingItems = pendingItems;
    }

    public void setExampleFlag(boolean exampleFlag)
    {
        this.exampleFlag = exampleFlag;
    }

    public String getSectionText()
    {
        return this.sectionText;
    }

    /**
     * Replaces the path that prepareSections appends to and that ChildViewBuilder splits on ':'.
     */
    public void setSectionPath(String sectionPath)
    {
        this.sectionPath = sectionPath;
    }

    public void setHanyuSection(List hanyuSection)
    {
        this.hanyuSection = hanyuSection;
    }

    public void setNoteFlag(boolean noteFlag)
    {
        this.noteFlag = noteFlag;
    }

    public String getNoteText()
    {
        return this.noteText;
    }

    public void setLabelText(String labelText)
    {
        this.labelText = labelText;
    }

    public void setPhraseItems(List phraseItems)
    {
        this.phraseItems = phraseItems;
    }

    public void setHanyingSectionFlag(boolean hanyingSectionFlag)
    {
        this.hanyingSectionFlag = hanyingSectionFlag;
    }

    public String getSummaryText()
    {
        return this.summaryText;
    }

    public void setTailText(String tailText)
    {
        this.tailText = tailText;
    }

    public void setNoteItems(List noteItems)
    {
        this.noteItems = noteItems;
    }

    public void setPhraseSectionFlag(boolean phraseSectionFlag)
    {
        this.phraseSectionFlag = phraseSectionFlag;
    }

    public String getSourceText()
    {
        return this.sourceText;
    }

    public void setAlternateText(String alternateText)
    {
        this.alternateText = alternateText;
    }

    public void setJiangjieItems(List jiangjieItems)
    {
        this.jiangjieItems = jiangjieItems;
    }

    public void setIdiomSectionFlag(boolean idiomSectionFlag)
    {
        this.idiomSectionFlag = idiomSectionFlag;
    }

    public List getDefineList()
    {
        return defineList;
    }

    public void setRawText(String rawText)
    {
        this.rawText = rawText;
    }

    public void setSpecialSection(List specialSection)
    {
        this.specialSection = specialSection;
    }

    public void setJiangjieFlagA(boolean jiangjieFlagA)
    {
        this.jiangjieFlagA = jiangjieFlagA;
    }

    public int getType()
    {
        return this.type;
    }

    public void setRawDataText(String rawDataText)
    {
        this.rawDataText = rawDataText;
    }

    public void setSentenceItems(List sentenceItems)
    {
        this.sentenceItems = sentenceItems;
    }

    public void setJiangjieFlagB(boolean jiangjieFlagB)
    {
        this.jiangjieFlagB = jiangjieFlagB;
    }

    public int getClickCount()
    {
        return this.clickCount;
    }

    public void setPhoneticKey(String phoneticKey) {
        this.phoneticKey = phoneticKey;
    }

    public void setDefineExtraItems(List defineExtraItems)
    {
        this.defineExtraItems = defineExtraItems;
    }

    public void setJiangjieFlagD(boolean jiangjieFlagD)
    {
        this.jiangjieFlagD = jiangjieFlagD;
    }

    public String getSectionPath()
    {
        return this.sectionPath;
    }

    public void setSortText(String sortText)
    {
        this.sortText = sortText;
    }

    public void setHanyuExtraItems(List hanyuExtraItems)
    {
        this.hanyuExtraItems = hanyuExtraItems;
    }

    public void setJiangjieFlagC(boolean jiangjieFlagC)
    {
        this.jiangjieFlagC = jiangjieFlagC;
    }

    public List getDefineItems()
    {
        return this.defineItems;
    }

    public void setSourceUrl(String sourceUrl)
    {
        this.sourceUrl = sourceUrl;
    }

    public void setTitleItems(List titleItems)
    {
        this.titleItems = titleItems;
    }

    public void setJiangjieFlagE(boolean jiangjieFlagE)
    {
        this.jiangjieFlagE = jiangjieFlagE;
    }

    public List getPhraseList()
    {
        return this.phraseList;
    }

    public void setPhoneticText(String phoneticText)
    {
        this.phoneticText = phoneticText;
    }

    public void setNoteItemList(List noteItemList)
    {
        this.noteItemList = noteItemList;
    }

    public void setJiangjieFlagF(boolean jiangjieFlagF)
    {
        this.jiangjieFlagF = jiangjieFlagF;
    }

    public List getSentenceList()
    {
        return this.sentenceList;
    }

    public void setExamples(List examples)
    {
        this.examples = examples;
    }

    public void setJiangjieFlagG(boolean jiangjieFlagG)
    {
        this.jiangjieFlagG = jiangjieFlagG;
    }

    public List getDefineExtraList()
    {
        return this.defineExtraList;
    }

    public void setSpecialList(List specialList)
    {
        this.specialList = specialList;
    }

    public void setSummaryFlag(boolean summaryFlag)
    {
        this.summaryFlag = summaryFlag;
    }

    public List getTitleList()
    {
        return this.titleList;
    }

    public void setExampleItems(List exampleItems)
    {
        this.exampleItems = exampleItems;
    }

    public void setHasJingpin(boolean hasJingpin)
    {
        this.hasJingpin = hasJingpin;
    }

    public List getDefineSection()
    {
        return this.defineSection;
    }

    public void setHanyuItems(List hanyuItems)
    {
        this.hanyuItems = hanyuItems;
    }

    public void setSpecialFlag(boolean specialFlag)
    {
        this.specialFlag = specialFlag;
    }

    public List getCiziList()
    {
        return this.ciziList;
    }

    public void setJingpinItems(List jingpinItems)
    {
        this.jingpinItems = jingpinItems;
    }

    public void setHasCenterEntry(boolean hasCenterEntry)
    {
        this.hasCenterEntry = hasCenterEntry;
    }

    public List getExamItems() {
        return examItems;
    }

    public void setHasHanying(boolean hasHanying)
    {
        this.hasHanying = hasHanying;
    }

    // Fields WordParser fills that no view member above holds.
    private boolean online;
    private boolean newVersion;
    private String version;
    private int star;
    private List hsList;
    private List posChart;
    private List senseChart;
    private String brief;
    private List fuzzyResults;
    private HanziEntry hanziEntry;
    private ChengyuEntry chengyuEntry;
    private HanyuEntry hanyuEntry;

    public void setOnline(boolean online) { this.online = online; }
    public void setNewVersion(boolean newVersion) { this.newVersion = newVersion; }
    /**
     * setCacheVersion and getVersion share the version field.
     */
    public void setCacheVersion(String version) { this.version = version; }
    public String getVersion() { return version; }
    public int getStar() { return star; }
    public void setHsList(List list) { hsList = list; }
    public void setPosChart(List list) { posChart = list; }
    public void setSenseChart(List list) { senseChart = list; }
    public void setFuzzyResults(List list) { fuzzyResults = list; }
    public List getFuzzyResults() { return fuzzyResults; }
    /**
     * setCet4 and setCet6 write phraseCard and phraseCardExtra, which prepareSections turns into
     * hasSpecialD and hasSpecialE.
     */
    public void setCet4(DictionaryEntry card) { setPhraseCard(card); }
    public void setCet6(DictionaryEntry card) { setPhraseCardExtra(card); }
    public void setHanziEntry(HanziEntry entry) { hanziEntry = entry; }
    public HanziEntry getHanziEntry() { return hanziEntry; }
    public void setChengyuEntry(ChengyuEntry entry) { chengyuEntry = entry; }
    public ChengyuEntry getChengyuEntry() { return chengyuEntry; }
    public void setHanyuEntry(HanyuEntry entry) { hanyuEntry = entry; }
    public HanyuEntry getHanyuEntry() { return hanyuEntry; }

    /**
     * An entry with no data and a fresh section path, for results that hold nothing to show.
     */
    public void initEmpty() {
        // Clearing first stops prepareSections from appending to an earlier path. With nothing
        // set, the detail branch yields an empty path and a count of 0, or "jingpin" and a count
        // of 1 when the type is -3 or -2.
        setSectionPath("");
        prepareSections();
    }

    /** -2 is a full online hit. */
    public boolean isSuccess() { return type == -2; }
    /** -1 is a brief entry read from a local dictionary. */
    public boolean isLocalResult() { return type == -1; }
    /** -3 and -4 are misses (-4 with fuzzy suggestions). */
    public boolean isEmptyResult() { return type == -3 || type == -4; }

    // The names WordParser, the business layer and the screens use for the members above.
    public void setState(int state) { setType(state); }
    /**
     * Type is a single field, so setState writes the value that getResultType, getType and the is
     * checks read.
     */
    public int getResultType() { return type; }
    public void setWord(String word) { setPronunciation(word); }
    /**
     * Word, uwid and dictionary version live in pronunciation, headwordText and sortKey. getKey
     * and getDictionaryId return the uwid, and getSource and getLanguage return the dictionary
     * version.
     */
    public String getWord() { return pronunciation; }
    public void setUwid(String uwid) { setHeadwordText(uwid); }
    public String getUwid() { return headwordText; }
    public String getKey() { return headwordText; }
    public String getDictionaryId() { return headwordText; }
    public void setDictVersion(String ver) { setSortKey(ver); }
    public String getSource() { return sortKey; }
    public String getLanguage() { return sortKey; }
    public void setLevel(int level) { setViewMode(level); }
    public int getLevel() { return viewMode; }
    /**
     * setEnglish(false) sends the next prepareSections call into its non-detail branch.
     */
    public void setEnglish(boolean english) { setShowDetail(english); }
    public boolean isEnglish() { return showDetail; }
    public boolean isWordEntry() { return isSpecialType(); }
    public void setSegment(String segment) { setSectionText(segment); }
    public void setBrief(String brief) { this.brief = brief; }
    public String getRemark() { return sourceText; }
    /**
     * setRawJson and setJson both write tailText, so the later call wins. getData reads tailText.
     */
    public void setRawJson(String json) { setTailText(json); }
    public void setJson(String json) { setTailText(json); }
    public String getData() { return tailText; }
    public void setQuery(String query) { setQueryText(query); }
    public void setDictionaryPackage(DictionaryPackage item) { setDictionaryCenterItem(item); }
    /**
     * Returns the section count that the last prepareSections call stored.
     */
    public int getPageCount() { return clickCount; }
    public WordInfo getWordInfo() { return extraInfo; }

    /**
     * Each British or American phonetic, audio or sound-code value is kept in one field with a
     * different name, and two or three getters read the same field; for example,
     * getBritishPhonetic and getUkPhonetic both return headword.
     */
    public void setBritishPhonetic(String text) { setHeadword(text); }
    public String getBritishPhonetic() { return headword; }
    public String getUkPhonetic() { return headword; }
    public void setBritishMaleAudio(String text) { setAlternateText(text); }
    public String getBritishMaleAudio() { return alternateText; }
    public String getUkMaleAudio() { return alternateText; }
    public void setBritishSound(String text) { setSummaryText(text); }
    public String getBritishSound() { return summaryText; }
    public String getUkAudio() { return summaryText; }
    public void setBritishFemaleAudio(String text) { setRawText(text); }
    public String getBritishFemaleAudio() { return rawText; }
    public String getUkFemaleAudio() { return rawText; }
    public void setBritishSoundCode(String text) { setLabelText(text); }
    public String getBritishSoundCode() { return labelText; }
    /**
     * Writes both phoneticText and sourceLabel, so getSourceLabel also returns the American
     * phonetic.
     */
    public void setAmericanPhonetic(String text) { setPhoneticText(text); setSourceLabel(text); }
    public String getAmericanPhonetic() { return phoneticText; }
    public String getUsPhonetic() { return phoneticText; }
    public void setAmericanMaleAudio(String text) { setRawDataText(text); }
    public String getAmericanMaleAudio() { return rawDataText; }
    public String getUsMaleAudio() { return rawDataText; }
    /**
     * Returns rawDataText, the same value as getAmericanMaleAudio and getUsMaleAudio.
     */
    public String getRawData() { return rawDataText; }
    public void setAmericanSound(String text) { setNoteText(text); }
    public String getAmericanSound() { return noteText; }
    public String getUsAudio() { return noteText; }
    public void setAmericanFemaleAudio(String text) { setPhoneticKey(text); }
    public String getAmericanFemaleAudio() { return phoneticKey; }
    public String getUsFemaleAudio() { return phoneticKey; }
    public void setAmericanSoundCode(String text) { setSortText(text); }
    public String getAmericanSoundCode() { return sortText; }

    /**
     * Pinyin is stored in titleItems, which prepareSections does not read. getPinyin and
     * getPinyinList return the same list.
     */
    public void setPinyin(List list) { setTitleItems(list); }
    public List getPinyin() { return titleItems; }
    public List getPinyinList() { return titleItems; }
    public void setSoundCodes(List list) { setExamples(list); }
    public List getAudioList() { return examples; }
    /**
     * Base definitions are defineList, which sets defineFlag in both branches of prepareSections
     * and so decides "define" or "hanying".
     */
    public void setBaseDefinitions(List list) { setDefineList(list); }
    public List getBaseDefinitions() { return defineList; }
    public List getExplainList() { return defineList; }
    public List getDefinitions() { return defineList; }
    /** The American phonetic, else the British one. */
    public String getPhonetic() { return StringUtil.isEmpty(phoneticText) ? headword : phoneticText; }
    /** A word can go into the word book once it has its dictionary id. */
    public boolean isAddable() { return !StringUtil.isEmpty(headwordText); }

    /**
     * In the detail branch, prepareSections sets these flags from the cards stored by
     * setCourseWord, setZhongkao, setGaokao, setCet4, setCet6 and setKaoyan, in that order.
     */
    public boolean hasXiaoxue() { return hasSpecialA; }
    public boolean hasChuzhong() { return hasSpecialB; }
    public boolean hasGaokao() { return hasSpecialC; }
    public boolean hasCet4() { return hasSpecialD; }
    public boolean hasCet6() { return hasSpecialE; }
    public boolean hasKaoyan() { return hasSpecialF; }
    public void setCourseWord(ItemList block) { setSpecialBlock(block); }
    public void setZhongkao(WordSense card) { setHanyuInfo(card); }
    public void setGaokao(WordProfile card) { setDetailCard(card); }
    public void setKaoyan(ExtendedWordInfo card) { setJingpinInfo(card); }
    /**
     * Returns the card stored by setKaoyan.
     */
    public ExtendedWordInfo getBriefCard() { return jingpinInfo; }
    /**
     * Stored in extraInfo, which getWordInfo and getExtraInfo both return.
     */
    public void setWordFormation(WordInfo data) { setExtraInfo(data); }

    // Parsed sections, each kept in the list of the page that shows it.
    public void setBilingualDefinitions(List list) { setDefineItems(list); }
    /**
     * Bilingual definitions are stored in defineItems, which sets hanyuCardFlag and so counts
     * toward "define" in the detail branch.
     */
    public List getCharacterItems() { return defineItems; }
    /**
     * Detail definitions go to sentenceList, read back by getVariantItems, and English definitions
     * go to defineExtraList, read back by getRelatedItems. Both count toward "define" in the
     * detail branch.
     */
    public void setDetailDefinitions(List list) { setSentenceList(list); }
    public void setEnglishDefinitions(List list) { setDefineExtraList(list); }
    public List getRelatedItems() { return defineExtraList; }
    public List getVariantItems() { return sentenceList; }
    /**
     * Reference definitions are exampleItems, which set hasJingpin and so count toward "define" or
     * "hanying".
     */
    public void setReferenceDefinitions(List list) { setExampleItems(list); }
    public List getMeaningItems() { return exampleItems; }
    /**
     * Sentences in titleList and phrases in defineSection set sentenceFlag and hanyingSectionFlag.
     * Both count toward hasHanying and the non-detail "hanying" check.
     */
    public void setSentences(List list) { setTitleList(list); }
    public void setPhrases(List list) { setDefineSection(list); }
    /**
     * The Oxford lists and the classic sentences set exampleFlag, idiomSectionFlag and
     * summaryFlag, which only decide the "sentence" section.
     */
    public void setOxfordSentences(List list) { setSentenceItems(list); }
    public void setOxfordPhrases(List list) { setDefineExtraItems(list); }
    public void setClassicSentences(List list) { setHanyuSection(list); }
    public List getQuotedItems() { return hanyuSection; }
    /**
     * Etymologies set noteFlag and vocabulary sets phraseSectionFlag. Both count toward
     * "sentence", and vocabulary also counts toward hasHanying.
     */
    public void setEtymologies(List list) { setNoteItems(list); }
    public List getSourceItems() { return noteItems; }
    public void setVocabulary(List list) { setSpecialSection(list); }
    public List getSpecialItems() { return specialSection; }
    /**
     * These six lists all decide "jiangjie". With defineList and titleList set, synonyms,
     * antonyms, usages or common mistakes also make hasHanying true, while transforms or
     * differences alone do not.
     */
    public void setSynonyms(List list) { setHanyuExtraItems(list); }
    public void setAntonyms(List list) { setExamItems(list); }
    public void setTransforms(List list) { setPhraseItems(list); }
    public void setWordUsages(List list) { setPendingItems(list); }
    public void setWordDifferences(List list) { setCiziList(list); }
    public List getDetailItems() { return ciziList; }
    public void setCommonMistakes(List list) { setPhraseList(list); }
    public List getPhraseExtraItems() { return phraseList; }
    /**
     * Abbreviations go to noteItemList, which prepareSections does not read. getNoteList returns
     * the list given to setFuzzyResults.
     */
    public void setAbbreviations(List list) { setNoteItemList(list); }
    public List getNoteList() { return fuzzyResults; }
}

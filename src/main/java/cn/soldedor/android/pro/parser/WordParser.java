/*
 * Turns dictionary lookup responses, given as JSON text or JSONObject trees, into the app's word
 * model objects, and writes a compact JSON body for a word so it can be cached. parseWord takes a
 * full response and follows one of two branches. The English branch fills phonetics, many section
 * lists and the sections under "jbsj". The Chinese branch fills pinyin, the "refer_def" tree and
 * one of a hanzi, chengyu or hanyu entry. parseLine and parseWordBody rebuild a lighter entry from
 * cached text, and toJson produces the body that parseWordBody reads back. Every method is static,
 * and many helpers catch their own exceptions, log them and return null.
 */
package cn.soldedor.android.pro.parser;

import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.dictionary.AbbrItem;
import cn.soldedor.android.pro.dictionary.ArticleBlock;
import cn.soldedor.android.pro.dictionary.BilingualPair;
import cn.soldedor.android.pro.dictionary.ExampleRecord;
import cn.soldedor.android.pro.dictionary.CategoryGroup;
import cn.soldedor.android.pro.dictionary.MeaningInfo;
import cn.soldedor.android.pro.dictionary.WordDetails;
import cn.soldedor.android.pro.dictionary.DictionaryEntry;
import cn.soldedor.android.pro.dictionary.ChengyuEntry;
import cn.soldedor.android.pro.dictionary.ChengyuExample;
import cn.soldedor.android.pro.dictionary.ChengyuReading;
import cn.soldedor.android.pro.dictionary.ChengyuSense;
import cn.soldedor.android.pro.dictionary.ClassicSentence;
import cn.soldedor.android.pro.dictionary.WordCard;
import cn.soldedor.android.pro.dictionary.DefinitionItem;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.dictionary.ExampleGroup;
import cn.soldedor.android.pro.dictionary.ExampleItem;
import cn.soldedor.android.pro.dictionary.Citation;
import cn.soldedor.android.pro.dictionary.FuzzyResult;
import cn.soldedor.android.pro.dictionary.GaokaoPhrase;
import cn.soldedor.android.pro.dictionary.WordProfile;
import cn.soldedor.android.pro.dictionary.GrammarNote;
import cn.soldedor.android.pro.dictionary.HanyuEntry;
import cn.soldedor.android.pro.dictionary.HanyuExample;
import cn.soldedor.android.pro.dictionary.HanziBinome;
import cn.soldedor.android.pro.dictionary.HanziEntry;
import cn.soldedor.android.pro.dictionary.HanziReading;
import cn.soldedor.android.pro.dictionary.HanziSense;
import cn.soldedor.android.pro.dictionary.HanziSound;
import cn.soldedor.android.pro.dictionary.HanziSubsense;
import cn.soldedor.android.pro.dictionary.ItemList;
import cn.soldedor.android.pro.dictionary.ExtendedWordInfo;
import cn.soldedor.android.pro.dictionary.ResourceEntry;
import cn.soldedor.android.pro.dictionary.KeyedList;
import cn.soldedor.android.pro.dictionary.LabelTextPair;
import cn.soldedor.android.pro.dictionary.LabeledList;
import cn.soldedor.android.pro.dictionary.NamedItems;
import cn.soldedor.android.pro.dictionary.NamedList;
import cn.soldedor.android.pro.dictionary.NamedList2;
import cn.soldedor.android.pro.dictionary.OxfordExample;
import cn.soldedor.android.pro.dictionary.PhraseEntry;
import cn.soldedor.android.pro.dictionary.PhraseGroup2;
import cn.soldedor.android.pro.dictionary.GrammarDetail;
import cn.soldedor.android.pro.dictionary.RankedWord;
import cn.soldedor.android.pro.dictionary.ReferenceDefinition;
import cn.soldedor.android.pro.dictionary.ReferencePos;
import cn.soldedor.android.pro.dictionary.ReferenceSense;
import cn.soldedor.android.pro.dictionary.TitledItems;
import cn.soldedor.android.pro.dictionary.SenseGroup;
import cn.soldedor.android.pro.dictionary.TextPair;
import cn.soldedor.android.pro.dictionary.TitledItems2;
import cn.soldedor.android.pro.dictionary.TitledItems3;
import cn.soldedor.android.pro.dictionary.TitledList;
import cn.soldedor.android.pro.dictionary.TitledList2;
import cn.soldedor.android.pro.dictionary.TransformEntry;
import cn.soldedor.android.pro.dictionary.AbbrItemGroup;
import cn.soldedor.android.pro.dictionary.VocabularyItem;
import cn.soldedor.android.pro.dictionary.WordBriefItem;
import cn.soldedor.android.pro.dictionary.WordDefinitionGroup;
import cn.soldedor.android.pro.dictionary.WordDiffGroup;
import cn.soldedor.android.pro.dictionary.WordDiffSet;
import cn.soldedor.android.pro.dictionary.WordInfo;
import cn.soldedor.android.pro.dictionary.WordGroupHolder;
import cn.soldedor.android.pro.dictionary.WordKeyValue;
import cn.soldedor.android.pro.dictionary.WordListEntry;
import cn.soldedor.android.pro.dictionary.TitledGroup;
import cn.soldedor.android.pro.dictionary.WordListGroup;
import cn.soldedor.android.pro.dictionary.WordRecord;
import cn.soldedor.android.pro.dictionary.WordSectionItem;
import cn.soldedor.android.pro.dictionary.WordSense;
import cn.soldedor.android.pro.dictionary.WordSenseItem;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so calls share no state. Only two methods change an object they are given:
 * toJson sets the cache version on the entry it writes, and parseHan fills the entry passed to it.
 */
public class WordParser {

    /**
     * Needs a non-empty sense list from the "body" child. A headword under "item" is not enough on
     * its own, so an object whose "body" yields no senses gives null, as does a null argument.
     */
    public static ItemList parseBodySection(JSONObject json) {
        ItemList result = null;
        if (json != null) {
            String headword = JsonParserUtil.getString(json, "item");
            List items = parseSenseList(JsonParserUtil.getChildObject(json, "body"));
            if (!StringUtil.isListEmpty(items)) {
                result = new ItemList();
                result.setName(headword);
                result.setItems(items);
            }
        }
        return result;
    }

    /**
     * Reads the "kaoyan" object found under "jbsj". Each sub-object the JSON lacks comes back null
     * from its helper. The word is returned only when hasContent() accepts what was gathered;
     * otherwise, and for a null argument, the result is null.
     */
    public static ExtendedWordInfo parseKaoyan(JSONObject json) {
        ExtendedWordInfo result = null;
        if (json != null) {
            ExtendedWordInfo word = new ExtendedWordInfo();
            word.setHeadword(JsonParserUtil.getString(json, "item"));
            word.setDefinitions(parseStrings(JsonParserUtil.getChildArray(json, "ss")));
            word.setPinyin(JsonParserUtil.getString(json, "qiaoji"));
            word.setSynonyms(parseExampleSentences(JsonParserUtil.getChildObject(json, "typical")));
            word.setExamples(parseExampleSentences(JsonParserUtil.getChildObject(json, "zhenti")));
            word.setAntonyms(parseExampleSentences(JsonParserUtil.getChildObject(json, "gg")));
            word.setPhrases(parseExampleSentences(JsonParserUtil.getChildObject(json, "phrase")));
            word.setGrammar(parseRate(JsonParserUtil.getChildObject(json, "rate")));
            word.setNotes(parseDiscriminationItems(JsonParserUtil.getChildObject(json, "discrimination")));
            if (word.hasContent()) {
                result = word;
            }
        }
        return result;
    }

    /**
     * Entry point for a full lookup response, where the root's keys choose the outcome. "isNewVer"
     * only flags the entry as new-version and reads nothing else. "wid" gives a full entry with
     * state -2. Any other root is a miss: state -4 when "fuzz" yields at least one suggestion, -3
     * when it yields none. An exception that escapes the branches, including a failure to parse
     * the input, is logged and gives null.
     */
    public static WordDetailInfo parseWord(String input) {
        WordDetailInfo entry;
        try {
            // Stays 0 when "level" is missing or not an integer, because that parse failure is
            // swallowed below. Unlike parseLine, no 1 to 5 range check is applied here, so a value
            // such as 9 is stored as it is.
            int level = 0;
            JSONObject root = JsonParserUtil.parseJsonObject(input);
            entry = new WordDetailInfo();
            // Checked before "wid", so a root carrying both keys is still taken as new-version and
            // its word data is never read.
            if (root.has("isNewVer")) {
                entry.setNewVersion(true);
            } else if (root.has("wid")) {
                entry.setState(-2);
                entry.setWord(JsonParserUtil.getString(root, "item"));
                // The entry counts as English only when "dtype" is exactly "ec". This flag picks
                // between the English and the Chinese branch below, so any other value, including
                // a missing one, takes the Chinese path.
                entry.setEnglish("ec".equals(JsonParserUtil.getString(root, "dtype")));
                entry.setUwid(JsonParserUtil.getString(root, "uwid"));
                entry.setDictVersion(JsonParserUtil.getString(root, "ver"));
                try {
                    level = Integer.parseInt(JsonParserUtil.getString(root, "level"));
                } catch (Exception ignored) {
                }
                entry.setLevel(level);
                entry.setSegment(JsonParserUtil.getString(root, "segment"));
                // These five lists are read for both languages. Each helper returns null when its
                // key is absent, its array is empty or a node is malformed, so a null here means a
                // missing section rather than a failed parse.
                entry.setBaseDefinitions(parseBaseDefs(root));
                entry.setSentences(parseSentences(root));
                entry.setPhrases(parsePhrases(root));
                entry.setSynonyms(parseSynonyms(root));
                entry.setAntonyms(parseAntonyms(root));
                if (entry.isEnglish()) {
                    // Phonetics sit under "phonetic": "ap" feeds the american fields and "ep" the
                    // british ones, each read from "yp", "sy", "scode", "m" and "f". The cached
                    // layouts read by parseLine and parseWordBody use "pron", "u", "b" and other
                    // keys instead, so the two shapes are not interchangeable.
                    JSONObject phonetic = JsonParserUtil.getChildObject(root, "phonetic");
                    if (phonetic != null) {
                        JSONObject american = JsonParserUtil.getChildObject(phonetic, "ap");
                        if (american != null) {
                            entry.setAmericanPhonetic(JsonParserUtil.getString(american, "yp"));
                            entry.setAmericanSound(JsonParserUtil.getString(american, "sy"));
                            entry.setAmericanSoundCode(JsonParserUtil.getString(american, "scode"));
                            entry.setAmericanMaleAudio(JsonParserUtil.getString(american, "m"));
                            entry.setAmericanFemaleAudio(JsonParserUtil.getString(american, "f"));
                        }
                        JSONObject british = JsonParserUtil.getChildObject(phonetic, "ep");
                        if (british != null) {
                            entry.setBritishPhonetic(JsonParserUtil.getString(british, "yp"));
                            entry.setBritishSound(JsonParserUtil.getString(british, "sy"));
                            entry.setBritishSoundCode(JsonParserUtil.getString(british, "scode"));
                            entry.setBritishMaleAudio(JsonParserUtil.getString(british, "m"));
                            entry.setBritishFemaleAudio(JsonParserUtil.getString(british, "f"));
                        }
                    }
                    // Each section helper checks for its own key and catches its own errors. One
                    // malformed section therefore leaves only that field null and does not fail
                    // the whole entry.
                    entry.setTransforms(parseTransforms(root));
                    entry.setBilingualDefinitions(parseShuangjieDefs(root));
                    entry.setDetailDefinitions(parseDetailDefs(root));
                    entry.setEnglishDefinitions(parseEeDefs(root));
                    entry.setOxfordSentences(parseOsentences(root));
                    entry.setOxfordPhrases(parseOphrases(root));
                    entry.setVocabulary(parseVocabulary(root));
                    entry.setClassicSentences(parseClassics(root));
                    entry.setWordUsages(parseWordUsage(root));
                    entry.setWordDifferences(parseWordDiff(root));
                    entry.setCommonMistakes(parseOmistakes(root));
                    entry.setEtymologies(parseEtymology(root));
                    entry.setAbbreviations(parseAbbreviations(root));
                    entry.setPosChart(parseChartPos(root));
                    entry.setSenseChart(parseChartSenses(root));
                    entry.setWordFormation(parseExtraWord(root));
                    // getJSONObject throws when "jbsj" exists but is not an object. That exception
                    // is not caught here; it reaches the outer catch and turns the whole entry
                    // into null.
                    if (root.has("jbsj")) {
                        JSONObject exams = root.getJSONObject("jbsj");
                        if (exams != null) {
                            entry.setCourseWord(parseBodySection(JsonParserUtil.getChildObject(exams, "xx")));
                            entry.setZhongkao(parseZhongkao(JsonParserUtil.getChildObject(exams, "zhongkao")));
                            entry.setGaokao(parseGaokao(JsonParserUtil.getChildObject(exams, "gaokao")));
                            // parseCet uses the level string to pick which exam-example and
                            // practice keys it reads, so these literals must stay "cet4" and
                            // "cet6" to match what it compares against.
                            entry.setCet4(parseCet(JsonParserUtil.getChildObject(exams, "CET4"), "cet4"));
                            entry.setCet6(parseCet(JsonParserUtil.getChildObject(exams, "CET6"), "cet6"));
                            entry.setKaoyan(parseKaoyan(JsonParserUtil.getChildObject(exams, "kaoyan")));
                        }
                    }
                } else {
                    // Chinese path: pinyin strings, then the "refer_def" tree, then parseHan,
                    // which sets at most one of the hanzi, chengyu or hanyu entries on this
                    // object.
                    entry.setPinyin(parsePinyinList(root));
                    entry.setReferenceDefinitions(parseReferenceDefinitions(root));
                    parseHan(root, entry);
                }
            } else {
                // isNull excludes a JSON null under "fuzz". Without the check, parseFuzzy's
                // getJSONArray would throw; parseFuzzy would catch and log that, and the entry
                // would get no suggestions either way.
                if (root.has("fuzz") && !root.isNull("fuzz")) {
                    entry.setFuzzyResults(parseFuzzy(root));
                }
                // A missing, null or all-blank "fuzz" list leaves the fuzzy results null and gives
                // state -3. At least one kept suggestion gives -4.
                if (StringUtil.isListEmpty(entry.getFuzzyResults())) {
                    entry.setState(-3);
                } else {
                    entry.setState(-4);
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            entry = null;
        }
        // Sits after the catch so it is skipped when the parse failed. It also runs for the
        // new-version and miss cases, not only for full entries.
        if (entry != null) {
            entry.prepareSections();
        }
        return entry;
    }

    /**
     * Parses a cached line of the form word, tab, uwid, tab, JSON body.
     */
    public static WordDetailInfo parseLine(String lookupWord, String line, boolean extended) {
        // Level used when the cached "l" falls outside 1 to 5. The line needs two tabs, a
        // non-empty headword before the first and a non-empty uwid between them; otherwise the
        // result is null and nothing is logged. A body that parses to null also gives null, and
        // any exception is logged and gives null.
        int level = 0;
        WordDetailInfo entry = null;
        if (!StringUtil.isEmpty(line)) {
            try {
                // Example: "apple\t123\t{...}" gives firstTab 5 and secondTab 9. The headword is
                // "apple", the uwid is "123", and the body is everything after the second tab,
                // tabs included.
                int firstTab = line.indexOf('\t');
                if (firstTab != -1) {
                    int secondTab = line.indexOf('\t', firstTab + 1);
                    if (secondTab != -1) {
                        String headword = line.substring(0, firstTab);
                        if (!StringUtil.isEmpty(headword)) {
                            String uwid = line.substring(firstTab + 1, secondTab);
                            if (!StringUtil.isEmpty(uwid)) {
                                String body = line.substring(secondTab + 1);
                                JSONObject root = JsonParserUtil.parseJsonObject(body);
                                if (root != null) {
                                    entry = new WordDetailInfo();
                                    // State -1 marks entries built by parseLine and parseWordBody,
                                    // as opposed to the -2 that parseWord gives a full response.
                                    entry.setState(-1);
                                    entry.setEnglish(extended);
                                    entry.setUwid(uwid);
                                    entry.setWord(headword);
                                    // The extended argument alone decides which shape is read.
                                    // true reads "j", "pron", "l" and a "senses" object; false
                                    // reads "py", "sc", a "senses" array and "hs".
                                    if (extended) {
                                        entry.setBrief(JsonParserUtil.getString(root, "j"));
                                        JSONObject pronunciationRoot = JsonParserUtil.getChildObject(root, "pron");
                                        if (pronunciationRoot != null) {
                                            JSONObject american = JsonParserUtil.getChildObject(pronunciationRoot, "u");
                                            if (american != null) {
                                                entry.setAmericanPhonetic(JsonParserUtil.getString(american, "sy"));
                                                entry.setAmericanSound(JsonParserUtil.getString(american, "n"));
                                                entry.setAmericanSoundCode(JsonParserUtil.getString(american, "sc"));
                                                entry.setAmericanMaleAudio(JsonParserUtil.getString(american, "m"));
                                                entry.setAmericanFemaleAudio(JsonParserUtil.getString(american, "f"));
                                            }
                                            JSONObject british = JsonParserUtil.getChildObject(pronunciationRoot, "b");
                                            if (british != null) {
                                                entry.setBritishPhonetic(JsonParserUtil.getString(british, "sy"));
                                                entry.setBritishSound(JsonParserUtil.getString(british, "n"));
                                                entry.setBritishSoundCode(JsonParserUtil.getString(british, "sc"));
                                                entry.setBritishMaleAudio(JsonParserUtil.getString(british, "m"));
                                                entry.setBritishFemaleAudio(JsonParserUtil.getString(british, "f"));
                                            }
                                        }
                                        // Example: an "l" of 3 stores 3, while 0 or 6 store the
                                        // fallback level of 0.
                                        int wordLevel = JsonParserUtil.getInt(root, "l");
                                        entry.setLevel(wordLevel >= 1 && wordLevel <= 5 ? wordLevel : level);
                                        JSONObject sensesRoot = JsonParserUtil.getChildObject(root, "senses");
                                        if (sensesRoot != null) {
                                            // The caller's lookupWord, not the headword taken from
                                            // the line, is passed to DailyHelper along with the
                                            // "senses" object; parseWordBody passes null in this
                                            // position.
                                            entry.setBaseDefinitions(DailyHelper.parseItemNames(lookupWord, sensesRoot));
                                        }
                                    } else {
                                        // Each single string is wrapped in a one-element list
                                        // because the entry stores pinyin, sound codes and "hs"
                                        // values as lists. An empty value leaves the list unset
                                        // rather than holding an empty string.
                                        String pinyinText = JsonParserUtil.getString(root, "py");
                                        if (!StringUtil.isEmpty(pinyinText)) {
                                            List list = new ArrayList<>();
                                            list.add(pinyinText);
                                            entry.setPinyin(list);
                                        }
                                        String soundCode = JsonParserUtil.getString(root, "sc");
                                        if (!StringUtil.isEmpty(soundCode)) {
                                            List list = new ArrayList<>();
                                            list.add(soundCode);
                                            entry.setSoundCodes(list);
                                        }
                                        // Blank strings inside "senses" are skipped, and senses
                                        // stays null when every element is blank.
                                        // setBaseDefinitions can therefore receive null even
                                        // though the array had elements.
                                        JSONArray sensesArray = JsonParserUtil.getChildArray(root, "senses");
                                        if (JsonParserUtil.isNotEmpty(sensesArray)) {
                                            List senses = null;
                                            for (int i = 0; i < sensesArray.length(); i++) {
                                                String senseText = sensesArray.getString(i);
                                                if (!StringUtil.isEmpty(senseText)) {
                                                    if (senses == null) {
                                                        senses = new ArrayList<>();
                                                    }
                                                    senses.add(senseText);
                                                }
                                            }
                                            entry.setBaseDefinitions(senses);
                                        }
                                        String hs = JsonParserUtil.getString(root, "hs");
                                        if (!StringUtil.isEmpty(hs)) {
                                            List list = new ArrayList<>();
                                            list.add(hs);
                                            entry.setHsList(list);
                                        }
                                    }
                                    // The body text is stored as it arrived, and the version is
                                    // set to "5.1.0" whatever the body holds. The body carries no
                                    // version, so the choice toJson made between "5.0.0" and
                                    // "5.1.0" is not recovered here.
                                    entry.setRawJson(body);
                                    entry.setCacheVersion("5.1.0");
                                    entry.prepareSections();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("WordParser", e);
                return null;
            }
        }
        return entry;
    }

    /**
     * Rebuilds an entry from a JSON body in the layout toJson writes, with the headword under "w"
     * and the uwid under "uwid". Both must be non-empty, or the result is null. Unlike
     * parseLine, this reads no brief, no sound code list and no "hs".
     */
    public static WordDetailInfo parseWordBody(String json, boolean extended) {
        // Level used when "l" falls outside 1 to 5. Empty input gives null without logging; a body
        // that parses to null also gives null, and a failing read is logged and gives null.
        int level = 0;
        WordDetailInfo entry = null;
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONObject root = JsonParserUtil.parseJsonObject(json);
                if (root != null) {
                    // Here the headword and uwid come from inside the body, under "w" and "uwid",
                    // rather than from tab-separated prefixes as in parseLine.
                    String headword = JsonParserUtil.getString(root, "w");
                    String uwid = JsonParserUtil.getString(root, "uwid");
                    if (!StringUtil.isEmpty(headword) && !StringUtil.isEmpty(uwid)) {
                        entry = new WordDetailInfo();
                        entry.setState(-1);
                        entry.setEnglish(extended);
                        entry.setUwid(uwid);
                        entry.setWord(headword);
                        if (extended) {
                            JSONObject pronunciationRoot = JsonParserUtil.getChildObject(root, "pron");
                            if (pronunciationRoot != null) {
                                JSONObject american = JsonParserUtil.getChildObject(pronunciationRoot, "u");
                                if (american != null) {
                                    entry.setAmericanPhonetic(JsonParserUtil.getString(american, "sy"));
                                    entry.setAmericanSound(JsonParserUtil.getString(american, "n"));
                                    entry.setAmericanSoundCode(JsonParserUtil.getString(american, "sc"));
                                    entry.setAmericanMaleAudio(JsonParserUtil.getString(american, "m"));
                                    entry.setAmericanFemaleAudio(JsonParserUtil.getString(american, "f"));
                                }
                                JSONObject british = JsonParserUtil.getChildObject(pronunciationRoot, "b");
                                if (british != null) {
                                    entry.setBritishPhonetic(JsonParserUtil.getString(british, "sy"));
                                    entry.setBritishSound(JsonParserUtil.getString(british, "n"));
                                    entry.setBritishSoundCode(JsonParserUtil.getString(british, "sc"));
                                    entry.setBritishMaleAudio(JsonParserUtil.getString(british, "m"));
                                    entry.setBritishFemaleAudio(JsonParserUtil.getString(british, "f"));
                                }
                            }
                            int wordLevel = JsonParserUtil.getInt(root, "l");
                            entry.setLevel(wordLevel >= 1 && wordLevel <= 5 ? wordLevel : level);
                            JSONObject sensesRoot = JsonParserUtil.getChildObject(root, "senses");
                            if (sensesRoot != null) {
                                // Passes null as the lookup word where parseLine passes the
                                // caller's word, so the two paths hand DailyHelper different first
                                // arguments.
                                entry.setBaseDefinitions(DailyHelper.parseItemNames(null, sensesRoot));
                            }
                        } else {
                            // When "py" is a non-empty array, every element is kept, empty ones
                            // included. Otherwise "py" is read as a single string and wrapped in a
                            // one-element list.
                            JSONArray pinyinArray = JsonParserUtil.getChildArray(root, "py");
                            if (JsonParserUtil.isNotEmpty(pinyinArray)) {
                                List list = new ArrayList<>();
                                for (int i = 0; i < pinyinArray.length(); i++) {
                                    list.add(pinyinArray.getString(i));
                                }
                                entry.setPinyin(list);
                            } else {
                                String pinyinText = JsonParserUtil.getString(root, "py");
                                if (!StringUtil.isEmpty(pinyinText)) {
                                    List list = new ArrayList<>();
                                    list.add(pinyinText);
                                    entry.setPinyin(list);
                                }
                            }
                            // Same filtering as parseLine: blank senses are dropped, and an
                            // all-blank array leaves the definitions null.
                            JSONArray sensesArray = JsonParserUtil.getChildArray(root, "senses");
                            if (JsonParserUtil.isNotEmpty(sensesArray)) {
                                List senses = null;
                                for (int i = 0; i < sensesArray.length(); i++) {
                                    String senseText = sensesArray.getString(i);
                                    if (!StringUtil.isEmpty(senseText)) {
                                        if (senses == null) {
                                            senses = new ArrayList<>();
                                        }
                                        senses.add(senseText);
                                    }
                                }
                                entry.setBaseDefinitions(senses);
                            }
                        }
                        // As in parseLine, the whole body is kept as raw JSON and the version is
                        // fixed at "5.1.0".
                        entry.setRawJson(json);
                        entry.setCacheVersion("5.1.0");
                        entry.prepareSections();
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("WordParser", e);
                return null;
            }
        }
        return entry;
    }

    /**
     * Builds the compact cache body that parseWordBody reads back, or returns null when there is
     * nothing to cache. English entries need base definitions. Chinese entries use their base
     * definitions or fall back to one first definition taken from the hanzi, chengyu or hanyu
     * entry. It also sets the entry's cache version. Any exception is logged and gives null,
     * including a ClassCastException when a list element is not a String in the casts below.
     */
    public static String toJson(WordDetailInfo info) {
        try {
            JSONObject root = new JSONObject();
            if (info.isEnglish()) {
                List senses = info.getBaseDefinitions();
                // An English entry with no base definitions is not cached at all, even if it has
                // phonetics.
                if (StringUtil.isListEmpty(senses)) {
                    return null;
                }
                root.put("w", info.getWord());
                root.put("uwid", info.getUwid());
                // Levels outside 1 to 5 are left out, matching the range that parseLine and
                // parseWordBody accept when reading "l".
                if (info.getLevel() >= 1 && info.getLevel() <= 5) {
                    root.put("l", info.getLevel());
                }
                JSONArray senseArray = new JSONArray();
                for (String sense : (List<String>) senses) {
                    senseArray.put(sense);
                }
                JSONObject sensesObj = new JSONObject();
                // English senses are nested under "com" inside a "senses" object, while the
                // Chinese branch writes "senses" as a flat array. parseWordBody hands the object
                // form to DailyHelper and reads the array form directly.
                sensesObj.put("com", senseArray);
                root.put("senses", sensesObj);

                // Only non-empty fields are written into each sub-object, and the has flags record
                // whether anything was written. An entry with no phonetic or audio data therefore
                // produces no "pron" key. The keys sy, n, sc, m and f are the ones parseWordBody
                // reads back.
                JSONObject pron = new JSONObject();
                JSONObject british = new JSONObject();
                boolean hasBritish = false;
                String britishPhonetic = info.getBritishPhonetic();
                if (!StringUtil.isEmpty(britishPhonetic)) {
                    british.put("sy", britishPhonetic);
                    hasBritish = true;
                }
                String britishSound = info.getBritishSound();
                if (!StringUtil.isEmpty(britishSound)) {
                    british.put("n", britishSound);
                    hasBritish = true;
                }
                String britishSoundCode = info.getBritishSoundCode();
                if (!StringUtil.isEmpty(britishSoundCode)) {
                    british.put("sc", britishSoundCode);
                    hasBritish = true;
                }
                String britishMale = info.getBritishMaleAudio();
                if (!StringUtil.isEmpty(britishMale)) {
                    british.put("m", britishMale);
                    hasBritish = true;
                }
                String britishFemale = info.getBritishFemaleAudio();
                if (!StringUtil.isEmpty(britishFemale)) {
                    british.put("f", britishFemale);
                    hasBritish = true;
                }

                JSONObject american = new JSONObject();
                boolean hasAmerican = false;
                String americanPhonetic = info.getAmericanPhonetic();
                if (!StringUtil.isEmpty(americanPhonetic)) {
                    american.put("sy", americanPhonetic);
                    hasAmerican = true;
                }
                String americanSound = info.getAmericanSound();
                if (!StringUtil.isEmpty(americanSound)) {
                    american.put("n", americanSound);
                    hasAmerican = true;
                }
                String americanSoundCode = info.getAmericanSoundCode();
                if (!StringUtil.isEmpty(americanSoundCode)) {
                    american.put("sc", americanSoundCode);
                    hasAmerican = true;
                }
                String americanMale = info.getAmericanMaleAudio();
                if (!StringUtil.isEmpty(americanMale)) {
                    american.put("m", americanMale);
                    hasAmerican = true;
                }
                String americanFemale = info.getAmericanFemaleAudio();
                if (!StringUtil.isEmpty(americanFemale)) {
                    american.put("f", americanFemale);
                    hasAmerican = true;
                }

                // Example: with only a british phonetic set, the output is "pron": {"b": {"sy":
                // ...}} and has no "u" key.
                if (hasAmerican || hasBritish) {
                    if (hasAmerican) {
                        pron.put("u", american);
                    }
                    if (hasBritish) {
                        pron.put("b", british);
                    }
                    root.put("pron", pron);
                }

                // Only the four audio fields decide the version: "5.0.0" when none is set, "5.1.0"
                // otherwise. Phonetic and sound strings have no effect on it.
                if (StringUtil.isEmpty(americanMale) && StringUtil.isEmpty(americanFemale)
                        && StringUtil.isEmpty(britishMale) && StringUtil.isEmpty(britishFemale)) {
                    info.setCacheVersion("5.0.0");
                } else {
                    info.setCacheVersion("5.1.0");
                }
            } else {
                // Chinese branch: base definitions are copied as they are, empty strings included.
                // The fallback below runs only when the list is null or empty.
                JSONArray senseArray = new JSONArray();
                List senses = info.getBaseDefinitions();
                if (!StringUtil.isListEmpty(senses)) {
                    for (String sense : (List<String>) senses) {
                        senseArray.put(sense);
                    }
                } else {
                    // Fall back to the first definition of the Chinese entries
                    List readings;
                    List hanziSenses;
                    List subsenses;
                    String firstSense;
                    // Each getter result is assigned inside the condition so the chain stops at
                    // the first missing or empty level. The text used is the definition of the
                    // first subsense of the first sense of the first modern reading.
                    if (info.getHanziEntry() != null
                            && !StringUtil.isListEmpty(readings = info.getHanziEntry().getModernReadings())
                            && !StringUtil.isListEmpty(hanziSenses = ((HanziReading) readings.get(0)).senses)
                            && !StringUtil.isListEmpty(subsenses = ((HanziSense) hanziSenses.get(0)).subsenses)) {
                        firstSense = ((HanziSubsense) subsenses.get(0)).definition;
                    } else {
                        firstSense = null;
                    }
                    // The chengyu entry is consulted only if the hanzi path gave no text, and the
                    // hanyu entry only after both. parseHan sets only one of the three, but this
                    // order decides the outcome if more than one is set.
                    if (StringUtil.isEmpty(firstSense) && info.getChengyuEntry() != null) {
                        List chengyuReadings = info.getChengyuEntry().getModernReadings();
                        if (!StringUtil.isListEmpty(chengyuReadings)) {
                            List chengyuSenses = ((ChengyuReading) chengyuReadings.get(0)).senses;
                            if (!StringUtil.isListEmpty(chengyuSenses)) {
                                firstSense = ((ChengyuSense) chengyuSenses.get(0)).definition;
                            }
                        }
                    }
                    if (StringUtil.isEmpty(firstSense) && info.getHanyuEntry() != null) {
                        List hanyuSenses = info.getHanyuEntry().getSenses();
                        if (!StringUtil.isListEmpty(hanyuSenses)) {
                            firstSense = (String) hanyuSenses.get(0);
                        }
                    }
                    if (!StringUtil.isEmpty(firstSense)) {
                        senseArray.put(firstSense);
                    }
                }
                // The senses array must hold at least one element, or nothing is cached. An empty
                // fallback definition adds nothing, so the method returns null.
                if (!JsonParserUtil.isNotEmpty(senseArray)) {
                    return null;
                }
                // "w" and "uwid" are written without checks. parseWordBody rejects a body where
                // either is empty, so such an entry serializes but does not load back.
                root.put("w", info.getWord());
                root.put("uwid", info.getUwid());
                List pinyinList = info.getPinyin();
                if (!StringUtil.isListEmpty(pinyinList)) {
                    JSONArray pyArray = new JSONArray();
                    for (String py : (List<String>) pinyinList) {
                        pyArray.put(py);
                    }
                    root.put("py", pyArray);
                }
                root.put("senses", senseArray);
                // Chinese bodies are always tagged "5.1.0"; the audio check from the English
                // branch does not apply here.
                info.setCacheVersion("5.1.0");
            }
            return root.toString();
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            return null;
        }
    }

    /**
     * Returns every "pinyin" element read with getString, blanks included, or null when the key is
     * missing, the array is empty or reading fails. A null json makes the first call throw, and
     * that exception is logged.
     */
    public static List parsePinyinList(JSONObject json) {
        try {
            if (json.has("pinyin")) {
                JSONArray pinyinArray = json.getJSONArray("pinyin");
                if (pinyinArray != null && pinyinArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < pinyinArray.length(); i++) {
                        String pinyin = pinyinArray.getString(i);
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                        result.add(pinyin);
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Reads a three-level "refer_def" tree. Each pinyin group holds a "v" array of groups keyed by
     * "cx", and each of those holds a "v" array of senses keyed by "k" with optional "eg"
     * examples. Groups with no kept children are dropped at every level, so every
     * ReferenceDefinition carries at least one ReferencePos with at least one sense. A malformed
     * node anywhere makes the whole result null.
     */
    public static List parseReferenceDefinitions(JSONObject json) {
        List result;
        try {
            result = null;
            if (json.has("refer_def")) {
                JSONArray referArray = json.getJSONArray("refer_def");
                if (referArray != null && referArray.length() > 0) {
                    for (int i = 0; i < referArray.length(); i++) {
                        JSONObject entry = referArray.getJSONObject(i);
                        String pinyin = JsonParserUtil.getString(entry, "py");
                        List posList = null;
                        if (entry.has("v")) {
                            JSONArray posArray = entry.getJSONArray("v");
                            if (JsonParserUtil.isNotEmpty(posArray)) {
                                for (int j = 0; j < posArray.length(); j++) {
                                    JSONObject posEntry = posArray.getJSONObject(j);
                                    String pos = JsonParserUtil.getString(posEntry, "cx");
                                    List senses = null;
                                    // Unlike the outer level, this inner "v" is read with
                                    // getJSONArray, which throws when the key is missing. That
                                    // exception discards every definition parsed so far.
                                    JSONArray senseArray = posEntry.getJSONArray("v");
                                    if (JsonParserUtil.isNotEmpty(senseArray)) {
                                        for (int k = 0; k < senseArray.length(); k++) {
                                            JSONObject senseEntry = senseArray.getJSONObject(k);
                                            String key = JsonParserUtil.getString(senseEntry, "k");
                                            List examples = null;
                                            JSONArray exampleArray = JsonParserUtil.getChildArray(senseEntry, "eg");
                                            if (JsonParserUtil.isNotEmpty(exampleArray)) {
                                                for (int m = 0; m < exampleArray.length(); m++) {
                                                    String en = JsonParserUtil.getString(exampleArray.getJSONObject(m), "en");
                                                    String ch = JsonParserUtil.getString(exampleArray.getJSONObject(m), "ch");
                                                    // Each example adds its English and Chinese texts as
                                                    // separate consecutive strings and skips whichever
                                                    // is empty. Example: {"en":"Go.","ch":""} adds only
                                                    // "Go.", while both present add two strings in en,
                                                    // ch order.
                                                    if (en.length() > 0 || ch.length() > 0) {
                                                        if (examples == null) {
                                                            examples = new ArrayList<>();
                                                        }
                                                        if (en.length() > 0) {
                                                            examples.add(en);
                                                        }
                                                        if (ch.length() > 0) {
                                                            examples.add(ch);
                                                        }
                                                    }
                                                }
                                            }
                                            // A sense is kept even without examples, as long as
                                            // the key read is not null; an empty key string still
                                            // passes.
                                            if (key != null) {
                                                ReferenceSense sense = new ReferenceSense();
                                                sense.key = key;
                                                sense.examples = examples;
                                                if (senses == null) {
                                                    senses = new ArrayList<>();
                                                }
                                                senses.add(sense);
                                            }
                                        }
                                    }
                                    if (senses != null) {
                                        ReferencePos posGroup = new ReferencePos();
                                        posGroup.pos = pos;
                                        posGroup.senses = senses;
                                        if (posList == null) {
                                            posList = new ArrayList<>();
                                        }
                                        posList.add(posGroup);
                                    }
                                }
                            }
                        }
                        // A pinyin group whose inner groups were all dropped is skipped entirely,
                        // so the result can be shorter than the array.
                        if (posList != null) {
                            ReferenceDefinition definition = new ReferenceDefinition(pinyin, posList);
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(definition);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            result = null;
            LogUtil.logException("WordParser", e);
        }
        return result;
    }

    /**
     * Keeps a TransformEntry only when both "w" and "t" are non-blank after trimming. Returns null
     * for a missing key, an empty array, no surviving pairs or any malformed element.
     */
    public static List parseTransforms(JSONObject json) {
        try {
            if (json.has("transform")) {
                JSONArray transformArray = json.getJSONArray("transform");
                if (transformArray != null && transformArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < transformArray.length(); i++) {
                        String from = JsonParserUtil.getString(transformArray.getJSONObject(i), "w");
                        String to = JsonParserUtil.getString(transformArray.getJSONObject(i), "t");
                        if (from.trim().length() > 0 && to.trim().length() > 0) {
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(new TransformEntry(from, to));
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Each entry becomes one string that joins "cx" and "v" with no separator; for example "n."
     * and "apple" give "n.apple". An entry is kept when either part is non-blank, so a lone "cx"
     * or a lone "v" still produces a line.
     */
    public static List parseBaseDefs(JSONObject json) {
        try {
            if (json.has("base_def")) {
                JSONArray baseDefArray = json.getJSONArray("base_def");
                if (baseDefArray != null && baseDefArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < baseDefArray.length(); i++) {
                        String cx = JsonParserUtil.getString(baseDefArray.getJSONObject(i), "cx");
                        String v = JsonParserUtil.getString(baseDefArray.getJSONObject(i), "v");
                        if (cx.trim().length() > 0 || v.trim().length() > 0) {
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(cx + v);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Builds one TitledItems per "shuangjie_def" entry, titled by "cx" and holding BilingualPair
     * items built with ch first and en second. A pair is kept when either side is non-blank, and
     * an entry with no kept pair is skipped.
     */
    public static List parseShuangjieDefs(JSONObject json) {
        try {
            if (json.has("shuangjie_def")) {
                JSONArray shuangjieArray = json.getJSONArray("shuangjie_def");
                if (shuangjieArray != null && shuangjieArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < shuangjieArray.length(); i++) {
                        JSONObject entry = shuangjieArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (vArray != null && vArray.length() > 0) {
                                List pairs = null;
                                for (int j = 0; j < vArray.length(); j++) {
                                    String ch = JsonParserUtil.getString(vArray.getJSONObject(j), "ch");
                                    String en = JsonParserUtil.getString(vArray.getJSONObject(j), "en");
                                    if (ch.trim().length() > 0 || en.trim().length() > 0) {
                                        if (pairs == null) {
                                            pairs = new ArrayList<>();
                                        }
                                        pairs.add(new BilingualPair(ch, en));
                                    }
                                }
                                if (pairs != null) {
                                    TitledItems section = new TitledItems();
                                    section.setTitle(cx);
                                    section.setItems(pairs);
                                    if (result == null) {
                                        result = new ArrayList<>();
                                    }
                                    result.add(section);
                                }
                            }
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Collects the strings under each entry's "v" into a WordBriefItem titled by "cx". Blank
     * strings and the literal text "null" are dropped, and an entry with no value left is skipped.
     */
    public static List parseDetailDefs(JSONObject json) {
        try {
            if (json.has("detail_def")) {
                JSONArray detailDefArray = json.getJSONArray("detail_def");
                if (detailDefArray != null && detailDefArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < detailDefArray.length(); i++) {
                        JSONObject entry = detailDefArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (vArray != null && vArray.length() > 0) {
                                List values = null;
                                for (int j = 0; j < vArray.length(); j++) {
                                    String value = vArray.getString(j);
                                    if (value != null && value.trim().length() > 0 && !"null".equals(value)) {
                                        if (values == null) {
                                            values = new ArrayList<>();
                                        }
                                        values.add(value);
                                    }
                                }
                                if (values != null) {
                                    WordBriefItem item = new WordBriefItem();
                                    item.setTitle(cx);
                                    item.setItems(values);
                                    if (result == null) {
                                        result = new ArrayList<>();
                                    }
                                    result.add(item);
                                }
                            }
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Two levels: each "ee_def" entry becomes a WordSectionItem named by "cx", and its items are
     * WordSenseItem objects named by "k" holding the strings of a nested "v". Each level is kept
     * when its name is non-empty or it has content, so a section or sense can carry a null item
     * list.
     */
    public static List parseEeDefs(JSONObject json) {
        try {
            if (json.has("ee_def")) {
                JSONArray eeDefArray = json.getJSONArray("ee_def");
                if (eeDefArray != null && eeDefArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < eeDefArray.length(); i++) {
                        JSONObject entry = eeDefArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (vArray != null && vArray.length() > 0) {
                                List senseItems = null;
                                for (int j = 0; j < vArray.length(); j++) {
                                    String key = JsonParserUtil.getString(vArray.getJSONObject(j), "k");
                                    JSONArray nested;
                                    List values;
                                    // The nested array is read only when the sense object has a
                                    // "v" key that gives a non-empty array. Otherwise the values
                                    // stay null and the sense survives only if its key is
                                    // non-empty.
                                    if (vArray.getJSONObject(j).has("v")
                                            && (nested = JsonParserUtil.getChildArray(vArray.getJSONObject(j), "v")) != null
                                            && nested.length() > 0) {
                                        values = null;
                                        for (int k = 0; k < nested.length(); k++) {
                                            String nestedValue = nested.getString(k);
                                            if (nestedValue != null && nestedValue.trim().length() > 0 && !"null".equals(nestedValue)) {
                                                if (values == null) {
                                                    values = new ArrayList<>();
                                                }
                                                values.add(nestedValue);
                                            }
                                        }
                                    } else {
                                        values = null;
                                    }
                                    if (key.length() > 0 || values != null) {
                                        WordSenseItem item = new WordSenseItem();
                                        item.name = key;
                                        item.items = values;
                                        if (senseItems == null) {
                                            senseItems = new ArrayList<>();
                                        }
                                        senseItems.add(item);
                                    }
                                }
                                if (cx.length() > 0 || senseItems != null) {
                                    WordSectionItem section = new WordSectionItem();
                                    section.setName(cx);
                                    section.setItems(senseItems);
                                    if (result == null) {
                                        result = new ArrayList<>();
                                    }
                                    result.add(section);
                                }
                            }
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Each "sentence" entry becomes a TitledGroup titled by "cx" and holding WordRecord objects.
     * The record fields take these keys: "text" goes into word, "trans" into pinyin, "sy" into
     * source and "scode" into explanation, and readers of these records depend on that mapping.
     */
    public static List parseSentences(JSONObject json) {
        try {
            if (json.has("sentence")) {
                JSONArray sentenceArray = json.getJSONArray("sentence");
                if (sentenceArray != null && sentenceArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < sentenceArray.length(); i++) {
                        JSONObject entry = sentenceArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (vArray != null && vArray.length() > 0) {
                                List metas = null;
                                for (int j = 0; j < vArray.length(); j++) {
                                    JSONObject value = vArray.getJSONObject(j);
                                    String text = JsonParserUtil.getString(value, "text");
                                    String trans = JsonParserUtil.getString(value, "trans");
                                    if (text.trim().length() > 0 || trans.trim().length() > 0) {
                                        String sound = JsonParserUtil.getString(value, "sy");
                                        String scode = JsonParserUtil.getString(value, "scode");
                                        WordRecord meta = new WordRecord();
                                        meta.word = text;
                                        meta.pinyin = trans;
                                        meta.source = sound;
                                        meta.explanation = scode;
                                        // Without a "pos" object, start and length keep whatever
                                        // defaults WordRecord gives them.
                                        JSONObject posJson = JsonParserUtil.getChildObject(value, "pos");
                                        if (posJson != null) {
                                            String start = JsonParserUtil.getString(posJson, "s");
                                            String length = JsonParserUtil.getString(posJson, "l");
                                            // An empty "s" or "l" sets -1. A non-numeric one makes
                                            // parseInt throw, and the outer catch turns that into
                                            // a null result for the whole sentence list. Example:
                                            // {"s":"4","l":"5"} gives offset 4 and length 5.
                                            if (!"".equals(start)) {
                                                meta.offset = Integer.parseInt(start);
                                            } else {
                                                meta.offset = -1;
                                            }
                                            if (!"".equals(length)) {
                                                meta.length = Integer.parseInt(length);
                                            } else {
                                                meta.length = -1;
                                            }
                                        }
                                        if (metas == null) {
                                            metas = new ArrayList<>();
                                        }
                                        metas.add(meta);
                                    }
                                }
                                if (metas != null) {
                                    TitledGroup group = new TitledGroup(cx, metas);
                                    if (result == null) {
                                        result = new ArrayList<>();
                                    }
                                    result.add(group);
                                }
                            }
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Flat variant for a response whose "sentence" array holds records directly. A missing "item"
     * makes getString throw, which gives null. With "sentence" present the result is a list,
     * possibly empty; without it, null. "sc" goes into source, offset comes from
     * StringUtil.indexOfWhole(item, text), and length is the length of "item".
     */
    public static List parseSentenceMatches(JSONObject json) {
        try {
            String item = json.getString("item");
            if (json.has("sentence")) {
                JSONArray sentenceArray = json.getJSONArray("sentence");
                List result = new ArrayList<>();
                if (sentenceArray != null && sentenceArray.length() > 0) {
                    for (int i = 0; i < sentenceArray.length(); i++) {
                        JSONObject entry = sentenceArray.getJSONObject(i);
                        String text = JsonParserUtil.getString(entry, "text");
                        String trans = JsonParserUtil.getString(entry, "trans");
                        if (text.trim().length() > 0 || trans.trim().length() > 0) {
                            String soundCode = JsonParserUtil.getString(entry, "sc");
                            WordRecord meta = new WordRecord();
                            meta.word = text;
                            meta.pinyin = trans;
                            meta.source = soundCode;
                            if (item != null) {
                                int startIndex = StringUtil.indexOfWhole(item, text);
                                if (startIndex != -2) {
                                    meta.offset = startIndex;
                                    meta.length = item.length();
                                }
                            }
                            result.add(meta);
                        }
                    }
                    return result;
                }
                return result;
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Unlike most pair readers in this class, a phrase is kept only when both "en" and "ch" are
     * non-blank. DefinitionItem receives en first.
     */
    public static List parsePhrases(JSONObject json) {
        try {
            if (json.has("phrase")) {
                JSONArray phraseArray = json.getJSONArray("phrase");
                if (phraseArray != null && phraseArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < phraseArray.length(); i++) {
                        String en = JsonParserUtil.getString(phraseArray.getJSONObject(i), "en");
                        String ch = JsonParserUtil.getString(phraseArray.getJSONObject(i), "ch");
                        if (en.trim().length() > 0 && ch.trim().length() > 0) {
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(new DefinitionItem(en, ch));
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * In each "omistake" entry, every object in "v" is named by its first key, which maps to an
     * array of single-key objects. Each of those becomes a line "key: value"; for example
     * {"wrong":"x"} gives "wrong: x". Only the first name of each object is read, so further keys
     * are ignored.
     */
    public static List parseOmistakes(JSONObject json) {
        List result;
        try {
            result = null;
            if (json.has("omistake")) {
                JSONArray omistakeArray = json.getJSONArray("omistake");
                if (omistakeArray != null && omistakeArray.length() > 0) {
                    for (int i = 0; i < omistakeArray.length(); i++) {
                        JSONObject entry = omistakeArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (vArray != null && vArray.length() > 0) {
                                List groups = null;
                                for (int j = 0; j < vArray.length(); j++) {
                                    JSONArray names = vArray.getJSONObject(j).names();
                                    if (names != null && names.length() > 0) {
                                        String key = names.getString(0);
                                        if (key != null && key.trim().length() > 0) {
                                            JSONArray nestedArray = vArray.getJSONObject(j).getJSONArray(key);
                                            List items = null;
                                            for (int k = 0; k < nestedArray.length(); k++) {
                                                // An inner object with no keys makes names() return
                                                // null, so this call throws and the catch empties
                                                // the whole result.
                                                String nestedKey = nestedArray.getJSONObject(k).names().getString(0);
                                                String value = nestedArray.getJSONObject(k).getString(nestedKey);
                                                if (items == null) {
                                                    items = new ArrayList<>();
                                                }
                                                items.add(nestedKey + ": " + value);
                                            }
                                            if (items != null) {
                                                PhraseGroup2 group = new PhraseGroup2();
                                                group.name = key;
                                                group.items = items;
                                                if (groups == null) {
                                                    groups = new ArrayList<>();
                                                }
                                                groups.add(group);
                                            }
                                        }
                                    }
                                }
                                if (groups != null) {
                                    NamedList2 namedList = new NamedList2(cx, groups);
                                    if (result == null) {
                                        result = new ArrayList<>();
                                    }
                                    result.add(namedList);
                                }
                            }
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            result = null;
            LogUtil.logException("WordParser", e);
        }
        return result;
    }

    /**
     * Parses a five-level "osentence" tree. Under each entry titled by "cx" come groups, sense
     * objects and example-group objects, each named by its first key, and finally the example
     * records. The result nests TitledList, TitledItems3, SenseGroup, ExampleGroup and
     * OxfordExample in that order. A level is kept only when it has at least one child, and any
     * malformed node empties the whole result.
     */
    public static List parseOsentences(JSONObject json) {
        List result;
        try {
            result = null;
            if (json.has("osentence")) {
                JSONArray osentenceArray = json.getJSONArray("osentence");
                if (JsonParserUtil.isNotEmpty(osentenceArray)) {
                    for (int i = 0; i < osentenceArray.length(); i++) {
                        JSONObject entry = osentenceArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        List posList = null;
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (JsonParserUtil.isNotEmpty(vArray)) {
                                for (int j = 0; j < vArray.length(); j++) {
                                    JSONObject posEntry = vArray.getJSONObject(j);
                                    JSONArray posNames = posEntry.names();
                                    if (JsonParserUtil.isNotEmpty(posNames)) {
                                        String pos = posNames.getString(0);
                                        List senseGroups = null;
                                        JSONArray posArray = posEntry.getJSONArray(pos);
                                        if (JsonParserUtil.isNotEmpty(posArray)) {
                                            for (int k = 0; k < posArray.length(); k++) {
                                                JSONObject senseEntry = posArray.getJSONObject(k);
                                                JSONArray senseNames = senseEntry.names();
                                                if (JsonParserUtil.isNotEmpty(senseNames)) {
                                                    String senseTitle = senseNames.getString(0);
                                                    List exampleGroups = null;
                                                    JSONArray senseArray = senseEntry.getJSONArray(senseTitle);
                                                    if (JsonParserUtil.isNotEmpty(senseArray)) {
                                                        for (int m = 0; m < senseArray.length(); m++) {
                                                            JSONObject exampleEntry = senseArray.getJSONObject(m);
                                                            JSONArray exampleNames = exampleEntry.names();
                                                            if (JsonParserUtil.isNotEmpty(exampleNames)) {
                                                                String exampleTitle = exampleNames.getString(0);
                                                                List examples = null;
                                                                JSONArray exampleArray = exampleEntry.getJSONArray(exampleTitle);
                                                                if (JsonParserUtil.isNotEmpty(exampleArray)) {
                                                                    // Example records come in two shapes: a JSON array
                                                                    // read as [text, translation], or an object with
                                                                    // keys "0", "1", "position", "offset" and
                                                                    // "pronunciation". Strings start as "" and the two
                                                                    // numbers as -1.
                                                                    String translation = "";
                                                                    String text = "";
                                                                    String soundCode = "";
                                                                    int position = -1;
                                                                    int offset = -1;
                                                                    for (int n = 0; n < exampleArray.length(); n++) {
                                                                        OxfordExample example = null;
                                                                        if (JsonParserUtil.isArrayAt(exampleArray, n)) {
                                                                            JSONArray pair = exampleArray.getJSONArray(n);
                                                                            if (JsonParserUtil.isNotEmpty(pair)) {
                                                                                try {
                                                                                    // Each index is read in its own try, so a
                                                                                    // one-element array keeps its text and gets an empty
                                                                                    // translation.
                                                                                    text = pair.getString(0);
                                                                                } catch (Exception e) {
                                                                                    LogUtil.logException("WordParser", e);
                                                                                    text = "";
                                                                                }
                                                                                try {
                                                                                    translation = pair.getString(1);
                                                                                } catch (Exception e) {
                                                                                    LogUtil.logException("WordParser", e);
                                                                                    translation = "";
                                                                                }
                                                                            }
                                                                        } else {
                                                                            JSONObject dataEntry = exampleArray.getJSONObject(n);
                                                                            text = JsonParserUtil.getString(dataEntry, "0");
                                                                            translation = JsonParserUtil.getString(dataEntry, "1");
                                                                            try {
                                                                                // A missing or non-numeric value becomes -1 here
                                                                                // instead of failing the whole list.
                                                                                position = Integer.parseInt(JsonParserUtil.getString(dataEntry, "position"));
                                                                            } catch (Exception e) {
                                                                                position = -1;
                                                                            }
                                                                            try {
                                                                                offset = Integer.parseInt(JsonParserUtil.getString(dataEntry, "offset"));
                                                                            } catch (Exception e) {
                                                                                offset = -1;
                                                                            }
                                                                            JSONObject pronunciation = JsonParserUtil.getChildObject(dataEntry, "pronunciation");
                                                                            if (pronunciation != null) {
                                                                                // The sound code comes from "AmE" when that voice is
                                                                                // present, otherwise from "BrE".
                                                                                JSONObject voice = JsonParserUtil.getChildObject(pronunciation, "AmE");
                                                                                if (voice == null) {
                                                                                    voice = JsonParserUtil.getChildObject(pronunciation, "BrE");
                                                                                }
                                                                                soundCode = JsonParserUtil.getString(voice, "scode");
                                                                            }
                                                                        }
                                                                        // Because && binds tighter than ||, this reads as
                                                                        // translation non-empty or text non-empty, so a
                                                                        // record with either part is kept.
                                                                        if (translation != null && translation.length() > 0
                                                                                || text != null && text.length() > 0) {
                                                                            example = new OxfordExample();
                                                                            example.text = text;
                                                                            example.translation = translation;
                                                                            example.soundCode = soundCode;
                                                                            example.position = position;
                                                                            example.offset = offset;
                                                                        }
                                                                        if (example != null) {
                                                                            if (examples == null) {
                                                                                examples = new ArrayList<>();
                                                                            }
                                                                            examples.add(example);
                                                                        }
                                                                    }
                                                                }
                                                                if (examples != null) {
                                                                    ExampleGroup exampleGroup = new ExampleGroup();
                                                                    exampleGroup.label = exampleTitle;
                                                                    exampleGroup.examples = examples;
                                                                    if (exampleGroups == null) {
                                                                        exampleGroups = new ArrayList<>();
                                                                    }
                                                                    exampleGroups.add(exampleGroup);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (exampleGroups != null) {
                                                        SenseGroup senseGroup = new SenseGroup();
                                                        senseGroup.label = senseTitle;
                                                        senseGroup.senses = exampleGroups;
                                                        if (senseGroups == null) {
                                                            senseGroups = new ArrayList<>();
                                                        }
                                                        senseGroups.add(senseGroup);
                                                    }
                                                }
                                            }
                                        }
                                        if (senseGroups != null) {
                                            TitledItems3 posGroup = new TitledItems3();
                                            posGroup.title = pos;
                                            posGroup.items = senseGroups;
                                            if (posList == null) {
                                                posList = new ArrayList<>();
                                            }
                                            posList.add(posGroup);
                                        }
                                    }
                                }
                            }
                        }
                        if (posList != null) {
                            TitledList titledItems3 = new TitledList(cx, posList);
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(titledItems3);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            result = null;
            LogUtil.logException("WordParser", e);
        }
        return result;
    }

    /**
     * Parses "ophrase" entries. Each is titled by "cx" and holds phrase objects named by their
     * first key, each mapped to an array of part arrays. Within every part array, element 0 adds
     * to an explanation string and later elements become ExampleItem lines. Each kept phrase
     * becomes a TitledItems2 whose items list holds exactly one KeyedList. A malformed node
     * empties the whole result.
     */
    public static List parseOphrases(JSONObject json) {
        List result;
        try {
            result = null;
            if (json.has("ophrase")) {
                JSONArray ophraseArray = json.getJSONArray("ophrase");
                if (JsonParserUtil.isNotEmpty(ophraseArray)) {
                    for (int i = 0; i < ophraseArray.length(); i++) {
                        JSONObject entry = ophraseArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        List phrases = null;
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (JsonParserUtil.isNotEmpty(vArray)) {
                                for (int j = 0; j < vArray.length(); j++) {
                                    JSONObject phraseEntry = vArray.getJSONObject(j);
                                    JSONArray phraseNames = phraseEntry.names();
                                    if (JsonParserUtil.isNotEmpty(phraseNames)) {
                                        String title = phraseNames.getString(0);
                                        JSONArray titleArray = phraseEntry.getJSONArray(title);
                                        List keyedList;
                                        if (JsonParserUtil.isNotEmpty(titleArray)) {
                                            String explanation = "";
                                            List exampleItems = null;
                                            for (int k = 0; k < titleArray.length(); k++) {
                                                JSONArray parts = titleArray.getJSONArray(k);
                                                if (JsonParserUtil.isNotEmpty(parts)) {
                                                    for (int m = 0; m < parts.length(); m++) {
                                                        // Only position 0 of each part array is treated as
                                                        // the head. It must be an array whose first object
                                                        // may carry the escaped key, and the first string
                                                        // under that key is appended. Heads from several
                                                        // part arrays join with no separator, so "a" and "b"
                                                        // give "ab".
                                                        if (m == 0) {
                                                            JSONArray headArray = parts.getJSONArray(m);
                                                            if (JsonParserUtil.isNotEmpty(headArray)) {
                                                                JSONObject headEntry = headArray.getJSONObject(0);
                                                                if (headEntry.has("\u89e3\u91ca")) {
                                                                    explanation = explanation
                                                                            + headEntry.getJSONArray("\u89e3\u91ca").getString(0);
                                                                }
                                                            }
                                                        } else if (JsonParserUtil.isArrayAt(parts, m)) {
                                                            JSONArray lineArray = parts.getJSONArray(m);
                                                            if (JsonParserUtil.isNotEmpty(lineArray)) {
                                                                List lines = null;
                                                                for (int n = 0; n < lineArray.length(); n++) {
                                                                    if (lines == null) {
                                                                        lines = new ArrayList<>();
                                                                    }
                                                                    lines.add(lineArray.getString(n));
                                                                }
                                                                if (lines != null) {
                                                                    ExampleItem exampleItem = new ExampleItem();
                                                                    exampleItem.label = "";
                                                                    exampleItem.lines = lines;
                                                                    if (exampleItems == null) {
                                                                        exampleItems = new ArrayList<>();
                                                                    }
                                                                    exampleItems.add(exampleItem);
                                                                }
                                                            }
                                                        } else {
                                                            // An object element is labelled by its first key.
                                                            // Only the nested arrays under that key add lines,
                                                            // flattened in order, and non-array entries are
                                                            // skipped. A label with no lines is dropped.
                                                            JSONObject labeledEntry = parts.getJSONObject(m);
                                                            String label = labeledEntry.names().getString(0);
                                                            JSONArray labeledArray = labeledEntry.getJSONArray(label);
                                                            List lines = null;
                                                            if (JsonParserUtil.isNotEmpty(labeledArray)) {
                                                                for (int n = 0; n < labeledArray.length(); n++) {
                                                                    if (JsonParserUtil.isArrayAt(labeledArray, n)) {
                                                                        JSONArray innerArray = labeledArray.getJSONArray(n);
                                                                        if (JsonParserUtil.isNotEmpty(innerArray)) {
                                                                            for (int p = 0; p < innerArray.length(); p++) {
                                                                                if (lines == null) {
                                                                                    lines = new ArrayList<>();
                                                                                }
                                                                                lines.add(innerArray.getString(p));
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            if (lines != null) {
                                                                ExampleItem exampleItem = new ExampleItem();
                                                                exampleItem.label = label;
                                                                exampleItem.lines = lines;
                                                                if (exampleItems == null) {
                                                                    exampleItems = new ArrayList<>();
                                                                }
                                                                exampleItems.add(exampleItem);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // A phrase is kept if it has example items or a
                                            // non-empty explanation. The KeyedList pairs the
                                            // explanation with the items, which may be null.
                                            if (exampleItems != null || explanation.length() > 0) {
                                                KeyedList keyedEntry = new KeyedList(explanation, exampleItems);
                                                keyedList = new ArrayList<>();
                                                keyedList.add(keyedEntry);
                                            } else {
                                                keyedList = null;
                                            }
                                        } else {
                                            keyedList = null;
                                        }
                                        if (keyedList != null) {
                                            TitledItems2 titledEntry = new TitledItems2();
                                            titledEntry.title = title;
                                            titledEntry.items = keyedList;
                                            if (phrases == null) {
                                                phrases = new ArrayList<>();
                                            }
                                            phrases.add(titledEntry);
                                        }
                                    }
                                }
                            }
                        }
                        if (phrases != null) {
                            NamedItems namedItems = new NamedItems(cx, phrases);
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(namedItems);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            result = null;
            LogUtil.logException("WordParser", e);
        }
        return result;
    }

    /**
     * Each "vocabulary" entry titled by "cx" gathers VocabularyItem objects, one per object in
     * "v", named by its first key. Every inner array of strings is joined into one tab-separated
     * line. Items with an empty key or no lines are dropped, and any malformed node, such as a row
     * that is not an array, empties the whole result.
     */
    public static List parseVocabulary(JSONObject json) {
        List result;
        try {
            result = null;
            if (json.has("vocabulary")) {
                JSONArray vocabularyArray = json.getJSONArray("vocabulary");
                if (vocabularyArray != null && vocabularyArray.length() > 0) {
                    for (int i = 0; i < vocabularyArray.length(); i++) {
                        JSONObject entry = vocabularyArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        List vocabularyItems = null;
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (vArray != null && vArray.length() > 0) {
                                for (int j = 0; j < vArray.length(); j++) {
                                    JSONObject itemEntry = vArray.getJSONObject(j);
                                    JSONArray itemNames = itemEntry.names();
                                    if (itemNames != null && itemNames.length() > 0) {
                                        String key = itemNames.getString(0);
                                        List lines = null;
                                        if (itemEntry.has(key)) {
                                            JSONArray keyArray = itemEntry.getJSONArray(key);
                                            if (keyArray != null && keyArray.length() > 0) {
                                                for (int k = 0; k < keyArray.length(); k++) {
                                                    String line = "";
                                                    JSONArray lineArray = keyArray.getJSONArray(k);
                                                    if (lineArray != null && lineArray.length() > 0) {
                                                        for (int m = 0; m < lineArray.length(); m++) {
                                                            // Every string gets a trailing tab, and the
                                                            // substring below removes the last one. Example:
                                                            // ["go","went"] builds "go\twent\t" and stores
                                                            // "go\twent". An empty row leaves the line empty and
                                                            // adds nothing.
                                                            line = line + lineArray.getString(m) + "\t";
                                                        }
                                                    }
                                                    if (line != null && line.length() > 0) {
                                                        if (lines == null) {
                                                            lines = new ArrayList<>();
                                                        }
                                                        lines.add(line.substring(0, line.length() - 1));
                                                    }
                                                }
                                            }
                                        }
                                        if (lines != null && key.length() > 0) {
                                            VocabularyItem vocabularyItem = new VocabularyItem();
                                            vocabularyItem.title = key;
                                            vocabularyItem.lines = lines;
                                            if (vocabularyItems == null) {
                                                vocabularyItems = new ArrayList<>();
                                            }
                                            vocabularyItems.add(vocabularyItem);
                                        }
                                    }
                                }
                            }
                        }
                        if (vocabularyItems != null) {
                            NamedList namedList = new NamedList(cx, vocabularyItems);
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(namedList);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            result = null;
            LogUtil.logException("WordParser", e);
        }
        return result;
    }

    /**
     * Keeps a ClassicSentence when any of "text", "auth" or "src" is non-empty. Values are not
     * trimmed, so whitespace-only values count as content here.
     */
    public static List parseClassics(JSONObject json) {
        try {
            if (json.has("classic")) {
                JSONArray classicArray = json.getJSONArray("classic");
                if (classicArray != null && classicArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < classicArray.length(); i++) {
                        JSONObject entry = classicArray.getJSONObject(i);
                        String text = JsonParserUtil.getString(entry, "text");
                        String auth = JsonParserUtil.getString(entry, "auth");
                        String src = JsonParserUtil.getString(entry, "src");
                        if (text.length() > 0 || auth.length() > 0 || src.length() > 0) {
                            ClassicSentence sentence = new ClassicSentence(text, auth, src);
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(sentence);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Each "word_usage" entry titled by "cx" becomes a WordGroupHolder of WordListEntry objects
     * named by "k". Their items are WordKeyValue pairs with "en" as key and "ch" as value. A usage
     * entry survives on a non-empty name even with no pairs, so its items may be null; a group
     * needs at least one entry.
     */
    public static List parseWordUsage(JSONObject json) {
        List result;
        try {
            result = null;
            if (json.has("word_usage")) {
                JSONArray usageArray = json.getJSONArray("word_usage");
                if (usageArray != null && usageArray.length() > 0) {
                    for (int i = 0; i < usageArray.length(); i++) {
                        JSONObject entry = usageArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        List listEntries = null;
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (vArray != null && vArray.length() > 0) {
                                for (int j = 0; j < vArray.length(); j++) {
                                    JSONObject usageEntry = vArray.getJSONObject(j);
                                    String key = JsonParserUtil.getString(usageEntry, "k");
                                    List keyValues = null;
                                    if (usageEntry.has("v")) {
                                        JSONArray usageItemArray = usageEntry.getJSONArray("v");
                                        if (usageItemArray != null && usageItemArray.length() > 0) {
                                            for (int k = 0; k < usageItemArray.length(); k++) {
                                                String en = JsonParserUtil.getString(usageItemArray.getJSONObject(k), "en");
                                                String ch = JsonParserUtil.getString(usageItemArray.getJSONObject(k), "ch");
                                                if (en.length() > 0 || ch.length() > 0) {
                                                    WordKeyValue keyValue = new WordKeyValue();
                                                    keyValue.key = en;
                                                    keyValue.value = ch;
                                                    if (keyValues == null) {
                                                        keyValues = new ArrayList<>();
                                                    }
                                                    keyValues.add(keyValue);
                                                }
                                            }
                                        }
                                    }
                                    if (keyValues != null || key.length() > 0) {
                                        WordListEntry listEntry = new WordListEntry();
                                        listEntry.name = key;
                                        listEntry.items = keyValues;
                                        if (listEntries == null) {
                                            listEntries = new ArrayList<>();
                                        }
                                        listEntries.add(listEntry);
                                    }
                                }
                            }
                        }
                        if (listEntries != null) {
                            WordGroupHolder holder = new WordGroupHolder(cx, listEntries);
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(holder);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            result = null;
            LogUtil.logException("WordParser", e);
        }
        return result;
    }

    /**
     * Parses "word_diff": entries titled by "cx", diff objects named by their first key, and rows
     * that mix plain strings and word arrays. In each row the strings are joined with tabs into
     * the definition name, and the arrays add their non-empty words to its items. Rows with
     * neither are dropped, and a malformed node empties the whole result.
     */
    public static List parseWordDiff(JSONObject json) {
        List result;
        try {
            result = null;
            if (json.has("word_diff")) {
                JSONArray diffArray = json.getJSONArray("word_diff");
                if (JsonParserUtil.isNotEmpty(diffArray)) {
                    for (int i = 0; i < diffArray.length(); i++) {
                        JSONObject entry = diffArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        List diffSets = null;
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (JsonParserUtil.isNotEmpty(vArray)) {
                                for (int j = 0; j < vArray.length(); j++) {
                                    JSONObject diffEntry = vArray.getJSONObject(j);
                                    JSONArray diffNames = diffEntry.names();
                                    if (JsonParserUtil.isNotEmpty(diffNames)) {
                                        String key = diffNames.getString(0);
                                        List definitions = null;
                                        JSONArray diffItemArray = diffEntry.getJSONArray(key);
                                        if (JsonParserUtil.isNotEmpty(diffItemArray)) {
                                            for (int k = 0; k < diffItemArray.length(); k++) {
                                                JSONArray definitionArray = diffItemArray.getJSONArray(k);
                                                String text = "";
                                                List words = null;
                                                if (JsonParserUtil.isNotEmpty(definitionArray)) {
                                                    for (int m = 0; m < definitionArray.length(); m++) {
                                                        if (JsonParserUtil.isArrayAt(definitionArray, m)) {
                                                            JSONArray wordArray = definitionArray.getJSONArray(m);
                                                            if (JsonParserUtil.isNotEmpty(wordArray)) {
                                                                for (int n = 0; n < wordArray.length(); n++) {
                                                                    String word = wordArray.getString(n);
                                                                    if (word != null && word.length() > 0) {
                                                                        if (words == null) {
                                                                            words = new ArrayList<>();
                                                                        }
                                                                        words.add(word);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            // Example: the row ["a", ["x","y"], "b"] builds text
                                                            // "a\tb\t", trimmed below to "a\tb", with items x
                                                            // and y.
                                                            text = text + definitionArray.getString(m) + "\t";
                                                        }
                                                    }
                                                }
                                                if (text.length() > 0 || words != null) {
                                                    WordDefinitionGroup definition = new WordDefinitionGroup();
                                                    if (text.length() > 0) {
                                                        text = text.substring(0, text.length() - 1);
                                                    }
                                                    definition.name = text;
                                                    definition.items = words;
                                                    if (definitions == null) {
                                                        definitions = new ArrayList<>();
                                                    }
                                                    definitions.add(definition);
                                                }
                                            }
                                        }
                                        if (definitions != null) {
                                            WordDiffSet diffSet = new WordDiffSet();
                                            diffSet.title = key;
                                            diffSet.items = definitions;
                                            if (diffSets == null) {
                                                diffSets = new ArrayList<>();
                                            }
                                            diffSets.add(diffSet);
                                        }
                                    }
                                }
                            }
                        }
                        if (diffSets != null) {
                            WordDiffGroup diffGroup = new WordDiffGroup(cx, diffSets);
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(diffGroup);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            result = null;
            LogUtil.logException("WordParser", e);
        }
        return result;
    }

    /**
     * Returns the non-blank strings of "etymological" in order, or null when the key is missing,
     * the array is empty, nothing survives or reading fails.
     */
    public static List parseEtymology(JSONObject json) {
        try {
            if (json.has("etymological")) {
                JSONArray etymologyArray = json.getJSONArray("etymological");
                if (etymologyArray != null && etymologyArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < etymologyArray.length(); i++) {
                        String item = etymologyArray.getString(i);
                        if (item != null && item.trim().length() > 0) {
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(item);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * For each "synonym" entry, en and ch become a LabelTextPair's label and text, kept when
     * either is non-empty. Pairs are grouped into a TitledList2 titled by "cx", and an entry with
     * no kept pair is skipped.
     */
    public static List parseSynonyms(JSONObject json) {
        try {
            if (json.has("synonym")) {
                JSONArray synonymArray = json.getJSONArray("synonym");
                if (synonymArray != null && synonymArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < synonymArray.length(); i++) {
                        JSONObject entry = synonymArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (vArray != null && vArray.length() > 0) {
                                List pairs = null;
                                for (int j = 0; j < vArray.length(); j++) {
                                    String en = JsonParserUtil.getString(vArray.getJSONObject(j), "en");
                                    String ch = JsonParserUtil.getString(vArray.getJSONObject(j), "ch");
                                    if (en.length() > 0 || ch.length() > 0) {
                                        LabelTextPair pair = new LabelTextPair();
                                        pair.label = en;
                                        pair.text = ch;
                                        if (pairs == null) {
                                            pairs = new ArrayList<>();
                                        }
                                        pairs.add(pair);
                                    }
                                }
                                if (pairs != null) {
                                    TitledList2 titledList = new TitledList2(cx, pairs);
                                    if (result == null) {
                                        result = new ArrayList<>();
                                    }
                                    result.add(titledList);
                                }
                            }
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Same shape as parseSynonyms, but builds TextPair objects with en as first and ch as second,
     * grouped into a LabeledList titled by "cx".
     */
    public static List parseAntonyms(JSONObject json) {
        try {
            if (json.has("antonym")) {
                JSONArray antonymArray = json.getJSONArray("antonym");
                if (antonymArray != null && antonymArray.length() > 0) {
                    List result = null;
                    for (int i = 0; i < antonymArray.length(); i++) {
                        JSONObject entry = antonymArray.getJSONObject(i);
                        String cx = JsonParserUtil.getString(entry, "cx");
                        if (entry.has("v")) {
                            JSONArray vArray = entry.getJSONArray("v");
                            if (vArray != null && vArray.length() > 0) {
                                List pairs = null;
                                for (int j = 0; j < vArray.length(); j++) {
                                    String first = JsonParserUtil.getString(vArray.getJSONObject(j), "en");
                                    String second = JsonParserUtil.getString(vArray.getJSONObject(j), "ch");
                                    if (first.length() > 0 || second.length() > 0) {
                                        TextPair pair = new TextPair();
                                        pair.first = first;
                                        pair.second = second;
                                        if (pairs == null) {
                                            pairs = new ArrayList<>();
                                        }
                                        pairs.add(pair);
                                    }
                                }
                                if (pairs != null) {
                                    LabeledList labeledList = new LabeledList(cx, pairs);
                                    if (result == null) {
                                        result = new ArrayList<>();
                                    }
                                    result.add(labeledList);
                                }
                            }
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Unlike the other list readers here, every element of the "items" array under "abbr" is kept
     * with no content check, so blank elements still become AbbrItem objects. A missing "items"
     * makes getJSONArray throw, which is logged and gives null.
     */
    public static List parseAbbreviations(JSONObject json) {
        try {
            if (json.has("abbr")) {
                JSONObject abbrObject = JsonParserUtil.getChildObject(json, "abbr");
                if (abbrObject != null) {
                    JSONArray itemArray = abbrObject.getJSONArray("items");
                    if (itemArray != null && itemArray.length() > 0) {
                        List result = null;
                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONObject entry = itemArray.getJSONObject(i);
                            String en = JsonParserUtil.getString(entry, "en");
                            String og = JsonParserUtil.getString(entry, "og");
                            String ch = JsonParserUtil.getString(entry, "ch");
                            AbbrItem item = new AbbrItem(en, og, ch);
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(item);
                        }
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    public static List parseChartPos(JSONObject json) {
        try {
            if (json.has("chart_pos")) {
                JSONObject posObject = JsonParserUtil.getChildObject(json, "chart_pos");
                if (posObject != null) {
                    // Children are visited in the order keys() returns them, and the outer key
                    // names are not kept.
                    Iterator<String> keys = posObject.keys();
                    if (keys != null) {
                        List result = null;
                        while (keys.hasNext()) {
                            JSONObject entry = JsonParserUtil.getChildObject(posObject, keys.next());
                            if (entry != null) {
                                String pos = JsonParserUtil.getString(entry, "pos");
                                int percent = 0;
                                try {
                                    // A missing or non-numeric "percent" leaves 0, so the entry is
                                    // dropped, as is any negative value. Example:
                                    // {"pos":"n.","percent":"60"} gives RankedWord(60, "n.").
                                    percent = Integer.parseInt(JsonParserUtil.getString(entry, "percent"));
                                } catch (Exception ignored) {
                                }
                                if (!StringUtil.isEmpty(pos) && percent > 0) {
                                    if (result == null) {
                                        result = new ArrayList<>();
                                    }
                                    result.add(new RankedWord(percent, pos));
                                }
                            }
                        }
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Same rules as parseChartPos, reading "sense" instead of "pos" from each child of
     * "chart_senses".
     */
    public static List parseChartSenses(JSONObject json) {
        try {
            if (json.has("chart_senses")) {
                JSONObject sensesObject = JsonParserUtil.getChildObject(json, "chart_senses");
                if (sensesObject != null) {
                    Iterator<String> keys = sensesObject.keys();
                    if (keys != null) {
                        List result = null;
                        while (keys.hasNext()) {
                            JSONObject entry = JsonParserUtil.getChildObject(sensesObject, keys.next());
                            if (entry != null) {
                                String sense = JsonParserUtil.getString(entry, "sense");
                                int percent = 0;
                                try {
                                    percent = Integer.parseInt(JsonParserUtil.getString(entry, "percent"));
                                } catch (Exception ignored) {
                                }
                                if (!StringUtil.isEmpty(sense) && percent > 0) {
                                    if (result == null) {
                                        result = new ArrayList<>();
                                    }
                                    result.add(new RankedWord(percent, sense));
                                }
                            }
                        }
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Expects "fuzz" to be an array; parseWord calls this only after checking that the key exists
     * and is not JSON null. A suggestion is kept when its "text" or "trans" is non-blank.
     */
    public static List parseFuzzy(JSONObject json) {
        try {
            JSONArray fuzzArray = json.getJSONArray("fuzz");
            if (fuzzArray != null && fuzzArray.length() > 0) {
                List result = null;
                for (int i = 0; i < fuzzArray.length(); i++) {
                    String text = JsonParserUtil.getString(fuzzArray.getJSONObject(i), "text");
                    String trans = JsonParserUtil.getString(fuzzArray.getJSONObject(i), "trans");
                    if (text.trim().length() > 0 || trans.trim().length() > 0) {
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                        result.add(new FuzzyResult(text, trans));
                    }
                }
                return result;
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
        }
        return null;
    }

    /**
     * Reads the "cgcz" object into a WordInfo. The "pre", "suf" and "ety" parts each need both "t"
     * and "ext" non-empty and are stored joined by two spaces, so {"t":"un-","ext":"not"} gives
     * "un-  not". "core" works the same way with "w" and "s". The result is returned only when
     * hasContent() accepts it.
     */
    public static WordInfo parseExtraWord(JSONObject json) {
        WordInfo result = null;
        if (json != null) {
            JSONObject formation = JsonParserUtil.getChildObject(json, "cgcz");
            if (formation != null) {
                WordInfo data = new WordInfo();
                JSONObject prefix = JsonParserUtil.getChildObject(formation, "pre");
                if (prefix != null) {
                    String text = JsonParserUtil.getString(prefix, "t");
                    String extra = JsonParserUtil.getString(prefix, "ext");
                    if (!StringUtil.isEmpty(text) && !StringUtil.isEmpty(extra)) {
                        // The joined parts go into these setters: "pre" into the headword, "suf"
                        // into the pronunciation, "ety" into the part of speech and "core" into
                        // the definition. Readers of WordInfo must follow the same mapping.
                        data.setHeadword(text + "  " + extra);
                    }
                }
                JSONObject suffix = JsonParserUtil.getChildObject(formation, "suf");
                if (suffix != null) {
                    String text = JsonParserUtil.getString(suffix, "t");
                    String extra = JsonParserUtil.getString(suffix, "ext");
                    if (!StringUtil.isEmpty(text) && !StringUtil.isEmpty(extra)) {
                        data.setPronunciation(text + "  " + extra);
                    }
                }
                JSONObject etymology = JsonParserUtil.getChildObject(formation, "ety");
                if (etymology != null) {
                    String text = JsonParserUtil.getString(etymology, "t");
                    String extra = JsonParserUtil.getString(etymology, "ext");
                    if (!StringUtil.isEmpty(text) && !StringUtil.isEmpty(extra)) {
                        data.setPartOfSpeech(text + "  " + extra);
                    }
                }
                JSONObject core = JsonParserUtil.getChildObject(formation, "core");
                if (core != null) {
                    String word = JsonParserUtil.getString(core, "w");
                    String sense = JsonParserUtil.getString(core, "s");
                    if (!StringUtil.isEmpty(word) && !StringUtil.isEmpty(sense)) {
                        data.setDefinition(word + "  " + sense);
                    }
                }
                data.setSource(JsonParserUtil.getString(formation, "qiaoji"));
                data.setExamples(parseStrings(JsonParserUtil.getChildArray(formation, "ref")));
                if (data.hasContent()) {
                    result = data;
                }
            }
        }
        return result;
    }

    /**
     * Reads the "gaokao" object. Every section helper returns null when its child is absent. An
     * exception from any of them is logged and makes the result null; otherwise the profile is
     * returned only when hasContent() holds.
     */
    public static WordProfile parseGaokao(JSONObject json) {
        WordProfile result = null;
        if (json != null) {
            WordProfile word = new WordProfile();
            try {
                word.setHeadword(JsonParserUtil.getString(json, "item"));
                // parseTypicalSenses takes each item's label from "sense" here, whereas
                // parseDiscriminationItems passes "text" to the same helper.
                word.setDefinitions(parseTypicalSenses(JsonParserUtil.getChildObject(json, "typical"), "sense"));
                word.setSynonyms(parsePairs(JsonParserUtil.getChildObject(json, "derivative"), "pos", "text"));
                word.setAntonyms(parsePairs(JsonParserUtil.getChildObject(json, "transform"), "pos", "text"));
                word.setExamples(parsePairs(JsonParserUtil.getChildObject(json, "zhenti"), "en", "src"));
                word.setGrammar(parseRate(JsonParserUtil.getChildObject(json, "rate")));
                word.setIdioms(parsePairs(JsonParserUtil.getChildObject(json, "idiom"), "en", "cn"));
                word.setNotes(parsePairs(JsonParserUtil.getChildObject(json, "qiaoji"), "tag", "text"));
                word.setPhrases(parseGaokaoPhrases(JsonParserUtil.getChildObject(json, "phrase")));
                word.setRelated(parseDiscriminationItems(JsonParserUtil.getChildObject(json, "discrimination")));
            } catch (Exception e) {
                LogUtil.logException("WordParser", e);
                word = null;
            }
            if (word == null || word.hasContent()) {
                result = word;
            }
        }
        return result;
    }

    /**
     * Same pattern as parseGaokao for the "zhongkao" object: an exception, or a result with no
     * content, gives null.
     */
    public static WordSense parseZhongkao(JSONObject json) {
        WordSense result = null;
        if (json != null) {
            WordSense wordSense = new WordSense();
            try {
                wordSense.setHeadword(JsonParserUtil.getString(json, "item"));
                wordSense.setDefinitions(parseBasicSenses(JsonParserUtil.getChildObject(json, "basic")));
                wordSense.setSynonyms(parsePairs(JsonParserUtil.getChildObject(json, "derivative"), "pos", "text"));
                wordSense.setAntonyms(parsePairs(JsonParserUtil.getChildObject(json, "transform"), "pos", "text"));
                wordSense.setGrammar(parseRate(JsonParserUtil.getChildObject(json, "rate")));
                wordSense.setPhrases(parsePairs(JsonParserUtil.getChildObject(json, "phrase"), "en", "cn"));
                wordSense.setExamples(parseDiscriminationItems(JsonParserUtil.getChildObject(json, "discrimination")));
            } catch (Exception e) {
                LogUtil.logException("WordParser", e);
                wordSense = null;
            }
            if (wordSense == null || wordSense.hasContent()) {
                result = wordSense;
            }
        }
        return result;
    }

    /**
     * Reads a "CET4" or "CET6" object whose fields have escaped string keys. level must be
     * non-empty, and only "cet4" or "cet6" let parseCetExample and parseCetPractice find their
     * keys; any other level still reads the remaining fields. Each field is set only when
     * non-blank. An exception is logged and gives null, even if earlier fields were read.
     */
    public static DictionaryEntry parseCet(JSONObject json, String level) {
        DictionaryEntry result = null;
        if (json != null && !StringUtil.isEmpty(level)) {
            DictionaryEntry word = new DictionaryEntry();
            try {
                String meaning = JsonParserUtil.getString(json, "\u3010\u91ca\u4e49\u3011");
                if (meaning != null && meaning.trim().length() > 0) {
                    word.setHeadword(meaning);
                }
                String memoryTip = JsonParserUtil.getString(json, "\u3010\u5de7\u8bb0\u3011");
                if (memoryTip != null && memoryTip.trim().length() > 0) {
                    word.setPinyin(memoryTip);
                }
                String classicExample = JsonParserUtil.getString(json, "\u3010\u7ecf\u5178\u4f8b\u53e5\u3011");
                if (classicExample != null && classicExample.trim().length() > 0) {
                    word.setPos(classicExample);
                }
                MeaningInfo examExample = parseCetExample(json, level);
                if (examExample != null) {
                    word.setBasic(examExample);
                }
                MeaningInfo practice = parseCetPractice(json, level);
                if (practice != null) {
                    word.setExtra(practice);
                }
                List collocations = parseCollocations(json);
                if (collocations != null && collocations.size() > 0) {
                    word.setExamples(collocations);
                }
                String keyPoint = JsonParserUtil.getString(json, "\u3010\u8003\u70b9\u3011");
                if (keyPoint != null && keyPoint.trim().length() > 0) {
                    word.setNote(keyPoint);
                }
                List discriminations = parseCetDiscriminations(json);
                if (discriminations != null && discriminations.size() > 0) {
                    word.setSynonyms(discriminations);
                }
                List writingWords = parseWritingWords(json);
                if (writingWords != null && writingWords.size() > 0) {
                    word.setAntonyms(writingWords);
                }
                WordDetails frequency = parseFrequency(json);
                if (frequency != null) {
                    word.setRelated(frequency);
                }
                if (word.hasContent()) {
                    result = word;
                }
            } catch (Exception e) {
                LogUtil.logException("WordParser", e);
            }
        }
        return result;
    }

    /**
     * Returns the non-blank strings under the escaped key, or null when the key is missing, the
     * array is empty, nothing survives or reading fails.
     */
    private static List parseCollocations(JSONObject json) {
        try {
            if (json.has("\u3010\u8bcd\u7ec4\u642d\u914d\u3011")) {
                JSONArray array = json.getJSONArray("\u3010\u8bcd\u7ec4\u642d\u914d\u3011");
                if (JsonParserUtil.isNotEmpty(array)) {
                    List list = null;
                    for (int i = 0; i < array.length(); i++) {
                        String text = array.getString(i);
                        if (text != null && text.trim().length() > 0) {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(text);
                        }
                    }
                    return list;
                }
            }
            return null;
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            return null;
        }
    }

    /**
     * Same filtering as parseCollocations, applied to a different escaped key.
     */
    private static List parseWritingWords(JSONObject json) {
        try {
            if (json.has("\u3010\u5199\u4f5c\u4eae\u8bcd\u3011")) {
                JSONArray array = json.getJSONArray("\u3010\u5199\u4f5c\u4eae\u8bcd\u3011");
                if (JsonParserUtil.isNotEmpty(array)) {
                    List list = null;
                    for (int i = 0; i < array.length(); i++) {
                        String text = array.getString(i);
                        if (text != null && text.trim().length() > 0) {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(text);
                        }
                    }
                    return list;
                }
            }
            return null;
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            return null;
        }
    }

    /**
     * Only cloze, reading, listening and translation count as content; title is copied into origin
     * but cannot produce a result on its own. The fields map as cloze to source, reading to usage,
     * listening to example and translation to note.
     */
    private static WordDetails parseFrequency(JSONObject json) {
        WordDetails frequency;
        try {
            if (json.has("\u3010\u8003\u9891\u4fe1\u606f\u3011")) {
                JSONObject frequencyObject = json.getJSONObject("\u3010\u8003\u9891\u4fe1\u606f\u3011");
                String cloze = JsonParserUtil.getString(frequencyObject, "cloze");
                String reading = JsonParserUtil.getString(frequencyObject, "reading");
                String listening = JsonParserUtil.getString(frequencyObject, "listening");
                String translation = JsonParserUtil.getString(frequencyObject, "translation");
                String title = JsonParserUtil.getString(frequencyObject, "title");
                if (cloze != null && cloze.trim().length() > 0 || reading != null && reading.trim().length() > 0
                        || listening != null && listening.trim().length() > 0
                        || translation != null && translation.trim().length() > 0) {
                    frequency = new WordDetails();
                    frequency.source = cloze;
                    frequency.usage = reading;
                    frequency.example = listening;
                    frequency.note = translation;
                    frequency.origin = title;
                    return frequency;
                }
            }
            frequency = null;
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            frequency = null;
        }
        return frequency;
    }

    /**
     * Each element is an object whose first key is the word. Its value holds "sm" as the summary
     * and an "fx" array of single-key objects, each title mapping to rows of strings. A word is
     * kept even with no groups, and a group is kept on a non-empty title even with no examples.
     */
    private static List parseCetDiscriminations(JSONObject json) {
        try {
            List list = null;
            if (json.has("\u3010\u8fa8\u6790\u3011")) {
                JSONArray array = json.getJSONArray("\u3010\u8fa8\u6790\u3011");
                if (JsonParserUtil.isNotEmpty(array)) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        if (entry != null) {
                            // keys().next() throws on an empty object, and the catch then empties
                            // the whole result.
                            String word = String.valueOf(entry.keys().next());
                            JSONObject detail = entry.getJSONObject(word);
                            String summary = JsonParserUtil.getString(detail, "sm");
                            List items = null;
                            if (detail.has("fx")) {
                                JSONArray itemArray = detail.getJSONArray("fx");
                                if (JsonParserUtil.isNotEmpty(itemArray)) {
                                    for (int j = 0; j < itemArray.length(); j++) {
                                        JSONObject itemObject = itemArray.getJSONObject(j);
                                        if (itemObject != null) {
                                            String title = String.valueOf(itemObject.keys().next());
                                            JSONArray exampleArray = itemObject.getJSONArray(title);
                                            List examples = null;
                                            if (JsonParserUtil.isNotEmpty(itemArray)) {
                                                for (int k = 0; k < exampleArray.length(); k++) {
                                                    JSONArray parts = exampleArray.getJSONArray(k);
                                                    if (JsonParserUtil.isNotEmpty(parts)) {
                                                        String joined = "";
                                                        for (int m = 0; m < parts.length(); m++) {
                                                            // Parts are joined with a vertical bar and the last
                                                            // bar is cut. Example: ["x","y"] builds "x|y|" and
                                                            // stores "x|y"; a row holding a single empty string
                                                            // builds "|", fails the length check and is skipped.
                                                            joined = joined + parts.getString(m) + "|";
                                                        }
                                                        if (joined != null && joined.length() > 1) {
                                                            String example = joined.substring(0, joined.length() - 1);
                                                            if (examples == null) {
                                                                examples = new ArrayList<>();
                                                            }
                                                            examples.add(example);
                                                        }
                                                    }
                                                }
                                            }
                                            if (title != null && title.length() > 0) {
                                                CategoryGroup item = new CategoryGroup();
                                                item.name = title;
                                                item.items = examples;
                                                if (items == null) {
                                                    items = new ArrayList<>();
                                                }
                                                items.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                            if (word != null && word.length() > 0) {
                                ExampleRecord discrimination = new ExampleRecord();
                                discrimination.text = word;
                                discrimination.translation = summary;
                                discrimination.sentences = items;
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.add(discrimination);
                            }
                        }
                    }
                    return list;
                }
            }
            return list;
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            return null;
        }
    }

    /**
     * level picks the escaped key of the exam example, and any value other than "cet4" or "cet6"
     * leaves the key empty, so null is returned. Of the three escaped child keys read below, the
     * first fills text, the second source and the third example. The record is kept when any of
     * them is non-blank.
     */
    private static MeaningInfo parseCetExample(JSONObject json, String level) {
        try {
            String key = "";
            if ("cet4".equals(level)) {
                key = "\u3010CET4\u771f\u9898\u4f8b\u53e5\u3011";
            } else if ("cet6".equals(level)) {
                key = "\u3010CET6\u771f\u9898\u4f8b\u53e5\u3011";
            }
            JSONObject exampleObject;
            if (key.length() > 0 && json.has(key)) {
                exampleObject = json.getJSONObject(key);
            } else {
                exampleObject = null;
            }
            if (exampleObject != null) {
                String chinese = JsonParserUtil.getString(exampleObject, "\u4e2d\u6587");
                String english = JsonParserUtil.getString(exampleObject, "\u82f1\u6587");
                String source = JsonParserUtil.getString(exampleObject, "\u51fa\u5904");
                if (chinese != null && chinese.trim().length() > 0 || english != null && english.trim().length() > 0
                        || source != null && source.trim().length() > 0) {
                    MeaningInfo example = new MeaningInfo();
                    example.text = chinese;
                    example.source = english;
                    example.example = source;
                    return example;
                }
            }
            return null;
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            return null;
        }
    }

    /**
     * Same as parseCetExample except for the pair of escaped keys it looks up.
     */
    private static MeaningInfo parseCetPractice(JSONObject json, String level) {
        try {
            String key = "";
            if ("cet4".equals(level)) {
                key = "\u3010CET4\u5de9\u56fa\u8bad\u7ec3\u3011";
            } else if ("cet6".equals(level)) {
                key = "\u3010CET6\u5de9\u56fa\u8bad\u7ec3\u3011";
            }
            JSONObject exampleObject;
            if (key.length() > 0 && json.has(key)) {
                exampleObject = json.getJSONObject(key);
            } else {
                exampleObject = null;
            }
            if (exampleObject != null) {
                String chinese = JsonParserUtil.getString(exampleObject, "\u4e2d\u6587");
                String english = JsonParserUtil.getString(exampleObject, "\u82f1\u6587");
                String source = JsonParserUtil.getString(exampleObject, "\u51fa\u5904");
                if (chinese != null && chinese.trim().length() > 0 || english != null && english.trim().length() > 0
                        || source != null && source.trim().length() > 0) {
                    MeaningInfo example = new MeaningInfo();
                    example.text = chinese;
                    example.source = english;
                    example.example = source;
                    return example;
                }
            }
            return null;
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            return null;
        }
    }

    /**
     * Children are read in the order sortedNames gives. Each must be an object, or getJSONObject
     * throws and the whole list becomes null. A phrase is kept when its "en", its "cn" or its
     * "example" pairs hold anything.
     */
    private static List parseGaokaoPhrases(JSONObject json) {
        if (json == null) {
            return null;
        }
        List list = null;
        try {
            JSONArray names = JsonParserUtil.sortedNames(json);
            if (names == null || names.length() <= 0) {
                return null;
            }
            for (int i = 0; i < names.length(); i++) {
                JSONObject detailObj = json.getJSONObject(names.getString(i));
                GaokaoPhrase phrase = new GaokaoPhrase();
                phrase.english = JsonParserUtil.getString(detailObj, "en");
                phrase.chinese = JsonParserUtil.getString(detailObj, "cn");
                phrase.examples = parsePairs(JsonParserUtil.getChildObject(detailObj, "example"), "en", "cn");
                if (!StringUtil.isEmpty(phrase.english) || !StringUtil.isEmpty(phrase.chinese)
                        || !StringUtil.isListEmpty(phrase.examples)) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(phrase);
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            list = null;
        }
        return list;
    }

    /**
     * Each child becomes a PhraseEntry: "list" as phrase, "summary" as meaning, and the "details"
     * senses labelled by "text" as examples. It is kept when any of the three is present.
     */
    private static List parseDiscriminationItems(JSONObject json) {
        if (json == null) {
            return null;
        }
        List list = null;
        try {
            JSONArray names = JsonParserUtil.sortedNames(json);
            if (names == null || names.length() <= 0) {
                return null;
            }
            for (int i = 0; i < names.length(); i++) {
                JSONObject detailObj = json.getJSONObject(names.getString(i));
                PhraseEntry group = new PhraseEntry();
                group.phrase = JsonParserUtil.getString(detailObj, "list");
                group.meaning = JsonParserUtil.getString(detailObj, "summary");
                group.examples = parseTypicalSenses(JsonParserUtil.getChildObject(detailObj, "details"), "text");
                if (!StringUtil.isEmpty(group.phrase) || !StringUtil.isEmpty(group.meaning)
                        || !StringUtil.isListEmpty(group.examples)) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(group);
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            list = null;
        }
        return list;
    }

    /**
     * title is read but not tested, so a "rate" object holding only a title gives null. Any one of
     * the seven other fields being non-empty keeps it.
     */
    private static GrammarNote parseRate(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            GrammarNote rate = new GrammarNote();
            rate.title = JsonParserUtil.getString(json, "title");
            rate.cloze = JsonParserUtil.getString(json, "cloze");
            rate.reading = JsonParserUtil.getString(json, "reading");
            rate.translation = JsonParserUtil.getString(json, "translation");
            rate.listening = JsonParserUtil.getString(json, "listening");
            rate.pinxie = JsonParserUtil.getString(json, "pinxie");
            rate.duanwen = JsonParserUtil.getString(json, "duanwen");
            rate.danxuan = JsonParserUtil.getString(json, "danxuan");

            if (!StringUtil.isEmpty(rate.cloze) || !StringUtil.isEmpty(rate.reading) || !StringUtil.isEmpty(rate.translation) || !StringUtil.isEmpty(rate.listening) || !StringUtil.isEmpty(rate.pinxie) || !StringUtil.isEmpty(rate.duanwen) || !StringUtil.isEmpty(rate.danxuan)) {
                return rate;
            }
            return null;
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            return null;
        }
    }

    /**
     * Each child of "basic" becomes an ArticleBlock: "pos" as title, "sense" as subtitle, the
     * "typical" pairs (en, cn) as items and the "zhenti" pairs (en, src) as notes. It is kept when
     * any of the four holds something.
     */
    private static List parseBasicSenses(JSONObject json) {
        if (json == null) {
            return null;
        }
        List list = null;
        try {
            JSONArray names = JsonParserUtil.sortedNames(json);
            if (names == null || names.length() <= 0) {
                return null;
            }
            for (int i = 0; i < names.length(); i++) {
                JSONObject detailObj = json.getJSONObject(names.getString(i));
                ArticleBlock block = new ArticleBlock();
                block.title = JsonParserUtil.getString(detailObj, "pos");
                block.subtitle = JsonParserUtil.getString(detailObj, "sense");
                block.items = parsePairs(JsonParserUtil.getChildObject(detailObj, "typical"), "en", "cn");
                block.notes = parsePairs(JsonParserUtil.getChildObject(detailObj, "zhenti"), "en", "src");
                if (!StringUtil.isEmpty(block.title) || !StringUtil.isEmpty(block.subtitle)
                        || !StringUtil.isListEmpty(block.items) || !StringUtil.isListEmpty(block.notes)) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(block);
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            list = null;
        }
        return list;
    }

    /**
     * Each child becomes a WordCard and is kept only when hasContent() holds. One malformed
     * child makes the whole list null.
     */
    private static List parseSenseList(JSONObject json) {
        // From each child it reads "pos", "sense", the strings of "audio", the (en, cn) pairs of
        // "phrase", the picture sentence under "sen" and the key points under "kt". These go into
        // headword, pinyin, definitions, examples, grammar and phrases, in that order.
        if (json == null) {
            return null;
        }
        List list = null;
        try {
            JSONArray names = JsonParserUtil.sortedNames(json);
            if (names == null || names.length() <= 0) {
                return null;
            }
            for (int i = 0; i < names.length(); i++) {
                JSONObject detailObj = json.getJSONObject(names.getString(i));
                WordCard sense = new WordCard();
                sense.headword = JsonParserUtil.getString(detailObj, "pos");
                sense.pinyin = JsonParserUtil.getString(detailObj, "sense");
                sense.definitions = parseStringList(JsonParserUtil.getChildObject(detailObj, "audio"));
                sense.examples = parsePairs(JsonParserUtil.getChildObject(detailObj, "phrase"), "en", "cn");
                sense.grammar = parsePictureSentence(JsonParserUtil.getChildObject(detailObj, "sen"));
                sense.phrases = parseKeyPoints(JsonParserUtil.getChildObject(detailObj, "kt"));
                if (sense.hasContent()) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(sense);
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            list = null;
        }
        return list;
    }

    /**
     * Reads "pic" as text, and the string values of "en" and "cn" as usages and patterns. Returns
     * null for a null object or when all three are empty.
     */
    private static GrammarDetail parsePictureSentence(JSONObject json) {
        GrammarDetail result = null;
        if (json != null) {
            GrammarDetail sentence = new GrammarDetail();
            sentence.text = JsonParserUtil.getString(json, "pic");
            sentence.usages = parseStringList(JsonParserUtil.getChildObject(json, "en"));
            sentence.patterns = parseStringList(JsonParserUtil.getChildObject(json, "cn"));
            if (!StringUtil.isEmpty(sentence.text) || !StringUtil.isListEmpty(sentence.usages)
                    || !StringUtil.isListEmpty(sentence.patterns)) {
                result = sentence;
            }
        }
        return result;
    }

    /**
     * Each child gives a ResourceEntry with "text" as name, "pic" as description and its "eg"
     * picture sentences as items, kept when any of these is present. A child that is not an object
     * throws and empties the whole list.
     */
    private static List parseKeyPoints(JSONObject json) {
        List list = null;
        if (json != null) {
            JSONArray names = JsonParserUtil.sortedNames(json);
            if (names != null && names.length() > 0) {
                try {
                    for (int i = 0; i < names.length(); i++) {
                        JSONObject detailObj = json.getJSONObject(names.getString(i));
                        ResourceEntry keyPoint = new ResourceEntry();
                        keyPoint.name = JsonParserUtil.getString(detailObj, "text");
                        keyPoint.description = JsonParserUtil.getString(detailObj, "pic");
                        keyPoint.items = parsePictureSentences(JsonParserUtil.getChildObject(detailObj, "eg"));
                        if (!StringUtil.isEmpty(keyPoint.name) || !StringUtil.isEmpty(keyPoint.description)
                                || !StringUtil.isListEmpty(keyPoint.items)) {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(keyPoint);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logException("WordParser", e);
                    list = null;
                }
            }
        }
        return list;
    }

    /**
     * Children with no content are skipped, because parsePictureSentence returns null for them.
     */
    private static List parsePictureSentences(JSONObject json) {
        List list = null;
        if (json != null) {
            JSONArray names = JsonParserUtil.sortedNames(json);
            if (names != null && names.length() > 0) {
                try {
                    for (int i = 0; i < names.length(); i++) {
                        GrammarDetail sentence = parsePictureSentence(json.getJSONObject(names.getString(i)));
                        if (sentence != null) {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(sentence);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logException("WordParser", e);
                    list = null;
                }
            }
        }
        return list;
    }

    /**
     * Builds Citation records with "en" in text, "cn" in url and "src" in source, kept when any of
     * them is non-empty.
     */
    private static List parseExampleSentences(JSONObject json) {
        if (json == null) {
            return null;
        }
        List list = null;
        try {
            JSONArray names = JsonParserUtil.sortedNames(json);
            if (names == null || names.length() <= 0) {
                return null;
            }
            for (int i = 0; i < names.length(); i++) {
                JSONObject detailObj = json.getJSONObject(names.getString(i));
                Citation sentence = new Citation();
                sentence.text = JsonParserUtil.getString(detailObj, "en");
                sentence.url = JsonParserUtil.getString(detailObj, "cn");
                sentence.source = JsonParserUtil.getString(detailObj, "src");
                if (!StringUtil.isEmpty(sentence.text) || !StringUtil.isEmpty(sentence.url)
                        || !StringUtil.isEmpty(sentence.source)) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(sentence);
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            list = null;
        }
        return list;
    }

    /**
     * key names the field used as each item's label, so one helper serves the "typical" senses
     * labelled by "sense" and the discrimination details labelled by "text". Example pairs always
     * use "en" and "cn".
     */
    private static List parseTypicalSenses(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        List list = null;
        try {
            JSONArray names = JsonParserUtil.sortedNames(json);
            if (names == null || names.length() <= 0) {
                return null;
            }
            for (int i = 0; i < names.length(); i++) {
                JSONObject detailObj = json.getJSONObject(names.getString(i));
                AbbrItemGroup sense = new AbbrItemGroup();
                sense.abbr = JsonParserUtil.getString(detailObj, key);
                sense.items = parsePairs(JsonParserUtil.getChildObject(detailObj, "example"), "en", "cn");
                if (!StringUtil.isEmpty(sense.abbr) || !StringUtil.isListEmpty(sense.items)) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(sense);
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            list = null;
        }
        return list;
    }

    /**
     * Shared reader for objects whose children each hold two string fields named by key1 and key2.
     * For example parsePairs(obj, "en", "src") on {"1":{"en":"Hi","src":""}} gives one
     * DefinitionItem("Hi", ""). A child is kept when either field is non-empty, and one child that
     * is not an object makes the whole list null.
     */
    private static List parsePairs(JSONObject object, String key1, String key2) {
        if (object == null) {
            return null;
        }
        List list = null;
        try {
            JSONArray names = JsonParserUtil.sortedNames(object);
            if (names == null || names.length() <= 0) {
                return null;
            }
            for (int i = 0; i < names.length(); i++) {
                JSONObject detailObj = object.getJSONObject(names.getString(i));
                String first = JsonParserUtil.getString(detailObj, key1);
                String second = JsonParserUtil.getString(detailObj, key2);
                if (!StringUtil.isEmpty(first) || !StringUtil.isEmpty(second)) {
                    DefinitionItem item = new DefinitionItem(first, second);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(item);
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            list = null;
        }
        return list;
    }

    /**
     * Reads the value of each key as a string, in sortedNames order, and keeps the non-empty ones.
     * Unlike parsePairs, the children here are strings, not objects.
     */
    private static List parseStringList(JSONObject json) {
        if (json == null) {
            return null;
        }
        List list = null;
        try {
            JSONArray names = JsonParserUtil.sortedNames(json);
            if (names == null || names.length() <= 0) {
                return null;
            }
            for (int i = 0; i < names.length(); i++) {
                String text = JsonParserUtil.getString(json, names.getString(i));
                if (!StringUtil.isEmpty(text)) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(text);
                }
            }
        } catch (Exception e) {
            LogUtil.logException("WordParser", e);
            list = null;
        }
        return list;
    }

    /**
     * Returns the non-empty strings of the array in order, or null for a null or empty array, when
     * nothing survives, or when reading fails.
     */
    private static List parseStrings(JSONArray array) {
        List list = null;
        if (JsonParserUtil.isNotEmpty(array)) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    String text = array.getString(i);
                    if (!StringUtil.isEmpty(text)) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(text);
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("WordParser", e);
                list = null;
            }
        }
        return list;
    }

    /**
     * Sets at most one entry kind, trying hanzi first, then chengyu, then hanyu, and stopping at
     * the first that has content. Example: a "han" object whose "hz" and "cy" both hold usable
     * data gets only the hanzi entry. When neither of the first two has content, setHanyuEntry is
     * called even if parseHanyu returns null.
     */
    private static void parseHan(JSONObject json, WordDetailInfo entry) {
        if (json != null && entry != null) {
            JSONObject han = JsonParserUtil.getChildObject(json, "han");
            if (han != null) {
                HanziEntry hanzi = parseHanzi(han);
                if (hanzi != null) {
                    entry.setHanziEntry(hanzi);
                } else {
                    ChengyuEntry chengyu = parseChengyu(han);
                    if (chengyu != null) {
                        entry.setChengyuEntry(chengyu);
                    } else {
                        entry.setHanyuEntry(parseHanyu(han));
                    }
                }
            }
        }
    }

    /**
     * Reads the "hz" object: its string fields, the "fan" and "yi" lists, and the "modern"
     * readings. The readings receive the word read just before, so each reading and its sound
     * carry it.
     */
    private static HanziEntry parseHanzi(JSONObject json) {
        HanziEntry result = null;
        if (json != null) {
            JSONObject hz = JsonParserUtil.getChildObject(json, "hz");
            if (hz != null) {
                HanziEntry hanzi = new HanziEntry();
                hanzi.setWord(JsonParserUtil.getString(hz, "word"));
                hanzi.setStrokes(JsonParserUtil.getString(hz, "bihua"));
                hanzi.setStructure(JsonParserUtil.getString(hz, "jiegou"));
                hanzi.setWubi(JsonParserUtil.getString(hz, "wubi"));
                hanzi.setFormation(JsonParserUtil.getString(hz, "zaozi"));
                hanzi.setRadical(JsonParserUtil.getString(hz, "bushou"));
                hanzi.setFanList(parseStrings(JsonParserUtil.getChildArray(hz, "fan")));
                hanzi.setYiList(parseStrings(JsonParserUtil.getChildArray(hz, "yi")));
                // Must come after setWord above, because getWord() supplies the word that the
                // readings copy.
                hanzi.setModernReadings(parseHanziReadings(JsonParserUtil.getChildArray(hz, "modern"), hanzi.getWord()));
                if (hanzi.hasContent()) {
                    result = hanzi;
                }
            }
        }
        return result;
    }

    /**
     * Like parseHanzi, for the "cy" object; the chengyu word is passed to the readings helper as
     * well.
     */
    private static ChengyuEntry parseChengyu(JSONObject json) {
        ChengyuEntry result = null;
        if (json != null) {
            JSONObject cy = JsonParserUtil.getChildObject(json, "cy");
            if (cy != null) {
                ChengyuEntry chengyu = new ChengyuEntry();
                chengyu.setWord(JsonParserUtil.getString(cy, "word"));
                chengyu.setAntonyms(parseStrings(JsonParserUtil.getChildArray(cy, "antonym")));
                chengyu.setSynonyms(parseStrings(JsonParserUtil.getChildArray(cy, "synonym")));
                chengyu.setRelated(parseStrings(JsonParserUtil.getChildArray(cy, "related")));
                chengyu.setModernReadings(parseChengyuReadings(JsonParserUtil.getChildArray(cy, "modern"), chengyu.getWord()));
                if (chengyu.hasContent()) {
                    result = chengyu;
                }
            }
        }
        return result;
    }

    /**
     * A reading holds its pinyin, its "yi" strings and its "sense" list, and is returned only when
     * hasContent() holds.
     */
    private static ChengyuReading parseChengyuReading(JSONObject json) {
        ChengyuReading result = null;
        if (json != null) {
            ChengyuReading reading = new ChengyuReading();
            reading.pinyin = JsonParserUtil.getString(json, "pinyin");
            reading.yiList = parseStrings(JsonParserUtil.getChildArray(json, "yi"));
            reading.senses = parseChengyuSenses(JsonParserUtil.getChildArray(json, "sense"));
            if (reading.hasContent()) {
                result = reading;
            }
        }
        return result;
    }

    /**
     * Reads "hy" into a HanyuEntry. Senses are the non-empty "def" strings of the "sense" objects,
     * and an example needs a non-empty "ex" or "src". Each of the two lists is set only when it
     * ends up non-empty, and the entry is returned only when hasContent() holds.
     */
    private static HanyuEntry parseHanyu(JSONObject json) {
        HanyuEntry result = null;
        if (json != null) {
            JSONObject hy = JsonParserUtil.getChildObject(json, "hy");
            if (hy != null) {
                HanyuEntry hanyu = new HanyuEntry();
                hanyu.setWord(JsonParserUtil.getString(hy, "word"));
                hanyu.setPinyin(JsonParserUtil.getString(hy, "pinyin"));
                hanyu.setStory(JsonParserUtil.getString(hy, "story"));
                hanyu.setAntonyms(parseStrings(JsonParserUtil.getChildArray(hy, "antonym")));
                hanyu.setSynonyms(parseStrings(JsonParserUtil.getChildArray(hy, "synonym")));
                hanyu.setRelated(parseStrings(JsonParserUtil.getChildArray(hy, "related")));
                hanyu.setSources(parseStrings(JsonParserUtil.getChildArray(hy, "csrc")));
                JSONArray senseArray = JsonParserUtil.getChildArray(hy, "sense");
                if (JsonParserUtil.isNotEmpty(senseArray)) {
                    List senses = new ArrayList<>();
                    for (int i = 0; i < senseArray.length(); i++) {
                        String definition = JsonParserUtil.getString(JsonParserUtil.getJsonObjectAt(senseArray, i), "def");
                        if (!StringUtil.isEmpty(definition)) {
                            senses.add(definition);
                        }
                    }
                    if (!StringUtil.isListEmpty(senses)) {
                        hanyu.setSenses(senses);
                    }
                }
                JSONArray exampleArray = JsonParserUtil.getChildArray(hy, "example");
                if (JsonParserUtil.isNotEmpty(exampleArray)) {
                    List examples = new ArrayList<>();
                    for (int i = 0; i < exampleArray.length(); i++) {
                        JSONObject exampleObject = JsonParserUtil.getJsonObjectAt(exampleArray, i);
                        if (exampleObject != null) {
                            HanyuExample example = new HanyuExample();
                            example.text = JsonParserUtil.getString(exampleObject, "ex");
                            example.source = JsonParserUtil.getString(exampleObject, "src");
                            if (!StringUtil.isEmpty(example.text) || !StringUtil.isEmpty(example.source)) {
                                examples.add(example);
                            }
                        }
                    }
                    if (!StringUtil.isListEmpty(examples)) {
                        hanyu.setExamples(examples);
                    }
                }
                result = !hanyu.hasContent() ? null : hanyu;
            }
        }
        return result;
    }

    /**
     * Each sense object gives a HanziSense with its "pos" and the subsenses that carry a "def" or
     * an "exp". A sense is kept when its pos or its subsense list is non-empty, and a result with
     * no senses becomes null rather than an empty list.
     */
    private static List parseHanziSenses(JSONArray array) {
        if (JsonParserUtil.isNotEmpty(array)) {
            List senses = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject senseObject = JsonParserUtil.getJsonObjectAt(array, i);
                if (senseObject != null) {
                    HanziSense sense = new HanziSense();
                    sense.pos = JsonParserUtil.getString(senseObject, "pos");
                    JSONArray subArray = JsonParserUtil.getChildArray(senseObject, "subsense");
                    if (JsonParserUtil.isNotEmpty(subArray)) {
                        List subsenses = new ArrayList<>();
                        for (int j = 0; j < subArray.length(); j++) {
                            JSONObject subObject = JsonParserUtil.getJsonObjectAt(subArray, j);
                            if (subObject != null) {
                                HanziSubsense subsense = new HanziSubsense();
                                subsense.definition = JsonParserUtil.getString(subObject, "def");
                                subsense.example = JsonParserUtil.getString(subObject, "exp");
                                if (!StringUtil.isEmpty(subsense.definition) || !StringUtil.isEmpty(subsense.example)) {
                                    subsenses.add(subsense);
                                }
                            }
                        }
                        if (!StringUtil.isListEmpty(subsenses)) {
                            sense.subsenses = subsenses;
                        }
                    }
                    if (!StringUtil.isEmpty(sense.pos) || !StringUtil.isListEmpty(sense.subsenses)) {
                        senses.add(sense);
                    }
                }
            }
            return StringUtil.isListEmpty(senses) ? null : senses;
        }
        return null;
    }

    private static List parseHanziReadings(JSONArray array, String word) {
        if (JsonParserUtil.isNotEmpty(array)) {
            List readings = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                HanziReading reading = parseHanziReading(JsonParserUtil.getJsonObjectAt(array, i), word);
                if (reading != null) {
                    // The word is also set on each kept reading here, after parseHanziReading has
                    // already used it for the sound.
                    reading.word = word;
                    readings.add(reading);
                }
            }
            return StringUtil.isListEmpty(readings) ? null : readings;
        }
        return null;
    }

    /**
     * Only the first element of "pron" is used. Its sound is tagged with category "fz" and the
     * word, and is attached only when isValid() accepts it. A binome is kept only when it has
     * senses, and the reading is returned only when hasContent() holds.
     */
    private static HanziReading parseHanziReading(JSONObject json, String word) {
        HanziReading result = null;
        if (json != null) {
            HanziReading reading = new HanziReading();
            reading.pinyin = JsonParserUtil.getString(json, "pinyin");
            JSONObject pronObject = JsonParserUtil.getJsonObjectAt(JsonParserUtil.getChildArray(json, "pron"), 0);
            if (pronObject != null) {
                HanziSound sound = new HanziSound();
                sound.category = "fz";
                sound.soundCode = JsonParserUtil.getString(pronObject, "scode");
                sound.value = JsonParserUtil.getString(pronObject, "v");
                sound.pinyin = JsonParserUtil.getString(pronObject, "pinyin");
                sound.word = word;
                if (sound.isValid()) {
                    reading.sound = sound;
                }
            }
            JSONArray binomeArray = JsonParserUtil.getChildArray(json, "binome");
            if (JsonParserUtil.isNotEmpty(binomeArray)) {
                List binomes = new ArrayList<>();
                for (int i = 0; i < binomeArray.length(); i++) {
                    JSONObject binomeObject = JsonParserUtil.getJsonObjectAt(binomeArray, i);
                    if (binomeObject != null) {
                        HanziBinome binome = new HanziBinome();
                        binome.pinyin = JsonParserUtil.getString(binomeObject, "pinyin");
                        binome.word = JsonParserUtil.getString(binomeObject, "word");
                        binome.senses = parseHanziSenses(JsonParserUtil.getChildArray(binomeObject, "sense"));
                        if (!StringUtil.isListEmpty(binome.senses)) {
                            binomes.add(binome);
                        }
                    }
                }
                reading.binomes = StringUtil.isListEmpty(binomes) ? null : binomes;
            }
            reading.senses = parseHanziSenses(JsonParserUtil.getChildArray(json, "sense"));
            if (reading.hasContent()) {
                result = reading;
            }
        }
        return result;
    }

    /**
     * Each sense keeps its "def" and those examples under "exp" that have an "ex" or a "src". A
     * sense needs one of the two to be kept, and a result with no senses becomes null.
     */
    private static List parseChengyuSenses(JSONArray array) {
        if (JsonParserUtil.isNotEmpty(array)) {
            List senses = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject senseObject = JsonParserUtil.getJsonObjectAt(array, i);
                if (senseObject != null) {
                    ChengyuSense sense = new ChengyuSense();
                    sense.definition = JsonParserUtil.getString(senseObject, "def");
                    JSONArray exampleArray = JsonParserUtil.getChildArray(senseObject, "exp");
                    if (JsonParserUtil.isNotEmpty(exampleArray)) {
                        List examples = new ArrayList<>();
                        for (int j = 0; j < exampleArray.length(); j++) {
                            JSONObject exampleObject = JsonParserUtil.getJsonObjectAt(exampleArray, j);
                            if (exampleObject != null) {
                                ChengyuExample example = new ChengyuExample();
                                example.text = JsonParserUtil.getString(exampleObject, "ex");
                                example.source = JsonParserUtil.getString(exampleObject, "src");
                                if (!StringUtil.isEmpty(example.text) || !StringUtil.isEmpty(example.source)) {
                                    examples.add(example);
                                }
                            }
                        }
                        if (!StringUtil.isListEmpty(examples)) {
                            sense.examples = examples;
                        }
                    }
                    if (!StringUtil.isEmpty(sense.definition) || !StringUtil.isListEmpty(sense.examples)) {
                        senses.add(sense);
                    }
                }
            }
            return StringUtil.isListEmpty(senses) ? null : senses;
        }
        return null;
    }

    /**
     * Readings with no content are skipped, and a result with no readings becomes null rather than
     * an empty list.
     */
    private static List parseChengyuReadings(JSONArray array, String word) {
        if (JsonParserUtil.isNotEmpty(array)) {
            List readings = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ChengyuReading reading = parseChengyuReading(JsonParserUtil.getJsonObjectAt(array, i));
                if (reading != null) {
                    readings.add(reading);
                }
            }
            return StringUtil.isListEmpty(readings) ? null : readings;
        }
        return null;
    }
}

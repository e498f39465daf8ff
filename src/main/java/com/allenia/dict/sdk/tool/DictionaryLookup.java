/*
 * Looks up English and Chinese words in two LocalDict dictionaries, reads per-word bytes from a
 * checksummed data file, and selects the word around a given character of a text. The two
 * dictionaries and the data file are held in static fields, so the one instance and every static
 * method share them, and closeAll releases them. installDictionaries unpacks the .dgz archives
 * into .dict files and then opens everything, while loadDictionaries opens .dict files already on
 * disk. Either must succeed before lookups return data. Failures come back as codes: 1xxx for the
 * English dictionary, 2xxx for the Chinese one and 3xxx for the data file.
 */
package com.allenia.dict.sdk.tool;

import com.allenia.dict.sdk.dcalc.LocalDict;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DictionaryLookup
{
  private static final String LOG_TAG = "AlleniaCikuUtil";
  private static final int EC_DICT_TYPE = 11;
  private static final String EC_DGZ_FILE_NAME = "allenia_sdk_ec.dgz";
  private static final String EC_DICT_FILE_NAME = "allenia_sdk_ec.dict";
  private static final int CE_DICT_TYPE = 12;
  private static final String CE_DGZ_FILE_NAME = "allenia_sdk_ce.dgz";
  private static final String CE_DICT_FILE_NAME = "allenia_sdk_ce.dict";
  private static final String ALL_BIN_FILE_NAME = "allenia_sdk_all.bin";
  /**
   * Static, so one open dictionary is shared by every caller; code that opens a new one without
   * calling closeAll first replaces the reference and does not close the old one.
   */
  private static LocalDict ecDict = null;
  private static LocalDict ceDict = null;
  private static RandomAccessFile dataFile = null;
  private static DictionaryLookup instance = null;
  /**
   * Section offsets, set only when readHeader accepts a header and zeroed again by openDataFile
   * before each attempt; third-section reads are bounded by fileLength.
   */
  private long fileLength = 0L;
  private long firstSectionStart = 0L;
  private long secondSectionStart = 0L;
  private long thirdSectionStart = 0L;
  /**
   * Directory prefix fixed by the first getInstance call; file names are appended to it directly.
   */
  private String basePath = null;

  private DictionaryLookup(String basePath)
  {
    this.basePath = basePath;
  }

  /**
   * Returns null on an empty path, when open reports false, or when anything is thrown (Errors
   * included, which are logged); flag is passed straight to open.
   */
  private static LocalDict openDict(String path, int type, boolean flag)
  {
    if (!StringUtil.isEmpty(path))
    {
      try
      {
        LocalDict dict = new LocalDict(type);
        if (dict.open(path, flag))
          return dict;
      }
      catch (Exception e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
      catch (Error e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
    }
    return null;
  }

  // Grows the selection around index to the whole run of letters and digits.
  private AlleniaSplitResult expandWord(AlleniaSplitResult result, String text, int index)
  {
    int length = text.length();
    int begin = index - 1;
    while (true)
    {
      if (begin < 0)
        break;
      char before = text.charAt(begin);
      if ((!StringUtil.isLetter(before)) && (!StringUtil.isDigit(before)))
        break;
      begin--;
    }
    // The loop stops one position before the run, or at -1, so the increment moves begin back to
    // its first character.
    begin++;
    int last;
    // The character at index itself is not tested here; segmentAt checks it first. Example: "say
    // hi2u now" at index 5 scans back to 4, forward to 7, and yields key "hi2u", start 4, end 8.
    for (last = index + 1; ; last++)
    {
      if (last == length)
      {
        last--;
        break;
      }
      char after = text.charAt(last);
      if ((!StringUtil.isLetter(after)) && (!StringUtil.isDigit(after)))
      {
        last--;
        break;
      }
    }
    result.key = text.substring(begin, last + 1);
    result.start = begin;
    // end is exclusive, matching substring.
    result.end = (last + 1);
    return result;
  }

  /**
   * Static, so it closes the handles for every user of the class. If any close throws, all three
   * references are still nulled, including those not yet closed.
   */
  public static void closeAll()
  {
    try
    {
      if (ecDict != null)
      {
        ecDict.close();
        ecDict = null;
      }
      if (ceDict != null)
      {
        ceDict.close();
        ceDict = null;
      }
      if (dataFile != null)
      {
        dataFile.close();
        dataFile = null;
      }
    }
    catch (Exception e)
    {
      LogUtil.logError("AlleniaCikuUtil", e);
      ecDict = null;
      ceDict = null;
      dataFile = null;
    }
    catch (Error e)
    {
      LogUtil.logError("AlleniaCikuUtil", e);
      ecDict = null;
      ceDict = null;
      dataFile = null;
    }
  }

  // Header: 6 characters of the salted MD5 of the rest of the file, then three 3-byte section lengths.
  private boolean readHeader(RandomAccessFile file)
    throws IOException, NoSuchAlgorithmException
  {
    boolean valid = false;
    if (file != null)
    {
      long length = file.length();
      // The header takes 15 bytes, so a valid file has at least one byte after it.
      if (length > 15L)
      {
        byte[] checksum = new byte[6];
        if (file.read(checksum) == 6)
        {
          String expected = new String(checksum);
          MessageDigest digest = MessageDigest.getInstance("MD5");
          byte[] buffer = new byte[1024];
          // The digest covers everything after the six checksum bytes, including the three length
          // fields, and is followed by a fixed salt.
          while (true)
          {
            int read = file.read(buffer);
            if (read == -1)
              break;
            digest.update(buffer, 0, read);
          }
          digest.update("dIct.CnsEcRet".getBytes("utf-8"));
          // Only the first six hex characters of the digest are compared, ignoring case.
          if (expected.equalsIgnoreCase(FileUtil.toHex(digest.digest()).substring(0, 6)))
          {
            // The hashing loop left the pointer at end of file, so it is moved back to the length
            // fields.
            file.seek(6L);
            // Each length is three big-endian bytes; for example 0x00 0x01 0x02 gives 258.
            long firstLength = (file.read() << 16) + (file.read() << 8) + file.read();
            long secondLength = (file.read() << 16) + (file.read() << 8) + file.read();
            long thirdLength = (file.read() << 16) + (file.read() << 8) + file.read();
            if ((firstLength > 0L) && (firstLength < length) && (secondLength > 0L) && (secondLength < length) && (thirdLength > 0L) && (thirdLength < length))
            {
              this.fileLength = length;
              this.firstSectionStart = 15L;
              // Sections follow each other from offset 15. With lengths 100 and 50, the second
              // starts at 115 and the third at 165 and runs to end of file; the third length is
              // only range-checked.
              this.secondSectionStart = (firstLength + this.firstSectionStart);
              this.thirdSectionStart = (secondLength + this.secondSectionStart);
              return true;
            }
          }
        }
      }
    }
    return valid;
  }

  /**
   * All three archives must exist. If any is missing, all three are deleted so no partial set
   * remains; the unpacked .dict files are left alone.
   */
  public static boolean checkDictFiles(String path)
  {
    String dir = FileUtil.toDirPath(path);
    boolean complete = FileUtil.exists(dir + "allenia_sdk_ec.dgz") && FileUtil.exists(dir + "allenia_sdk_ce.dgz") && FileUtil.exists(dir + "allenia_sdk_all.bin");
    if (!complete)
    {
      FileUtil.delete(dir + "allenia_sdk_ec.dgz");
      FileUtil.delete(dir + "allenia_sdk_ce.dgz");
      FileUtil.delete(dir + "allenia_sdk_all.bin");
    }
    return complete;
  }

  /**
   * On failure or a thrown exception the target is deleted, so a half-written file is not later
   * opened as a dictionary.
   */
  private static boolean buildDict(String sourcePath, String targetPath)
  {
    boolean built = false;
    if ((!StringUtil.isEmpty(sourcePath)) && (!StringUtil.isEmpty(targetPath)))
    {
      try
      {
        built = LocalDict.unpack(sourcePath, targetPath);
      }
      catch (Exception e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
      catch (Error e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
      if (!built)
        FileUtil.delete(targetPath);
    }
    return built;
  }

  /**
   * 1001 means the archive is missing, 1002 that unpacking failed and 1003 that the unpacked file
   * would not open, in which case it is deleted. The old target is removed first, so a failed
   * unpack leaves no stale copy behind.
   */
  private int installEcDict(String sourcePath, String targetPath)
  {
    int code = 0;
    if (!FileUtil.exists(sourcePath))
    {
      code = 1001;
    }
    else
    {
      FileUtil.delete(targetPath);
      if (!buildDict(sourcePath, targetPath))
      {
        code = 1002;
      }
      else
      {
        ecDict = openDict(targetPath, 11, false);
        if (ecDict == null)
        {
          FileUtil.delete(targetPath);
          code = 1003;
        }
      }
    }
    return code;
  }

  // Collects the dictionary words of up to four characters covering start and picks the heaviest.
  private AlleniaSplitResult pickBestMatch(AlleniaSplitResult fallback, String text, int start)
  {
    // Windows of 4, 3, 2 and 1 characters that contain start are tried. For start 5 the
    // 4-character windows are [5..8], [4..7], [3..6] and [2..5]; windows running past either end
    // of text are skipped.
    List candidates = new ArrayList();
    int length = text.length();
    if (length >= 4)
    {
      for (int offset = 3; offset >= 0; offset--)
      {
        int from = start - (3 - offset);
        int to = start + offset;
        if ((from >= 0) && (to < length))
        {
          String key = text.substring(from, to + 1);
          int weight = readWeight(key);
          // A negative weight means the word is not in the dictionaries or its offset lies outside
          // the first section.
          if (weight >= 0)
          {
            AlleniaSplitResult candidate = new AlleniaSplitResult();
            candidate.weight = weight;
            candidate.key = key;
            candidate.start = from;
            candidate.end = (to + 1);
            candidates.add(candidate);
          }
        }
      }
    }
    if (length >= 3)
    {
      for (int offset = 2; offset >= 0; offset--)
      {
        int from = start - (2 - offset);
        int to = start + offset;
        if ((from >= 0) && (to < length))
        {
          String key = text.substring(from, to + 1);
          int weight = readWeight(key);
          if (weight >= 0)
          {
            AlleniaSplitResult candidate = new AlleniaSplitResult();
            candidate.weight = weight;
            candidate.key = key;
            candidate.start = from;
            candidate.end = (to + 1);
            candidates.add(candidate);
          }
        }
      }
    }
    if (length >= 2)
    {
      for (int offset = 1; offset >= 0; offset--)
      {
        int from = start - (1 - offset);
        int to = start + offset;
        if ((from >= 0) && (to < length))
        {
          String key = text.substring(from, to + 1);
          int weight = readWeight(key);
          if (weight >= 0)
          {
            AlleniaSplitResult candidate = new AlleniaSplitResult();
            candidate.weight = weight;
            candidate.key = key;
            candidate.start = from;
            candidate.end = (to + 1);
            candidates.add(candidate);
          }
        }
      }
    }
    String single = text.substring(start, start + 1);
    int singleWeight = readWeight(single);
    if (singleWeight >= 0)
    {
      AlleniaSplitResult candidate = new AlleniaSplitResult();
      candidate.weight = singleWeight;
      candidate.key = single;
      candidate.start = start;
      candidate.end = (start + 1);
      candidates.add(candidate);
    }
    if (!StringUtil.isEmpty(candidates))
    {
      // The first element after sorting with WeightComparator becomes the result; the next up to
      // three keys become relatedKeys, separated by newlines.
      Collections.sort(candidates, new WeightComparator(this));
      AlleniaSplitResult best = (AlleniaSplitResult)candidates.get(0);
      if (candidates.size() > 3)
      {
        best.relatedKeys = (((AlleniaSplitResult)candidates.get(1)).key + "\n" + ((AlleniaSplitResult)candidates.get(2)).key + "\n" + ((AlleniaSplitResult)candidates.get(3)).key);
        return best;
      }
      if (candidates.size() == 3)
      {
        best.relatedKeys = (((AlleniaSplitResult)candidates.get(1)).key + "\n" + ((AlleniaSplitResult)candidates.get(2)).key);
        return best;
      }
      if (candidates.size() == 2)
      {
        best.relatedKeys = ((AlleniaSplitResult)candidates.get(1)).key;
        return best;
      }
      return best;
    }
    // With no candidates, the caller's single-character selection comes back unchanged.
    return fallback;
  }

  /**
   * Removes archives, unpacked dictionaries and the data file, and always returns true. Open
   * handles are not closed here.
   */
  public static boolean deleteDictFiles(String path)
  {
    String dir = FileUtil.toDirPath(path);
    FileUtil.delete(dir + "allenia_sdk_ec.dgz");
    FileUtil.delete(dir + "allenia_sdk_ce.dgz");
    FileUtil.delete(dir + "allenia_sdk_ec.dict");
    FileUtil.delete(dir + "allenia_sdk_ce.dict");
    FileUtil.delete(dir + "allenia_sdk_all.bin");
    return true;
  }

  private int installCeDict(String sourcePath, String targetPath)
  {
    int code = 0;
    if (!FileUtil.exists(sourcePath))
    {
      code = 2001;
    }
    else
    {
      FileUtil.delete(targetPath);
      if (!buildDict(sourcePath, targetPath))
      {
        code = 2002;
      }
      else
      {
        ceDict = openDict(targetPath, 12, false);
        if (ceDict == null)
        {
          FileUtil.delete(targetPath);
          code = 2003;
        }
      }
    }
    return code;
  }

  /**
   * Returns null if path does not exist. Only the first successful call sets the directory; later
   * calls return the same instance even for another path.
   */
  public static DictionaryLookup getInstance(String path)
  {
    if (!FileUtil.exists(path))
      return null;
    String dir = FileUtil.toDirPath(path);
    if (instance == null)
      instance = new DictionaryLookup(dir);
    return instance;
  }

  /**
   * segmentAt requires all three sources before dictionary matching, since readWeight needs both
   * the dictionaries and the data file.
   */
  private boolean isLoaded()
  {
    return (ecDict != null) && (ceDict != null) && (dataFile != null);
  }

  /**
   * An already open file returns 0 without re-reading its header. 3001 means the file is missing;
   * 3002 covers a rejected header or any exception, after which the file is closed and the field
   * nulled.
   */
  private int openDataFile(String path)
  {
    if (dataFile != null)
      return 0;
    if (!FileUtil.exists(path))
      return 3001;
    this.fileLength = 0L;
    this.firstSectionStart = 0L;
    this.secondSectionStart = 0L;
    this.thirdSectionStart = 0L;
    try
    {
      dataFile = new RandomAccessFile(path, "r");
      if (readHeader(dataFile))
        return 0;
    }
    catch (Exception e)
    {
      LogUtil.logError("AlleniaCikuUtil", e);
    }
    if (dataFile != null)
    {
      try
      {
        dataFile.close();
      }
      catch (IOException e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
    }
    dataFile = null;
    return 3002;
  }

  /**
   * Returns 0 if already open, 1004 if the file is missing, and 1003 if opening fails, in which
   * case the file is deleted.
   */
  private int loadEcDict(String path)
  {
    int code = 0;
    if (ecDict == null)
    {
      if (!FileUtil.exists(path))
      {
        code = 1004;
        return code;
      }
      ecDict = openDict(path, 11, false);
      if (ecDict != null)
        return code;
      FileUtil.delete(path);
      return 1003;
    }
    return code;
  }

  /**
   * Same as loadEcDict, with codes 2004 and 2003.
   */
  private int loadCeDict(String path)
  {
    int code = 0;
    if (ceDict == null)
    {
      if (!FileUtil.exists(path))
      {
        code = 2004;
        return code;
      }
      ceDict = openDict(path, 12, false);
      if (ceDict != null)
        return code;
      FileUtil.delete(path);
      return 2003;
    }
    return code;
  }

  // Weight byte of a word, stored in the first section of the data file.
  private int readWeight(String word)
  {
    int weight = -1;
    if (!StringUtil.isEmpty(word))
    {
      try
      {
        int index = lookupWeight(word);
        if (index >= 0)
        {
          // The dictionary index is used as a byte offset into the first section, so each indexed
          // word owns one byte there.
          int position = (int)(index + this.firstSectionStart);
          if (position < this.secondSectionStart)
          {
            dataFile.seek(position);
            // RandomAccessFile.read returns -1 at end of file, which callers treat as not found.
            weight = dataFile.read();
          }
        }
      }
      catch (Exception e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
    }
    return weight;
  }

  // An entry starting with "#" refers to another entry by its number.
  private String lookupEcDict(String word)
  {
    String result;
    if (ecDict == null)
    {
      result = null;
    }
    else
    {
      try
      {
        byte[] data = ecDict.getEntry(word);
        if ((data != null) && (data.length != 0))
        {
          String entry = new String(data);
          if (StringUtil.isEmpty(entry))
            return null;
          // A "#" entry returns the referenced entry's text as stored, without prefixing word. A
          // non-numeric reference throws and yields null.
          if (entry.startsWith("#"))
          {
            int number = Integer.parseInt(entry.substring(1));
            byte[] target = ecDict.getEntryAt(number);
            if ((target != null) && (target.length != 0))
              return new String(target);
            return null;
          }
          return word + "\t" + entry;
        }
        // With no exact entry, the search keyed on the normalized form is tried next.
        return searchEcByKey(word);
      }
      catch (Exception e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
      catch (Error e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
      result = null;
    }
    return result;
  }

  private String searchEcByKey(String word)
  {
    if (StringUtil.isEmpty(word))
      return null;
    String key = KeyNormalizer.normalize(word);
    if (StringUtil.isEmpty(key))
      return null;
    try
    {
      // 20 is passed through to search unchanged; the result is read as newline-separated lines.
      byte[] data = ecDict.search(key, 20);
      if ((data == null) || (data.length == 0))
        return null;
      String text = new String(data);
      if (StringUtil.isEmpty(text))
        return null;
      String[] lines = text.split("\n");
      String line = null;
      for (int i = 0; i < lines.length; i++)
      {
        int tab = lines[i].indexOf('\t');
        // The first line whose text before its first tab normalizes to the same key wins; lines
        // without a tab are skipped.
        if ((tab != -1) && (key.equals(KeyNormalizer.normalize(lines[i].substring(0, tab)))))
        {
          line = lines[i];
          break;
        }
      }
      if (!StringUtil.isEmpty(line))
      {
        // A matched line starting with "#" is resolved by number, as in lookupEcDict.
        if (line.startsWith("#"))
        {
          int number = Integer.parseInt(line.substring(1));
          byte[] target = ecDict.getEntryAt(number);
          if ((target == null) || (target.length == 0))
            return null;
          return new String(target);
        }
        return line;
      }
      return null;
    }
    catch (Exception e)
    {
      LogUtil.logError("AlleniaCikuUtil", e);
      return null;
    }
    catch (Error e)
    {
      LogUtil.logError("AlleniaCikuUtil", e);
    }
    return null;
  }

  /**
   * Unlike the English path, there is no reference resolution or fallback search; an empty or
   * missing entry gives null. Bytes are decoded with the platform default charset.
   */
  private String lookupCeDict(String word)
  {
    String result = null;
    if (ceDict != null)
    {
      try
      {
        byte[] data = ceDict.lookup(word);
        if ((data != null) && (data.length != 0))
          result = new String(data);
      }
      catch (Exception e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
      catch (Error e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
    }
    return result;
  }

  /**
   * Returns null for empty text or an index outside it; otherwise the selection starts as the
   * single character at index.
   */
  public AlleniaSplitResult segmentAt(String text, int index)
  {
    AlleniaSplitResult result;
    if ((!StringUtil.isEmpty(text)) && (index >= 0) && (index < text.length()))
    {
      char c = text.charAt(index);
      result = new AlleniaSplitResult();
      result.key = String.valueOf(c);
      result.start = index;
      result.end = (index + 1);
      try
      {
        int type = StringUtil.getCharType(c);
        if (type != 1)
        {
          // For type -1, only letters and digits are expanded into a whole run; other characters
          // stay single.
          if (type == -1)
          {
            if ((StringUtil.isLetter(c)) || (StringUtil.isDigit(c)))
              result = expandWord(result, text, index);
          }
          else if (type == 0)
          {
            // Without all sources loaded, the single character is kept and split is set to false.
            if (!isLoaded())
              result.split = false;
            else
              result = pickBestMatch(result, text, index);
          }
        }
      }
      catch (Exception e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
    }
    else
    {
      result = null;
    }
    return result;
  }

  /**
   * Opens the English dictionary, then the Chinese one, then the data file. At the first failure,
   * that file is deleted (even when it was already absent), everything is closed, and the failing
   * code is returned.
   */
  public int loadDictionaries()
  {
    String ecPath = this.basePath + "allenia_sdk_ec.dict";
    int code = loadEcDict(ecPath);
    if (code != 0)
    {
      FileUtil.delete(ecPath);
      closeAll();
      return code;
    }
    String cePath = this.basePath + "allenia_sdk_ce.dict";
    code = loadCeDict(cePath);
    if (code != 0)
    {
      FileUtil.delete(cePath);
      closeAll();
      return code;
    }
    String dataPath = this.basePath + "allenia_sdk_all.bin";
    code = openDataFile(dataPath);
    if (code != 0)
    {
      FileUtil.delete(dataPath);
      closeAll();
      return code;
    }
    return 0;
  }

  /**
   * Starts from closed handles so the static fields can be replaced. Steps that succeed stay open
   * if a later step fails. The data file is opened, not unpacked.
   */
  public int installDictionaries()
  {
    closeAll();
    String ecSource = this.basePath + "allenia_sdk_ec.dgz";
    String ecTarget = this.basePath + "allenia_sdk_ec.dict";
    int code = installEcDict(ecSource, ecTarget);
    if (code != 0)
      return code;
    String ceSource = this.basePath + "allenia_sdk_ce.dgz";
    String ceTarget = this.basePath + "allenia_sdk_ce.dict";
    code = installCeDict(ceSource, ceTarget);
    if (code != 0)
      return code;
    String dataPath = this.basePath + "allenia_sdk_all.bin";
    code = openDataFile(dataPath);
    if (code != 0)
      return code;
    return 0;
  }

  /**
   * Returns the headword's index in its dictionary, not a weight. The headword is the text before
   * the first tab of the lookup result. ASCII headwords use the English index and others the
   * Chinese one, and -1 is returned when there is no entry or no tab.
   */
  public int lookupWeight(String word)
  {
    int index = -1;
    String entry = lookup(word);
    if (!StringUtil.isEmpty(entry))
    {
      int tab = entry.indexOf('\t');
      if (tab != -1)
      {
        String headword = entry.substring(0, tab);
        try
        {
          if (StringUtil.isAscii(headword))
          {
            if (ecDict != null)
              index = ecDict.getIndex(headword);
          }
          else if (ceDict != null)
          {
            index = ceDict.getIndex(headword);
          }
        }
        catch (Exception e)
        {
          LogUtil.logError("AlleniaCikuUtil", e);
        }
        catch (Error e)
        {
          LogUtil.logError("AlleniaCikuUtil", e);
        }
      }
    }
    return index;
  }

  public String lookup(String word)
  {
    String result = null;
    if (!StringUtil.isEmpty(word))
    {
      try
      {
        // Routing is by the word itself: ASCII goes to the English dictionary, anything else to
        // the Chinese one.
        result = StringUtil.isAscii(word) ? lookupEcDict(word) : lookupCeDict(word);
      }
      catch (Exception e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
      catch (Error e)
      {
        LogUtil.logError("AlleniaCikuUtil", e);
      }
    }
    return result;
  }

  // Reads the byte of a word from the second (ASCII words) or third section of the data file.
  public int readEntryByte(String word)
  {
    // Not found gives 0 here, unlike readWeight's -1.
    int value = 0;
    if ((!StringUtil.isEmpty(word)) && (dataFile != null))
    {
      int index = lookupWeight(word);
      if (index >= 0)
      {
        int position;
        // The section is chosen by whether the word is ASCII, while the index came from the
        // headword's dictionary in lookupWeight.
        if (StringUtil.isAscii(word))
        {
          position = (int)(index + this.secondSectionStart);
          if (position >= this.thirdSectionStart)
            return value;
        }
        else
        {
          position = (int)(index + this.thirdSectionStart);
          if (position >= this.fileLength)
            return value;
        }
        try
        {
          dataFile.seek(position);
          value = dataFile.read();
        }
        catch (Exception e)
        {
          LogUtil.logError("AlleniaCikuUtil", e);
        }
      }
    }
    return value;
  }
}

/*
 * Works out, creates, fills and clears the dictionary app's storage folders, and wraps the file
 * reads, writes, copies and deletes that this work needs. Each kind of data has one subfolder
 * under the SD root, built from getExternalStoragePath plus "/.soldedor.cn/", and another under
 * the app files directory. createDictDirectories builds both trees. The install and migrate
 * methods fill or move their contents through copyAsset, copyFile and ZipUtils, and the clear and
 * delete methods empty them. The class keeps no fields, so each call works its paths out again
 * from Environment and DictApplication, and a change in storage state shows up at once.
 */
package cn.soldedor.android.pro.util;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.dao.DownloadDao;
import cn.soldedor.android.pro.dao.TranslationHistoryDao;
import cn.soldedor.android.pro.dao.SearchHistoryDao;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.localsearch.LocalSearch2;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static file helpers for the dictionary's data. Each location has an SD copy under "/.soldedor.cn/"
 * and an internal copy under the app files directory, and the SD one is preferred whenever
 * external storage is mounted, readable and writable. Directory paths returned here end with a
 * separator, so file names are appended directly.
 */
public class DataManager
{
  /**
   * Makes sure the phonetic font is on disk and reports whether it is. hasResource(11, ...) looks
   * in the SD font folder first and then in the internal one. Only when neither has the font is
   * the asset "font/Lucida.ttf" copied into getFontPath, which is the SD font folder whenever
   * external storage is usable. The result is true when the font was already there or the copy
   * worked. It is false when no font folder could be found or the copy failed.
   */
  public static boolean copyPhoneticFont()
  {
    boolean copied = false;
    if (hasResource(11, "Lucida.ttf"))
    {
      LogUtil.logError("DataManager", "音标字体库已存在");
      copied = true;
    }
    else
    {
      String fontDir = getFontPath();
      if (fontDir != null)
      {
        LogUtil.logError("DataManager", "开始拷贝音标字体库...");
        boolean result = copyAsset("font", "Lucida.ttf", fontDir);
        if (!result)
        {
          LogUtil.logError("DataManager", "音标字体库拷贝失败");
          copied = result;
        }
        else
        {
          LogUtil.logError("DataManager", "音标字体库拷贝成功");
          copied = true;
          String fontPath = new StringBuilder(String.valueOf(fontDir)).append("Lucida.ttf").toString();
          // The permission step runs only when the target path contains "cn.soldedor.android.pro". The
          // SD font directory under "/.soldedor.cn/" does not supply that.
          if (fontPath.contains("cn.soldedor.android.pro"))
          {
            LogUtil.logError("DataManager", "开始修改音标字体库的权限...");
            if (!setFilePermission(fontPath))
            {
              deleteFile(fontPath);
              LogUtil.logError("DataManager", "音标字体库权限修改失败");
            }
            else
            {
              LogUtil.logError("DataManager", "音标字体库权限修改成功");
            }
          }
        }
      }
    }
    return copied;
  }

  /**
   * Moves the increase_ec/increase_ce dictionary pair from fromRoot's ciku folder to toRoot's.
   * Both roots must end with a separator because "ciku/" is appended directly. The copy runs only
   * when both source files exist and the target pair is not already complete. The single & makes
   * the second copy run even if the first failed, and copied is true only when both succeed. The
   * method returns true whatever happened, so callers cannot learn the outcome.
   */
  private static boolean migrateCikuIncrease(String fromRoot, String toRoot)
  {
    String fromEc = new StringBuilder(String.valueOf(fromRoot)).append("ciku/").append("increase_ec.dict").toString();
    String fromCe = new StringBuilder(String.valueOf(fromRoot)).append("ciku/").append("increase_ce.dict").toString();
    boolean copied = true;
    if (fileExists(fromEc) && fileExists(fromCe))
    {
      String toEc = new StringBuilder(String.valueOf(toRoot)).append("ciku/").append("increase_ec.dict").toString();
      String toCe = new StringBuilder(String.valueOf(toRoot)).append("ciku/").append("increase_ce.dict").toString();
      if (!(fileExists(toEc) && fileExists(toCe)))
      {
        copied = copyFile(fromEc, toEc) & copyFile(fromCe, toCe);
        String value = PreferenceStore.getInstance().getTelletoValue("ciku2");
        if (copied && !StringUtil.isEmpty(value))
        {
          // the stored value is tab-separated; the part after the last tab is kept
          int tabIndex = value.lastIndexOf(9);
          String suffix = tabIndex != -1 ? value.substring(tabIndex + 1) : null;
          // Example: a stored value "old\tv7" gives the suffix "v7", and the entry is rewritten
          // with toRoot + "ciku/" and "v7". A value with no tab passes a null suffix.
          PreferenceStore.getInstance().setTelletoValue("ciku2", new StringBuilder(String.valueOf(toRoot)).append("ciku/").toString(), suffix);
        }
      }
    }
    // The source files are deleted unless a copy failed, including when the copy was skipped because
    // the targets already existed.
    if (copied)
    {
      deleteFile(fromEc);
      deleteFile(fromCe);
    }
    return true;
  }

  /**
   * Follows the same pair rules as migrateCikuIncrease for inside_ec.dict and inside_ce.dict, but
   * rewrites no preference. The sources are deleted whenever copied is still true. This also
   * covers the case where the targets were already complete and nothing was copied.
   */
  private static boolean migrateInsideDicts(String fromRoot, String toRoot)
  {
    String fromEc = new StringBuilder(String.valueOf(fromRoot)).append("ciku/").append("inside_ec.dict").toString();
    String fromCe = new StringBuilder(String.valueOf(fromRoot)).append("ciku/").append("inside_ce.dict").toString();
    boolean copied = true;
    if (fileExists(fromEc) && fileExists(fromCe))
    {
      String toEc = new StringBuilder(String.valueOf(toRoot)).append("ciku/").append("inside_ec.dict").toString();
      String toCe = new StringBuilder(String.valueOf(toRoot)).append("ciku/").append("inside_ce.dict").toString();
      if (!(fileExists(toEc) && fileExists(toCe)))
      {
        copied = copyFile(fromEc, toEc) & copyFile(fromCe, toCe);
      }
    }
    if (copied)
    {
      deleteFile(fromEc);
      deleteFile(fromCe);
    }
    return true;
  }

  /**
   * Single-file version for inside_sugg.dict. The file is copied only when the target is absent,
   * and the source is removed unless that copy failed. The result is true in every case.
   */
  private static boolean migrateSuggDict(String fromRoot, String toRoot)
  {
    String fromPath = new StringBuilder(String.valueOf(fromRoot)).append("ciku/").append("inside_sugg.dict").toString();
    boolean copied = true;
    if (fileExists(fromPath))
    {
      String toPath = new StringBuilder(String.valueOf(toRoot)).append("ciku/").append("inside_sugg.dict").toString();
      if (!fileExists(toPath))
        copied = copyFile(fromPath, toPath);
    }
    if (copied)
      deleteFile(fromPath);
    return true;
  }

  /**
   * Handles recite_word.dict and trans_map.dict separately, so a failure with one file does not
   * stop the other from moving. Returns true in all cases.
   */
  private static boolean migrateReciteWord(String fromRoot, String toRoot)
  {
    String fromRecite = new StringBuilder(String.valueOf(fromRoot)).append("ciku/").append("recite_word.dict").toString();
    if (fileExists(fromRecite))
    {
      String toRecite = new StringBuilder(String.valueOf(toRoot)).append("ciku/").append("recite_word.dict").toString();
      // The source is removed only inside this branch, when the target exists or the copy succeeded.
      // The copy is skipped when the target already exists.
      if (fileExists(toRecite) || copyFile(fromRecite, toRecite))
        deleteFile(fromRecite);
    }
    String fromTransMap = new StringBuilder(String.valueOf(fromRoot)).append("ciku/").append("trans_map.dict").toString();
    if (fileExists(fromTransMap))
    {
      String toTransMap = new StringBuilder(String.valueOf(toRoot)).append("ciku/").append("trans_map.dict").toString();
      if (fileExists(toTransMap) || copyFile(fromTransMap, toTransMap))
        deleteFile(fromTransMap);
    }
    return true;
  }

  /**
   * Passes on the result of SearchHistoryDao.clearHistory; clearCacheByType drops it.
   */
  private static boolean clearWordRecords()
  {
    return SearchHistoryDao.clearHistory();
  }

  /**
   * Passes on the result of TranslationHistoryDao.clearTranslations; clearCacheByType drops it.
   */
  private static boolean clearReciteRecords()
  {
    return TranslationHistoryDao.clearTranslations();
  }

  /**
   * Empties both the SD and the internal sound folder. Each folder itself stays and only its
   * contents go. Either side is skipped when its path cannot be worked out, and the result is true
   * regardless.
   */
  private static boolean clearSoundCache()
  {
    String sdDir = getSdSoundDir();
    if (!StringUtil.isEmpty(sdDir))
      deleteDirContents(new File(sdDir));
    String internalDir = getInternalSoundDir();
    if (!StringUtil.isEmpty(internalDir))
      deleteDirContents(new File(internalDir));
    return true;
  }

  /**
   * Same as clearSoundCache, for the two picture folders.
   */
  private static boolean clearPictureCache()
  {
    String sdDir = getSdPictureDir();
    if (!StringUtil.isEmpty(sdDir))
      deleteDirContents(new File(sdDir));
    String internalDir = getInternalPictureDir();
    if (!StringUtil.isEmpty(internalDir))
      deleteDirContents(new File(internalDir));
    return true;
  }

  /**
   * Clears a cache chosen by code: 1 sound, 2 pictures, 3 the search history, 4 the translation
   * history. Code 5 clears all four in the order pictures, sound, search, translation. Any other
   * code does nothing. The result is true for every code, and the helpers' results are thrown
   * away.
   */
  public static boolean clearCacheByType(int type)
  {
    if (2 == type)
    {
      clearPictureCache();
    }
    else if (1 == type)
    {
      clearSoundCache();
    }
    else if (3 == type)
    {
      clearWordRecords();
    }
    else if (4 == type)
    {
      clearReciteRecords();
    }
    else if (5 == type)
    {
      clearPictureCache();
      clearSoundCache();
      clearWordRecords();
      clearReciteRecords();
    }
    return true;
  }

  /**
   * Builds the SD tree first and then the internal tree, each made of a root plus the same
   * fourteen subfolders. The mkdir results for the subfolders are not checked. The internal branch
   * overwrites the returned flag whenever getAppFilesDirPath is non-null, so the flag then
   * reflects the internal root only. The SD result counts only when the internal path is missing.
   * Any exception is logged and gives false.
   */
  public static boolean createDictDirectories()
  {
    try
    {
      String storagePath = getExternalStoragePath();
      boolean created;
      if (storagePath != null)
      {
        String sdRoot = new StringBuilder(String.valueOf(storagePath)).append("/.soldedor.cn/").toString();
        File rootDir = new File(sdRoot);
        // A regular file with the root's name would block mkdir, so it is removed first and a
        // directory takes its place.
        if (rootDir.isFile())
        {
          rootDir.delete();
          created = rootDir.mkdir();
        }
        else if (!rootDir.isDirectory())
        {
          created = rootDir.mkdir();
        }
        else
        {
          created = true;
        }
        // Subfolders are made only once the root is a directory, because mkdir creates a single
        // level and needs its parent to exist.
        if (created)
        {
          File soundDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("sound/").toString());
          if (!soundDir.exists())
            soundDir.mkdir();
          File offlineSoundDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("offlinesound/").toString());
          if (!offlineSoundDir.exists())
            offlineSoundDir.mkdir();
          File pictureDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("picture/").toString());
          if (!pictureDir.exists())
            pictureDir.mkdir();
          File downloadDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("download/").toString());
          if (!downloadDir.exists())
            downloadDir.mkdir();
          File xmlDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("xml/").toString());
          if (!xmlDir.exists())
            xmlDir.mkdir();
          File tessdataDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("tessdata/").toString());
          if (!tessdataDir.exists())
            tessdataDir.mkdir();
          File databaseDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("database/").toString());
          if (!databaseDir.exists())
            databaseDir.mkdir();
          File cikuDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("ciku/").toString());
          if (!cikuDir.exists())
            cikuDir.mkdir();
          File htmlDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("html/").toString());
          if (!htmlDir.exists())
            htmlDir.mkdir();
          File dictionaryDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("dictionary/").toString());
          if (!dictionaryDir.exists())
            dictionaryDir.mkdir();
          File fontDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("font/").toString());
          if (!fontDir.exists())
            fontDir.mkdir();
          File binDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("bin/").toString());
          if (!binDir.exists())
            binDir.mkdir();
          File vocabularyDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("vocabulary/").toString());
          if (!vocabularyDir.exists())
            vocabularyDir.mkdir();
          File dictHomeDir = new File(new StringBuilder(String.valueOf(sdRoot)).append("dicthome/").toString());
          if (!dictHomeDir.exists())
            dictHomeDir.mkdir();
        }
      }
      else
      {
        created = false;
      }
      // The internal tree is built even when the SD tree was, so the internal fallback folders
      // exist if the SD card later becomes unusable.
      String internalRoot = getAppFilesDirPath();
      if (internalRoot != null)
      {
        File rootDir = new File(internalRoot);
        if (rootDir.isFile())
        {
          rootDir.delete();
          created = rootDir.mkdir();
        }
        else if (!rootDir.isDirectory())
        {
          created = rootDir.mkdir();
        }
        else
        {
          created = true;
        }
        if (created)
        {
          File soundDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("sound/").toString());
          if (!soundDir.exists())
            soundDir.mkdir();
          File offlineSoundDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("offlinesound/").toString());
          if (!offlineSoundDir.exists())
            offlineSoundDir.mkdir();
          File pictureDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("picture/").toString());
          if (!pictureDir.exists())
            pictureDir.mkdir();
          File downloadDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("download/").toString());
          if (!downloadDir.exists())
            downloadDir.mkdir();
          File xmlDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("xml/").toString());
          if (!xmlDir.exists())
            xmlDir.mkdir();
          File tessdataDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("tessdata/").toString());
          if (!tessdataDir.exists())
            tessdataDir.mkdir();
          File cikuDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("ciku/").toString());
          if (!cikuDir.exists())
            cikuDir.mkdir();
          File databaseDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("database/").toString());
          if (!databaseDir.exists())
            databaseDir.mkdir();
          File htmlDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("html/").toString());
          if (!htmlDir.exists())
            htmlDir.mkdir();
          File dictionaryDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("dictionary/").toString());
          if (!dictionaryDir.exists())
            dictionaryDir.mkdir();
          File fontDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("font/").toString());
          if (!fontDir.exists())
            fontDir.mkdir();
          File binDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("bin/").toString());
          if (!binDir.exists())
            binDir.mkdir();
          File vocabularyDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("vocabulary/").toString());
          if (!vocabularyDir.exists())
            vocabularyDir.mkdir();
          File dictHomeDir = new File(new StringBuilder(String.valueOf(internalRoot)).append("dicthome/").toString());
          if (!dictHomeDir.exists())
            dictHomeDir.mkdir();
        }
      }
      return created;
    }
    catch (Exception e)
    {
      LogUtil.logException("DataManager", e);
      return false;
    }
  }

  /**
   * dict_config.json serves as the marker here. installResources empties the folder before
   * unpacking, so a missing marker rebuilds the whole SD home folder from the bundled archive.
   */
  public static void initDictConfig()
  {
    String homeDir = getSdDictHomeDir();
    // The bundled resources are installed only when the SD home directory is available and
    // dict_config.json is missing from it.
    if (homeDir != null && !fileExists(new StringBuilder(String.valueOf(homeDir)).append("dict_config.json").toString()))
      installResources("home", homeDir);
  }

  /**
   * Asks LocalSearch2 to load the home resources. Only when it reports failure is the bundled
   * "home/dict_resource.zip" installed into getDictHomeDir, which is the SD dicthome folder when
   * storage is usable. The load is not tried again after installing.
   */
  public static void initHomeResources()
  {
    if (!LocalSearch2.getInstance().loadHomeRes())
      installResources("home", getDictHomeDir());
  }

  /**
   * Empties targetDir, copies assetDir/dict_resource.zip into it and unpacks that archive in
   * place. The clear has to come first, or it would delete the archive that was just copied. The
   * archive is left beside the unpacked files, and targetDir must end with a separator.
   */
  private static void installResources(String assetDir, String targetDir)
  {
    deleteDirContents(new File(targetDir));
    copyAsset(assetDir, "dict_resource.zip", targetDir);
    ZipUtils.unzip(new StringBuilder(String.valueOf(targetDir)).append("dict_resource.zip").toString(), targetDir);
  }

  /**
   * Replaces the home folder's contents with those of the given archive. LocalSearch2 is closed
   * and reopened after the unzip so that it reads the new files rather than the ones it already
   * had loaded. The reload result is ignored and true is returned. zipPath must lie outside the
   * home folder, because that folder is emptied before the unzip.
   */
  public static boolean unzipHomeResources(String zipPath)
  {
    String homeDir = getDictHomeDir();
    deleteDirContents(new File(homeDir));
    ZipUtils.unzip(zipPath, homeDir);
    LocalSearch2.getInstance().closeHomeRes();
    LocalSearch2.getInstance().loadHomeRes();
    return true;
  }

  /**
   * Copies one file byte for byte in 4096-byte chunks. It does nothing and returns false when
   * either path is empty, the two paths are equal, or the source is missing. An existing target is
   * deleted before writing. No folder is created, so the target's parent must already exist. True
   * comes only after the whole stream is written; an exception is logged and gives false, and a
   * partly written target may remain.
   */
  public static boolean copyFile(String fromPath, String toPath)
  {
    boolean copied = false;
    // Equal paths are refused because deleting the target first would destroy the source.
    if (!StringUtil.isEmpty(fromPath) && !StringUtil.isEmpty(toPath) && !fromPath.equals(toPath))
    {
      FileInputStream inputStream = null;
      FileOutputStream outputStream = null;
      try
      {
        File fromFile = new File(fromPath);
        if (fromFile.exists())
        {
          File toFile = new File(toPath);
          if (toFile.exists())
            toFile.delete();
          inputStream = new FileInputStream(fromFile);
          outputStream = new FileOutputStream(toFile);
          byte[] buffer = new byte[4096];
          int read;
          while ((read = inputStream.read(buffer)) != -1)
            outputStream.write(buffer, 0, read);
          copied = true;
        }
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
      finally
      {
        // Both streams are closed here even after a failure. Each close has its own try, so a
        // close that throws does not skip the other one.
        if (outputStream != null)
          try
          {
            outputStream.close();
          }
          catch (Exception e)
          {
            LogUtil.logException("DataManager", e);
          }
        if (inputStream != null)
          try
          {
            inputStream.close();
          }
          catch (Exception e)
          {
            LogUtil.logException("DataManager", e);
          }
      }
    }
    return copied;
  }

  /**
   * Removes everything inside dir but keeps dir itself. The result is true for an existing
   * directory, including an empty one. It is false when dir is null, missing or not a directory,
   * or when an exception is thrown. The results of deleteRecursively are not checked, so true does
   * not prove that every entry went.
   */
  public static boolean deleteDirContents(File dir)
  {
    boolean done = false;
    if (dir != null && dir.exists() && dir.isDirectory())
    {
      try
      {
        File[] files = dir.listFiles();
        if (files != null && files.length != 0)
        {
          for (int i = 0; i < files.length; i++)
            deleteRecursively(files[i]);
          return true;
        }
        done = true;
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
    }
    return done;
  }

  /**
   * Deletes a single file that is not a directory and returns File.delete's result. Directories,
   * missing files and empty paths give false. The migrate methods call this on files that may be
   * absent, where false just means there was nothing to remove.
   */
  public static boolean deleteFile(String path)
  {
    boolean deleted = false;
    if (!StringUtil.isEmpty(path))
    {
      try
      {
        File file = new File(path);
        if (file.exists() && !file.isDirectory())
          deleted = file.delete();
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
    }
    return deleted;
  }

  /**
   * Deletes depth first: a directory's children go before the directory, since File.delete cannot
   * remove a directory that is not empty. True is returned once an existing file or directory was
   * visited, even if a delete call itself failed. False comes for null, a missing file, or an
   * exception.
   */
  public static boolean deleteRecursively(File file)
  {
    boolean deleted = false;
    if (file != null && file.exists())
    {
      try
      {
        if (file.isFile())
        {
          file.delete();
          deleted = true;
        }
        else if (file.isDirectory())
        {
          File[] files = file.listFiles();
          for (int i = 0; i < files.length; i++)
            deleteRecursively(files[i]);
          file.delete();
          return true;
        }
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
    }
    return deleted;
  }

  /**
   * Maps 1 to sdk_books_quantity.bin and 2 to word_weights.bin and deletes that file from the
   * internal bin folder only. Other codes return false without touching the disk.
   */
  public static boolean deleteBinFile(int type)
  {
    boolean deleted = false;
    String fileName = null;
    switch (type)
    {
    case 1:
      fileName = "sdk_books_quantity.bin";
      break;
    case 2:
      fileName = "word_weights.bin";
      break;
    default:
      break;
    }
    if (fileName != null)
    {
      String binDir = getInternalBinDir();
      if (binDir != null)
        deleted = deleteFile(new StringBuilder(String.valueOf(binDir)).append(fileName).toString());
    }
    return deleted;
  }

  /**
   * Deletes ".temp" files in one folder, filtered by type. Take the names "ciku2_a.temp",
   * "pkg.temp" and "pkg.zip": type 1 deletes only "pkg.temp", type 3 only "ciku2_a.temp", and type
   * 2 deletes both. "pkg.zip" stays for every type. dirPath must end with a separator. The result
   * is true when the folder had entries and false otherwise.
   */
  private static boolean deleteTempFiles(String dirPath, int type)
  {
    if (!StringUtil.isEmpty(dirPath))
    {
      File dir = new File(dirPath);
      if (dir.exists() && dir.isDirectory())
      {
        String[] names = dir.list();
        if (!StringUtil.isArrayEmpty(names))
        {
          for (int i = 0; i < names.length; i++)
          {
            String name = names[i];
            // type 1 keeps "ciku2" temp files, type 3 removes only those
            if (name != null && name.endsWith(".temp") && (type != 1 || !name.startsWith("ciku2"))
                && (type != 3 || name.startsWith("ciku2")))
              deleteFile(new StringBuilder(String.valueOf(dirPath)).append(name).toString());
          }
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Picks the folder pair for deleteTempFiles: 1 and 3 use the download folders and 2 the offline
   * sound folders. Any other code leaves both paths null. The internal folder is cleaned before
   * the SD one, and the result is true for every code.
   */
  public static boolean cleanTypeDirs(int type)
  {
    String internalDir = null;
    String sdDir;
    switch (type)
    {
    case 1:
      sdDir = getSdDownloadDir();
      internalDir = getInternalDownloadDir();
      break;
    case 2:
      sdDir = getSdOfflineSoundDir();
      internalDir = getInternalOfflineSoundDir();
      break;
    case 3:
      sdDir = getSdDownloadDir();
      internalDir = getInternalDownloadDir();
      break;
    default:
      sdDir = null;
      break;
    }
    deleteTempFiles(internalDir, type);
    deleteTempFiles(sdDir, type);
    return true;
  }

  /**
   * Empties the SD and internal download folders completely, including the ".temp" files that
   * cleanTypeDirs would filter by type.
   */
  public static void clearDownloadCache()
  {
    String sdDir = getSdDownloadDir();
    if (sdDir != null)
      deleteDirContents(new File(sdDir));
    String internalDir = getInternalDownloadDir();
    if (internalDir != null)
      deleteDirContents(new File(internalDir));
  }

  /**
   * Same as clearDownloadCache, for the two offline sound folders.
   */
  public static void clearOfflineSoundCache()
  {
    String sdDir = getSdOfflineSoundDir();
    if (sdDir != null)
      deleteDirContents(new File(sdDir));
    String internalDir = getInternalOfflineSoundDir();
    if (internalDir != null)
      deleteDirContents(new File(internalDir));
  }

  /**
   * Free bytes on the storage that the fallback getters write to. That is the SD card when
   * getExternalStoragePath finds it usable, and the data partition otherwise.
   */
  public static long getAvailableBytes()
  {
    return getExternalStoragePath() != null ? getSdcardAvailableBytes() : getDataAvailableBytes();
  }

  /**
   * Returns the app files directory with a trailing separator. It returns null when the
   * application instance, its files directory or that directory's path is unavailable. The
   * internal root and every internal subfolder path are built from this.
   */
  public static String getAppFilesDirPath()
  {
    String path = null;
    DictApplication application = DictApplication.getInstance();
    if (application != null)
    {
      File filesDir = application.getFilesDir();
      if (filesDir != null)
      {
        String absolutePath = filesDir.getAbsolutePath();
        if (!StringUtil.isEmpty(absolutePath))
          path = new StringBuilder(String.valueOf(absolutePath)).append(File.separator).toString();
      }
    }
    return path;
  }

  // Copies every file of a directory into another and removes each file that was copied.
  public static boolean copyDirContents(String fromDir, String toDir)
  {
    // Empty or equal folder paths are refused. toDir must end with a separator because each file
    // name is appended directly. A source file that fails to copy stays where it is. Still, the
    // method returns true once the source folder exists, so the caller cannot tell whether every
    // file moved.
    if (!StringUtil.isEmpty(fromDir) && !StringUtil.isEmpty(toDir) && !fromDir.equals(toDir))
    {
      try
      {
        File dir = new File(fromDir);
        if (dir.exists() && dir.isDirectory())
        {
          for (File file : dir.listFiles())
          {
            if (copyFile(file.getAbsolutePath(), new StringBuilder(String.valueOf(toDir)).append(file.getName()).toString()))
              file.delete();
          }
          return true;
        }
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
    }
    return false;
  }

  /**
   * Lists a folder's entries and returns them ordered by FileNameUtils.comparator. Folders are
   * added before plain files, and Collections.sort is stable, so entries the comparator ranks
   * equal keep that folders-first order. A missing or empty folder, or an exception, gives an
   * empty list rather than null.
   */
  public static List listFilesSorted(String dirPath)
  {
    List result = new ArrayList();
    try
    {
      File[] files = new File(dirPath).listFiles();
      if (files != null && files.length > 0)
      {
        List dirs = new ArrayList();
        List plainFiles = new ArrayList();
        for (File file : files)
        {
          if (file.isFile())
            plainFiles.add(file);
          else
            dirs.add(file);
        }
        result.addAll(dirs);
        result.addAll(plainFiles);
        Collections.sort(result, FileNameUtils.comparator);
        return result;
      }
    }
    catch (Exception e)
    {
      LogUtil.logException("DataManager", e);
    }
    return result;
  }

  /**
   * SD dictionary root, or null when external storage is not usable. getExternalStoragePath has no
   * trailing separator, which is why the appended part starts with "/".
   */
  public static String getSdDictRoot()
  {
    String path = getExternalStoragePath();
    return path != null ? new StringBuilder(String.valueOf(path)).append("/.soldedor.cn/").toString() : path;
  }

  public static String getInternalRoot()
  {
    return getAppFilesDirPath();
  }

  /**
   * Root of the active location: the SD root when it can be found, otherwise the internal root.
   */
  public static String getHomePath()
  {
    String path = getSdDictRoot();
    return path == null ? getInternalRoot() : path;
  }

  /**
   * Each Sd/Internal getter pair below appends one subfolder name to its root and returns null
   * when that root is empty. Callers must check for null before building a file path on the
   * result.
   */
  private static String getSdSoundDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("sound/").toString();
  }

  private static String getInternalSoundDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("sound/").toString();
  }

  private static String getSdOfflineSoundDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("offlinesound/").toString();
  }

  private static String getInternalOfflineSoundDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("offlinesound/").toString();
  }

  private static String getSdHtmlDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("html/").toString();
  }

  private static String getInternalHtmlDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("html/").toString();
  }

  private static String getSdPictureDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("picture/").toString();
  }

  private static String getInternalPictureDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("picture/").toString();
  }

  private static String getSdDownloadDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("download/").toString();
  }

  public static String getInternalDownloadDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("download/").toString();
  }

  private static String getSdTessdataDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("tessdata/").toString();
  }

  private static String getInternalTessdataDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("tessdata/").toString();
  }

  private static String getSdDictionaryDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("dictionary/").toString();
  }

  private static String getInternalDictionaryDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("dictionary/").toString();
  }

  private static String getSdFontDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("font/").toString();
  }

  private static String getInternalFontDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("font/").toString();
  }

  private static String getSdVocabularyDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("vocabulary/").toString();
  }

  private static String getInternalVocabularyDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("vocabulary/").toString();
  }

  private static String getSdDictHomeDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("dicthome/").toString();
  }

  private static String getInternalDictHomeDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("dicthome/").toString();
  }

  public static String getSdCikuDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("ciku/").toString();
  }

  public static String getInternalCikuDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("ciku/").toString();
  }

  public static String getSdXmlDir()
  {
    String root = getSdDictRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("xml/").toString();
  }

  public static String getInternalXmlDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("xml/").toString();
  }

  /**
   * Only an internal bin folder is found here, so bin files stay in app storage whatever the SD
   * state.
   */
  public static String getInternalBinDir()
  {
    String root = getInternalRoot();
    return StringUtil.isEmpty(root) ? null : new StringBuilder(String.valueOf(root)).append("bin/").toString();
  }

  /**
   * Turns path into a directory. An existing directory gives true. Otherwise anything at that path
   * is deleted and a one-level mkdir is tried, so the parent must already exist. An empty path
   * gives false.
   */
  public static boolean ensureDirectory(String path)
  {
    boolean ready;
    if (StringUtil.isEmpty(path))
    {
      ready = false;
    }
    else
    {
      File file = new File(path);
      if (file.exists() && file.isDirectory())
      {
        ready = true;
      }
      else
      {
        file.delete();
        ready = file.mkdir();
      }
    }
    return ready;
  }

  /**
   * File.length returns 0 for a missing file, so a missing file and an empty file both give 0
   * here.
   */
  public static long getFileSize(String path)
  {
    long size = 0L;
    if (!StringUtil.isEmpty(path))
    {
      try
      {
        size = new File(path).length();
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
    }
    return size;
  }

  /**
   * Adds up file lengths recursively. A folder counts as the total of its contents, not the size
   * of its own entry. A missing file gives 0. Each level has its own try, so an exception is
   * logged and gives 0 only for the subtree where it happened.
   */
  public static long getFileOrDirSize(File file)
  {
    long size;
    try
    {
      if (file.exists())
      {
        if (file.isDirectory())
        {
          File[] files = file.listFiles();
          size = 0L;
          for (int i = 0; i < files.length; i++)
            size = getFileOrDirSize(files[i]) + size;
          return size;
        }
        size = file.length();
      }
      else
      {
        size = 0L;
      }
    }
    catch (Exception e)
    {
      LogUtil.logException("DataManager", e);
      size = 0L;
    }
    return size;
  }

  /**
   * Free bytes on external storage, computed as block size times available blocks. Because
   * blockSize is a long, the product is a long. Example: 4096-byte blocks and 1000 free blocks
   * give 4096000. A negative product is clamped to 0, and so is the case with no storage.
   */
  public static long getSdcardAvailableBytes()
  {
    String path = getExternalStoragePath();
    long available;
    if (path != null)
    {
      StatFs statFs = new StatFs(path);
      long blockSize = statFs.getBlockSize();
      available = statFs.getAvailableBlocks() * blockSize;
    }
    else
    {
      available = 0L;
    }
    return available >= 0L ? available : 0L;
  }

  /**
   * Same block arithmetic for the partition returned by Environment.getDataDirectory, with 0 when
   * that is null.
   */
  public static long getDataAvailableBytes()
  {
    long result = 0L;
    File dataDirectory = Environment.getDataDirectory();
    if (dataDirectory != null)
    {
      StatFs statFs = new StatFs(dataDirectory.getPath());
      long blockSize = statFs.getBlockSize();
      long available = statFs.getAvailableBlocks() * blockSize;
      if (available >= 0L)
        result = available;
    }
    return result;
  }

  // Permissions are left as they are; this always reports success.
  public static boolean setFilePermission(String path)
  {
    return true;
  }

  /**
   * Copies one asset to targetDir + fileName. With a null assetDir the name is opened at the
   * assets root; otherwise the path is assetDir, separator, fileName, so "font" and "Lucida.ttf"
   * open "font/Lucida.ttf". targetDir must end with a separator and must exist. An existing target
   * is deleted first. The copy reads 1024 bytes at a time and returns true only after the output
   * has been flushed.
   */
  public static boolean copyAsset(String assetDir, String fileName, String targetDir)
  {
    boolean copied = false;
    if (!StringUtil.isEmpty(fileName) && !StringUtil.isEmpty(targetDir))
    {
      OutputStream outputStream = null;
      InputStream inputStream = null;
      try
      {
        AssetManager assets = DictApplication.getInstance().getApplicationContext().getAssets();
        if (assetDir != null)
          inputStream = assets.open(new StringBuilder(String.valueOf(assetDir)).append(File.separator).append(fileName).toString());
        else
          inputStream = assets.open(fileName);
        File file = new File(new StringBuilder(String.valueOf(targetDir)).append(fileName).toString());
        if (file.exists())
          file.delete();
        outputStream = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int read;
        while ((read = inputStream.read(buffer)) > 0)
          outputStream.write(buffer, 0, read);
        outputStream.flush();
        copied = true;
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
      finally
      {
        if (outputStream != null)
          try
          {
            outputStream.close();
          }
          catch (Exception e)
          {
            LogUtil.logException("DataManager", e);
          }
        if (inputStream != null)
          try
          {
            inputStream.close();
          }
          catch (Exception e)
          {
            LogUtil.logException("DataManager", e);
          }
      }
    }
    return copied;
  }

  /**
   * Runs the four migrations in a fixed order: the increase pair, the inside pair, the suggestion
   * file, then the recite and translation-map files. Each step checks its own files, so one step's
   * failure does not stop the next. Their results are ignored and true is returned. Both roots
   * must end with a separator.
   */
  public static boolean migrateDictFiles(String fromRoot, String toRoot)
  {
    migrateCikuIncrease(fromRoot, toRoot);
    migrateInsideDicts(fromRoot, toRoot);
    migrateSuggDict(fromRoot, toRoot);
    migrateReciteWord(fromRoot, toRoot);
    return true;
  }

  /**
   * Replaces the file at path with bytes. An empty path or empty array writes nothing and returns
   * false. The parent folder must exist, and true comes only after the write and the flush
   * succeed.
   */
  public static boolean writeBytes(String path, byte[] bytes)
  {
    boolean written = false;
    if (!StringUtil.isEmpty(path) && !StringUtil.isEmptyBytes(bytes))
    {
      FileOutputStream outputStream = null;
      try
      {
        File file = new File(path);
        if (file.exists())
          file.delete();
        outputStream = new FileOutputStream(path);
        outputStream.write(bytes);
        outputStream.flush();
        written = true;
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
      finally
      {
        if (outputStream != null)
          try
          {
            outputStream.close();
          }
          catch (Exception e)
          {
            LogUtil.logException("DataManager", e);
          }
      }
    }
    return written;
  }

  /**
   * Same rules as writeBytes, for text. FileWriter encodes with the platform default charset, the
   * same one readFileText decodes with. The BufferedWriter is closed before the FileWriter it
   * wraps.
   */
  public static boolean writeText(String path, String text)
  {
    boolean written = false;
    if (!StringUtil.isEmpty(path) && !StringUtil.isEmpty(text))
    {
      BufferedWriter writer = null;
      FileWriter fileWriter = null;
      try
      {
        File file = new File(path);
        if (file.exists())
          file.delete();
        fileWriter = new FileWriter(file);
        writer = new BufferedWriter(fileWriter);
        writer.write(text);
        writer.flush();
        written = true;
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
      finally
      {
        if (writer != null)
          try
          {
            writer.close();
          }
          catch (Exception e)
          {
            LogUtil.logException("DataManager", e);
          }
        if (fileWriter != null)
          try
          {
            fileWriter.close();
          }
          catch (Exception e)
          {
            LogUtil.logException("DataManager", e);
          }
      }
    }
    return written;
  }

  /**
   * The arguments here are in the order (type, name), the reverse of getResourcePath.
   */
  public static boolean hasResource(int type, String name)
  {
    return getResourcePath(name, type) != null;
  }

  // Looks for the file on the SD card first, then in the app's internal files directory.
  public static String getResourcePath(String name, int type)
  {
    String path;
    if (StringUtil.isEmpty(name))
    {
      path = null;
    }
    else
    {
      // Type codes: 1 sound, 2 picture, 3 ciku, 4 download, 5 xml, 6 tessdata, 7 database, 8
      // offlinesound, 9 html, 10 dictionary, 11 font, 12 dicthome. Example: ("Lucida.ttf", 11)
      // returns the SD font path when that file exists. Failing that it returns the internal font
      // path when that exists, and null otherwise.
      String storagePath = getExternalStoragePath();
      if (storagePath != null)
      {
        path = new StringBuilder(String.valueOf(storagePath)).append("/.soldedor.cn/").toString();
        switch (type)
        {
        case 1:
          path = new StringBuilder(String.valueOf(path)).append("sound/").append(name).toString();
          break;
        case 2:
          path = new StringBuilder(String.valueOf(path)).append("picture/").append(name).toString();
          break;
        case 3:
          path = new StringBuilder(String.valueOf(path)).append("ciku/").append(name).toString();
          break;
        case 4:
          path = new StringBuilder(String.valueOf(path)).append("download/").append(name).toString();
          break;
        case 5:
          path = new StringBuilder(String.valueOf(path)).append("xml/").append(name).toString();
          break;
        case 6:
          path = new StringBuilder(String.valueOf(path)).append("tessdata/").append(name).toString();
          break;
        case 7:
          path = new StringBuilder(String.valueOf(path)).append("database/").append(name).toString();
          break;
        case 8:
          path = new StringBuilder(String.valueOf(path)).append("offlinesound/").append(name).toString();
          break;
        case 9:
          path = new StringBuilder(String.valueOf(path)).append("html/").append(name).toString();
          break;
        case 10:
          path = new StringBuilder(String.valueOf(path)).append("dictionary/").append(name).toString();
          break;
        case 11:
          path = new StringBuilder(String.valueOf(path)).append("font/").append(name).toString();
          break;
        case 12:
          path = new StringBuilder(String.valueOf(path)).append("dicthome/").append(name).toString();
          break;
        default:
          break;
        }
        if (fileExists(path))
          return path;
      }
      // Reached when no SD card is usable or the SD file is missing. The same type mapping is then
      // applied to the internal root.
      path = getAppFilesDirPath();
      switch (type)
      {
      case 1:
        path = new StringBuilder(String.valueOf(path)).append("sound/").append(name).toString();
        break;
      case 2:
        path = new StringBuilder(String.valueOf(path)).append("picture/").append(name).toString();
        break;
      case 3:
        path = new StringBuilder(String.valueOf(path)).append("ciku/").append(name).toString();
        break;
      case 4:
        path = new StringBuilder(String.valueOf(path)).append("download/").append(name).toString();
        break;
      case 5:
        path = new StringBuilder(String.valueOf(path)).append("xml/").append(name).toString();
        break;
      case 6:
        path = new StringBuilder(String.valueOf(path)).append("tessdata/").append(name).toString();
        break;
      case 7:
        path = new StringBuilder(String.valueOf(path)).append("database/").append(name).toString();
        break;
      case 8:
        path = new StringBuilder(String.valueOf(path)).append("offlinesound/").append(name).toString();
        break;
      case 9:
        path = new StringBuilder(String.valueOf(path)).append("html/").append(name).toString();
        break;
      case 10:
        path = new StringBuilder(String.valueOf(path)).append("dictionary/").append(name).toString();
        break;
      case 11:
        path = new StringBuilder(String.valueOf(path)).append("font/").append(name).toString();
        break;
      case 12:
        path = new StringBuilder(String.valueOf(path)).append("dicthome/").append(name).toString();
        break;
      default:
        break;
      }
      // A path is returned only for a file that exists, so callers can treat a non-null result as
      // "present".
      if (!fileExists(path))
        path = null;
    }
    return path;
  }

  /**
   * Builds the path where a download or offline audio of this name belongs, without checking that
   * it exists. ".dict" and ".zip" go to getDownloadPath and ".audio" to getOfflineSoundPath; any
   * other extension gives null. The extension only picks the folder and is not appended, while
   * temp adds ".temp". Example: ("pkg", ".zip", true) gives the download folder plus "pkg.temp".
   */
  public static String getFilePath(String name, String extension, boolean temp)
  {
    String path = null;
    if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(extension))
    {
      if (".dict".equals(extension) || ".zip".equals(extension))
        path = getDownloadPath();
      else if (".audio".equals(extension))
        path = getOfflineSoundPath();
      if (path != null)
      {
        path = new StringBuilder(String.valueOf(path)).append(name).toString();
        if (temp)
          path = new StringBuilder(String.valueOf(path)).append(".temp").toString();
      }
    }
    return path;
  }

  /**
   * The existing-file side of getFilePath. It uses getResourcePath types 4 and 8, so an SD copy
   * wins over an internal one. As in getFilePath, the extension only picks the folder; with temp
   * the name searched for is name + ".temp".
   */
  public static String findExistingFilePath(String name, String extension, boolean temp)
  {
    String path = null;
    if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(extension))
    {
      if (temp)
        name = new StringBuilder(String.valueOf(name)).append(".temp").toString();
      if (".dict".equals(extension) || ".zip".equals(extension))
        path = getResourcePath(name, 4);
      else if (".audio".equals(extension))
        path = getResourcePath(name, 8);
    }
    return path;
  }

  // Moves the files of one directory into another and records the new paths of
  // pending downloads and audio entries.
  public static boolean moveFiles(String fromDir, String toDir, int type)
  {
    // Each file is split at its last dot: "pkg.zip.temp" gives base "pkg.zip" and extension
    // ".temp", and "word.audio" gives "word" and ".audio". A ".temp" file is copied only when
    // DownloadDao holds a record for its base and type, and that record's temppath then gets the
    // new location. A ".temp" file without a record stays in fromDir. Other files are always
    // copied, and for type 0 an ".audio" file also has its preference entry rewritten, keeping the
    // part after the last tab. toDir must end with a separator.
    if (!StringUtil.isEmpty(fromDir) && !StringUtil.isEmpty(toDir) && !fromDir.equals(toDir))
    {
      try
      {
        File dir = new File(fromDir);
        if (dir.exists() && dir.isDirectory())
        {
          File[] files = dir.listFiles();
          if (files != null && files.length != 0)
          {
            PreferenceStore preferenceStore = PreferenceStore.getInstance();
            for (File file : files)
            {
              String fileName = file.getName();
              boolean moved = true;
              int dotIndex = fileName.lastIndexOf(".");
              if (dotIndex > 0)
              {
                String targetPath = new StringBuilder(String.valueOf(toDir)).append(fileName).toString();
                String sourcePath = file.getAbsolutePath();
                String baseName = fileName.substring(0, dotIndex);
                String extension = fileName.substring(dotIndex);
                if (".temp".equals(extension))
                {
                  moved = DownloadDao.queryPackageInfo(baseName, type) != null && copyFile(sourcePath, targetPath);
                  if (moved)
                  {
                    ContentValues values = new ContentValues();
                    values.put("temppath", targetPath);
                    DownloadDao.updatePackageInfo(baseName, type, values);
                  }
                }
                else if ((moved = copyFile(sourcePath, targetPath)) && type == 0 && ".audio".equals(extension))
                {
                  String value = preferenceStore.getTelletoValue(baseName);
                  if (!StringUtil.isEmpty(value))
                  {
                    String suffix = null;
                    int tabIndex = value.lastIndexOf(9);
                    if (tabIndex != -1)
                      suffix = value.substring(tabIndex + 1);
                    preferenceStore.setTelletoValue(baseName, targetPath, suffix);
                  }
                }
              }
              // A listed file is deleted here only when it was copied above. Names with no dot or
              // only a leading dot, such as "data" or ".nomedia", are deleted without a copy.
              if (moved)
                file.delete();
            }
          }
          return true;
        }
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
    }
    return false;
  }

  /**
   * Home resource folder: the SD dicthome when it can be found, otherwise the internal one.
   * initHomeResources and unzipHomeResources both use it.
   */
  public static String getDictHomeDir()
  {
    String path = getSdDictHomeDir();
    return StringUtil.isEmpty(path) ? getInternalDictHomeDir() : path;
  }

  /**
   * SD database path when external storage is usable, otherwise the internal one. Either getter
   * also creates the database folder along the way.
   */
  public static String getDatabasePath(String name)
  {
    String path = getSdDatabasePath(name);
    return path == null ? getInternalDatabasePath(name) : path;
  }

  /**
   * Makes sure the SD database folder exists, replacing a plain file of that name, then returns
   * the folder plus name. The result is null when external storage is not usable.
   */
  public static String getSdDatabasePath(String name)
  {
    String storagePath = getExternalStoragePath();
    String path;
    if (storagePath != null)
    {
      String databaseDir = new StringBuilder(String.valueOf(storagePath)).append("/.soldedor.cn/database/").toString();
      File dir = new File(databaseDir);
      if (dir.isFile())
      {
        dir.delete();
        dir.mkdir();
      }
      else if (!dir.isDirectory())
      {
        dir.mkdir();
      }
      path = new StringBuilder(String.valueOf(databaseDir)).append(name).toString();
    }
    else
    {
      path = null;
    }
    return path;
  }

  /**
   * Internal version of getSdDatabasePath. When the files directory is unavailable, the null or
   * empty value from getAppFilesDirPath is returned unchanged.
   */
  public static String getInternalDatabasePath(String name)
  {
    String path = getAppFilesDirPath();
    if (!StringUtil.isEmpty(path))
    {
      String databaseDir = new StringBuilder(String.valueOf(path)).append("database/").toString();
      File dir = new File(databaseDir);
      if (dir.isFile())
      {
        dir.delete();
        dir.mkdir();
      }
      else if (!dir.isDirectory())
      {
        dir.mkdir();
      }
      path = new StringBuilder(String.valueOf(databaseDir)).append(name).toString();
    }
    return path;
  }

  /**
   * Codes 1 to 5 name the inside_ec, inside_ce, increase_ec, increase_ce and recite_word
   * dictionaries, and the named file is removed from both the SD and the internal ciku folder.
   * True means the code was known, not that a file was deleted. Unknown codes give false.
   */
  public static boolean deleteDictFile(int type)
  {
    String fileName = null;
    switch (type)
    {
    case 1:
      fileName = "inside_ec.dict";
      break;
    case 2:
      fileName = "inside_ce.dict";
      break;
    case 3:
      fileName = "increase_ec.dict";
      break;
    case 4:
      fileName = "increase_ce.dict";
      break;
    case 5:
      fileName = "recite_word.dict";
      break;
    default:
      break;
    }
    boolean deleted;
    if (fileName == null)
    {
      deleted = false;
    }
    else
    {
      String sdDir = getSdCikuDir();
      deleteFile(new StringBuilder(String.valueOf(sdDir)).append(fileName).toString());
      String internalDir = getInternalCikuDir();
      deleteFile(new StringBuilder(String.valueOf(internalDir)).append(fileName).toString());
      deleted = true;
    }
    return deleted;
  }

  /**
   * Removes ec.dict and ce.dict at the SD root only, then empties both ciku folders. Returns true
   * regardless of what was found.
   */
  public static boolean deleteDictFiles()
  {
    String sdRoot = getSdDictRoot();
    if (sdRoot != null)
    {
      deleteFile(new StringBuilder(String.valueOf(sdRoot)).append("ec.dict").toString());
      deleteFile(new StringBuilder(String.valueOf(sdRoot)).append("ce.dict").toString());
    }
    String sdCikuDir = getSdCikuDir();
    if (sdCikuDir != null)
      deleteDirContents(new File(sdCikuDir));
    String internalCikuDir = getInternalCikuDir();
    if (internalCikuDir != null)
      deleteDirContents(new File(internalCikuDir));
    return true;
  }

  /**
   * Reads the file into a buffer sized from File.length and decodes it with the platform default
   * charset. An empty path, a missing file or an exception gives null.
   */
  public static String readFileText(String path)
  {
    String text = null;
    if (!StringUtil.isEmpty(path))
    {
      BufferedInputStream bufferedStream = null;
      FileInputStream fileStream = null;
      try
      {
        File file = new File(path);
        if (file.exists())
        {
          byte[] buffer = new byte[(int) file.length()];
          fileStream = new FileInputStream(file);
          bufferedStream = new BufferedInputStream(fileStream);
          bufferedStream.read(buffer);
          text = new String(buffer);
        }
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
      finally
      {
        if (bufferedStream != null)
          try
          {
            bufferedStream.close();
          }
          catch (Exception e)
          {
            LogUtil.logException("DataManager", e);
          }
        if (fileStream != null)
          try
          {
            fileStream.close();
          }
          catch (Exception e)
          {
            LogUtil.logException("DataManager", e);
          }
      }
    }
    return text;
  }

  /**
   * Opens name relative to the assets root and returns its whole text through readStream. Gives
   * null when the name is empty or the asset cannot be opened.
   */
  public static String readAssetText(String name)
  {
    String text = null;
    if (!StringUtil.isEmpty(name))
    {
      InputStream stream = null;
      try
      {
        stream = DictApplication.getInstance().getApplicationContext().getAssets().open(name);
        text = readStream(stream);
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
      finally
      {
        if (stream != null)
          try
          {
            stream.close();
          }
          catch (Exception e)
          {
            LogUtil.logException("DataManager", e);
          }
      }
    }
    return text;
  }

  /**
   * Reads the stream to its end and decodes it with the platform default charset. The given stream
   * is closed here whether or not the read worked, so callers must not reuse it. A null stream or
   * a read error gives null.
   */
  public static String readStream(InputStream stream)
  {
    String text = null;
    if (stream != null)
    {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      try
      {
        int read;
        while ((read = stream.read(buffer)) != -1)
          outputStream.write(buffer, 0, read);
        text = outputStream.toString();
      }
      catch (Exception e)
      {
        LogUtil.logException("DataManager", e);
      }
      finally
      {
        try
        {
          outputStream.close();
        }
        catch (Exception e)
        {
          LogUtil.logException("DataManager", e);
        }
        try
        {
          stream.close();
        }
        catch (Exception e)
        {
          LogUtil.logException("DataManager", e);
        }
      }
    }
    return text;
  }

  /**
   * Reads an asset and splits its text; for example, a "\n" separator gives one element per line.
   * The result is null when the name or the text is empty.
   */
  public static String[] splitAssetText(String name, String separator)
  {
    return StringUtil.isEmpty(name) ? null : splitString(readAssetText(name), separator);
  }

  /**
   * String.split treats separator as a regular expression, so characters such as "|" or "." must
   * be escaped. Trailing empty pieces are dropped: "a,b,," with "," gives ["a", "b"].
   */
  public static String[] splitString(String text, String separator)
  {
    return !StringUtil.isEmpty(text) && !StringUtil.isEmpty(separator) ? text.split(separator) : null;
  }

  /**
   * These getters pick the SD folder when its path can be found and fall back to the internal one.
   * They do not create either folder; createDictDirectories does that.
   */
  public static String getSoundDirPath()
  {
    String path = getSdSoundDir();
    return StringUtil.isEmpty(path) ? getInternalSoundDir() : path;
  }

  public static String getCikuPath()
  {
    String path = getSdCikuDir();
    return StringUtil.isEmpty(path) ? getInternalCikuDir() : path;
  }

  public static String getTessdataPath()
  {
    String path = getSdTessdataDir();
    return StringUtil.isEmpty(path) ? getInternalTessdataDir() : path;
  }

  public static String getXmlPath()
  {
    String path = getSdXmlDir();
    return StringUtil.isEmpty(path) ? getInternalXmlDir() : path;
  }

  /**
   * "mounted" is the value of Environment.MEDIA_MOUNTED. The returned path has no trailing
   * separator, which is why callers append "/.soldedor.cn/" with a leading slash. Every choice
   * between SD and internal storage in this class follows this result.
   */
  public static String getExternalStoragePath()
  {
    String path = null;
    if ("mounted".equals(Environment.getExternalStorageState()))
    {
      File directory = Environment.getExternalStorageDirectory();
      if (directory != null && directory.canWrite() && directory.canRead())
        path = directory.getPath();
    }
    return path;
  }

  public static String getDownloadPath()
  {
    String path = getSdDownloadDir();
    return StringUtil.isEmpty(path) ? getInternalDownloadDir() : path;
  }

  public static String getHtmlPath()
  {
    String path = getSdHtmlDir();
    return StringUtil.isEmpty(path) ? getInternalHtmlDir() : path;
  }

  public static String getOfflineSoundPath()
  {
    String path = getSdOfflineSoundDir();
    return StringUtil.isEmpty(path) ? getInternalOfflineSoundDir() : path;
  }

  public static String getPicturePath()
  {
    String path = getSdPictureDir();
    return StringUtil.isEmpty(path) ? getInternalPictureDir() : path;
  }

  public static String getDictionaryPath()
  {
    String path = getSdDictionaryDir();
    return StringUtil.isEmpty(path) ? getInternalDictionaryDir() : path;
  }

  public static String getFontPath()
  {
    String path = getSdFontDir();
    return StringUtil.isEmpty(path) ? getInternalFontDir() : path;
  }

  public static String getVocabularyDir()
  {
    String path = getSdVocabularyDir();
    return StringUtil.isEmpty(path) ? getInternalVocabularyDir() : path;
  }

  // The native library directory is a sibling of the app's files directory.
  public static String getLibDir()
  {
    // An empty string comes back when the files path lacks the needed separators or an exception
    // is thrown, as when getAppFilesDirPath returns null.
    String libDir = "";
    try
    {
      String filesDir = getAppFilesDirPath();
      // Example: "/data/data/cn.soldedor.android.pro/files/" loses its trailing separator to give
      // ".../files". It is then cut after the next separator to "/data/data/cn.soldedor.android.pro/",
      // and "lib/" is appended.
      int separatorIndex = filesDir.lastIndexOf(File.separator);
      if (separatorIndex > 0)
      {
        String filesDirNoSlash = filesDir.substring(0, separatorIndex);
        int parentIndex = filesDirNoSlash.lastIndexOf(File.separator);
        if (parentIndex > 0)
        {
          // The index moves past the separator so that appDir keeps its trailing separator before
          // "lib" is added.
          parentIndex++;
          String appDir = filesDirNoSlash.substring(0, parentIndex);
          libDir = new StringBuilder(String.valueOf(appDir)).append("lib").append(File.separator).toString();
        }
      }
    }
    catch (Exception e)
    {
      LogUtil.logException("DataManager", e);
      libDir = "";
    }
    return libDir;
  }

  /**
   * Builds a string of letter and digit pairs, one pair per library file looked up in getLibDir;
   * the digit is 1 when the file exists and 0 when it does not. Type 1 checks the three
   * sqlcipher/stlport files as A, B, C; type 2 the jpeg, lept and tess files as D, E, F; type 3
   * the dcalc file as G. Other types give an empty string. Example: type 2 with only libtess.so
   * present gives "D0E0F1".
   */
  public static String getNativeLibStatus(int type)
  {
    String libDir = getLibDir();
    StringBuffer status = new StringBuffer();
    switch (type)
    {
    case 1:
    {
      String sqlcipherLib = new StringBuilder(String.valueOf(libDir)).append("libdatabase_sqlcipher.so").toString();
      status.append("A");
      if (fileExists(sqlcipherLib))
        status.append("1");
      else
        status.append("0");
      String sqlcipherAndroidLib = new StringBuilder(String.valueOf(libDir)).append("libsqlcipher_android.so").toString();
      status.append("B");
      if (fileExists(sqlcipherAndroidLib))
        status.append("1");
      else
        status.append("0");
      String stlportLib = new StringBuilder(String.valueOf(libDir)).append("libstlport_shared.so").toString();
      status.append("C");
      if (fileExists(stlportLib))
        status.append("1");
      else
        status.append("0");
      break;
    }
    case 2:
    {
      String jpegLib = new StringBuilder(String.valueOf(libDir)).append("libjpeg.so").toString();
      status.append("D");
      if (fileExists(jpegLib))
        status.append("1");
      else
        status.append("0");
      String leptLib = new StringBuilder(String.valueOf(libDir)).append("liblept.so").toString();
      status.append("E");
      if (fileExists(leptLib))
        status.append("1");
      else
        status.append("0");
      String tessLib = new StringBuilder(String.valueOf(libDir)).append("libtess.so").toString();
      status.append("F");
      if (fileExists(tessLib))
        status.append("1");
      else
        status.append("0");
      break;
    }
    case 3:
    {
      String calcLib = new StringBuilder(String.valueOf(libDir)).append("libdcalc.so").toString();
      status.append("G");
      if (fileExists(calcLib))
        status.append("1");
      else
        status.append("0");
      break;
    }
    default:
      break;
    }
    return status.toString();
  }

  /**
   * An empty path counts as absent without touching the file system, and directories count as
   * existing.
   */
  public static boolean fileExists(String path)
  {
    return StringUtil.isEmpty(path) ? false : new File(path).exists();
  }
}

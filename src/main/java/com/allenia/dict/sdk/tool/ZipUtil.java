/*
 * Compression helpers that extract a zip archive into a directory, gunzip byte arrays and files,
 * gzip bytes and inflate zlib data. The file-based methods log a failure and return false. The
 * gzip byte-array methods throw IOException and return null or empty input unchanged. Streams are
 * closed on the normal path and again in finally blocks, so a failure partway through a copy still
 * releases the handles.
 */
package com.allenia.dict.sdk.tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil
{
    public static final String TAG = "AlleniaZipUtil";

    /**
     * Returns true only after every entry has been read. An empty argument, a missing archive or
     * any read or write error returns false, and files extracted before the error stay on disk.
     */
    public static boolean unzip(String zipPath, String destDir)
    {
        boolean result = false;
        if ((!StringUtil.isEmpty(zipPath)) && (!StringUtil.isEmpty(destDir)))
        {
            // A trailing separator is needed because each entry name is concatenated directly onto
            // the directory.
            if (!destDir.endsWith(File.separator))
                destDir = destDir + File.separator;
            FileInputStream fileInputStream = null;
            ZipInputStream zipInputStream = null;
            FileOutputStream fileOutputStream = null;
            try
            {
                fileInputStream = new FileInputStream(zipPath);
                zipInputStream = new ZipInputStream(fileInputStream);
                // A separator is appended to the canonical path, so a sibling such as out2 next to
                // out does not pass the prefix check.
                String destCanonicalPath = new File(destDir).getCanonicalPath() + File.separator;
                byte[] buffer = new byte[1024];
                while (true)
                {
                    ZipEntry entry = zipInputStream.getNextEntry();
                    if (entry == null)
                    {
                        fileInputStream.close();
                        zipInputStream.close();
                        return true;
                    }
                    File file = new File(destDir + entry.getName());
                    // 跳过会写到目标目录之外的条目
                    if (!file.getCanonicalPath().startsWith(destCanonicalPath))
                    {
                        zipInputStream.closeEntry();
                        continue;
                    }
                    File parentDir = new File(file.getParentFile().getPath());
                    if (entry.isDirectory())
                    {
                        if (!file.exists())
                            file.mkdirs();
                        zipInputStream.closeEntry();
                        continue;
                    }
                    // File entries create their missing parent directories, because an archive may
                    // list a file before, or without, its directory entry.
                    if (!parentDir.exists())
                        parentDir.mkdirs();
                    // Each file's stream is closed when its data ends. The field keeps the latest
                    // one so finally can close it if a write fails.
                    fileOutputStream = new FileOutputStream(file);
                    while (true)
                    {
                        int read = zipInputStream.read(buffer);
                        if (read == -1)
                        {
                            zipInputStream.closeEntry();
                            fileOutputStream.close();
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
            }
            catch (Exception e)
            {
                LogUtil.logError("AlleniaZipUtil", e);
            }
            finally
            {
                closeQuietly(fileOutputStream);
                closeQuietly(zipInputStream);
                closeQuietly(fileInputStream);
            }
        }
        return result;
    }

    /**
     * Decompresses a whole gzip byte array in memory. Corrupt or truncated data throws
     * IOException.
     */
    public static byte[] gunzip(byte[] data)
            throws IOException
    {
        if ((data != null) && (data.length != 0))
        {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
            byte[] buffer = new byte[256];
            while (true)
            {
                int read = gzipInputStream.read(buffer);
                if (read < 0)
                    break;
                outputStream.write(buffer, 0, read);
            }
            gzipInputStream.close();
            data = outputStream.toByteArray();
        }
        return data;
    }

    /**
     * Writes the decompressed content of srcPath to destPath, replacing any existing file. It
     * returns true only after everything is written and closed.
     */
    public static boolean gunzipFile(String srcPath, String destPath)
    {
        boolean result = false;
        if ((!StringUtil.isEmpty(srcPath)) && (!StringUtil.isEmpty(destPath)) && (FileUtil.exists(srcPath)))
        {
            FileInputStream fileInputStream = null;
            GZIPInputStream gzipInputStream = null;
            FileOutputStream fileOutputStream = null;
            try
            {
                fileInputStream = new FileInputStream(srcPath);
                gzipInputStream = new GZIPInputStream(fileInputStream);
                fileOutputStream = new FileOutputStream(destPath);
                byte[] buffer = new byte[1024];
                while (true)
                {
                    int read = gzipInputStream.read(buffer);
                    if (read <= 0)
                        break;
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                gzipInputStream.close();
                fileOutputStream.close();
                result = true;
            }
            catch (Exception e)
            {
                LogUtil.logError("AlleniaZipUtil", e);
            }
            finally
            {
                // Closing streams a second time after a successful close has no effect. These
                // calls matter when an exception left the streams open.
                closeQuietly(fileInputStream);
                if (gzipInputStream != null)
                {
                    try
                    {
                        gzipInputStream.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
                if (fileOutputStream != null)
                {
                    try
                    {
                        fileOutputStream.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compresses the bytes in memory. close must come before toByteArray because it writes the
     * remaining compressed data and the gzip trailer.
     */
    public static byte[] gzip(byte[] data)
            throws IOException
    {
        if ((data != null) && (data.length != 0))
        {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
            gzipOutputStream.write(data);
            gzipOutputStream.close();
            data = outputStream.toByteArray();
        }
        return data;
    }

    // 解压失败时返回原数据
    public static byte[] inflate(byte[] data)
    {
        // The no-argument Inflater expects zlib-wrapped data, not a raw deflate stream.
        Inflater inflater = new Inflater();
        inflater.reset();
        inflater.setInput(data);
        // The output buffer starts at the input length and grows as needed.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
        try
        {
            byte[] buffer = new byte[1024];
            while (!inflater.finished())
            {
                int count = inflater.inflate(buffer);
                // If no output comes while the inflater needs more input or a preset dictionary,
                // the stream can never finish. The data is treated as incomplete instead of
                // looping forever.
                if ((count == 0) && (inflater.needsInput() || inflater.needsDictionary()))
                    throw new IOException("Deflate data is incomplete");
                outputStream.write(buffer, 0, count);
            }
            // The input is replaced only after the whole stream inflates. Partial output is
            // dropped on failure.
            data = outputStream.toByteArray();
        }
        catch (Exception e)
        {
            LogUtil.logError("AlleniaZipUtil", e);
        }
        finally
        {
            try
            {
                outputStream.close();
            }
            catch (IOException e)
            {
                LogUtil.logError("AlleniaZipUtil", e);
            }
        }
        // end releases the native zlib memory held by the Inflater.
        inflater.end();
        return data;
    }

    /**
     * Close errors are ignored so that cleanup never changes the caller's result.
     */
    private static void closeQuietly(Closeable closeable)
    {
        if (closeable == null)
            return;
        try
        {
            closeable.close();
        }
        catch (Exception e)
        {
        }
    }
}

/*
 * Static helpers for reading streams and for checking, creating and deleting files and directories
 * by path. The methods share no state and can be called in any order. The name helpers work on the
 * text after the last `File.separator`.
 */
package com.youth.weibang.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    static {
        String rootPath = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * Copies one byte at a time until `read` returns -1. The input stream is left open, so the
     * caller must close it.
     */
    public static byte[] readStreamToBytes(InputStream is) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();

        int res = 0;
        while ((res = is.read()) != -1) {
            outSteam.write(res);
        }

        byte[] temp = outSteam.toByteArray();
        outSteam.close();
        return temp;
    }

    /**
     * `EXITS` means the path already exists, whether as a file or a directory.
     */
    public enum PathStatus {
        SUCCESS, EXITS, ERROR
    }

    /**
     * `mkdir` creates only the last path level, so a missing parent gives `ERROR`. An existing
     * regular file also returns `EXITS`.
     */
    public static PathStatus createDirectory(String directoryName) {
        File filepath = new File(directoryName);

        if (filepath.exists()) {
            return PathStatus.EXITS;
        } else {
            if (filepath.mkdir()) {
                return PathStatus.SUCCESS;
            } else {
                return PathStatus.ERROR;
            }
        }
    }

    /**
     * Returns false when the path does not exist or is null, because `new File(null)` throws
     * `NullPointerException`, which is caught here. A directory is removed only if it is empty.
     */
    public static boolean deleteFile(final String strFilePath) {
        try {
            final File f = new File(strFilePath);
            // Make sure the file or directory exists
            if (f.exists()) {
                // Attempt to delete it
                return f.delete();
            } else
                return false;

        } catch (NullPointerException e) {
            return false;
        }
    }

    public static long getLastModified(String filePath) {
        // Stays 0 when the file does not exist.
        long lm = 0;

        final File f = new File(filePath);
        // Make sure the file or directory exists
        if (f.exists()) {
            lm = f.lastModified();
        }

        return lm;
    }


    /**
     * 获取文件名（包含后缀）
     *
     * @return 文件名
     */
    public static String getFileName(String filePath) {
        if (StringUtils2.isEmpty(filePath))
            return "";
        // For "/a/b/c.txt" this gives "c.txt". With no separator, `lastIndexOf` returns -1, so the
        // start index is 0 and the whole string is returned.
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }


    /**
     * 获取文件名（不包含后缀）
     */
    public static String getFileNameWithoutExtension(String filePath) {
        if (StringUtils2.isEmpty(filePath)) {
            return "";
        }
        int start = filePath.lastIndexOf(File.separator) + 1;
        int dot = filePath.lastIndexOf('.');
        // 没有后缀时返回完整文件名
        if (dot < start) {
            dot = filePath.length();
        }
        return filePath.substring(start, dot);
    }


    /**
     * 获取指定文件大小
     */
    public static long getFileSize(String filePath) {
        // Returns 0 for a missing path instead of throwing.
        long size = 0;

        File file = new File(filePath);
        if (file.exists()) {
            size = file.length();
        }
        return size;
    }

    /**
     * 从路径中获取文件名
     */
    public static String getFileNameFromPath(String pathandname) {

        // Works like `getFileName` but has no empty check.
        int start = pathandname.lastIndexOf(File.separator);
        int end = pathandname.length();
        return pathandname.substring(start + 1, end);

    }

    /**
     * 检测文件是否存在
     */
    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        // True for both regular files and directories.
        return file.exists();
    }

}

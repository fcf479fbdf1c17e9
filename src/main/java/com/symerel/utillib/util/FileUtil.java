/*
 * Deletes a file or folder tree depth-first, and reports a tree's total byte size as text in B, KB
 * or MB with one decimal.
 */
package com.symerel.utillib.util;

import java.io.File;

public final class FileUtil {
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteFile(child);
        // Children go first because a folder must be empty to delete; the result of delete is
        // ignored.
        file.delete();
    }

    public static String getCacheSize(File folder) {
        long size = sizeOf(folder);
        if (size < 1024) return size + "B";
        // 2048 bytes: 2048 / 102.4 = 20, rounded, then / 10.0 gives 2.0KB.
        if (size < 1024 * 1024) return Math.round(size / 102.4) / 10.0 + "KB";
        return Math.round(size / 104857.6) / 10.0 + "MB";
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file and for a missing path, whose length is 0.
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }
}

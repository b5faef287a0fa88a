package app.common;

import java.io.File;

/**
 * Size and clearing of cache folders. A null folder (getExternalCacheDir() without external
 * storage) counts as empty and is left alone.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Total length in bytes of the files under folder, counted recursively. */
    public static long getFolderSize(File folder) {
        if (folder == null || !folder.exists()) {
            return 0L;
        }
        if (folder.isFile()) {
            return folder.length();
        }
        long size = 0L;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Deletes everything inside folder, recursively; the folder itself stays. */
    public static void deleteFolder(File folder) {
        if (folder == null || !folder.isDirectory()) {
            return;
        }
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFolder(child);
            }
            child.delete();
        }
    }
}

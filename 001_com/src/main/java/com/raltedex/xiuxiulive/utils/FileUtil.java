package com.raltedex.xiuxiulive.utils;

import com.bravoto.lib_base.BaseApp;

import java.io.File;
import java.util.Locale;

/**
 * Files of the app. Downloaded resource packs live under <files dir>/resource: badges as
 * resource/<resourceName>/..., gift and vehicle animations as resource/goodsResource/<giftId>/.
 */
public class FileUtil {

    private static String getResourceDir() {
        return BaseApp.Context.getFilesDir().getAbsolutePath() + Constant.FILE_PATH_RESOURCE;
    }

    /**
     * The File dir/name inside the resource folder (an empty dir means the folder itself). Nothing
     * is created on disk.
     */
    public static File createResourceFile(String dir, String name) {
        File parent = dir == null || dir.isEmpty() ? new File(getResourceDir()) : new File(getResourceDir(), dir);
        return new File(parent, name);
    }

    /**
     * The folder of one gift's animation pack, the same place the resource manifest's digit-named
     * packs of goodsResource unpack to.
     */
    public static String createGoodsResourceFile(String giftId) {
        return createResourceFile(Constant.SP_KEY_GOODS, giftId).getAbsolutePath();
    }

    /**
     * Size in bytes of a file, or of everything below a folder.
     */
    public static long getFileSize(String path) {
        return getSize(new File(path));
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    public static String getMBSize(long size) {
        return String.format(Locale.getDefault(), "%.2fMB", size / 1024.0 / 1024.0);
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFileAndDir(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}

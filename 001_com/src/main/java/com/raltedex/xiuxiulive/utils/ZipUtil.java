package com.raltedex.xiuxiulive.utils;

import android.text.TextUtils;

import net.lingala.zip4j.ZipFile;

import java.io.File;

/**
 * Unpacks the resource packs, which are password-protected zips (zip4j).
 */
public class ZipUtil {

    /**
     * Extracts every entry of zip into destDir. The password is used when the zip is encrypted.
     * Returns false when the file is not a valid zip or extraction fails (a wrong password
     * included); entries that would land outside destDir are refused by zip4j.
     */
    public static boolean unZip(File zip, String password, String destDir) {
        if (zip == null || !zip.exists() || TextUtils.isEmpty(destDir)) {
            return false;
        }
        ZipFile zipFile = new ZipFile(zip);
        try {
            if (!zipFile.isValidZipFile()) {
                return false;
            }
            if (zipFile.isEncrypted() && password != null) {
                zipFile.setPassword(password.toCharArray());
            }
            zipFile.extractAll(destDir);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                zipFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

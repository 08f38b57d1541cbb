// Stand-in for FaceUnity's file helper (com.faceunity.utils): copyFile really copies the stream into
// the file (creating its folder) and closes the stream.
package com.faceunity.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void copyFile(InputStream in, File file) throws IOException {
        try (InputStream input = in) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A half-written file would pass the caller's exists() check next time.
                file.delete();
                throw e;
            }
        }
    }
}

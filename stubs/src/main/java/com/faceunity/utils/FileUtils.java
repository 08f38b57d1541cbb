// Stand-in for FaceUnity's file helper (com.faceunity.utils): copyFile really copies the stream into
// the file (creating its folder) and closes the stream.
package com.faceunity.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    public static void copyFile(InputStream in, File file) throws IOException {
        try (InputStream input = in) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            try {
                Files.copy(input, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A half-written file would pass the caller's exists() check next time.
                file.delete();
                throw e;
            }
        }
    }
}

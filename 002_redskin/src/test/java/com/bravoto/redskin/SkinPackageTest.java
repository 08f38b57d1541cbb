/*
 * Runs aapt dump resources on the built skin APK (both paths come from system properties). It
 * collects each "spec resource" line as an id and a type/name, then checks that there are exactly
 * two entries and that R's drawable ids name them.
 */
package com.bravoto.redskin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The built skin package holds the two drawables at the ids that R names.
 */
public class SkinPackageTest {

    @Test
    public void tableMapsTheIdsOfRToTheDrawables() throws Exception {
        // Merging stderr into stdout lets one reader drain both streams, so aapt cannot block on a
        // full pipe.
        Process aapt = new ProcessBuilder(System.getProperty("aapt"), "dump", "resources",
                System.getProperty("skin.apk")).redirectErrorStream(true).start();
        Map<Integer, String> table = new HashMap<>();
        Pattern spec = Pattern.compile("spec resource 0x([0-9a-f]{8}) com\\.bravoto\\.redskin:(\\S+):");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(aapt.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) {
                    // Parsed as a long because ids of 0x80000000 and above overflow
                    // Integer.parseInt; the cast keeps the low 32 bits. For example, 0x7f020000
                    // gives 2130837504.
                    table.put((int) Long.parseLong(m.group(1), 16), m.group(2));
                }
            }
        }
        // Called after all the output is read, and aapt must exit with 0.
        assertEquals(0, aapt.waitFor());
        assertEquals(2, table.size());
        assertEquals("drawable/icon_skin", table.get(R.drawable.icon_skin));
        assertEquals("drawable/rb_skin", table.get(R.drawable.rb_skin));
    }
}

package stubserver;

// Part of the replacement server (see ReplacementServer): the files it builds – plain one-colour
// PNGs, captcha pictures (java.awt), the resource packs (unencrypted zips made with java.util.zip),
// gift packs, an update APK and small web pages.

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Assets {
    private Assets() {
    }

    /** A solid-colour RGB PNG of the given size. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream deflated = new ByteArrayOutputStream();
            DeflaterOutputStream out = new DeflaterOutputStream(deflated, new Deflater(9));
            out.write(raw.toByteArray());
            out.close();

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", deflated.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A captcha picture: the code in dark letters on a light ground, as a PNG. */
    static byte[] codePng(String code, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xEEEEEE));
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(new Color(0x333333));
        graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, height * 2 / 3));
        graphics.drawString(code, width / 10, height * 3 / 4);
        graphics.dispose();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write((value >>> 24) & 0xff);
        out.write((value >>> 16) & 0xff);
        out.write((value >>> 8) & 0xff);
        out.write(value & 0xff);
    }

    /** An unencrypted zip of the given entries (path -> bytes). */
    static byte[] zip(Map<String, byte[]> entries) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A badge pack: <folder>/1.png .. <folder>/<count>.png, each a plain square. */
    static byte[] badgePack(String folder, int count, int rgb) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (int i = 1; i <= count; i++) {
            entries.put(folder + "/" + i + ".png", png(24 + 2 * i, 16, rgb));
        }
        return zip(entries);
    }

    /**
     * A gift animation pack as AnimationView unpacks it into the gift's folder: config.ini and a
     * one-frame sprite sheet with its plist. The frame repeats 48 times, so at the player's 24
     * frames a second the gift stays on the stage for two seconds, as a real gift's animation does.
     */
    static byte[] giftPack(String giftId, int rgb) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("config.ini", "{\"version\":\"1.0\",\"mode\":\"plist\",\"repeat\":48}".getBytes(StandardCharsets.UTF_8));
        entries.put(giftId + ".png", png(64, 64, rgb));
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>"
                + "<key>images</key><array><dict><key>path</key><string>" + giftId + ".png</string>"
                + "<key>subimages</key><array><dict><key>name</key><string>" + giftId + "_0</string>"
                + "<key>textureRect</key><string>{{0,0},{64,64}}</string><key>spriteOffset</key><string>{0,0}</string>"
                + "<key>spriteSourceSize</key><string>{64,64}</string><key>textureRotated</key><false/>"
                + "</dict></array></dict></array></dict></plist>\n";
        entries.put(giftId + ".plist", plist.getBytes(StandardCharsets.UTF_8));
        return zip(entries);
    }

    /** The "update APK": a zip holding only a note (no installable app). */
    static byte[] updateApk(String version) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("README.txt", ("replacement server update package " + version + "\n").getBytes(StandardCharsets.UTF_8));
        return zip(entries);
    }

    static byte[] page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}

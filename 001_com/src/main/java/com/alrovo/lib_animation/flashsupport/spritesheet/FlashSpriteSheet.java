package com.alrovo.lib_animation.flashsupport.spritesheet;

import com.alrovo.lib_animation.flashsupport.entity.PlistFrameInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A sprite sheet exported as JSON: one png holding every frame, and per frame its rectangle in
 * the png and its place on the animation's canvas.
 * <pre>
 * {"frames": {"gift0000": {"frame": {"x":0,"y":0,"w":100,"h":80}, "rotated": false,
 *                          "spriteSourceSize": {"x":10,"y":20,"w":100,"h":80},
 *                          "sourceSize": {"w":750,"h":1334}}, ...},
 *  "meta": {"image": "gift.png", "frameRate": 24}}
 * </pre>
 * "frames" may also be an array of those objects, each with a "filename"; a frames object plays
 * in key order. A rotated frame lies in the png turned 90 degrees clockwise, so its "frame" w and
 * h are the upright height and width. Without "meta.image" the png is the json file's name with
 * ".png"; without "frameRate" the drawer's default rate is used.
 */
public class FlashSpriteSheet {

    private final List<PlistFrameInfo> mFrames = new ArrayList<>();
    private int mFrameRate;
    private float mCanvasWidth;
    private float mCanvasHeight;

    /**
     * Takes the path of a json file; the png is looked up beside it. Throws when the text is no
     * sprite sheet.
     */
    public void parseJson(String path) throws IOException, JSONException {
        File jsonFile = new File(path);
        JSONObject root = new JSONObject(readText(jsonFile));
        mFrames.clear();
        mCanvasWidth = 0;
        mCanvasHeight = 0;
        Object frames = root.get("frames");
        if (frames instanceof JSONArray) {
            JSONArray array = (JSONArray) frames;
            for (int i = 0; i < array.length(); i++) {
                addFrame(array.getJSONObject(i), null);
            }
        } else {
            JSONObject object = root.getJSONObject("frames");
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                addFrame(object.getJSONObject(name), name);
            }
            // Frame names run in PlistFrameInfo's order, so "f10" comes after "f2".
            Collections.sort(mFrames);
        }
        JSONObject meta = root.optJSONObject("meta");
        String image = meta == null ? "" : meta.optString("image");
        mFrameRate = meta == null ? 0 : meta.optInt("frameRate");
        if (image.isEmpty()) {
            String name = jsonFile.getName();
            int dot = name.lastIndexOf('.');
            image = (dot > 0 ? name.substring(0, dot) : name) + ".png";
        }
        if (!new File(image).isAbsolute()) {
            image = new File(jsonFile.getAbsoluteFile().getParentFile(), image).getPath();
        }
        for (PlistFrameInfo frame : mFrames) {
            frame.png = image;
        }
    }

    private void addFrame(JSONObject object, String name) throws JSONException {
        PlistFrameInfo frame = readFrame(object, name);
        float[] size = readSourceSize(object, frame);
        mCanvasWidth = Math.max(mCanvasWidth, size[0]);
        mCanvasHeight = Math.max(mCanvasHeight, size[1]);
        mFrames.add(frame);
    }

    private static PlistFrameInfo readFrame(JSONObject object, String name) throws JSONException {
        PlistFrameInfo frame = new PlistFrameInfo();
        frame.name = object.optString("filename", name);
        JSONObject rect = object.getJSONObject("frame");
        frame.x = (float) rect.getDouble("x");
        frame.y = (float) rect.getDouble("y");
        frame.rotated = object.optBoolean("rotated");
        float w = (float) rect.getDouble("w");
        float h = (float) rect.getDouble("h");
        frame.width = frame.rotated ? h : w;
        frame.height = frame.rotated ? w : h;
        JSONObject place = object.optJSONObject("spriteSourceSize");
        if (place != null) {
            frame.offx = (float) place.optDouble("x", 0);
            frame.offy = (float) place.optDouble("y", 0);
        }
        return frame;
    }

    /** The canvas a frame is placed on: its sourceSize, or what the frame itself covers. */
    private static float[] readSourceSize(JSONObject object, PlistFrameInfo frame) throws JSONException {
        JSONObject source = object.optJSONObject("sourceSize");
        if (source == null) {
            return new float[]{frame.offx + frame.width, frame.offy + frame.height};
        }
        return new float[]{(float) source.getDouble("w"), (float) source.getDouble("h")};
    }

    private static String readText(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return new String(outputStream.toByteArray(), "UTF-8");
        } finally {
            inputStream.close();
        }
    }

    /** The frames in play order; each one's png is the sheet's image. */
    public List<PlistFrameInfo> getFrames() {
        return mFrames;
    }

    /** 0 when the sheet names no rate. */
    public int getFrameRate() {
        return mFrameRate;
    }

    /** The animation canvas (the largest sourceSize of the frames). */
    public float getCanvasWidth() {
        return mCanvasWidth;
    }

    public float getCanvasHeight() {
        return mCanvasHeight;
    }
}

package com.alrovo.lib_animation.flashsupport.parser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an XML property list. Values come back as PListDict, PListArray, String, Long (integer),
 * Double (real) or Boolean (true/false). The stream is not closed here.
 */
public class PListParser {

    private PListParser() {
    }

    /**
     * Returns the root value: the element inside plist, or the document element itself when the
     * file has no plist wrapper.
     */
    public static Object parse(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(inputStream, null);
        parser.nextTag();
        if ("plist".equals(parser.getName())) {
            if (parser.nextTag() == XmlPullParser.END_TAG) {
                return null;
            }
        }
        return readValue(parser);
    }

    /**
     * The parser stands on the value's start tag and is left on its end tag.
     */
    private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tag = parser.getName();
        switch (tag) {
            case "dict":
                return readDict(parser);
            case "array":
                return readArray(parser);
            case "string":
                return parser.nextText();
            case "integer":
                return Long.parseLong(parser.nextText().trim());
            case "real":
                return Double.parseDouble(parser.nextText().trim());
            case "true":
            case "false":
                if (parser.nextTag() != XmlPullParser.END_TAG) {
                    throw new XmlPullParserException("<" + tag + "/> must be empty", parser, null);
                }
                return "true".equals(tag);
            default:
                throw new XmlPullParserException("unsupported plist element <" + tag + ">", parser, null);
        }
    }

    private static PListDict readDict(XmlPullParser parser) throws XmlPullParserException, IOException {
        PListDict dict = new PListDict();
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            if (!"key".equals(parser.getName())) {
                throw new XmlPullParserException("<key> expected in <dict>", parser, null);
            }
            String key = parser.nextText();
            if (parser.nextTag() != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("no value for key " + key, parser, null);
            }
            dict.put(key, readValue(parser));
        }
        return dict;
    }

    private static PListArray readArray(XmlPullParser parser) throws XmlPullParserException, IOException {
        PListArray array = new PListArray();
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            array.add(readValue(parser));
        }
        return array;
    }
}

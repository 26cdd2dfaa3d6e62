package com.ixvoro.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/**
 * A text in several languages: a JSON object of language code to text, e.g.
 * {"en":"4 Grids","de":"4 Felder"}. A text that is not such an object is used as it is.
 */
public class LocalizedString {
    private final String mRaw;

    public LocalizedString(String raw) {
        mRaw = raw;
    }

    /** @return the text for the current locale's language, else English, else the first one */
    public String getString() {
        if (mRaw == null) {
            return "";
        }
        try {
            JSONObject texts = new JSONObject(mRaw);
            String lang = Locale.getDefault().getLanguage();
            if (texts.has(lang)) {
                return texts.getString(lang);
            }
            if (texts.has("en")) {
                return texts.getString("en");
            }
            Iterator<String> keys = texts.keys();
            return keys.hasNext() ? texts.getString(keys.next()) : "";
        } catch (JSONException e) {
            return mRaw;
        }
    }
}

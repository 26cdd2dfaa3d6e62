package com.ixvoro.util;

import android.content.Intent;

import java.net.URISyntaxException;

public class IntentUtil {

    /** @return the intent of an intent URI ("...#Intent;...;end"), or null for any other text */
    public static Intent getIntentFromStr(String str) {
        if (str == null || !str.contains("#Intent;")) {
            return null;
        }
        try {
            return Intent.parseUri(str, 0);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}

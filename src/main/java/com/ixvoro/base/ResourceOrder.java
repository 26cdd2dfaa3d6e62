package com.ixvoro.base;

import android.text.TextUtils;

import com.ixvoro.beauty.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored order lists of paid shop resources, one entry "category:name" a line: the purchase
 * list (resources that must be bought before use) and the consumption list.
 */
public class ResourceOrder {

    private static String key(boolean isConsumption) {
        return isConsumption ? "sp_key_order_consumption" : "sp_key_order_purchase";
    }

    private static List<String> list(boolean isConsumption) {
        String value = AppConfig.getInstance().getPreferenceValue(key(isConsumption), "");
        return new ArrayList<>(Arrays.asList(TextUtils.split(value, "\n")));
    }

    private static void save(boolean isConsumption, List<String> list) {
        AppConfig.getInstance().setPreferenceValue(key(isConsumption), TextUtils.join("\n", list));
    }

    public static void add(boolean isConsumption, int category, String name) {
        List<String> list = list(isConsumption);
        if (!list.contains(category + ":" + name)) {
            list.add(category + ":" + name);
            save(isConsumption, list);
        }
    }

    public static void delete(boolean isConsumption, int category, String name) {
        List<String> list = list(isConsumption);
        if (list.remove(category + ":" + name)) {
            save(isConsumption, list);
        }
    }

    /**
     * @param path a resource path (asset or downloaded); it matches an entry when one of its folders
     *             has the entry's name
     */
    public static boolean containsInPurchaseList(int category, String path) {
        String prefix = category + ":";
        for (String entry : list(false)) {
            if (entry.startsWith(prefix) && ("/" + path + "/").contains("/" + entry.substring(prefix.length()) + "/")) {
                return true;
            }
        }
        return false;
    }
}

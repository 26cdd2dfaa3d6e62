package com.ixvoro.filter;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvoro.beauty.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The filter registry: every category under the assets folder "filters" plus the downloaded
 * packages it was asked for, the normal filter list and the favourites (favourites come first in
 * the index space). Built on first use from AppConfig's application context; save() keeps which
 * categories and filters were taken off the lists, the favourites and the downloaded folders.
 */
public class FilterFactory {
    private static Context sContext;
    /** every known category, listed or not */
    private static List<FilterCategory> sAll;
    private static List<FilterCategory> sCategories;
    private static List<Filter> sFilters;
    private static List<Filter> sFavorites;

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("filter_factory", Context.MODE_PRIVATE);
    }

    private static synchronized void ensure() {
        if (sAll != null) {
            return;
        }
        sContext = AppConfig.getInstance().appContext;
        SharedPreferences pref = prefs();
        Set<String> none = Collections.emptySet();
        List<String> paths = new ArrayList<String>();
        for (String name : Filter.list(sContext, "filters")) {
            paths.add("filters/" + name);
        }
        paths.addAll(pref.getStringSet("downloaded", none));
        Set<String> goneCategories = pref.getStringSet("gone_categories", none);
        Set<String> goneFilters = pref.getStringSet("gone_filters", none);
        sAll = new ArrayList<FilterCategory>();
        sCategories = new ArrayList<FilterCategory>();
        sFilters = new ArrayList<Filter>();
        sFavorites = new ArrayList<Filter>();
        for (String path : paths) {
            FilterCategory category = new FilterCategory(sContext, path);
            if (category.getFilters() == null) {
                continue;
            }
            sAll.add(category);
            if (!goneCategories.contains(path)) {
                sCategories.add(category);
            }
            for (Filter filter : category.getFilters()) {
                if (!goneFilters.contains(filter.getPath())) {
                    sFilters.add(filter);
                }
            }
        }
        for (String path : pref.getString("favorites", "").split("\n")) {
            for (FilterCategory category : sAll) {
                for (Filter filter : category.getFilters()) {
                    if (filter.getPath().equals(path)) {
                        sFavorites.add(filter);
                    }
                }
            }
        }
        // the same flag SelfieUtil stores when a share unlocked the filters
        if (sContext.getSharedPreferences("isCollageUnlocked", Context.MODE_PRIVATE).getBoolean("filterShareToUnlock", false)) {
            openShareLock();
        }
    }

    public static synchronized List<FilterCategory> getCategory() {
        ensure();
        return sCategories;
    }

    /** the normal filters */
    public static synchronized List<Filter> getFilters() {
        ensure();
        return sFilters;
    }

    public static synchronized List<Filter> getFavoriteFilters() {
        ensure();
        return sFavorites;
    }

    public static synchronized int getFiltersCountWithFavoriteAndNormal() {
        ensure();
        return sFavorites.size() + sFilters.size();
    }

    /** index over favourites then normal filters (its normal place first); -1 when not listed */
    public static synchronized int getFilterIndex(Filter filter) {
        ensure();
        int i = sFilters.indexOf(filter);
        return i >= 0 ? sFavorites.size() + i : sFavorites.indexOf(filter);
    }

    /**
     * The category of an assets path or a downloaded package's folder; a category not listed yet is
     * listed (with its filters) and saved. Null when the folder holds no filters.
     */
    public static synchronized FilterCategory getCategoryByPath(String path) {
        ensure();
        FilterCategory category = null;
        for (FilterCategory c : sAll) {
            if (c.getPath().equals(path)) {
                category = c;
            }
        }
        if (category == null) {
            category = new FilterCategory(sContext, path);
            if (category.getFilters() == null) {
                return null;
            }
            sAll.add(category);
        }
        if (!sCategories.contains(category)) {
            sCategories.add(category);
            for (Filter filter : category.getFilters()) {
                if (!sFilters.contains(filter)) {
                    sFilters.add(filter);
                }
            }
            save();
        }
        return category;
    }

    /** unlocks the filters locked until shared (type 1), for good */
    public static synchronized void openShareLock() {
        ensure();
        sContext.getSharedPreferences("isCollageUnlocked", Context.MODE_PRIVATE).edit().putBoolean("filterShareToUnlock", true).apply();
        for (FilterCategory category : sAll) {
            for (Filter filter : category.getFilters()) {
                if (filter.mType == 1) {
                    filter.mType = 0;
                }
            }
        }
    }

    public static synchronized void save() {
        ensure();
        Set<String> downloaded = new HashSet<String>();
        Set<String> goneCategories = new HashSet<String>();
        Set<String> goneFilters = new HashSet<String>();
        for (FilterCategory category : sAll) {
            if (category.getPath().startsWith("/")) {
                downloaded.add(category.getPath());
            }
            if (!sCategories.contains(category)) {
                goneCategories.add(category.getPath());
            }
            for (Filter filter : category.getFilters()) {
                if (!sFilters.contains(filter)) {
                    goneFilters.add(filter.getPath());
                }
            }
        }
        StringBuilder favorites = new StringBuilder();
        for (Filter filter : sFavorites) {
            favorites.append(filter.getPath()).append('\n');
        }
        prefs().edit().putStringSet("downloaded", downloaded).putStringSet("gone_categories", goneCategories)
                .putStringSet("gone_filters", goneFilters).putString("favorites", favorites.toString()).apply();
    }
}

package com.ixvoro.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter package: a folder (assets path or a downloaded folder on disk) whose sub-folders are
 * filters. Two categories are equal when their paths are.
 */
public class FilterCategory {
    private final String mPath;
    private List<Filter> mFilters;

    public FilterCategory(Context context, String path) {
        mPath = path;
        List<Filter> filters = new ArrayList<Filter>();
        for (String name : Filter.list(context, path)) {
            Filter filter = new Filter(context, path + "/" + name);
            if (filter.getName() != null) {
                filters.add(filter);
            }
        }
        if (!filters.isEmpty()) {
            mFilters = filters;
        }
    }

    public String getPath() {
        return mPath;
    }

    /** the filters in folder order; null when the folder holds none */
    public List<Filter> getFilters() {
        return mFilters;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterCategory && mPath.equals(((FilterCategory) o).mPath);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }
}

package com.sky.manhua.analytics;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the files whose names end with one of the endings added (e.g. "_R.png").
 */
public class FileTypeFilter implements FileFilter {
    private final List<String> types = new ArrayList<String>();

    public void addType(String type) {
        types.add(type);
    }

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) return false;
        for (String type : types) if (file.getName().endsWith(type)) return true;
        return false;
    }
}

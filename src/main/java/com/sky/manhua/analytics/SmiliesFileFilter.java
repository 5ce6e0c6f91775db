package com.sky.manhua.analytics;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the sticker pictures of a package: files whose names hold none of the marks added (the
 * "_88.png" thumbnails, "_R.png" edit copies, "MACOSX" leftovers).
 */
public class SmiliesFileFilter implements FileFilter {
    private final List<String> types = new ArrayList<String>();

    public void addType(String type) {
        types.add(type);
    }

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) return false;
        for (String type : types) if (file.getAbsolutePath().contains(type)) return false;
        return true;
    }
}

package com.telrivo.callback;

/**
 * A page of a tabbed screen that is told when it becomes the selected page and when it stops
 * being it.
 */
public interface PageStateCallback {
    void setIsSelect(boolean isSelect);

    void onNeedPause();

    void onNeedResume();
}

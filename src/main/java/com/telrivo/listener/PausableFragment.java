package com.telrivo.listener;

/**
 * A page of a tabbed screen that plays media: told when it becomes the selected page, and when to
 * pause or resume its playing.
 */
public interface PausableFragment {
    void setIsSelect(boolean isSelect);

    void onNeedPause();

    void onNeedResume();
}

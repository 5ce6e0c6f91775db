package com.telrivo.android.customview;

/** NewDiscoveryListView's queued header update: reports how much of the banner header shows. */
public class HeaderUpdateTask implements Runnable {
    private final NewDiscoveryListView listView;

    public HeaderUpdateTask(NewDiscoveryListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.notifyHeaderPercent(true);
    }
}

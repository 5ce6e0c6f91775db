package com.lorrono.library;

/** Another user's favorites from the server are parsed and saved in the background. */
public class OtherFavoritesListener extends MyFavoritesListener {
    public OtherFavoritesListener(BaseFragment fragment) {
        super(fragment);
    }
}

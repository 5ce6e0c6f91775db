package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A gif column (a tab of the gif screen): its gifs list from the server. */
@RunWith(RobolectricTestRunner.class)
public class GifJobTest {
    @Test
    public void columnGifsList() {
        GifFragment fragment = new GifFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("column_id", 42);
        fragment.setArguments(bundle);
        JobSupport.host(fragment);
        JobSupport.await(() -> !fragment.gifList.isEmpty() && !fragment.loading);
        assertEquals(3, fragment.gifList.size());
        assertEquals(View.GONE, fragment.loadFailLayout.getVisibility());
    }
}

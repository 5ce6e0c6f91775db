package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sky.manhua.entity.Work;
import com.sky.manhua.maker.upload.UploadManager;
import com.telrivo.android.UploadService;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.ArrayList;

/** Submitting: the upload service publishes the works not yet published as the signed-in user and keeps those that could not be sent. */
@RunWith(RobolectricTestRunner.class)

public class UploadJobTest {
    @Test
    public void aWorkWhoseFileIsGoneStaysQueuedAfterTheRetry() {
        Application app = JobSupport.app();
        ArrayList<Work> works = new ArrayList<Work>();
        works.add(new Work(1, "丢失的作品", app.getFilesDir() + "/missing.png", "2026-12-15"));
        new UploadManager().saveUnUploadWorks(works);

        UploadService service = Robolectric.buildService(UploadService.class, new Intent(app, UploadService.class)).create().get();
        service.onStart(new Intent(app, UploadService.class), 1);
        JobSupport.await(() -> shadowOf(service).isStoppedBySelf());

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, new UploadManager().getUnUploadWorks().size());
        assertEquals("丢失的作品", new UploadManager().getUnUploadWorks().get(0).getName());
    }

    @Test
    public void aQueuedWorkIsPublishedAndLeavesTheQueue() throws Exception {
        Application app = JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        FileOutputStream out = new FileOutputStream(app.getFilesDir() + "/work.png");
        out.write(new byte[]{1, 2, 3});
        out.close();
        ArrayList<Work> works = new ArrayList<Work>();
        works.add(new Work(2, "猫的新作", app.getFilesDir() + "/work.png", "2026-12-15"));
        new UploadManager().saveUnUploadWorks(works);

        UploadService service = Robolectric.buildService(UploadService.class, new Intent(app, UploadService.class)).create().get();
        service.onStart(new Intent(app, UploadService.class), 1);
        JobSupport.await(() -> shadowOf(service).isStoppedBySelf());

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(new UploadManager().getUnUploadWorks().isEmpty());
    }
}

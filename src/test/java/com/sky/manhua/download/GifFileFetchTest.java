package com.sky.manhua.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

/** How list GIFs and videos are fetched to their files. */
public class GifFileFetchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFileAlreadyThereIsKeptAndAFailedFetchLeavesNothing() throws Exception {
        File done = folder.newFile("done.gif");
        FileOutputStream out = new FileOutputStream(done);
        out.write(new byte[] {'G', 'I', 'F', '8'});
        out.close();
        assertTrue(FileFetcher.fetch("no-scheme", done));
        assertEquals(4, done.length());

        File missing = new File(folder.getRoot(), "missing.gif");
        assertFalse(FileFetcher.fetch("no-scheme", missing));
        assertFalse(missing.exists());
        assertFalse(new File(missing.getPath() + ".tmp").exists());
    }
}

/* Stand-in for the unserved Media for Mobile (org.m4m) video library: a source file's tracks, read
 * with Android's MediaMetadataRetriever. */
package org.m4m;

import android.media.MediaMetadataRetriever;

import org.m4m.android.AndroidMediaObjectFactory;

public class MediaFileInfo {
    private Uri uri;
    private VideoFormat videoFormat;
    private int rotation;

    public MediaFileInfo(AndroidMediaObjectFactory factory) {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.getString());
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String r = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (w != null && h != null) videoFormat = new VideoFormat(Integer.parseInt(w), Integer.parseInt(h));
            if (r != null) rotation = Integer.parseInt(r);
        } catch (RuntimeException e) {
            videoFormat = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    public Object getAudioFormat() {
        return new AudioFormat();
    }

    public Object getVideoFormat() {
        return videoFormat;
    }

    public int getRotation() {
        return rotation;
    }
}

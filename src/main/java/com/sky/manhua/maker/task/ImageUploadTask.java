package com.sky.manhua.maker.task;

import android.os.AsyncTask;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.UserApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a picture file: execute(name, path). TYPE_AVATAR (0) makes it the signed-in user's
 * avatar, TYPE_WORK (1) a maker's work. The listener hears the answer text, or null with the
 * error when the upload failed (the task is cancelled without a word).
 */
public class ImageUploadTask extends AsyncTask<String, Void, String> {
    public static final int TYPE_AVATAR = 0;
    public static final int TYPE_WORK = 1;

    /** The end of an upload: success, the answer text (null on failure) and the error. */
    public interface UploadListener {
        void onUploadFinished(boolean success, String result, String error);
    }

    private final UploadListener listener;
    private final int type;
    private String error;

    public ImageUploadTask(UploadListener listener, int type) {
        this(listener, type, null);
    }

    /** content: the picture's bytes when the file at path was just written from them (kept only for the size sent). */
    public ImageUploadTask(UploadListener listener, int type, byte[] content) {
        this.listener = listener;
        this.type = type;
        this.size = content == null ? -1 : content.length;
    }

    private final int size;

    @Override
    protected String doInBackground(String... params) {
        String name = params.length > 0 ? params[0] : "";
        String path = params.length > 1 ? params[1] : null;
        if (path == null || !new File(path).isFile()) {
            error = "no file: " + path;
            return null;
        }
        File file = new File(path);
        Map<String, String> form = new HashMap<String, String>();
        form.put("name", name == null || name.isEmpty() ? file.getName() : name);
        form.put("size", String.valueOf(size >= 0 ? size : file.length()));
        String url = MUrl.build(MUrl.API_V2 + (type == TYPE_AVATAR ? "/users/avatar" : "/works/upload"));
        try {
            return UserApi.upload(url, form, file);
        } catch (Exception e) {
            error = e.getMessage() != null ? e.getMessage() : e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) listener.onUploadFinished(result != null, result, error);
    }
}

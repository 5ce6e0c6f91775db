package com.ixtedex.lormeza.upload;

import android.os.Handler;

import com.ixtedex.WorkPublisher;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.tool.AsyncHttpRequest;
import com.sky.manhua.tool.UserApi;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Shares collected smilies: packs the chosen pictures into a zip, copies the cover, uploads both
 * and posts the set with its title and description. Progress and the result reach the callbacks
 * through the handler (the UI thread).
 */
public class ZipUploadTask {

	public interface ResultCallback {
		void onResult(boolean success, String message);
	}

	public interface ProgressCallback {
		void onProgress(int percent);
	}

	private final int uid;
	private final List<String> photos;
	private final ResultCallback callback;
	private final ProgressCallback progressCallback;
	private final String title, description, coverPath, outPath, previewPath;
	private final int type;
	private final Handler handler;
	private volatile boolean cancel;

	public ZipUploadTask(int uid, List<String> photos, ResultCallback callback, ProgressCallback progressCallback,
			String title, String description, String coverPath, int type, String outPath, String previewPath, Handler handler) {
		this.uid = uid;
		this.photos = photos;
		this.callback = callback;
		this.progressCallback = progressCallback;
		this.title = title;
		this.description = description;
		this.coverPath = coverPath;
		this.type = type;
		this.outPath = outPath;
		this.previewPath = previewPath;
		this.handler = handler;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public boolean isCancel() {
		return cancel;
	}

	/** Runs off the UI thread: writes the zip and the cover, then starts the uploads. */
	public void run() {
		ZipOutputStream zip = null;
		try {
			zip = new ZipOutputStream(new FileOutputStream(outPath));
			for (int i = 0; i < photos.size() && !cancel; i++) {
				File photo = new File(photos.get(i));
				zip.putNextEntry(new ZipEntry(photo.getName()));
				copy(new FileInputStream(photo), zip);
				zip.closeEntry();
				progress(50 * (i + 1) / photos.size());
			}
			zip.close();
			if (cancel) {
				return;
			}
			copy(new FileInputStream(coverPath), new FileOutputStream(previewPath));
		} catch (Exception e) {
			if (zip != null) {
				try {
					zip.close();
				} catch (Exception ignored) {
				}
			}
			result(false, "表情打包失败");
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				upload(previewPath, ".png", new Next() {
					@Override
					public void done(final String cover) {
						progress(75);
						upload(outPath, ".zip", new Next() {
							@Override
							public void done(String zipUrl) {
								post(cover, zipUrl);
							}
						});
					}
				});
			}
		});
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			try {
				in.close();
			} finally {
				if (!(out instanceof ZipOutputStream)) {
					out.close();
				}
			}
		}
	}

	interface Next {
		void done(String url);
	}

	private void upload(String path, String ext, final Next next) {
		if (cancel) {
			return;
		}
		new UserApi().uploadMedia(path, uid + "" + System.currentTimeMillis() + ext, "wanzao2", Constant.APISECRET_PIC,
				new AsyncHttpRequest.RequestStringCallback() {
					@Override
					public void onRequestSuccess(String url, String result) {
						try {
							next.done(Constant.UPYUN_WANZAO2_URL + new JSONObject(result).getString("path"));
						} catch (Exception e) {
							result(false, "上传失败，请重试");
						}
					}

					@Override
					public void onRequestFailed(String url, String errorMessage, int statusCode) {
						result(false, "上传失败，请重试");
					}
				});
	}

	private void post(String cover, String zipUrl) {
		if (cancel) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("article[title]", title);
		params.put("article[description]", description);
		params.put("pics", cover);
		params.put("zip", zipUrl);
		params.put("type", type + "");
		WorkPublisher.post(params, uid, new WorkPublisher.Posted() {
			@Override
			public void done(boolean success) {
				if (success) {
					progress(100);
					result(true, "表情分享成功");
				} else {
					result(false, "上传失败，请重试");
				}
			}
		});
	}

	private void progress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancel) {
					progressCallback.onProgress(percent);
				}
			}
		});
	}

	private void result(final boolean success, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancel) {
					callback.onResult(success, message);
				}
			}
		});
	}
}

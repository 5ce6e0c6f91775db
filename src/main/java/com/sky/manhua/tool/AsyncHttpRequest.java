package com.sky.manhua.tool;

/** Requests whose answer is plain text, told with the URL they went to. */
public class AsyncHttpRequest {

	public static abstract class RequestStringCallback extends HttpUtils.HttpCallback<String> {
		private String url;

		public abstract void onRequestSuccess(String url, String result);

		public abstract void onRequestFailed(String url, String errorMessage, int statusCode);

		public RequestStringCallback forUrl(String url) {
			this.url = url;
			return this;
		}

		@Override
		public String parseObect(String str) {
			return str;
		}

		@Override
		public final void onSuccess(String result) {
			onRequestSuccess(url, result);
		}

		@Override
		protected void onFailure(int code, Exception e) {
			onRequestFailed(url, e == null ? "" : String.valueOf(e.getMessage()), code);
		}
	}
}

/* Stand-in for the unserved cn.woblog android-downloader library: a failed download. */
package cn.woblog.android.downloader.exception;

public class DownloadException extends Exception {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}

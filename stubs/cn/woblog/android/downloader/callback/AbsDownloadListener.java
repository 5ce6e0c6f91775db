/* Stand-in for the unserved cn.woblog android-downloader library: a listener that holds its user
 * weakly (softly) so a closed screen is not kept alive. */
package cn.woblog.android.downloader.callback;

import java.lang.ref.SoftReference;

public abstract class AbsDownloadListener implements DownloadListener {
    protected SoftReference<Object> userTag;

    public AbsDownloadListener() {
    }

    public AbsDownloadListener(SoftReference<Object> userTag) {
        this.userTag = userTag;
    }

    public SoftReference<Object> getUserTag() {
        return userTag;
    }
}

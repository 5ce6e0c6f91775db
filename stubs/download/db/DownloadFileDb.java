/* Stand-in for the unserved "download" helper library: its record of downloaded books, kept in the
 * app's com.sky.manhua.tool.DownloadDatabase. */
package download.db;

import android.content.Context;

import com.sky.manhua.tool.DownloadDatabase;
import com.sky.manhua.tool.BookDownloadInfo;

import download.entity.DownloadFile;

public class DownloadFileDb extends DownloadDatabase {
    public DownloadFileDb(Context context) {
        super(context);
    }

    /** The book kept under name; an empty one (no name) when none is kept. */
    @Override
    public DownloadFile queryFile(String name) {
        BookDownloadInfo info = super.queryFile(name);
        DownloadFile file = new DownloadFile();
        file.setId(info.getId());
        file.setName(info.getName());
        file.setIconUrl(info.getIconUrl());
        file.setDate(info.getDate());
        file.setUrl(info.getUrl());
        file.setSize(info.getSize());
        file.setState(info.getState());
        file.setDownProgress(info.getDownProgress());
        return file;
    }
}

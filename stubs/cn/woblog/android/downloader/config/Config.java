/* Stand-in for the unserved cn.woblog android-downloader library: its settings (kept, unused). */
package cn.woblog.android.downloader.config;

public class Config {
    private String databaseName = "download_info.db";

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }
}

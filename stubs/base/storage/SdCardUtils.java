/* Stand-in for the unserved "base.storage" helper library: external storage state and root. */
package base.storage;

import android.os.Environment;

public class SdCardUtils {
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSdCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

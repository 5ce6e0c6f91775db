/* Stand-in for the unserved "common.util" helper library: unpacks a zip file into a folder. */
package common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	/** Returns false when the zip cannot be read; entries leaving the folder are skipped. */
	public static boolean unZipFile(String zipFile, String folder) {
		File dir = new File(folder);
		dir.mkdirs();
		try {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
			try {
				byte[] buf = new byte[8192];
				for (ZipEntry e; (e = in.getNextEntry()) != null;) {
					File out = new File(dir, e.getName());
					if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath()))
						continue;
					if (e.isDirectory()) {
						out.mkdirs();
						continue;
					}
					out.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(out);
					for (int n; (n = in.read(buf)) > 0;)
						os.write(buf, 0, n);
					os.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
}

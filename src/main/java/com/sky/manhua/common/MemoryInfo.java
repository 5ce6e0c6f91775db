package com.sky.manhua.common;

import java.io.BufferedReader;
import java.io.FileReader;

/** The device's memory. */
public class MemoryInfo {
    /** Total memory in kB (MemTotal of /proc/meminfo); 0 when it cannot be read. */
    public static long getmem_TOLAL() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.startsWith("MemTotal:")) {
                        return Long.parseLong(line.replaceAll("\\D+", ""));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}

package com.facebook.common;

import com.dranolin.phonekeeper.AFApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and deletes the JSON log files kept in the app's cache directory.
 */
public final class LogFileUtils {
    private LogFileUtils() {
    }

    public static File getLogDirectory() {
        File dir = new File(AFApplication.instance.getCacheDir(), "instrument");
        dir.mkdirs();
        return dir;
    }

    /**
     * The file's JSON, or null when it can't be read or parsed; such a broken file is deleted when
     * asked. A file that reads well stays until its report is sent.
     */
    public static JSONObject readJsonFile(String name, boolean deleteOnError) {
        File file = new File(getLogDirectory(), name);
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            if (deleteOnError) {
                deleteFile(name);
            }
            return null;
        }
    }

    public static boolean deleteFile(String name) {
        return new File(getLogDirectory(), name).delete();
    }
}

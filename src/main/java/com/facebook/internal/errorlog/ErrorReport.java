/*
 * Holds one error message and a timestamp in seconds, under a file name the matching filter
 * accepts. `toString` turns the report into JSON, and the File constructor reads such JSON back
 * through `LogFileUtils`.
 */
package com.facebook.internal.errorlog;

import com.facebook.common.LogFileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorReport {
    public String fileName;
    public String errorMessage;
    public Long timestamp;

    public ErrorReport(String errorMessage) {
        // Milliseconds are divided by 1000, so 1234567 ms becomes 1234 and the file name becomes
        // `error_log_1234.json`. Two reports made in the same second get the same name.
        this.timestamp = System.currentTimeMillis() / 1000L;
        this.errorMessage = errorMessage;
        this.fileName = new StringBuffer().append("error_log_").append(this.timestamp).append(".json").toString();
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            if (this.timestamp != null) {
                object.put("timestamp", this.timestamp);
            }

            object.put("error_message", this.errorMessage);
        }
        catch(JSONException e) {
            object = null;
        }

        if (object == null) {
            return null;
        }

        return object.toString();
    }

    public ErrorReport(File file) {
        super();
        String name = file.getName();
        this.fileName = name;
        JSONObject object = LogFileUtils.readJsonFile(name, true);
        // If the file cannot be read, the timestamp and message stay null, which the comparator
        // puts first.
        if (object != null) {
            this.timestamp = object.optLong("timestamp", 0L);
            this.errorMessage = object.optString("error_message", null);
        }
    }
}

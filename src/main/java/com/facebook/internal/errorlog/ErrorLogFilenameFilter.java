/*
 * Accepts only file names that start with `error_log_`, followed by digits and json, such as
 * `error_log_123.json`.
 */
package com.facebook.internal.errorlog;

import java.io.File;
import java.io.FilenameFilter;

public final class ErrorLogFilenameFilter implements FilenameFilter {
    public ErrorLogFilenameFilter() {
        super();
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.matches(String.format("^%s[0-9]+.json$", "error_log_"));
    }
}

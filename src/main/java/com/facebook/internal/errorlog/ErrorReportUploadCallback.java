/*
 * Handles the response to uploading the given reports. When the response has no error and its JSON
 * `success` flag is true, every report's file is deleted through `LogFileUtils`. Otherwise the
 * files stay for a later attempt. A missing or non-boolean `success` raises a `JSONException`,
 * which is caught, and the files are kept.
 */
package com.facebook.internal.errorlog;

import com.facebook.common.LogFileUtils;

import ext.sdk.ApiRequest;
import ext.sdk.ApiResponse;

import java.util.ArrayList;

import org.json.JSONException;

public final class ErrorReportUploadCallback implements ApiRequest.Callback {
    public final ArrayList reports;

    public ErrorReportUploadCallback(ArrayList reports) {
        super();
        this.reports = reports;
    }

    @Override
    public void onCompleted(ApiResponse response) {
        try {
            if (response.error == null) {
                if (!response.jsonObject.getBoolean("success")) {
                }
                else {
                    // the upload succeeded, so the local report files can go
                    int index = 0;
                    while (this.reports.size() > index) {
                        LogFileUtils.deleteFile(((ErrorReport) this.reports.get(index)).fileName);
                        ++index;
                    }
                }
            }
        }
        catch(JSONException e) {
        }
        return;
    }
}

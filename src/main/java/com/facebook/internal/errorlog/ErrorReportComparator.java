/*
 * Orders ErrorReports newest first by timestamp, and a null first timestamp sorts before anything
 * else.
 */
package com.facebook.internal.errorlog;

import java.util.Comparator;

public final class ErrorReportComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        Long firstTimestamp = ((ErrorReport) first).timestamp;
        Long secondTimestamp = ((ErrorReport) second).timestamp;
        // This returns -1 even when both timestamps are null.
        if (firstTimestamp == null) {
            return -1;
        }
        if (secondTimestamp == null) {
            return 1;
        }
        // newest first
        return secondTimestamp.compareTo(firstTimestamp);
    }
}

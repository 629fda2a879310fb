/*
 * Exercises the vendored expression functions and the error report files. The helper call
 * evaluates any BaseFunction against a fresh EvaluationContext, so the function tests share no
 * state. The error report test works on disk: it writes report files into the shared log
 * directory, selects them with the name filter, sorts them with the comparator, and hands them to
 * the upload callback, which deletes them only when the response reports success.
 */
package com.dranolin.phonekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.facebook.common.LogFileUtils;
import com.facebook.internal.errorlog.ErrorLogFilenameFilter;
import com.facebook.internal.errorlog.ErrorReport;
import com.facebook.internal.errorlog.ErrorReportComparator;
import com.facebook.internal.errorlog.ErrorReportUploadCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.analytics.internal.ArrayReduce;
import app.analytics.internal.BaseFunction;
import app.analytics.internal.CallableValue;
import app.analytics.internal.Divide;
import app.analytics.internal.EvaluationContext;
import app.analytics.internal.LinkerDataFunction;
import app.analytics.internal.ListValue;
import app.analytics.internal.NumberValue;
import app.analytics.internal.Runtime;
import app.analytics.internal.SplitFunction;
import app.analytics.internal.StringValue;
import app.analytics.internal.Value;
import ext.sdk.ApiResponse;

/** The vendored expression functions and error reports work for a caller. */
@RunWith(RobolectricTestRunner.class)
public class VendoredPartsTest {

    /**
     * Every evaluation gets a new, empty context, so one call cannot see what an earlier one left
     * behind.
     */
    static Value<?> call(BaseFunction function, Value<?>... args) {
        return function.evaluate(new EvaluationContext(), args);
    }

    /**
     * Shorthand for building a NumberValue from a double.
     */
    static NumberValue n(double value) {
        return new NumberValue(value);
    }

    @Test
    public void divisionFollowsTheLanguagesRulesForZeroInfinityAndNaN() {
        // The expectations follow IEEE 754 double division: 5/2 = 2.5, 1/0 = +Infinity, -1/0 =
        // -Infinity, 0/0 = NaN, 1/-Infinity = -0.0 and Infinity/-Infinity = NaN.
        assertEquals(n(2.5), call(new Divide(), n(5), n(2)));
        assertEquals(n(Double.POSITIVE_INFINITY), call(new Divide(), n(1), n(0)));
        assertEquals(n(Double.NEGATIVE_INFINITY), call(new Divide(), n(-1), n(0)));
        assertEquals(n(Double.NaN), call(new Divide(), n(0), n(0)));
        assertEquals(n(-0.0), call(new Divide(), n(1), n(Double.NEGATIVE_INFINITY)));
        assertEquals(n(Double.NaN), call(new Divide(), n(Double.POSITIVE_INFINITY), n(Double.NEGATIVE_INFINITY)));
        // A numeric string operand is converted before dividing: "6" / 2 = 3.
        assertEquals(n(3), call(new Divide(), new StringValue("6"), n(2)));
    }

    @Test
    public void arrayReduceFoldsThePresentElementsWithOrWithoutAStart() {
        // The reducer adds its two NumberValue arguments; any other argument type would fail the
        // casts.
        CallableValue sum = new CallableValue((context, args) ->
                n(((NumberValue) args[0]).value + ((NumberValue) args[1]).value));
        // Without a start value the fold is 1+2+3 = 6; with start 10 it is 10+1+2+3 = 16.
        assertEquals(n(6), call(new ArrayReduce(), new ListValue(Arrays.asList(n(1), n(2), n(3))), sum));
        assertEquals(n(16), call(new ArrayReduce(), new ListValue(Arrays.asList(n(1), n(2), n(3))), sum, n(10)));
        // A null element is skipped, so only 2+3 = 5 is folded.
        assertEquals(n(5), call(new ArrayReduce(), new ListValue(Arrays.asList(null, n(2), n(3))), sum));
        // An empty list with no start value has nothing to fold and throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> call(new ArrayReduce(), new ListValue(new ArrayList<>()), sum));
    }

    @Test
    public void splitKeepsTrailingPiecesAndSplitsIntoCharactersOnAnEmptySeparator() {
        // "a,b," split on "," keeps the trailing empty piece, giving three elements "a", "b" and
        // "", and the list prints back as "a,b,".
        assertEquals("a,b,", call(new SplitFunction(), new StringValue("a,b,"), new StringValue(",")).toString());
        assertEquals(3, ((ListValue) call(new SplitFunction(), new StringValue("a,b,"), new StringValue(","))).values.size());
        // An empty separator splits the string into its single characters.
        assertEquals(Arrays.asList(new StringValue("a"), new StringValue("b"), new StringValue("c")),
                ((ListValue) call(new SplitFunction(), new StringValue("abc"), new StringValue(""))).values);
        // With no separator argument the whole string stays one element, spaces included.
        assertEquals(Arrays.asList(new StringValue("a b")),
                ((ListValue) call(new SplitFunction(), new StringValue("a b"))).values);
    }

    @Test
    public void linkerDataIsEmptyWithoutTheConversionAndTheEventsValueWithIt() {
        // The linker reads the "_ldl" entry of the runtime host's storage at each call, so
        // changing the entry between calls changes the result.
        Runtime runtime = new Runtime();
        LinkerDataFunction linker = new LinkerDataFunction(RuntimeEnvironment.getApplication(), runtime);
        runtime.host.storage.put("_ldl", "gclid=abc");
        // "gclid=abc" carries no conv entry matching "7", so the result is an empty string.
        assertEquals(new StringValue(""), call(linker, new StringValue("7")));
        runtime.host.storage.put("_ldl", "conv=7&e1=ok");
        // With "conv=7" matching, the value of the named key e1 is returned.
        assertEquals(new StringValue("ok"), call(linker, new StringValue("7"), new StringValue("e1")));
    }

    @Test
    public void errorReportsAreReadBackNewestFirstAndDeletedOnlyAfterASuccessfulUpload() throws Exception {
        // Three files are written: one under the name ErrorReport chooses itself, one named
        // error_log_100.json, and one named other_100.json that the filter must reject.
        File dir = LogFileUtils.getLogDirectory();
        ErrorReport fresh = new ErrorReport("fresh failure");
        Files.write(new File(dir, fresh.fileName).toPath(), fresh.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "error_log_100.json").toPath(),
                "{\"timestamp\":100,\"error_message\":\"old failure\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "other_100.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));

        ArrayList<ErrorReport> reports = new ArrayList<>();
        // Only the two error_log files pass the filter, so two reports are read back.
        for (File file : dir.listFiles(new ErrorLogFilenameFilter())) {
            reports.add(new ErrorReport(file));
        }
        // The comparator puts the newest first: the fresh report with the current time ahead of
        // timestamp 100.
        reports.sort(new ErrorReportComparator());
        assertEquals(2, reports.size());
        assertEquals("fresh failure", reports.get(0).errorMessage);
        assertEquals(Long.valueOf(100), reports.get(1).timestamp);
        assertEquals("old failure", reports.get(1).errorMessage);

        // An unsuccessful upload deletes nothing; after a successful one both report files are
        // gone and only other_100.json is left in the directory.
        new ErrorReportUploadCallback(reports).onCompleted(new ApiResponse(new JSONObject("{\"success\":false}"), null));
        assertTrue(new File(dir, fresh.fileName).exists());
        new ErrorReportUploadCallback(reports).onCompleted(new ApiResponse(new JSONObject("{\"success\":true}"), null));
        assertEquals(Arrays.asList("other_100.json"), Arrays.asList(dir.list()));
    }
}

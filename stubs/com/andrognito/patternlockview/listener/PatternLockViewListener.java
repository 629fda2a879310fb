// Stand-in for PatternLockView's PatternLockViewListener (not the vendor's code): the stages of drawing a pattern.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {

    /** The finger went down on the first dot. */
    void onStarted();

    /** A dot was added; the pattern so far, in drawing order. */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /** The finger was lifted; the whole pattern, in drawing order. */
    void onComplete(List<PatternLockView.Dot> pattern);

    /** The pattern was cleared. */
    void onCleared();
}

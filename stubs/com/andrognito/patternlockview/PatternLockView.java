// Stand-in for PatternLockView (com.andrognito.patternlockview; not the vendor's code): a small
// working 3x3 pattern lock. Touching the grid joins the dots the finger passes over; the listeners
// hear onStarted, onProgress for each new dot, onComplete when the finger is lifted, and onCleared.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    /** Number of rows and of columns of the grid. */
    public static final int DOT_COUNT = 3;

    /** How the drawn pattern is shown. */
    public @interface PatternViewMode {
        int CORRECT = 0;
        int AUTO_DRAW = 1;
        int WRONG = 2;
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewMode = PatternViewMode.CORRECT;
    private boolean drawing;
    private float touchX;
    private float touchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    /**
     * The attributes are passed only to View. The grid is fixed at 3 x 3 here, the path is fixed
     * at white (red when wrong) and idle dots at light grey. The library instead reads attributes
     * such as the dot count, state colours and path width from XML.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void removePatternLockListener(PatternLockViewListener listener) {
        listeners.remove(listener);
    }

    /** One of {@link PatternViewMode}: the drawn pattern is shown as correct or wrong. */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    public int getViewMode() {
        return viewMode;
    }

    public List<Dot> getPattern() {
        return new ArrayList<>(pattern);
    }

    /** Removes the drawn pattern and tells the listeners. */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        drawing = false;
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                for (boolean[] row : selected) {
                    java.util.Arrays.fill(row, false);
                }
                viewMode = PatternViewMode.CORRECT;
                drawing = true;
                for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                    listener.onStarted();
                }
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addDotAt(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    addDotAt(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    addDotAt(touchX, touchY);
                    drawing = false;
                    List<Dot> complete = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                        listener.onComplete(complete);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** Adds the dot under (x, y), if any and not yet in the pattern, and the dot skipped between. */
    private void addDotAt(float x, float y) {
        int row = indexAt(y, getHeight());
        int column = indexAt(x, getWidth());
        if (row < 0 || column < 0 || selected[row][column]) {
            return;
        }
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            int dRow = row - last.getRow();
            int dColumn = column - last.getColumn();
            // A straight jump over a middle dot takes that dot too.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                int midRow = last.getRow() + dRow / 2;
                int midColumn = last.getColumn() + dColumn / 2;
                if (!selected[midRow][midColumn]) {
                    select(midRow, midColumn);
                }
            }
        }
        select(row, column);
    }

    private void select(int row, int column) {
        selected[row][column] = true;
        pattern.add(Dot.of(row, column));
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onProgress(progress);
        }
    }

    /** The row or column whose dot is hit at this coordinate, or -1 between dots. */
    private int indexAt(float coordinate, int size) {
        if (size <= 0) {
            return -1;
        }
        float cell = size / (float) DOT_COUNT;
        int index = (int) (coordinate / cell);
        if (index < 0 || index >= DOT_COUNT) {
            return -1;
        }
        float center = cell * index + cell / 2;
        return Math.abs(coordinate - center) <= cell * 0.35F ? index : -1;
    }

    private float centerOf(int index, int size) {
        float cell = size / (float) DOT_COUNT;
        return cell * index + cell / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(width, height) : width;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pathColor = viewMode == PatternViewMode.WRONG ? Color.RED : Color.WHITE;
        pathPaint.setColor(pathColor);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine(centerOf(from.getColumn(), getWidth()), centerOf(from.getRow(), getHeight()),
                    centerOf(to.getColumn(), getWidth()), centerOf(to.getRow(), getHeight()), pathPaint);
        }
        if (drawing && !pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerOf(last.getColumn(), getWidth()), centerOf(last.getRow(), getHeight()),
                    touchX, touchY, pathPaint);
        }
        float radius = Math.min(getWidth(), getHeight()) / (float) DOT_COUNT * 0.1F;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                dotPaint.setColor(selected[row][column] ? pathColor : Color.LTGRAY);
                canvas.drawCircle(centerOf(column, getWidth()), centerOf(row, getHeight()),
                        selected[row][column] ? radius * 1.5F : radius, dotPaint);
            }
        }
    }

    /** One dot of the grid, by row and column (0-2). */
    public static class Dot {

        private static final Dot[][] DOTS = new Dot[DOT_COUNT][DOT_COUNT];

        static {
            for (int row = 0; row < DOT_COUNT; row++) {
                for (int column = 0; column < DOT_COUNT; column++) {
                    DOTS[row][column] = new Dot(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Here a row or column outside 0-2 ends in ArrayIndexOutOfBoundsException; the library's
         * Dot.of checks the range and throws IllegalArgumentException.
         */
        public static Dot of(int row, int column) {
            return DOTS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return 31 * row + column;
        }

        @Override
        public String toString() {
            return "(Row = " + row + ", Col = " + column + ")";
        }
    }
}

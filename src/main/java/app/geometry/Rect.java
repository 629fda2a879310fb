package app.geometry;

public class Rect {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * Edges are stored as given; left <= right and top <= bottom are not checked.
     */
    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}

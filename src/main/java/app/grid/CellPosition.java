/*
 * Holds a row and column pair, serialized by Gson under keys row and column. Two positions are
 * equal when both coordinates match.
 */
package app.grid;

import com.google.gson.annotations.SerializedName;

public class CellPosition {
    @SerializedName("row")
    private int row;
    @SerializedName("column")
    private int column;

    public CellPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CellPosition) {
            return ((CellPosition) obj).column == column && ((CellPosition) obj).row == row;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // The hash is 31*row+column, so row 2, column 3 gives 65; equal positions always get equal
        // hashes.
        int result = row;
        result = 31 * result + column;
        return result;
    }
}

/*
 * A fixed-size grid of byte cells stored row by row, with accessors that take x then y and a text
 * dump for inspection.
 */
package e.e.f.n.c;

public final class ByteMatrix {
    public final byte[][] bytes;
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        // Rows come first, as bytes[y][x], so height is the outer array length.
        this.bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte get(int x, int y) {
        return this.bytes[y][x];
    }

    public void set(int x, int y, int value) {
        // The narrowing cast keeps only the low 8 bits: 256 is stored as 0 and 255 as -1.
        this.bytes[y][x] = (byte) value;
    }

    public void set(int x, int y, boolean value) {
        this.bytes[y][x] = value ? (byte) 1 : (byte) 0;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(((this.width * 2) * this.height) + 2);
        for (int y = 0; y < this.height; y++) {
            byte[] cells = this.bytes[y];
            for (int x = 0; x < this.width; x++) {
                // Each cell prints as two characters; a 2x1 row holding 1 and 5 becomes " 1  "
                // followed by a newline.
                switch (cells[x]) {
                    case (byte) 0:
                        result.append(" 0");
                        break;
                    case (byte) 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}

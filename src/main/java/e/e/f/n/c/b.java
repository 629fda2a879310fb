package e.e.f.n.c;

import java.lang.reflect.Array;

public final class b {
    public final byte[][] a;
    public final int b;
    public final int c;

    public b(int width, int height) {
        // Rows come first: the array is [height][width], so every access below indexes [y][x].
        this.a = (byte[][]) Array.newInstance(byte.class, new int[]{height, width});
        this.b = width;
        this.c = height;
    }

    public byte a(int x, int y) {
        return this.a[y][x];
    }

    /**
     * Only the low 8 bits of value are kept by the byte cast.
     */
    public void b(int x, int y, int value) {
        this.a[y][x] = (byte) value;
    }

    public void c(int x, int y, boolean value) {
        this.a[y][x] = value ? (byte) 1 : (byte) 0;
    }

    @Override
    public String toString() {
        // Capacity allows two characters per cell plus two. For example, 3x2 gives 14, which here
        // equals the final length; the builder grows if newlines push past it.
        StringBuilder result = new StringBuilder(((this.b * 2) * this.c) + 2);
        for (int y = 0; y < this.c; y++) {
            byte[] cells = this.a[y];
            for (int x = 0; x < this.b; x++) {
                switch (cells[x]) {
                    case (byte) 0:
                        result.append(" 0");
                        break;
                    case (byte) 1:
                        result.append(" 1");
                        break;
                    // Any cell value other than 0 or 1 prints as two spaces.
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

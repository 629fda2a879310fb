package e.e.f.n.c;

public final class a {
    public final byte[] a;
    public final byte[] b;

    /**
     * Both arrays are kept by reference, not copied, and neither is checked for null.
     */
    public a(byte[] first, byte[] second) {
        this.a = first;
        this.b = second;
    }
}

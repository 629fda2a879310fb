/*
 * Pairs a block's data bytes with its error-correction bytes, keeping both given arrays as they
 * are.
 */
package e.e.f.n.c;

public final class BlockPair {
    public final byte[] dataBytes;
    public final byte[] errorCorrectionBytes;

    public BlockPair(byte[] dataBytes, byte[] errorCorrectionBytes) {
        this.dataBytes = dataBytes;
        this.errorCorrectionBytes = errorCorrectionBytes;
    }
}

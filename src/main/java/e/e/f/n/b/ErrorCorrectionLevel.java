/*
 * Four level constants, each carrying a fixed int in its bits field.
 */
package e.e.f.n.b;

public enum ErrorCorrectionLevel {
    L(1), 
    M(0), 
    Q(3), 
    H(2);
    
    public final int bits;
    
    private ErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }
}

/*
 * Carries one lens-facing int, fixed at construction, with no behaviour.
 */
package camera;

public final class LensFacingFilter {
    public final int lensFacing;

    public LensFacingFilter(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}

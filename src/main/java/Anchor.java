/**
 * Holds an origin point whose starting coordinates the constructor picks from the flipped flag.
 */
public final class Anchor {

    public int originX;
    public int originY;
    public boolean flipped;

    public Anchor(boolean flipped) {
        this.flipped = flipped;
        // A flipped anchor starts at (28, 124), an unflipped one at (120, 40).
        if (this.flipped) {
            this.originX = 28;
            this.originY = 124;
        } else {
            this.originX = 120;
            this.originY = 40;
        }
    }
}

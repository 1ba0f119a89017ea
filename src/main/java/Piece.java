public final class Piece {

    /** Starting score for game mode 0. */
    static final int SCORE_301 = 301;

    /** Starting score for the other game modes. */
    static final int SCORE_ZERO = 0;

    public int maxValue = SCORE_301;
    public int turns = 0;
    public int value;
    public String label;
    public int width;
    public int height;
    public int offset;
    public int frame = 0;
    public int lives = 39;

    /**
     * Types other than 0 and 1 leave label null and width and offset at zero; height is always 1.
     */
    public Piece(byte type) {
        this.height = 1;
        switch (type) {
            case 0:
                this.label = "";
                this.width = 32;
                this.offset = 16;
                break;
            case 1:
                this.label = "";
                this.width = 62;
                this.offset = 108;
                break;
        }
    }

    public final void reset(int gameMode) {
        // Mode 0 starts at 301 and every other mode at zero; turns and value also clear here.
        this.maxValue = gameMode == 0 ? SCORE_301 : SCORE_ZERO;
        this.turns = 0;
        this.value = 0;
    }
}

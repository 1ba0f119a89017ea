public final class Piece {

    /** Starting score for game mode 0. */
    static final int SCORE_301 = 301;

    /** Starting score for the other game modes. */
    static final int SCORE_ZERO = 0;

    public int score = SCORE_301;
    public int pose = 0;
    public int throwCount;
    public String label;
    public int scoreX;
    public int scoreY;
    public int nameX;
    public int character = 0;
    public int nameY = 39;

    /**
     * Types other than 0 and 1 leave label null and scoreX and nameX at zero; scoreY is always 1.
     */
    public Piece(byte type) {
        this.scoreY = 1;
        switch (type) {
            case 0:
                this.label = "";
                this.scoreX = 32;
                this.nameX = 16;
                break;
            case 1:
                this.label = "";
                this.scoreX = 62;
                this.nameX = 108;
                break;
        }
    }

    public final void reset(int gameMode) {
        // Mode 0 starts at 301 and every other mode at zero; pose and throwCount also clear here.
        this.score = gameMode == 0 ? SCORE_301 : SCORE_ZERO;
        this.pose = 0;
        this.throwCount = 0;
    }
}

/*
 * Checks DartBoard's static scoring rules at fixed points around the centre (45, 45). It covers
 * the sector an angle falls in, how distance picks the bull, single, triple, double or off-board
 * value in scoreFor, the stepped ringScore, and which values earn tripleBonus or doubleBonus.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The board rules the 301 and classic games rest on; the board's centre is (45, 45), y upward. */
public class DartBoardTest {

    @Test
    public void sectorsGoRoundTheBoardLikeADartboard() {
        // Counter-clockwise from the right, one sector every 18 degrees.
        int[] board = {6, 13, 4, 18, 1, 20, 5, 12, 9, 14, 11, 8, 16, 7, 19, 3, 17, 2, 15, 10};
        for (int k = 0; k < board.length; k++) {
            double angle = Math.toRadians(18 * k);
            // Each point lies 12 units out at 18k degrees. At k = 5 the cosine is a tiny non-zero
            // value that rounds to 0, giving (45, 57) and sector 20.
            int x = 45 + (int) Math.round(12 * Math.cos(angle));
            int y = 45 + (int) Math.round(12 * Math.sin(angle));
            assertEquals("sector at " + 18 * k + " degrees", board[k], DartBoard.scoreFor(x, y));
        }
    }

    @Test
    public void ringsMultiplyTheSectorAndTheBullsScoreAlone() {
        // All these points lie straight up, in sector 20. Offsets 0 and 2 are the bulls, 10 is a
        // single, 21 is triple 60, 34 is double 40 and 36 is off the board.
        assertEquals(50, DartBoard.scoreFor(45, 45));
        assertEquals(25, DartBoard.scoreFor(45, 47));
        assertEquals(20, DartBoard.scoreFor(45, 55));
        assertEquals(60, DartBoard.scoreFor(45, 66));
        assertEquals(40, DartBoard.scoreFor(45, 79));
        assertEquals(0, DartBoard.scoreFor(45, 81));
    }

    @Test
    public void ringScoreStepsDownFromTheCentreToZeroOffTheBoard() {
        assertEquals(12, DartBoard.ringScore(45, 47));
        // An offset of 2 below the centre gives 11 while 2 above gave 12, so ringScore is not a
        // function of distance alone.
        assertEquals(11, DartBoard.ringScore(45, 43));
        assertEquals(11, DartBoard.ringScore(45, 50));
        assertEquals(10, DartBoard.ringScore(45, 58));
        assertEquals(8, DartBoard.ringScore(45, 60));
        assertEquals(4, DartBoard.ringScore(75, 45));
        assertEquals(0, DartBoard.ringScore(45, 90));
        assertEquals(0, DartBoard.ringScore(0, 0));
    }

    @Test
    public void bonusesDependOnWhereTheSectorStands() {
        // By the board array, 20 stands at 90 degrees, 6 at 0 degrees and 3 at 270 degrees; 25 is
        // the outer bull's value.
        assertEquals(0, DartBoard.tripleBonus(20));
        assertEquals(60, DartBoard.doubleBonus(20));
        assertEquals(60, DartBoard.tripleBonus(6));
        assertEquals(0, DartBoard.doubleBonus(6));
        assertEquals(0, DartBoard.tripleBonus(3));
        assertEquals(0, DartBoard.doubleBonus(3));
        assertEquals(60, DartBoard.tripleBonus(25));
        assertEquals(0, DartBoard.doubleBonus(25));
    }
}

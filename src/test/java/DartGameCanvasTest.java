/*
 * Runs two menu paths through DartGameCanvas, the 128 x 128 canvas, using key and frame helpers of
 * its own. Here frames only paint, with no separate overlay tick, and each canvas gets a new
 * MIDlet from Phone with no sound record.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The 128 x 128 version's menus, driven by keys and painted frames as its own loop would. */
public class DartGameCanvasTest {

    private static final int RIGHT_SOFT_KEY = -7;

    @Test
    public void aboutOpensOnItsFirstPageAfterTheRulesWereLeftOnALaterOne() throws Exception {
        DartGameCanvas canvas = menu();
        move(canvas, 4);
        key(canvas, Canvas.FIRE);
        assertEquals(12, canvas.screenState);
        frames(canvas, 1);
        // Two DOWNs leave the rules on a later page; FIRE goes back, and UP moves to About, screen
        // 9, which must report pageCount 0.
        move(canvas, 2);
        key(canvas, Canvas.FIRE);
        key(canvas, Canvas.UP);
        key(canvas, Canvas.FIRE);
        assertEquals(9, canvas.screenState);
        frames(canvas, 1);
        assertEquals(0, canvas.pageCount);
    }

    @Test
    public void backFromTheThirdDifficultyThenFireInTheGameModeListPicks301() throws Exception {
        DartGameCanvas back = menu();
        key(back, Canvas.FIRE);
        key(back, Canvas.FIRE);
        move(back, 2);
        // This backs out with the third difficulty highlighted, yet FIRE in the game mode list
        // must still give mode 0.
        key(back, RIGHT_SOFT_KEY);
        key(back, Canvas.FIRE);
        assertEquals(0, back.gameMode);
    }

    /** A canvas past its splash, with English picked. */
    private static DartGameCanvas menu() throws Exception {
        DartGameCanvas canvas = new DartGameCanvas(Phone.midlet());
        frames(canvas, 25);
        key(canvas, Canvas.FIRE);
        return canvas;
    }

    private static void move(DartGameCanvas canvas, int n) {
        for (int i = 0; i < n; i++) {
            key(canvas, Canvas.DOWN);
        }
    }

    private static void key(DartGameCanvas canvas, int action) {
        // Negative codes are soft keys and go to keyPressed unchanged.
        int code = action < 0 ? action : canvas.getKeyCode(action);
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    private static void frames(DartGameCanvas canvas, int n) {
        Graphics g = Image.createImage(128, 128).getGraphics();
        for (int i = 0; i < n; i++) {
            canvas.paint(g);
        }
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        move(canvas, 2);
        key(canvas, Canvas.FIRE);
        key(canvas, Canvas.UP);
        key(canvas, Canvas.FIRE);
        assertEquals(9, canvas.screenState);
        frames(canvas, 1);
        assertEquals(0, canvas.pageCount);
    }

    @Test
    public void menusAndPauseLeaveNoStaleChoiceForTheNextGame() throws Exception {
        // Back from the third difficulty, FIRE in the game mode list picks 301.
        DartGameCanvas back = menu();
        key(back, Canvas.FIRE);
        key(back, Canvas.FIRE);
        move(back, 2);
        key(back, RIGHT_SOFT_KEY);
        key(back, Canvas.FIRE);
        assertEquals(0, back.gameMode);

        // A game left in its vertical aim starts the next one in the horizontal aim.
        DartGameCanvas aim = menu();
        for (int i = 0; i < 5; i++) {
            key(aim, Canvas.FIRE);
        }
        assertEquals(0, aim.aimPhase);
        key(aim, RIGHT_SOFT_KEY);
        move(aim, 1);
        key(aim, Canvas.FIRE);
        assertEquals(5, aim.screenState);
        assertEquals(1, aim.aimPhase);
    }

    @Test
    public void watchedGameAfterAClassicOneAimsAsIn301() throws Exception {
        // 301 aims at heights 42 to 51 but for the odd wild throw; classic at 28 to 42.
        DartGameCanvas canvas = menu();
        int high = 0;
        for (int i = 0; i < 40; i++) {
            key(canvas, Canvas.FIRE);
            move(canvas, 1);
            key(canvas, Canvas.FIRE);
            key(canvas, RIGHT_SOFT_KEY);
            key(canvas, RIGHT_SOFT_KEY);
            move(canvas, 2);
            key(canvas, Canvas.FIRE);
            key(canvas, Canvas.FIRE);
            int y = ((Integer) Phone.get(canvas, "swingY")).intValue();
            if (y > 42 && y <= 51) {
                high++;
            }
            key(canvas, RIGHT_SOFT_KEY);
            move(canvas, 1);
            key(canvas, Canvas.FIRE);
        }
        assertTrue("aims at 301 heights: " + high, high >= 10);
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

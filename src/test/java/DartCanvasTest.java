/*
 * Drives DartCanvas through Phone's headless emulator the way the phone does. Each test gets a new
 * MIDlet with no sound record, presses keys and paints frames, then reads the canvas's fields,
 * some by reflection. Each Phone.frames step first advances the overlay counter and then paints,
 * so frame counts decide when a logo, a throw or a result overlay ends. Expected scores come from
 * DartBoard, so these checks hold only while the board rules do.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** One test a job of the game, run as the phone drives DartCanvas: keys and painted frames. */
public class DartCanvasTest {

    /**
     * Negative codes skip getKeyCode in Phone.key and reach keyPressed unchanged; this one backs
     * out of lists and opens the pause menu.
     */
    private static final int RIGHT_SOFT_KEY = -7;

    @Test
    public void startWithoutCheckerValueEndsTheMidletAndSavesTheSoundLevel() throws Exception {
        DartCanvas canvas = Phone.canvas();
        int before = Phone.destroyed;
        canvas.startGameLoop();
        canvas.stopGameLoop();
        // midlet() deleted the store, so this "1" was written during this run; 1 is the LOW level,
        // as the sound test shows.
        assertEquals(before + 1, Phone.destroyed);
        assertEquals("1", Phone.storedSound());
    }

    @Test
    public void logoGivesWayToTheLanguageMenuWhichFillsTheMenusInThatLanguage() throws Exception {
        DartCanvas canvas = Phone.canvas();
        Phone.frames(canvas, 24);
        // Screen 5 serves both the language list and the main menu, and anaMenu holds whichever
        // rows are showing.
        assertEquals(13, canvas.ekran);
        Phone.frames(canvas, 1);
        assertEquals(5, canvas.ekran);
        Vector menu = (Vector) Phone.get(canvas, "anaMenu");
        assertEquals("ENGLISH", menu.elementAt(0));
        assertEquals("T\u00DCRK\u00C7E", menu.elementAt(1));

        Phone.key(canvas, Canvas.FIRE);
        // The same Vector read before FIRE now holds English rows, so the menu is refilled in
        // place.
        assertEquals("SINGLE PLAYER", menu.elementAt(0));
        assertEquals("TERRY", canvas.oyuncuIsimleri[0]);

        DartCanvas turkish = Phone.menu(1);
        assertEquals("TEK OYNA", ((Vector) Phone.get(turkish, "anaMenu")).elementAt(0));
        assertEquals("SA\u0130T", turkish.oyuncuIsimleri[0]);
    }

    @Test
    public void singlePlayerThrowLowersTheScoreThenTheComputerThrows() throws Exception {
        DartCanvas canvas = Phone.game(0, 0);
        assertEquals(8, canvas.ekran);
        // Phone.throwDart lands the dart at (30, 90 - 20) = (30, 70), and the turn passes to the
        // computer on screen 4.
        Phone.throwDart(canvas, 30, 20);
        assertEquals(301 - DartBoard.scoreFor(30, 70), canvas.oyuncu1.score);
        assertSame(canvas.oyuncu2, canvas.oyuncular);
        assertEquals(4, canvas.ekran);

        // OVERLAY frames end the result overlay, then 12 frames carry the computer's single dart
        // before aiming returns to player one.
        Phone.frames(canvas, Phone.OVERLAY + 12);
        assertEquals(1, canvas.oyuncu2.throwCount);
        assertSame(canvas.oyuncu1, canvas.oyuncular);
        assertEquals(8, canvas.ekran);

        // Back from DIFFICULT in the level list, FIRE in the game type list picks 301.
        DartCanvas back = Phone.menu(0);
        Phone.key(back, Canvas.FIRE);
        Phone.key(back, Canvas.FIRE);
        Phone.move(back, 2);
        Phone.key(back, RIGHT_SOFT_KEY);
        Phone.key(back, Canvas.FIRE);
        assertEquals(0, back.oyunTur);
    }

    @Test
    public void multiplayerPicksTwoCharactersAndPassesTheTurnBetweenThem() throws Exception {
        DartCanvas canvas = Phone.menu(0);
        Phone.move(canvas, 1);
        // These three FIREs pick multiplayer, 301 and the first level, which opens the character
        // list.
        Phone.key(canvas, Canvas.FIRE);
        Phone.key(canvas, Canvas.FIRE);
        Phone.key(canvas, Canvas.FIRE);
        // Player one takes the first character; the screen stays for player two's pick.
        Phone.key(canvas, Canvas.FIRE);
        assertEquals(11, canvas.ekran);
        Phone.move(canvas, 1);
        Phone.key(canvas, Canvas.FIRE);
        assertEquals("TERRY", canvas.oyuncu1.label);
        assertEquals("BOB", canvas.oyuncu2.label);

        Phone.throwDart(canvas, 30, 20);
        assertSame(canvas.oyuncu2, canvas.oyuncular);
        assertEquals(8, canvas.ekran);
        // Only the overlay is waited out here, because throwDart already paints the human dart's
        // 12 flight frames.
        Phone.frames(canvas, Phone.OVERLAY);
        Phone.throwDart(canvas, 30, 20);
        assertEquals(301 - DartBoard.scoreFor(30, 70), canvas.oyuncu2.score);
        assertSame(canvas.oyuncu1, canvas.oyuncular);
    }

    @Test
    public void watchedGameIsThrownByTheComputerForBothPlayers() throws Exception {
        DartCanvas canvas = Phone.menu(0);
        Phone.move(canvas, 2);
        // In the watched game, two FIREs, on the mode and on 301, reach the computer's screen 4
        // with no further picks.
        Phone.key(canvas, Canvas.FIRE);
        Phone.key(canvas, Canvas.FIRE);
        assertEquals(4, canvas.ekran);

        // 12 frames are one computer dart's flight; the turn then passes, and after the overlay
        // player two's computer dart follows.
        Phone.frames(canvas, 12);
        assertEquals(1, canvas.oyuncu1.throwCount);
        assertSame(canvas.oyuncu2, canvas.oyuncular);
        Phone.frames(canvas, Phone.OVERLAY + 12);
        assertEquals(1, canvas.oyuncu2.throwCount);
        assertSame(canvas.oyuncu1, canvas.oyuncular);
        assertEquals(4, canvas.ekran);
    }

    @Test
    public void in301AThrowPastZeroIsUndoneAndOneToZeroWins() throws Exception {
        int hit = DartBoard.scoreFor(30, 70);
        DartCanvas bust = Phone.game(0, 0);
        // Starting one below the hit, say 19 against a 20, would take the score to -1, so the
        // throw is undone and the game goes on.
        bust.oyuncu1.score = hit - 1;
        Phone.throwDart(bust, 30, 20);
        assertEquals(hit - 1, bust.oyuncu1.score);
        assertFalse(bust.bitti);

        DartCanvas win = Phone.game(0, 0);
        win.oyuncu1.score = hit;
        Phone.throwDart(win, 30, 20);
        assertEquals(0, win.oyuncu1.score);
        // 71 frames bring the win to screen 10, and 30 more leave player one, TERRY, as the
        // current player.
        Phone.frames(win, 71);
        assertEquals(10, win.ekran);
        Phone.frames(win, 30);
        assertSame(win.oyuncu1, win.oyuncular);
        assertEquals("TERRY", win.oyuncular.label);
    }

    @Test
    public void classicThrowsAddTheRingScoreAndWinAt101OrWithA12() throws Exception {
        DartCanvas canvas = Phone.game(0, 1);
        assertEquals(0, canvas.oyuncu1.score);
        Phone.throwDart(canvas, 30, 20);
        assertEquals(DartBoard.ringScore(30, 70), canvas.oyuncu1.score);
        assertFalse(canvas.bitti);

        DartCanvas to101 = Phone.game(0, 1);
        // Adding the ring score lands exactly on 101, which ends the game.
        to101.oyuncu1.score = 101 - DartBoard.ringScore(30, 70);
        Phone.throwDart(to101, 30, 20);
        assertTrue(to101.bitti);

        DartCanvas twelve = Phone.game(0, 1);
        // The dart lands at (45, 90 - 43) = (45, 47), whose ring score is 12, so the game is won
        // from 0 at once.
        Phone.throwDart(twelve, 45, 43);
        assertEquals(12, twelve.oyuncu1.score);
        assertTrue(twelve.bitti);
    }

    @Test
    public void pauseMenuContinuesOrGoesBackToTheMainMenuWithStartScores() throws Exception {
        DartCanvas canvas = Phone.game(0, 0);
        Phone.key(canvas, RIGHT_SOFT_KEY);
        // Screen 7 is the pause menu; after five frames, FIRE on its first row returns to aiming
        // on screen 8.
        assertEquals(7, canvas.ekran);
        Phone.frames(canvas, 5);
        Phone.key(canvas, Canvas.FIRE);
        assertEquals(8, canvas.ekran);

        Phone.throwDart(canvas, 30, 20);
        // Both scores are moved off 301 so that the reset on the way back to the main menu can be
        // seen.
        canvas.oyuncu2.score = 150;
        Phone.key(canvas, RIGHT_SOFT_KEY);
        Phone.move(canvas, 1);
        Phone.key(canvas, Canvas.FIRE);
        assertEquals(5, canvas.ekran);
        assertEquals(301, canvas.oyuncu1.score);
        assertEquals(301, canvas.oyuncu2.score);
        assertSame(canvas.oyuncu1, canvas.oyuncular);
    }

    @Test
    public void aboutAndHelpPagesTurnWithinTheirBoundsAndFireGoesBack() throws Exception {
        DartCanvas canvas = Phone.menu(0);
        Phone.move(canvas, 4);
        Phone.key(canvas, Canvas.FIRE);
        // Row 4 opens Help; one frame sets sayfalar to 2, the last index of three pages.
        assertEquals(12, canvas.ekran);
        Phone.frames(canvas, 1);
        assertEquals(2, canvas.sayfalar);
        // Paging is clamped: UP on page 0 stays there, and three DOWNs stop at page 2.
        Phone.key(canvas, Canvas.UP);
        assertEquals(0, page());
        Phone.move(canvas, 3);
        assertEquals(2, page());
        Phone.key(canvas, Canvas.UP);
        assertEquals(1, page());
        Phone.frames(canvas, 1);
        Phone.key(canvas, Canvas.FIRE);
        assertEquals(5, canvas.ekran);

        // About, after Help was left on a later page, opens on its single page.
        Phone.key(canvas, Canvas.UP);
        Phone.key(canvas, Canvas.FIRE);
        assertEquals(9, canvas.ekran);
        Phone.frames(canvas, 1);
        // sayfa is static and was left at 1, so opening About set it back to 0; with sayfalar at
        // 0, DOWN cannot move it.
        assertEquals(0, page());
        assertEquals(0, canvas.sayfalar);
        Phone.key(canvas, Canvas.DOWN);
        assertEquals(0, page());
        Phone.key(canvas, Canvas.FIRE);
        assertEquals(5, canvas.ekran);
    }

    @Test
    public void soundStepsThroughItsLevelsAndIsKeptInTheRecordStore() throws Exception {
        DartCanvas canvas = Phone.menu(0);
        String[] names = (String[]) Phone.get(canvas, "sesler");
        // Levels are read as ses % 4, with LOW at 1. Each FIRE on row 5 moves to the next of MID
        // 2, HIGH 3, OFF 0 and LOW 1, and stores it.
        assertEquals("LOW", names[canvas.ses % 4]);
        Phone.move(canvas, 5);
        String[] expected = {"MID", "HIGH", "OFF", "LOW"};
        for (int i = 0; i < expected.length; i++) {
            Phone.key(canvas, Canvas.FIRE);
            assertEquals(expected[i], names[canvas.ses % 4]);
            assertEquals(String.valueOf(canvas.ses % 4), Phone.storedSound());
        }
        Phone.key(canvas, Canvas.FIRE);
        // A fifth FIRE gives MID, 2, and a new canvas on the same MIDlet reads that level back
        // from the store.
        assertEquals(2, new DartCanvas(canvas.screen).ses);
    }

    @Test
    public void exitSavesTheSoundLevelAndEndsTheMidlet() throws Exception {
        DartCanvas canvas = Phone.menu(0);
        // Row 6 is Exit; the level, never changed here, is stored as 1 before the MIDlet ends.
        Phone.move(canvas, 6);
        int before = Phone.destroyed;
        Phone.key(canvas, Canvas.FIRE);
        assertEquals(before + 1, Phone.destroyed);
        assertEquals("1", Phone.storedSound());
    }

    private static int page() throws Exception {
        // sayfa is static, so the Class is passed and Phone.get reads the field with a null owner.
        return ((Integer) Phone.get(DartCanvas.class, "sayfa")).intValue();
    }
}

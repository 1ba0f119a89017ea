import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DartCanvasTest {

    @Test
    public void startWithoutCheckerValueEndsTheMidletAndSavesTheSoundLevel() throws Exception {
        DartCanvas canvas = Phone.canvas();
        int before = Phone.destroyed;
        canvas.startGameLoop();
        canvas.stopGameLoop();
        assertEquals(before + 1, Phone.destroyed);
        assertEquals("1", Phone.storedSound());
    }
}

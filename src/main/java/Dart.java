/*
 * A MIDlet that holds one DartCanvas: startApp creates it on the first call only, starts its loop
 * and makes it current, destroyApp stops the loop, and pauseApp does nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// DART — kapsayıcı MIDlet

/**
 * The entry-point MIDlet for the game.
 */
public class Dart extends MIDlet
{
    private DartCanvas screen;

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        screen.stopGameLoop();
    }

    public void pauseApp()
    {
    }

    public void startApp() throws MIDletStateChangeException
    {
        if(screen == null)
        {
            screen = new DartCanvas(this);
        }
        screen.startGameLoop();
        Display.getDisplay(this).setCurrent(screen);
    }
}

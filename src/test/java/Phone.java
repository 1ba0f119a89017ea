import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * MicroEmulator without a window (shared/microemu-tests.md): the phone that the tests run Dart on.
 * It counts notifyDestroyed calls instead of going back to the emulator's launcher.
 */
final class Phone {

    /** Frames the result overlay takes; the frame after them ends it and paints the screen below. */
    static final int OVERLAY = 140;

    static int destroyed;
    private static boolean ready;

    static synchronized void start() {
        if (ready) {
            return;
        }
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) {
                return Phone.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
            }
            public boolean platformRequest(String url) { return false; }
        };
        Common common = new Common(context) {
            public void notifyDestroyed(MIDletContext midletContext) {
                destroyed++;
            }
        };
        List params = new ArrayList();
        params.add("--rms");
        params.add("memory");
        common.initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        ready = true;
    }

    /** A new Dart MIDlet registered with the emulator, with no sound level stored. */
    static Dart midlet() throws Exception {
        start();
        try {
            RecordStore.deleteRecordStore("sound");
        } catch (Exception none) {
        }
        MIDletContext c = new MIDletContext();
        MIDletBridge.setThreadMIDletContext(c);
        Dart dart = new Dart();
        MIDletBridge.registerMIDletContext(c);
        MIDletBridge.setCurrentMIDlet(dart);
        return dart;
    }

    /** A canvas made and joined to its MIDlet as Dart.startApp does, without starting the loop. */
    static DartCanvas canvas() throws Exception {
        Dart dart = midlet();
        DartCanvas canvas = new DartCanvas(dart);
        set(dart, "screen", canvas);
        return canvas;
    }

    /** A canvas past the logo, with the language picked (0 English, 1 Turkish). */
    static DartCanvas menu(int language) throws Exception {
        DartCanvas canvas = canvas();
        frames(canvas, 25);
        if (language == 1) {
            key(canvas, Canvas.DOWN);
        }
        key(canvas, Canvas.FIRE);
        return canvas;
    }

    /** Main menu entry, game type (0 301, 1 classic) and level (0 easy): the aiming screen. */
    static DartCanvas game(int mode, int type) throws Exception {
        DartCanvas canvas = menu(0);
        move(canvas, mode);
        key(canvas, Canvas.FIRE);
        move(canvas, type);
        key(canvas, Canvas.FIRE);
        // The level list opens with the game type's row still highlighted.
        for (int i = 0; i < type; i++) {
            key(canvas, Canvas.UP);
        }
        key(canvas, Canvas.FIRE);
        key(canvas, Canvas.FIRE);
        return canvas;
    }

    /** DOWN pressed n times. */
    static void move(DartCanvas canvas, int n) {
        for (int i = 0; i < n; i++) {
            key(canvas, Canvas.DOWN);
        }
    }

    /** Presses and releases a game action key, or a soft key given as -6 or -7. */
    static void key(DartCanvas canvas, int action) {
        int code = action < 0 ? action : canvas.getKeyCode(action);
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    /**
     * The human throw at the easy level: x aim frames, FIRE, y aim frames, FIRE, then the 12
     * frames of the dart's flight. The dart lands at (x, 90 - y).
     */
    static void throwDart(DartCanvas canvas, int x, int y) {
        frames(canvas, x);
        key(canvas, Canvas.FIRE);
        frames(canvas, y);
        key(canvas, Canvas.FIRE);
        frames(canvas, 12);
    }

    /** One pass of DartCanvas.run's loop a frame: the overlay tick, then a paint. */
    static void frames(DartCanvas canvas, int n) {
        Graphics g = Image.createImage(128, 160).getGraphics();
        try {
            Method tick = DartCanvas.class.getDeclaredMethod("mesajSayaciIlerlet");
            tick.setAccessible(true);
            for (int i = 0; i < n; i++) {
                tick.invoke(canvas);
                canvas.paint(g);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Object get(Object owner, String name) throws Exception {
        Field f = field(owner, name);
        return f.get(owner instanceof Class ? null : owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The sound level stored in the record store "sound", as DartCanvas writes it. */
    static String storedSound() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("sound", false);
        try {
            return new java.io.DataInputStream(new java.io.ByteArrayInputStream(rs.getRecord(1))).readUTF();
        } finally {
            rs.closeRecordStore();
        }
    }
}

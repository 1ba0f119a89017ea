/*
 * Runs a dart game on one full-screen MIDP canvas. A thread started by startGameLoop repaints
 * every 15 or 100 ms, and paint picks what to draw from the screen code in ekran. keyPressed
 * reduces each key to a game-action bit, and the menu, character, page or aiming handlers act on
 * it by changing ekran and the shared fields. A turn aims in two phases, a marker sliding along x
 * and then along y; the throw animation then scores the hit through DartBoard, updates the
 * GameConfig of the player on turn and passes the turn, with rasgele aiming for the computer
 * player. While geristr is set, paint shows the hit or turn message instead until the loop's
 * counter clears it, and the sound level is kept in a record store behind a small cache.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Implements Runnable so the canvas itself is the repaint loop's body; the Dart MIDlet given to
 * the constructor is kept for property lookup and for exiting.
 */
public final class DartCanvas extends Canvas implements Runnable {

    /**
     * Layout size is fixed at 128 by 160 in the constructor rather than read from the canvas, and
     * every drawing coordinate in this class assumes it.
     */
    private static int ekranYuksekligi = 0;
    private static int ekranGenisligi = 0;
    public Dart screen;
    public Thread gameThread;
    public ScreenLayout tahta1;
    public ScreenLayout tahta2;
    /**
     * Set when FIRE advances the aim, and cleared by keyReleased.
     */
    public boolean keyHandled = false;
    // 1 = horizontal aim, 0 = vertical aim
    public byte yon;
    private byte menuSecim;
    private Vector seviyeler;
    private Vector anaMenu;
    private Vector karakterler;
    private Vector oyuncuSec;
    private Vector devamMenu;
    private Vector oyunModSec;
    private String[] sesler;
    private String eksideKalamaz;
    private String kayit;
    public String[] hakkinda;
    /**
     * Screen code read by paint and keyPressed: 13 logo, 5 main menu with its submenus, 11
     * character select, 8 aiming, 4 throw, 7 pause menu, 10 winner, 9 about, 12 help; 2 draws the
     * board alone.
     */
    public byte ekran;
    // 0 = single player, 1 = multiplayer, 2 = watch a game
    public byte oyunMod;
    // 0 = 301 dart, 1 = classic dart
    public byte oyunTur;
    /**
     * 0 English, 1 Turkish; chosen once on the first menu and read by dilYukle and by every label
     * choice.
     */
    public byte dil;
    /**
     * Points of the current throw, computed on the throw's first animation frame and applied to
     * the score on its last.
     */
    private int roundSayi = 0;
    public String[] oyuncuIsimleri;
    public static final String[] inglizceKarakterler = {"TERRY",
        "BOB", "ALFRED", "JENNY"};
    public static final String[] turkceKarakterler = {"SA\u0130T",
        "OSMAN", "MAH\u0130R", "NERG\u0130Z"};

    /**
     * tamam is the anchor TOP|LEFT (16 + 4) and merkez is HCENTER|VCENTER (1 + 2); they are passed
     * to drawImage and the font calls.
     */
    private int tamam;
    private int merkez;
    /**
     * True until the language is picked; while it is set the main menu shows only the two language
     * entries.
     */
    public boolean ilk = true;
    public GameConfig oyuncu1;
    public GameConfig oyuncu2;
    /**
     * Player on turn; this class sets it only to oyuncu1 or oyuncu2, swapping them after each
     * throw.
     */
    public GameConfig oyuncular;
    private byte oyuncu2char;
    /**
     * loadImage returns null when a resource can't be loaded, so any of these image fields can be
     * null.
     */
    public Image chars = loadImage("/chars.png");
    public Image bgchars = loadImage("/bgchars.png");
    public Image target12 = loadImage("/target12.png");
    public String[] aciklama;
    public BitmapFont font;
    public SmallBitmapFont smallFont;
    public Image ok = loadImage("/oklar.png");
    public Sprite ty;
    /**
     * Blink counter for the winner text.
     */
    public int yaziSayaci = 0;
    public Sprite karakterSprite;
    public Sprite simge;
    public Sprite isim;
    public Image zkazan = loadImage("/zkazan1.png");
    /**
     * sayi and imgBaslangic are the frame counters of the two explosion sprites on the winner
     * screen, each wrapping at 6.
     */
    public int sayi = 0;
    public int imgBaslangic = 0;
    /**
     * Alternates which of the two explosions advances on each winner-screen frame.
     */
    public boolean denetimOnce = true;
    /**
     * Lets only the first winner-screen call return early after stepping the first explosion.
     */
    public boolean isiklar = true;
    public Image bg = loadImage("/kurallar.png");
    public Image cerceve = loadImage("/cerceve2.png");
    public int p1X = 0;
    public int p1Y = 0;
    public int p2X = 0;
    public int p2Y = 0;
    public Sprite sl1;
    public Sprite sl2;
    public Image pt = loadImage("/patlama3.png");
    /**
     * Frame of the throw animation, 1 to 12 while a dart flies and 0 between throws.
     */
    public int atisKare = 0;
    public Image menuArkaplan;
    /**
     * hedeftekrar, okYon and okX drive the arrow that sways along the bottom bar on the aiming
     * screen.
     */
    public int hedeftekrar = 0;
    public int okYon = 1;
    public int okX = 55;
    /**
     * Frame of the pulsing menu highlight, 0 to 4.
     */
    public int deger2 = 0;
    public boolean parlamaGeri = false;
    /**
     * menuPart and basliksay drive the pause menu's slide-in; basliksay counts frames up to 5.
     */
    private boolean menuPart = true;
    private int basliksay = 0;
    public Image panel = loadImage("/imgbar2.png");
    /**
     * seviyeSecimi and modSecimi pick which submenu of the main menu is showing; menuTuslari never
     * sets both.
     */
    public boolean seviyeSecimi = false;
    public boolean modSecimi = false;
    public Sprite sprSelect;
    public Image parlama = loadImage("/parlama.png");
    /**
     * nisanX and nisanY are the aim on the board in 0..90, and anlikhizX and anlikhizY are the
     * marker speeds in pixels per frame.
     */
    private int nisanX = 0;
    private int nisanY = 0;
    private int anlikhizX;
    private int anlikhizY;
    private Image hedefok = loadImage("/hedefok.png");
    private Image hedefok1 = loadImage("/hedefok1.png");
    /**
     * keysPressed holds the bits of keys held down, and keysPending holds the bits not yet read by
     * getMenuState.
     */
    private static int keysPressed;
    private static int keysPending;
    /**
     * Index of the last text page; sayfa is the page shown, and sayfaBoyu and satirYuksekligi are
     * recomputed from the font on each paint.
     */
    public int sayfalar;
    private static int sayfa = 0;
    private static int sayfaBoyu = 0;
    private static int satirYuksekligi = 20;
    public Image dlg = loadImage("/cerceve.png");
    /**
     * True while player one is choosing a character.
     */
    public boolean kGecerli = true;
    private byte oyuncu1char;
    /**
     * Frames the character prompt bubble has been shown.
     */
    public int deger1 = 0;
    public Image buble = loadImage("/dialogbox.png");
    /**
     * kimSec is the highlighted character row; kay holds the row seen on the previous frame, so a
     * change can be detected.
     */
    public int kimSec = 0;
    public int kay;
    /**
     * Scroll position of the selected character's description, starting at -10.
     */
    public int dlgY = -10;
    public Image resimMenu = loadImage("/menudart.png");
    public Image icMenu = loadImage("/icmenu.png");
    /**
     * Bottom edge that the pause menu slides up from.
     */
    public int menuAltY = 214;
    /**
     * Frames the between-turns message has been shown, restarted at -1 by nisanSifirla.
     */
    public int mesajSayaci = -1;
    /**
     * Set while a hit or turn message is pending; paint then draws the message, and keyPressed
     * ignores FIRE.
     */
    private boolean geristr = false;
    /**
     * Player not on turn, set whenever the turn passes.
     */
    private GameConfig digerOyuncu;
    public boolean ofstSecme;
    /**
     * Set when the last throw won; oyunBittiEkraniCiz then opens the winner screen.
     */
    public boolean bitti = false;
    public Image oyunArkaplan;
    public Image yatayPanel = loadImage("/imgbar.png");
    /**
     * Screen to return to when CONTINUE is chosen in the pause menu.
     */
    public byte oncekiEkran;
    /**
     * Asks the next paint to redraw the full background and scores.
     */
    public boolean yenidenCiz = true;
    /**
     * Sound counter of which only ses % 4 counts: 0 OFF, 1 LOW, 2 MID, 3 HIGH.
     */
    public int ses = 1;
    public Image panelResim = loadImage("/ekranlar.png");
    public static int sonraki = 9;
    /**
     * Cache of record-store values by key, shared by hafizadanOku and hafizayaYaz.
     */
    private Hashtable hashs = new Hashtable();
    private VolumeControl vc;
    /**
     * Track number last asked for, and the single player object, both shared through static
     * fields.
     */
    public static int trackId = -1;
    public static Player muzikCalar = null;
    public Image logo = null;
    /**
     * Frames the logo has been shown.
     */
    public int zamanLogo = 0;

    public DartCanvas(Dart s) {
        // Field initializers have already run at this point, so every image field is loaded before
        // the sprites below are cut from them.
        setFullScreenMode(true);
        this.tahta1 = new ScreenLayout(true);
        this.tahta2 = new ScreenLayout(false);
        this.oyuncu1 = new GameConfig((byte) 0);
        this.oyuncu2 = new GameConfig((byte) 1);
        oyuncular = oyuncu1;
        screen = s;
        keyHandled = false;
        yon = 1;
        // Starts on the logo screen, where keys are ignored.
        ekran = 13;
        tamam = 20;
        merkez = 3;
        menuSecim = 0;
        sesler = new String[4];
        hakkinda = new String[5];
        aciklama = new String[18];
        karakterSpriteOlustur();

        anaMenu = new Vector();
        // Before a language is chosen the main menu holds only these two entries; dilYukle
        // replaces them.
        anaMenu.addElement("ENGLISH");
        anaMenu.addElement("T\u00DCRK\u00C7E");
        seviyeler = new Vector();
        devamMenu = new Vector();

        oyuncuSec = new Vector();
        oyunModSec = new Vector();
        karakterler = new Vector();

        try {
            if (menuArkaplan == null) {
                menuArkaplan = Image.createImage("/back.png");
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        ekranYuksekligi = 160;
        ekranGenisligi = 128;
        simge = new Sprite(panelResim, 60, 46);
        isim = new Sprite(zkazan, 67, 67);
        sl1 = new Sprite(pt, 60, 60);
        sl2 = new Sprite(pt, 60, 60);
        ty = new Sprite(ok, 19, 56);
        sprSelect = new Sprite(parlama, 74, 8);

        String kontrolSes;
        // A saved sound level replaces the default of 1 (LOW); when the store is missing, the read
        // gives the empty string and ses keeps its default.
        if ((kontrolSes = hafizadanOku("sound")) != "") {
            ses = Integer.parseInt(kontrolSes);
        }
        // Both fonts must be loaded before the first paint draws text.
        font = new BitmapFont();
        font.load();
        smallFont = new SmallBitmapFont();
        smallFont.load();
    }

    private void karakterSpriteOlustur() {
        karakterSprite = new Sprite(chars, 29, 32);
    }

    // Winner screen with random explosions
    private void kazananEkrani(Graphics g) {

        Random r = new Random();
        if (sayi == 0) {
            p1X = abs(r.nextInt() % 146);
            p1Y = abs(r.nextInt() % 146);
        }
        if (imgBaslangic == 0) {
            p2X = abs(r.nextInt() % 146);
            p2Y = abs(r.nextInt() % 146);
        }
        g.drawImage(bg, 0, 0, tamam);
        g.drawImage(cerceve, ekranGenisligi / 2 - 30, 10, tamam);
        int tmp = 0;

        // oyuncular still holds the winner, since atisEkranı returns before passing the turn on a
        // win. The name-plate image orders its frames differently from the character indices:
        // character 0 uses frame 1, 1 uses 3, 2 uses 2 and 3 uses 0.
        switch (oyuncular.character) {
            case 0:

                tmp = 1;
                break;
            case 1:

                tmp = 3;
                break;
            case 2:

                tmp = 2;
                break;
            case 3:

                tmp = 0;
                break;
        }

        isim.setFrame(tmp);
        isim.setPosition(ekranGenisligi / 2 - 25, 15);
        isim.paint(g);

        // The winner text is drawn on 5 frames out of every 10, so it blinks.
        if (this.yaziSayaci++ % 10 < 5) {
            font.drawText(g, oyuncular.label + this.kayit, ekranGenisligi / 2, ekranYuksekligi - 20, merkez);
        }

        sl1.setFrame(sayi);
        sl1.setPosition(p1X, p1Y);
        sl1.paint(g);

        if (sayi < 3 && isiklar) {
            sayi++;
            isiklar = false;
            return;
        }

        sl2.setFrame(imgBaslangic);
        sl2.setPosition(p2X, p2Y);
        sl2.paint(g);

        if (denetimOnce) {
            sayi++;
            if (sayi == 6) {
                String rnd = String.valueOf(abs(r.nextInt() % 3) + 1);
                pt = loadImage("/patlama" + rnd + ".png");
                sl1 = new Sprite(pt, 60, 60);
                sayi = 0;
                p1X = abs(r.nextInt() % 146);
                p1Y = abs(r.nextInt() % 146);
            }
        } else {
            imgBaslangic++;
            if (imgBaslangic == 6) {
                String rnd = String.valueOf(abs(r.nextInt() % 3) + 1);
                imgBaslangic = 0;
                pt = loadImage("/patlama" + rnd + ".png");
                sl2 = new Sprite(pt, 60, 60);
                p2X = abs(r.nextInt() % 146);
                p2Y = abs(r.nextInt() % 146);
            }
        }
        denetimOnce = !denetimOnce;

    }

    public final void paint(Graphics g) {

        // While a message is pending it replaces every screen except the pause menu, so the pause
        // menu can still open over it.
        if (geristr && ekran != 7) {
            oyunBittiEkraniCiz(g);
            return;
        }

        switch (ekran) {
            case 2:
                resimGoster(g);
                break;
            case 13:
                logoCiz(g);
                break;
            case 4:
                atisEkranı(g);
                break;
            case 11:
                kahramanSecimEkranı(g);
                break;
            case 7:

                devamMenuCiz(g);
                break;
            case 5:

                menuCiz(g);
                break;
            case 10:

                kazananEkrani(g);
                break;
            case 8:

                oyunEkraniCiz(g);
                break;
            case 9:

                hakkindaEkrani(g);
                break;
            case 12:
                aciklamaEkrani(g);
        }
    }

    private void logoCiz(Graphics graphics) {
        graphics.setColor(0xf37421);
        graphics.fillRect(0, 0, ekranGenisligi, ekranYuksekligi);
        if (logo == null) {
            logo = loadImage("/akiza.png");
        }
        graphics.drawImage(logo, ekranGenisligi / 2, ekranYuksekligi / 2, merkez);

        // With the loop's 100 ms wait on this screen, 25 frames keep the logo up for about 2.5
        // seconds. The main menu then opens, still as the language list because ilk is set, the
        // logo is dropped and the background track starts.
        zamanLogo += 1;
        if (zamanLogo == 25) {
            ekran = 5;
            logo = null;
            controlMusic(0, 0);
            System.gc();

        }
    }

    // About screen
    private void hakkindaEkrani(Graphics g) {
        g.drawImage(bg, 0, 0, tamam);
        // Page layout is recomputed on every paint from the font, before sayfaCiz reads sayfaBoyu.
        sayfaHesapla();
        sayfaCiz(g, hakkinda);

        String tamamYazisi = "OK";
        if (dil == 0) {
            tamamYazisi = "OK";
        } else {
            tamamYazisi = "Tamam";
        }
        font.drawText(g, tamamYazisi, ekranGenisligi - 20, ekranYuksekligi - 12, merkez);
    }

    // Help screen
    private void aciklamaEkrani(Graphics g) {
        g.drawImage(bg, 0, 0, tamam);
        sayfaHesapla();
        sayfaCiz(g, aciklama);

        String tamamYazisi = "OK";
        if (dil == 0) {
            tamamYazisi = "OK";
        } else {
            tamamYazisi = "Tamam";
        }
        font.drawText(g, tamamYazisi, ekranGenisligi - 20, ekranYuksekligi - 12, merkez);

    }

    // Draws the current page of the given lines and the page counter
    private void sayfaCiz(Graphics g, String[] satirlar) {
        // sayfalar ends up as the index of the last page, not a count. If maxHeight were 12,
        // sayfaBoyu would be 10, and the 18 help lines would give 18 / 10 = 1, so pages 0 and 1; a
        // list of exactly 10 lines gives 1 - 1 = 0.
        sayfalar = (satirlar.length / sayfaBoyu);

        if (satirlar.length % sayfaBoyu == 0) {
            sayfalar = sayfalar - 1;

        }
        // ss is the number of lines on the current page. In the example above, page 1 holds 18 -
        // 10 = 8 lines. When page 0 is also the last page, a list shorter than a page, such as the
        // 5 about lines, is shown whole.
        int ss = 0;
        if (sayfa == sayfalar) {
            ss = satirlar.length - (sayfa * sayfaBoyu);
            if (sayfa == 0) {
                if (satirlar.length < sayfaBoyu) {
                    ss = satirlar.length;
                } else {
                    ss = sayfaBoyu;
                }

            }

        } else {
            ss = sayfaBoyu;
        }
        g.setColor(0xFFFFFF);

        // j indexes the whole array, while j - sayfa * sayfaBoyu gives the row on screen, 20
        // pixels below the top.
        for (int j = sayfa * sayfaBoyu; j < (sayfa * sayfaBoyu) + ss; j++) {
            font.drawText(g, satirlar[j], ekranGenisligi / 2, 20 + (j - sayfa * sayfaBoyu) * satirYuksekligi, 17);
            // The counter shows zero-based indices, so 1/1 means the second of two pages.
            font.drawText(g, String.valueOf(sayfa) + "/" + sayfalar, ekranGenisligi / 2, ekranYuksekligi - 20, tamam);

        }
    }

    // Line height and lines per page from the font
    private void sayfaHesapla() {
        satirYuksekligi = font.maxHeight;
        // 40 pixels are kept for the top margin and the counter row: (160 - 40) / line height.
        sayfaBoyu = (ekranYuksekligi - 40) / satirYuksekligi;
        System.gc();
    }

    private void oyunEkraniCiz(Graphics g) {

        // The background and scores are redrawn only when yenidenCiz asks for it; later frames
        // draw the moving parts over the previous image.
        if (yenidenCiz) {
            resimGoster(g);
        }

        // The arrow moves one pixel on every third frame of a 41-frame cycle (hedeftekrar 0, 3,
        // ..., 39, so 14 steps) and then reverses, so okX swings between 55 and 69.
        if (hedeftekrar % 3 == 0) {
            okX += okYon;
        }
        if (++hedeftekrar > 40) {
            okYon = -okYon;
            hedeftekrar = 0;
        }

        // Horizontal phase: nisanX runs back and forth between 0 and 90 at anlikhizX per frame. At
        // speed 3 from 0 it reaches 90 after 30 frames and turns. In the vertical phase nisanX
        // stays put, and nisanY moves the same way next to the vertical bar on the right.
        if (yon == 1) {
            nisanX += anlikhizX;
            if (nisanX >= 90 || nisanX <= 0) {
                anlikhizX = -anlikhizX;

            }
            g.drawImage(yatayPanel, 0, ekranYuksekligi - 22, tamam);
        } else {
            g.drawImage(yatayPanel, 0, ekranYuksekligi - 22, tamam);
            g.drawImage(panel, ekranGenisligi - 21, 48, tamam);
            dikeyHedefCiz(g);
            nisanY += anlikhizY;
            if (nisanY >= 90 || nisanY <= 0) {
                anlikhizY = -anlikhizY;

            }
        }
        // The horizontal marker is drawn in both phases, so the locked x stays visible while y is
        // chosen.
        yatayHedefCiz(g);

        ty.setFrame(0);
        ty.setPosition(okX, ekranYuksekligi - 20);
        ty.paint(g);
    }

    private void menuCiz(Graphics g) {

        g.drawImage(menuArkaplan, 0, 0, tamam);
        String geriYazisi = "BACK";
        if (dil == 0) {
            geriYazisi = "BACK";
        } else {
            geriYazisi = "GER\u0130";
        }

        Vector si;
        // The mode list and the level list each show BACK for the right soft key; the main menu
        // does not.
        if (modSecimi) {
            si = oyunModSec;
            font.drawText(g, geriYazisi, ekranGenisligi - 25, ekranYuksekligi - 15, tamam);
        } else if (seviyeSecimi) {
            si = seviyeler;
            font.drawText(g, geriYazisi, ekranGenisligi - 25, ekranYuksekligi - 15, tamam);
        } else {
            si = anaMenu;
        }

        // The language, mode and level lists start at y 80. The seven-entry main menu starts at
        // 73, so its rows, 12 pixels apart, end at 145 inside the 160-pixel screen.
        if (ilk || modSecimi || seviyeSecimi) {

            sprSelect.setFrame(deger2);
            sprSelect.setPosition(2, 80 + 12 * menuSecim + 4);
            sprSelect.paint(g);
        } else {

            sprSelect.setFrame(deger2);
            sprSelect.setPosition(2, 73 + 12 * menuSecim + 4);
            sprSelect.paint(g);
        }
        // The highlight pulses through frames 0 1 2 3 4 3 2 1 0, one step per paint.
        if (parlamaGeri) {
            deger2--;
            if (deger2 <= 0) {
                parlamaGeri = false;
            }

        } else {
            deger2++;
            if (deger2 >= 4) {
                parlamaGeri = true;

            }
        }

        g.setColor(0xFFFFFF);
        if (!ilk && !modSecimi) {
            if (seviyeSecimi) {

                for (int i = 0; i < si.size(); ++i) {

                    String oyuncuisim = si.elementAt(i).toString();
                    // Row 5 is the sound entry, and its value comes from sesler by ses % 4.
                    if (i == 5) {
                        oyuncuisim = si.elementAt(i).toString() + sesler[ses % 4];
                    }

                    font.drawText(g, oyuncuisim, 6, 80 + 12 * i, tamam);
                }

            } else {

                for (int i = 0; i < si.size(); ++i) {
                    String oyuncuisim = si.elementAt(i).toString();
                    if (i == 5) {
                        oyuncuisim = si.elementAt(i).toString() + sesler[ses % 4];
                    }

                    font.drawText(g, oyuncuisim, 6, 73 + 12 * i, tamam);
                }

            }
        } else {

            // The language list and the mode list both hold two entries, so only those two are
            // drawn.
            font.drawText(g, si.elementAt(0).toString(), 6, 80, tamam);
            font.drawText(g, si.elementAt(1).toString(), 6, 80 + 12, tamam);
        }

    }

    private static final Image loadImage(String fileName) {
        Image img = null;

        try {
            img = Image.createImage(fileName);
        } catch (Exception e) {
            System.err.println("fileName=" + fileName + ", y\u00FCklenemedi.");
            e.printStackTrace();
            return null;
        }
        System.gc();
        return img;
    }

    /**
     * Combines the pending and held bits and clears the pending ones.
     */
    private static int getMenuState() {
        int keyState;

        keyState = keysPending | keysPressed;
        keysPending = 0;
        return keyState;
    }

    private static void clearKeyState() {
        keysPressed = keysPending = 0;
    }

    private void kahramanSecimEkranı(Graphics g) {
        String bubleS = "";
        // With the 100 ms wait on this screen, the prompt bubble stays for 40 frames, about 4
        // seconds, unless a key sets deger1 to 100.
        deger1++;
        // The description scrolls 3 units per frame and one character per 4 units; starting from
        // -10 holds its first 12 characters still for a few frames before they move.
        dlgY = dlgY + 3;

        int x = karakterSprite.getWidth() + 20;

        beyazArkaplan(g);
        g.drawImage(bgchars, 0, 0, tamam);
        // i takes the values 0, 4, 8 and 12: i / 4 is the row and the character, i is that
        // character's first sprite frame, and rows sit 39 pixels apart.
        for (int i = 0; i < 13; i += 4) {

            if (i / 4 == kimSec) {

                // Moving to another character restarts the description at its beginning.
                if (kimSec != kay) {
                    dlgY = -10;

                }

                int lnth = 12;
                karakterSprite.setFrame(i + 2);

                // Once scrolling, a window of 12 characters starting at dlgY / 4 is shown. It
                // widens to 13 when it measures at most 95 pixels and narrows to 11 at 100 or
                // more; dlgY = 20, for example, starts at character 5. When 12 or fewer characters
                // remain the tail is shown, and past the end dlgY goes back to -10 to start over.
                if (dlgY >= 0) {
                    if ((dlgY / 4) + 12 < karakterler.elementAt(i / 4).toString().length()) {
                        int ts = font.textWidth(karakterler.elementAt(i / 4).toString().substring(dlgY / 4, (dlgY / 4) + 12));

                        if (ts >= 100) {
                            lnth = 11;

                        } else if (ts <= 95) {
                            lnth = 13;

                        }

                        font.drawText(g, karakterler.elementAt(i / 4).toString().substring(dlgY / 4, (dlgY / 4) + lnth), x, 20 + 39 * kimSec, tamam);
                    } else if ((dlgY / 4) < karakterler.elementAt(i / 4).toString().length()) {
                        String tmp = karakterler.elementAt(i / 4).toString();
                        font.drawText(g, tmp.substring(dlgY / 4, tmp.length()), x, 20 + 39 * kimSec, tamam);

                    } else {
                        dlgY = -10;

                    }
                } else {
                    // Before scrolling starts the first 12 characters are shown; every description
                    // set by dilYukle is longer than that.
                    font.drawText(g, karakterler.elementAt(i / 4).toString().substring(0, 12), x, 20 + 39 * kimSec, tamam);
                }

                kay = kimSec;
            } else {
                // Unselected rows use the character's first frame and show the name on the row's
                // top line.
                karakterSprite.setFrame(i);
                font.drawText(g, oyuncuIsimleri[i / 4], x, 7 + 39 * (i / 4), tamam);
            }

            karakterSprite.setPosition(6, i * 39 / 4 + 4);
            karakterSprite.paint(g);

        }

        // The frame image and the name are drawn last, so they sit over the selected row.
        g.drawImage(dlg, 3, 39 * kimSec + 2, tamam);

        font.drawText(g, oyuncuIsimleri[kimSec], x, 7 + 39 * kimSec, tamam);

        // kGecerli picks the prompt: player one's while true, player two's after the first choice
        // in multiplayer.
        if (deger1 < 40) {
            Vector s;
            if (kGecerli) {
                s = oyuncuSec;
                bubleS = s.elementAt(0).toString();
            } else {
                s = oyuncuSec;
                bubleS = s.elementAt(1).toString();
            }

            g.drawImage(buble, ekranGenisligi / 2, ekranYuksekligi / 2 + 2, merkez);
            font.drawText(g, bubleS, ekranGenisligi / 2, ekranYuksekligi / 2 + 2, merkez);
        }

    }

    // Soft keys map to bits 9 and 10, other keys to their game action bit
    private int keyToActionCode(int keyCode) {

        // -6 and -7 are the soft-key codes this canvas handles, and keyCode 0 gets bit 11. Any
        // other code becomes 1 << getGameAction, so FIRE (8) gives 256 and UP (1) gives 2, while a
        // key with no game action gives bit 0.
        if (keyCode == -6) {
            return 1 << 9;
        }
        if (keyCode == -7) {
            return 1 << 10;
        }

        if (keyCode == 0) {
            return 1 << 11;
        }
        return 1 << getGameAction(keyCode);
    }

    private static void beyazArkaplan(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, ekranGenisligi, ekranYuksekligi);
    }

    private void dikeyHedefCiz(Graphics g) {
        // The vertical marker sits 10 pixels left of tahta2's origin and moves down with nisanY;
        // the horizontal marker moves right from tahta1 with nisanX.
        g.drawImage(hedefok1, tahta2.x - 10, tahta2.y + nisanY - 4, tamam);
    }

    private void yatayHedefCiz(Graphics g) {
        g.drawImage(hedefok, tahta1.x + nisanX - 8, tahta1.y - 10, tamam);
    }

    private void devamMenuCiz(Graphics g) {

        int yPos = 0;

        // The pause menu is right-aligned by the width of the icMenu image.
        int xPos = ekranGenisligi - icMenu.getWidth();

        menuArkasiCiz(g, xPos);

        // Its top is menuAltY - (4 * 11 + basliksay * 12), which is 170 at basliksay 0 and rises
        // to 110 at 5, so the menu slides up over five frames with 11-pixel rows.
        g.drawImage(icMenu, xPos + 1, menuAltY - (devamMenu.size() * 11 + basliksay * 12), tamam);

        for (int i = 0; i < devamMenu.size(); ++i) {
            yPos = 11 * i + menuAltY - (devamMenu.size() * 11 + basliksay * 12);
            if (i == menuSecim) {

                g.drawImage(resimMenu, xPos + 5, yPos + 2, tamam);

            }

            String veri = devamMenu.elementAt(i).toString();

            // Row 2 is the sound entry.
            if (i == 2) {

                veri = devamMenu.elementAt(i).toString() + ":" + sesler[ses % 4];
            }

            font.drawText(g, veri, xPos + 27, yPos, tamam);
        }
        if (menuPart) {
            basliksay++;
            if (basliksay == 5) {
                menuPart = false;
            }
        }
    }

    private void menuArkasiCiz(Graphics g, int xPos) {
        g.setColor(0);
        // Black strip basliksay * 12 pixels high whose lower edge is menuAltY (214), growing as
        // the menu slides in.
        g.fillRect(xPos, menuAltY - basliksay * 12, 130, basliksay * 12);
    }

    /**
     * Puts both aim coordinates at 0 and sets both speeds to the magnitude of anlikhizX, so a
     * reversed speed becomes positive again. It also clears the end flag and restarts the message
     * counter at -1.
     */
    private void nisanSifirla() {
        nisanX = 0;
        nisanY = 0;

        anlikhizY = anlikhizX = Math.abs(anlikhizX);
        bitti = false;
        mesajSayaci = -1;

        System.gc();
    }

    private void atisEkranı(Graphics g) {

        // Flight path: frames 1 to 4 glide from (baslaX, baslaY) = (44, 120) toward (posX, tepeY),
        // 5 to 7 hold, 8 and 9 drop to posY, then the dart rests. With nisanY = 45 and a 56-pixel
        // frame, tepeY = 23 and posY = 57.
        int tepeY = 138 - nisanY;
        tepeY = tepeY - 70;
        int baslaX = ekranGenisligi / 2 - 20;
        int baslaY = ekranYuksekligi - 40;

        resimGoster(g);
        // On the first frame the hit is scored once from the final aim, with DartBoard.scoreFor in
        // 301 and DartBoard.ringScore in classic. In 301 only, ofstSecme places the later message
        // 20 pixels lower when nisanY is above 45, and 20 pixels higher otherwise.
        if (++atisKare == 1) {
            if (oyunTur == 0) {
                roundSayi = DartBoard.scoreFor(nisanX, nisanY);
                ofstSecme = nisanY > 45;
            } else {
                roundSayi = DartBoard.ringScore(nisanX, nisanY);
            }

            // Pose 1 gives the player on turn the throwing frame.
            oyuncular.pose = 1;
            // A throw worth 0 plays track 3 and any scoring throw plays track 5.
            if (roundSayi == 0) {
                controlMusic(3, 0);
            } else {
                controlMusic(5, 0);
            }

        }

        ty.setFrame(atisKare + 1);
        // x maps nisanX onto the board from x = 18, where target12 is drawn, less half the
        // 19-pixel sprite width: nisanX = 45 gives 18 + 45 - 9 = 54.
        int posX = 18 + nisanX - ty.getWidth() / 2;
        int posY = 138 - nisanY - ty.getHeight() + 20;
        // With those values, frame 2 is at x = 44 - (44 - 54) * 2 / 4 = 49 and y = 120 - 97 * 2 /
        // 4 = 72.
        if (atisKare <= 4) {
            ty.setPosition(baslaX - (baslaX - posX) * atisKare / 4, baslaY - (baslaY - tepeY) * atisKare / 4);
        } else if (atisKare <= 7) {
            ty.setPosition(posX, tepeY);
        } else if (atisKare <= 9) {
            ty.setPosition(posX, tepeY + (posY - tepeY) * (atisKare - 7) / 2);
        } else {
            ty.setPosition(posX, posY);
        }
        ty.paint(g);
        // At frame 12 the throw completes, and atisKare goes back to 0 for the next throw.
        if (atisKare == 12) {
            atisKare = 0;
            if (oyunTur == 0) {
                // In 301 an overshoot is undone: with 10 left, a 20 hit gives -10, so 10 is
                // restored and the warning is drawn. Only an exact 0 wins.
                oyuncular.score -= roundSayi;
                if (oyuncular.score < 0) {
                    oyuncular.score += roundSayi;
                    uyariGoster(g, eksideKalamaz);
                }
                nisanSifirla();
                oyuncular.throwCount++;
                // Draws the hit message now; the run loop's counter, restarted by nisanSifirla,
                // then keeps it on screen.
                oyunBittiEkraniCiz(g);
                // A win returns before the turn passes, so oyuncular stays the winner.
                // oyunBittiEkraniCiz opens the winner screen once the message has shown for 70
                // frames.
                if (oyuncular.score == 0) {
                    bitti = true;
                    geristr = true;

                    controlMusic(2, 0);

                    return;
                }
            } else {
                oyuncular.score += roundSayi;
                nisanSifirla();
                oyuncular.throwCount++;
                oyunBittiEkraniCiz(g);
                // In classic the player wins at 101 points or more, or with a throw worth exactly
                // 12.
                if (oyuncular.score >= 101 || roundSayi == 12) {
                    bitti = true;
                    geristr = true;
                    controlMusic(2, 0);
                    return;
                }
            }
            // digerOyuncu is always the player not on turn. The pose values pick the sprite frames
            // drawn by puanlari: 0 on a tie, 2 for the leader, 3 for the one behind; in 301 the
            // lower score leads, in classic the higher.
            oyuncular = oyuncular == oyuncu1 ? oyuncu2 : oyuncu1;
            digerOyuncu = oyuncular == oyuncu1 ? oyuncu2 : oyuncu1;

            if (oyunTur == 0) {
                if (oyuncular.score < digerOyuncu.score) {
                    oyuncular.pose = 2;
                    digerOyuncu.pose = 3;
                } else if (oyuncular.score == digerOyuncu.score) {
                    oyuncular.pose = 0;
                    digerOyuncu.pose = 0;
                } else {
                    oyuncular.pose = 3;
                    digerOyuncu.pose = 2;
                }
            } else {
                if (oyuncular.score > digerOyuncu.score) {
                    oyuncular.pose = 2;
                    digerOyuncu.pose = 3;
                } else if (oyuncular.score == digerOyuncu.score) {
                    oyuncular.pose = 0;
                    digerOyuncu.pose = 0;
                } else {
                    oyuncular.pose = 3;
                    digerOyuncu.pose = 2;
                }
            }

            // Parsed as (single player and player two on turn) or watch mode. In those cases the
            // computer aims and ekran stays 4, so its throw starts as soon as the message ends;
            // otherwise the aiming screen opens for a person.
            if (oyunMod == 0 && oyuncular == oyuncu2 || oyunMod == 2) {
                rasgele();
            } else {
                ekran = 8;
            }
            // Set on every turn change, so the message always appears before the next turn.
            geristr = true;

        }
    }

    // Picks the computer player's aim
    private void rasgele() {
        // In 301 the three target areas below add a spread of 0..9 to each offset: x 40..49 with y
        // 57..66, x 30..39 with y 57..66, and x 57..66 with y 57..66. Classic widens the spread to
        // 0..14 and moves all three areas to 38..52 on both axes.
        int x1 = 10;
        int y1 = 30;
        int offsetX = 57, offsetY = 40;
        int offsetX1 = 57, offsetY1 = 57;
        int offsetX2 = 57;
        if (oyunTur == 1) {
            x1 += 5;
            y1 = 38;
            offsetX = 38;
            offsetY1 = 38;
            offsetX2 = 38;
            offsetY = 38;
            offsetX1 = 38;

        }

        Random r = new Random();
        // With 20 points or fewer left in 301, the aim is taken from the DartBoard helpers for
        // that score plus 0..34 of scatter on each axis, and none of the later overrides apply.
        if (oyuncular.score <= 20 && oyunTur == 0) {
            int hedefX = DartBoard.tripleBonus(oyuncular.score);
            int hedefY = DartBoard.doubleBonus(oyuncular.score);
            nisanX = abs(r.nextInt() % 35) + hedefX;
            nisanY = abs(r.nextInt() % 35) + hedefY;
            return;
        }

        switch (abs(r.nextInt() % 3)) {
            case 0:
                nisanX = abs(r.nextInt() % x1) + offsetY;
                nisanY = abs(r.nextInt() % x1) + offsetX1;
                break;
            case 1:
                nisanX = abs(r.nextInt() % x1) + y1;
                nisanY = abs(r.nextInt() % x1) + offsetX;
                break;
            case 2:
                nisanX = abs(r.nextInt() % x1) + offsetY1;
                nisanY = abs(r.nextInt() % x1) + offsetX2;

                break;
        }

        // Chance of a wild throw anywhere in 0..89: the remainder's magnitude is 0..7, so v = 1
        // gives 2 chances in 8, and v = 3, used when anlikhizX is 1 (the first level), gives 4 in
        // 8.
        int v = 1;
        if (anlikhizX == 1) {
            v = 3;
        }

        if (abs(r.nextInt() % 8) <= v) {
            nisanX = abs(r.nextInt() % 90);
            nisanY = abs(r.nextInt() % 90);
        }

        // Finally the aim may be forced to (45, 66): in 301 when the remainder by 9 is 0, about
        // one throw in nine, or in either type when player one leads player two by more than 100
        // points.
        if (r.nextInt() % 9 == 0 && oyunTur == 0) {
            nisanX = 45;
            nisanY = 66;
        } else if (oyuncu1.score - oyuncu2.score > 100) {
            nisanX = 45;
            nisanY = 66;
        }
    }

    private void uyariGoster(Graphics g, String mesaj) {
        // Draws the warning in a bubble with the small font, 5 pixels left of centre; it is
        // painted only on the frame that calls it.
        g.drawImage(buble, ekranGenisligi / 2 - 5, ekranYuksekligi / 2, merkez);
        smallFont.drawText(g, mesaj, ekranGenisligi / 2 - 5, ekranYuksekligi / 2, merkez);
    }

    private void oyunBittiEkraniCiz(Graphics g) {
        int ofst = ofstSecme ? 20 : -20;
        // mesajSayaci drives this screen. Below 70 it shows the hit value, such as HIT:20. From 70
        // it shows the winner screen if bitti is set, or otherwise the turn line for the player
        // now on turn. At 140 mesajSayaciIlerlet clears geristr and the saved screen resumes.
        if (mesajSayaci < 70) {

            if (yenidenCiz) {
                resimGoster(g);
            }
            String texIsim = dil == 0 ? "HIT:" : "ISABET:";

            font.drawText(g, texIsim + String.valueOf(roundSayi), 63, 93 + ofst, merkez);
            return;
        }

        if (this.bitti) {

            // Clearing geristr stops paint from routing here, and menuSecim is reset for the pause
            // menu reachable from the winner screen.
            geristr = false;
            menuSecim = 0;
            ekran = 10;

            return;
        }

        resimGoster(g);
        String texIsim = dil == 0 ? "'S TURN" : "'\u0130N SIRASI";

        font.drawText(g, oyuncular.label + texIsim, 63, 93 + ofst, merkez);

        // Makes the next aiming frame repaint the full background over the message.
        yenidenCiz = true;
    }

    private void resimGoster(Graphics g) {

        // The game background is loaded on first use and then kept.
        if (oyunArkaplan == null) {
            try {
                oyunArkaplan = Image.createImage("/bg2.png");
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        beyazArkaplan(g);
        g.drawImage(oyunArkaplan, 0, 0, tamam);

        // Classic draws its own board image at (18, 48), the origin the throw uses for nisanX.
        if (oyunTur == 1) {

            g.drawImage(target12, 18, 48, tamam);

        }
        puanlari(g);
        yenidenCiz = false;

    }

    private void puanlari(Graphics g) {
        String texIsim = "";
        // Sprite frames come four per character, so the frame is 4 * character + pose; the badge
        // uses frame 2 * character for player one and 2 * character + 1 for player two.
        switch (oyuncu1char) {
            case 0:
                simge.setFrame(0);
                karakterSprite.setFrame(0 + oyuncu1.pose);
                break;
            case 1:
                simge.setFrame(2);
                karakterSprite.setFrame(4 + oyuncu1.pose);
                break;
            case 2:

                simge.setFrame(4);
                karakterSprite.setFrame(8 + oyuncu1.pose);

                break;
            case 3:
                simge.setFrame(6);
                karakterSprite.setFrame(12 + oyuncu1.pose);
                break;
        }
        simge.setPosition(1, 1);
        simge.paint(g);
        karakterSprite.setPosition(1, 1);
        karakterSprite.paint(g);
        switch (oyuncu2char) {
            case 0:
                simge.setFrame(1);
                karakterSprite.setFrame(0 + oyuncu2.pose);
                break;
            case 1:
                simge.setFrame(3);
                karakterSprite.setFrame(4 + oyuncu2.pose);
                break;
            case 2:

                simge.setFrame(5);
                karakterSprite.setFrame(8 + oyuncu2.pose);
                break;
            case 3:

                simge.setFrame(7);
                karakterSprite.setFrame(12 + oyuncu2.pose);
                break;
        }

        simge.setPosition(62, 1);
        simge.paint(g);

        karakterSprite.setPosition(ekranGenisligi - karakterSprite.getWidth() - 8, 1);
        karakterSprite.paint(g);

        g.setColor(0xFFFFFF);
        texIsim = dil == 0 ? "PNTS:" : "PUAN:";

        smallFont.drawText(g, texIsim, oyuncu1.scoreX, oyuncu1.scoreY + 2, tamam);

        String puans = String.valueOf(oyuncu1.score);

        font.drawText(g, puans, oyuncu1.scoreX + 4, oyuncu1.scoreY + 10, tamam);
        font.drawText(g, oyuncu1.label, oyuncu1.nameX, oyuncu1.nameY, merkez);

        smallFont.drawText(g, texIsim, oyuncu2.scoreX, oyuncu2.scoreY + 2, tamam);

        String puans2 = String.valueOf(oyuncu2.score);
        font.drawText(g, puans2, oyuncu2.scoreX + 4, oyuncu2.scoreY + 10, tamam);
        font.drawText(g, oyuncu2.label, oyuncu2.nameX, oyuncu2.nameY, merkez);

    }

    public final void keyPressed(int keyCode) {

        // Keys are ignored on the logo screen.
        if (ekran == 13) {
            return;
        }

        // Because clearKeyState zeroes both masks after every press, keysGerekli holds only the
        // bit of the key just pressed.
        keysPressed |= keyToActionCode(keyCode);
        keysPending = keysPressed;
        int keysGerekli = getMenuState();
        clearKeyState();

        if (ekran == 5 || ekran == 7) {
            menuTuslari(keysGerekli);
            return;
        }
        if (ekran == 11) {

            karakterSecimTuslari(keysGerekli);

            return;
        }
        if (ekran == 9 || ekran == 12) {

            sayfaTuslari(keysGerekli);
            return;
        }
        if (keysGerekli != 0) {
            // FIRE during play: the first press locks x and starts the vertical phase. The second
            // mirrors nisanY within 0..90 (30 becomes 60) and starts the throw. FIRE is ignored
            // during a throw, on the winner screen and while a message shows.
            if ((keysGerekli & (1 << 8)) != 0 && ekran != 10) {

                if (ekran == 4 || geristr) {
                    return;
                }

                if (yon == 1) {
                    yon = 0;
                    ekran = 8;
                } else if (yon == 0) {
                    yon = 1;
                    nisanY = 90 - nisanY;
                    ekran = 4;
                }
                keyHandled = true;
            }

            // The right soft key pauses any screen that reaches this point, including the winner
            // screen. It saves the screen to return to, plays the pause track and restarts the
            // slide-in.
            if ((keysGerekli & 0x400) != 0) {
                oncekiEkran = ekran;
                ekran = 7;
                controlMusic(1, 0);
                menuPart = true;
                basliksay = 0;

            }

        }

    }

    private void sayfaTuslari(int keysGerekli) {
        if (keysGerekli != 0) {
            if ((keysGerekli & 2) != 0 || (keysGerekli & 0x0004) != 0) {

                // UP or LEFT pages back, DOWN or RIGHT forward, both clamped to 0..sayfalar; FIRE
                // or the right soft key returns to the main menu and puts the page back to 0 for the
                // next text screen.
                sayfa--;
                if (sayfa < 0) {
                    sayfa = 0;
                    return;
                }
            } else if ((keysGerekli & 0x0040) != 0 || (keysGerekli & 0x0020) != 0) {
                sayfa++;
                if (sayfa > sayfalar) {
                    sayfa = sayfalar;
                    return;
                }
            } else if ((keysGerekli & (1 << 8)) != 0 || (keysGerekli & 0x400) != 0) {
                ekran = 5;
                sayfa = 0;
                return;
            }
        }
    }

    private void karakterSecimTuslari(int keysGerekli) {

        // Any key hides the prompt bubble, since 100 is past its 40-frame limit.
        deger1 = 100;
        // DOWN and UP move through the four characters with wraparound: 3 + 1 gives 0, and 0 - 1
        // gives 3.
        if ((keysGerekli & (1 << 6)) != 0) {
            kimSec++;
            if (kimSec == 4) {
                kimSec = 0;

            }
        } else if ((keysGerekli & (1 << 1)) != 0) {
            kimSec--;
            if (kimSec == -1) {
                kimSec = 3;

            }
        } else if ((keysGerekli & (1 << 8)) != 0) {
            yenidenCiz = true;
            // Single player takes the highlighted character for player one and a different random
            // one for the computer. Multiplayer needs two presses: the first stores player one's
            // choice and brings back the prompt for player two, who may take the same character.
            switch (oyunMod) {
                case 0:
                    oyuncu1char = (byte) kimSec;
                    oyuncu2char = (byte) rastgeleKarakter();
                    ekran = 8;
                    break;
                case 1:

                    if (kGecerli) {
                        oyuncu1char = (byte) kimSec;

                        kGecerli = false;
                        deger1 = 0;
                    } else {
                        oyuncu2char = (byte) kimSec;

                        kGecerli = true;
                        ekran = 8;
                    }
                    break;

            }
            // Copied on every FIRE, including multiplayer's first; the second press then
            // overwrites player two's values.
            oyuncu1.character = oyuncu1char;
            oyuncu2.character = oyuncu2char;
            oyuncu1.label = oyuncuIsimleri[oyuncu1char];
            oyuncu2.label = oyuncuIsimleri[oyuncu2char];

        }
    }

    private static int abs(int i) {
        if (i < 0) {
            return -i;
        }
        return i;
    }

    // Random character index other than the selected one
    private int rastgeleKarakter() {
        // Draws until the value differs from kimSec; when kimSec is outside 0..3, as with the -1
        // set before watch mode's first draw, the first value is kept.
        Random r = new Random();
        int t = abs(r.nextInt()) % 4;
        while (t == kimSec) {
            t = abs(r.nextInt()) % 4;
        }
        return t;
    }

    private void menuTuslari(int keysGerekli) {
        if (keysGerekli != 0) {
            Vector fill;

            // The list is picked the same way the drawing code picks it, so the selection wraps at
            // the length of the list on screen.
            if (ekran == 5) {
                if (seviyeSecimi) {
                    fill = seviyeler;
                } else if (modSecimi) {
                    fill = oyunModSec;
                } else {
                    fill = anaMenu;
                }
            } else {
                fill = devamMenu;
            }

            // UP on row 0 wraps to the last row and DOWN on the last row wraps to 0; on the
            // seven-entry main menu that means 0 to 6 and back.
            if ((keysGerekli & 2) != 0) {

                menuSecim = menuSecim == (byte) 0 ? (byte) (fill.size() - 1)
                        : (byte) (menuSecim - 1);

            } else if ((keysGerekli & (1 << 6)) != 0) {

                menuSecim = menuSecim >= fill.size() - 1 ? (byte) 0
                        : (byte) (menuSecim + 1);

            }

            // The right soft key steps back from the level list to the mode list, on its first
            // row, and from the mode list to the main menu.
            if ((keysGerekli & (1 << 10)) != 0) {

                if (seviyeSecimi) {
                    modSecimi = true;
                    seviyeSecimi = false;
                    menuSecim = 0;

                } else if (modSecimi) {
                    modSecimi = false;

                }
            }

            // FIRE or the left soft key confirms.
            if ((keysGerekli & (1 << 8)) != 0 || (keysGerekli & 0x200) != 0) {

                // The first selection is the language: entry 1 gives Turkish, anything else
                // English. ilk is cleared first, so dilYukle runs only once.
                if (ilk) {

                    ilk = false;
                    dil = menuSecim == (byte) 1 ? (byte) 1 : (byte) 0;

                    dilYukle();

                    controlMusic(0, 0);
                    return;
                }

                // Main menu flow: single, multiplayer and watch lead to the game type list. Single
                // and multiplayer then go on to the level list and the character screen, while a
                // watched game skips both and starts the throw screen with a computer aim.
                if (ekran == 5) {
                    if (seviyeSecimi) {
                        seviyeSecimi = false;
                        // The level sets the marker speed in pixels per frame: 1, 2 or 3.
                        switch (menuSecim) {

                            case 0:

                                anlikhizX = anlikhizY = 1;

                                break;
                            case 1:

                                anlikhizX = anlikhizY = 2;

                                break;
                            case 2:

                                anlikhizX = anlikhizY = 3;

                                break;
                        }

                        // deger1 = 0 shows the character prompt again.
                        ekran = 11;
                        menuSecim = 0;
                        deger1 = 0;
                    } else if (modSecimi) {
                        // The mode list position is the game type, 0 for 301 and 1 for classic;
                        // reset prepares both players for it before a watched game's first aim.
                        oyunTur = menuSecim;

                        oyuncu1.reset(oyunTur);
                        oyuncu2.reset(oyunTur);

                        if (oyunMod == 2) {
                            rasgele();
                            ekran = 4;
                        } else {

                            seviyeSecimi = true;
                        }

                        modSecimi = false;

                    } else {
                        switch (menuSecim) {
                            case 0:

                                menuSecim = 0;
                                modSecimi = true;
                                oyunMod = 0;

                                controlMusic(0, 1);

                                break;
                            case 1:

                                menuSecim = 0;
                                modSecimi = true;
                                oyunMod = 1;
                                nisanSifirla();

                                controlMusic(0, 1);

                                break;
                            case 2:

                                menuSecim = 0;
                                modSecimi = true;
                                // kimSec = -1 lets the first draw take any character; kimSec then
                                // holds player one's character, so the second draw is a different
                                // one.
                                kimSec = -1;
                                oyuncu1char = (byte) rastgeleKarakter();

                                this.kimSec = oyuncu1char;

                                oyuncu2char = (byte) rastgeleKarakter();
                                oyunMod = 2;

                                this.oyuncu1.label = oyuncuIsimleri[oyuncu1char];
                                this.oyuncu2.label = oyuncuIsimleri[oyuncu2char];
                                this.oyuncu1.character = oyuncu1char;
                                this.oyuncu2.character = oyuncu2char;

                                controlMusic(0, 1);

                                break;
                            case 3:
                                ekran = 9;
                                break;
                            case 4:
                                ekran = 12;
                                break;
                            case 5:
                                // Sound cycles OFF, LOW, MID, HIGH. Reaching OFF stops the player,
                                // and any other level replays the background track at the new
                                // volume; the level is saved as ses % 4.
                                if (++ses % 4 == 0) {
                                    controlMusic(0, 1);
                                } else {
                                    controlMusic(0, 0);
                                }

                                hafizayaYaz("sound", String
                                        .valueOf(ses % 4));
                                break;
                            case 6:
                                exitApp();
                                break;
                        }
                    }
                } else if (ekran == 7) {
                    switch (menuSecim) {
                        case 0:
                            // CONTINUE returns to the screen saved on pause and forces a full
                            // redraw.
                            menuSecim = 0;
                            ekran = oncekiEkran;
                            yenidenCiz = true;
                            break;
                        case 1:
                            menuSecim = 0;

                            // Main menu resets the aim to its horizontal phase, gives the turn to
                            // player one and restores both starting scores.
                            nisanSifirla();
                            yon = 1;
                            kimSec = 0;
                            oyuncular = oyuncu1;
                            oyuncu1.reset(oyunTur);
                            oyuncu2.reset(oyunTur);

                            atisKare = 0;

                            ekran = 5;
                            geristr = false;

                            break;
                        case 2:
                            // The level is changed and saved, but the playing track keeps its
                            // volume until controlMusic next starts a track. The second write
                            // finds the same value in the cache and returns at once.
                            this.ses++;

                            hafizayaYaz("sound", String
                                    .valueOf(this.ses % 4));

                            hafizayaYaz("sound", String
                                    .valueOf(this.ses % 4));

                            break;
                        case 3:
                            exitApp();
                            break;
                    }
                }
            }
        }
    }

    private void exitApp() {

        // The sound level is saved before the MIDlet is told it is being destroyed.
        hafizayaYaz("sound", String
                .valueOf(this.ses % 4));

        try {
            screen.notifyDestroyed();
            this.screen.destroyApp(true);
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }

    }

    private void dilYukle() {
        // Fills every text list for the chosen language: menus, levels, prompts, help and about
        // lines, sound names, character names, and the descriptions shown on the character screen,
        // in character order. Both languages fill all 18 help slots and all 5 about slots.
        anaMenu.removeAllElements();
        devamMenu.removeAllElements();

        switch (dil) {

            case 0:
                anaMenu.addElement("SINGLE PLAYER");
                anaMenu.addElement("MULTIPLAYER");
                anaMenu.addElement("WATCH A GAME ");
                anaMenu.addElement("ABOUT");
                anaMenu.addElement("HELP");
                anaMenu.addElement("SOUND:");
                anaMenu.addElement("EXIT");
                seviyeler.addElement("EASY");
                seviyeler.addElement("NORMAL");
                seviyeler.addElement("DIFFICULT");
                eksideKalamaz = "MUST REACH 0 EXACTLY!";
                this.kayit = " WINS!";
                this.hakkinda[0] = "ABOUT";
                this.hakkinda[1] = "";
                this.hakkinda[2] = new String("NOVALIDart IS AN ");
                this.hakkinda[3] = new String("NOVALI GAME");
                this.hakkinda[4] = new String("www.novali.example");
                devamMenu.addElement("CONTINUE");
                devamMenu.addElement("MAIN MENU");
                devamMenu.addElement("SOUND");
                devamMenu.addElement("EXIT");
                this.oyuncuSec.addElement("SELECT PLAYER1");
                this.oyuncuSec.addElement("SELECT PLAYER2");
                this.aciklama[0] = " 301 DART ";
                this.aciklama[1] = "";
                this.aciklama[2] = "PLAYER STARTS WITH ";
                this.aciklama[3] = "301 POINTS EACH ";
                this.aciklama[4] = "THROW REDUCES THE ";
                this.aciklama[5] = " SCORETHE TARGET IS ";
                this.aciklama[6] = "TO REACH ZERO,BUT ";
                this.aciklama[7] = "EXCEEDING ZERO IS ";
                this.aciklama[8] = "A BUST SCORE IS";
                this.aciklama[9] = " NOT REDUCED";
                this.aciklama[10] = "";

                this.aciklama[11] = " CLASSIC DART ";
                this.aciklama[12] = "";
                this.aciklama[13] = "PLAYER STARTS WITH ";
                this.aciklama[14] = "0 POINT EACH DART  ";
                this.aciklama[15] = "THROW INCREASES THE  ";
                this.aciklama[16] = " SCORE. THE TARGET IS ";
                this.aciklama[17] = "TO REACH 101 OR TO HIT 12";

                sesler[0] = "OFF";
                sesler[1] = "LOW";
                sesler[2] = "MID";
                sesler[3] = "HIGH";
                oyunModSec.addElement("301 DART");
                oyunModSec.addElement("CLASSIC DART");
                oyuncuIsimleri = inglizceKarakterler;

                this.karakterler
                        .addElement("HE IS A RETIRED TV SHOWMAN. HE LIKES "
                                + "FISHING BUT CAN'T CATCH ANY FISH AND GETS "
                                + "FRUSTRATED. DARTS IS THE ONLY WAY HE CAN RELAX.");
                this.karakterler
                        .addElement("HE IS A BUTCHER. HE LOVES PANCAKES AND "
                                + "HE'S ADDICTED TO COMPUTER GAMES.HE LIKES THE "
                                + "WHISTLING SOUND OF DARTS FLYING IN THE AIR.");
                this.karakterler
                        .addElement("HE IS A TAXI DRIVER. HE'S A CHATTERBOX "
                                + "AND HE STOPS ONLY WHEN HE FOCUSES ON THE DART BOARD.");
                this.karakterler
                        .addElement("SHE IS A HAIR STYLIST. SHE CAN USE A SCISSORS FOR "
                                + "NOT ONLY CUT HAIR BUT ALSO HIT "
                                + "THE DART BOARD EXCELLENT.");

                return;

            case 1:
                seviyeler.addElement("KOLAY");
                seviyeler.addElement("ORTA");
                seviyeler.addElement("ZOR");
                anaMenu.addElement("TEK OYNA");
                anaMenu.addElement("KAR\u015eILIKLI  OYNA");
                anaMenu.addElement("MA\u00c7 \u0130ZLE");
                anaMenu.addElement("HAKKINDA");
                anaMenu.addElement("YARDIM");
                anaMenu.addElement("SES:");
                anaMenu.addElement("\u00c7IKI\u015e");
                devamMenu.addElement("DEVAM");
                devamMenu.addElement("ANA MEN\u00DC");
                devamMenu.addElement("SES ");
                devamMenu.addElement("\u00c7IKI\u015e");
                eksideKalamaz = "PUAN 0'I GE\u00c7MEMEL\u0130!";
                this.kayit = " KAZANDI!";
                this.hakkinda[0] = "HAKKINDA";
                this.hakkinda[1] = "";
                this.hakkinda[2] = new String("NOVALIDart B\u0130R");
                this.hakkinda[3] = new String(" NOVALI OYUNUDUR ");
                this.hakkinda[4] = new String("www.novali.example");

                this.oyuncuSec.addElement("1.OYUNUCUYU SE\u00c7");
                this.oyuncuSec.addElement("2.OYUNCUYU SE\u00c7");
                this.aciklama[0] = "301 DART";
                this.aciklama[1] = "";
                this.aciklama[2] = "OYUNA 301 PUANLA";
                this.aciklama[3] = " BA\u015eLANILIR HER B\u0130R ";
                this.aciklama[4] = "ATI\u015e PUANI D\u00DC\u015e\u00DCR\u00DCR ";
                this.aciklama[5] = "AMA\u00C7 SIFIRA ULA\u015eMAKTIR.";
                this.aciklama[6] = "ANCAK SIFIRIN ALTINA ";
                this.aciklama[7] = "D\u00DC\u015eMEK ISKA SAYILIR ";
                this.aciklama[8] = " PUANI ETK\u0130LEMEZ";
                this.aciklama[9] = "";

                this.aciklama[10] = "KLASIK DART";
                this.aciklama[11] = "";
                this.aciklama[12] = "OYUNA 0 PUANLA";
                this.aciklama[13] = " BA\u015eLANILIR HER ";
                this.aciklama[14] = " B\u0130R ATI\u015e PUANI ARTIRIR.";
                this.aciklama[15] = " AMA\u00c7  101 PUANA  "
                        + "ULA\u015eMAK ";
                this.aciklama[16] = "YA DA 12'DEN VURMAKTIR.";
                this.aciklama[17] = "";
                sesler[0] = "KAPALI";
                sesler[1] = "D\u00DC\u015e\u00DCK";
                sesler[2] = "ORTA";
                sesler[3] = "Y\u00DCKSEK";
                oyunModSec.addElement("301 DART");
                oyunModSec.addElement("KLAS\u0130K DART ");
                oyuncuIsimleri = turkceKarakterler;

                this.karakterler
                        .addElement("KUAF\u00d6R  SA\u0130T,TRA\u015e YAPARKEN "
                                + "B\u0130LE B\u0130R EL\u0130NDE MAKAS B\u0130R EL\u0130NDE OK "
                                + "VARDIR.OYNARKEN DART TAHTASINA MAKAS SAPLANIRSA \u015eA\u015eIRMAYIN.");
                this.karakterler
                        .addElement("DART OYNARKEN KEND\u0130NDEN "
                                + "GE\u00c7EN, YEN\u0130L\u0130NCE \u00c7OK KIZAN,YEN\u0130NCE DE "
                                + "YEND\u0130\u011e\u0130 K\u0130\u015e\u0130YLE SAATLERCE DALGA GE\u00c7EN "
                                + "\u0130LG\u0130N\u00c7 B\u0130R T\u0130P.");
                this.karakterler
                        .addElement("KOVBOY MAH\u0130R,OKU ATARKEN KEND\u0130NE HAS "
                                + "ST\u0130L\u0130, A\u011eZINDA K\u00dcRDANI,ALTINDA KOT "
                                + "PANTOLONU, \u00c7\u0130ZMES\u0130 KOLAY DE\u011e\u0130LD\u0130R ONU EZMES\u0130.  ");
                this.karakterler
                        .addElement("EV KIZI NERGIZ,\u00D6RG\u00DC "
                                + "\u00D6RERKEN  SIKILIP \u015e\u0130\u015eLER\u0130 DART TAHTASINA ATARKEN YETENE\u011e\u0130N\u0130 KE\u015eFETT\u0130.");

                return;
        }
    }

    public final void keyReleased(int keyCode) {

        // Removes the released key's bit from the held mask before reading the state.
        keysPressed &= ~keyToActionCode(keyCode);

        int keysGerekli = getMenuState();
        clearKeyState();
        if (keyHandled) {
            if ((keysGerekli & (1 << 8)) != 0) {
                super.keyReleased(keyCode);
                keyHandled = false;
                return;
            }
        }
    }

    public final void run() {

        // Runs until stopGameLoop clears gameThread. Each pass advances the message counter,
        // requests a repaint and waits out the rest of the frame: 15 ms on the aiming screen or
        // while a message shows, else 100 ms, and 100 ms for the pause menu over a message. When
        // repaint took the whole frame, the thread only yields.
        while (this.gameThread != null) {
            long zaman;
            mesajSayaciIlerlet();
            long now = System.currentTimeMillis();
            repaint();
            int beklemeSuresi = (ekran == 8 || ekran == 4 && geristr)
                    || geristr ? 15 : 100;

            if (geristr && ekran == 7) {
                beklemeSuresi = 100;
            }
            if ((zaman = System.currentTimeMillis() - now) < beklemeSuresi) {
                // A timed wait on this object serves as the sleep; wait needs the lock, which it
                // releases while waiting.
                synchronized (this) {
                    try {
                        this.wait(beklemeSuresi - zaman);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Thread.yield();
            }
        }
    }

    // Counts how long the throw result message stays on screen
    private void mesajSayaciIlerlet() {
        // From -1 the counter reaches 140 after 141 passes, about 2.1 seconds at 15 ms per pass;
        // oyunBittiEkraniCiz switches its text at 70.
        if (geristr) {
            mesajSayaci++;

            if (mesajSayaci == 140) {
                geristr = false;
                mesajSayaci = -1;

            }
        }
    }

    private String hafizadanOku(String key) {
        // Each key is its own record store holding one UTF string in record 1. Every result is
        // cached, including the empty string given when the store doesn't exist or can't be read,
        // so each key reaches the store at most once.
        if (hashs.containsKey(key)) {
            return hashs.get(key).toString();
        } else {
            String s = "";
            RecordStore rs = null;
            ByteArrayInputStream bais = null;
            DataInputStream dis = null;

            try {

                rs = RecordStore.openRecordStore(key, false);
                byte[] data = rs.getRecord(1);
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);

                s = dis.readUTF();

            } catch (IOException e) {

            } catch (RecordStoreException rse) {

            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException dise) {
                    }
                }
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException baise) {
                    }
                }
                if (rs != null) {
                    try {
                        rs.closeRecordStore();
                    } catch (RecordStoreException rse) {

                    }
                }
            }

            hashs.put(key, s);
            return s;
        }
    }

    private void hafizayaYaz(String key, String s) {
        // Skips the store when the cache already holds the same value. The cache is updated before
        // writing, so a failed write is still remembered as written. In a new store addRecord
        // creates record 1, and later writes replace it.
        if (hashs.containsKey(key)) {
            String s1 = hashs.get(key).toString();
            if (s1.equals(s)) {
                return;
            }
        }

        hashs.put(key, s);

        RecordStore rs = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;

        try {

            rs = RecordStore.openRecordStore(key, true);
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            dos.writeUTF(s);

            byte[] data = baos.toByteArray();

            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }

        } catch (IOException e) {

        } catch (RecordStoreException rse) {

        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException dise) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException baise) {
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException rse) {
                }
            }
        }
    }

    public final void startGameLoop() {
        // Reads the CCHECKER application property, treating a missing one as empty, and calls
        // exitApp when it differs from the expected value. The game thread is started after that
        // either way.
        String ackz = "";
        try {
            ackz = screen.getAppProperty("CCHECKER");
        } catch (Exception e) {
        }

        if (ackz == null) {
            ackz = "";
        }

        try {
            if (!ackz.equals("CHECKER_VALUE_PLACEHOLDER")) {
                this.exitApp();
            }
        } catch (Exception e) {
        }

        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    public final void stopGameLoop() {
        // run checks gameThread on each pass, so the loop ends after its current frame.
        this.gameThread = null;
    }

    // status 0 plays track fk, status 1 stops the current player
    private void controlMusic(int fk, int status) {
        try {
            // Status 0 plays track fk: 0 background (looping forever), 1 pause menu, 2 win, 3
            // miss, 5 scored hit. With sound OFF nothing plays and trackId is left as it was.
            if (status == 0) {
                if (ses % 4 == 0) {
                    return;
                }

                // When the same track is asked for and a player exists, that player is just
                // started again.
                if (this.trackId == fk && muzikCalar != null) {
                    muzikCalar.start();
                } else {

                    if (muzikCalar != null) {
                        muzikCalar.close();
                        muzikCalar = null;
                        // The closed player's volume control goes with it.
                        vc = null;
                        System.gc();
                    }

                    // Each track is a MIDI resource; an fk with no branch here leaves muzikCalar
                    // null, and the next call throws into the catch below.
                    if (fk == 0) {
                        muzikCalar = Manager.createPlayer(this.getClass()
                                .getResourceAsStream("/background.mid"), "audio/midi");
                    } else if (fk == 2) {
                        muzikCalar = Manager.createPlayer(this.getClass()
                                .getResourceAsStream("/kazandin.mid"), "audio/midi");
                    } else if (fk == 5) {
                        muzikCalar = Manager.createPlayer(this.getClass()
                                .getResourceAsStream("/ikili.mid"), "audio/midi");
                    } else if (fk == 1) {
                        muzikCalar = Manager.createPlayer(this.getClass()
                                .getResourceAsStream("/elden_cikti.mid"), "audio/midi");
                    } else if (fk == 3) {
                        muzikCalar = Manager.createPlayer(this.getClass()
                                .getResourceAsStream("/iskala.mid"), "audio/midi");
                    }

                    muzikCalar.realize();
                    muzikCalar.prefetch();
                    if (fk == 0) {
                        // A loop count of -1 repeats the background track without end.
                        muzikCalar.setLoopCount(-1);
                    }
                    muzikCalar.start();
                    if (this.vc == null) {
                        vc = (VolumeControl) muzikCalar.getControl("VolumeControl");
                    }

                    // The volume is 10 + n * n * 10 for n = ses % 4: LOW 20, MID 50, HIGH 100. n =
                    // 0 returns earlier and never gets here.
                    vc.setLevel(10 + (ses % 4) * (ses % 4)
                            * 10);
                }

                if (vc == null) {
                    vc = (VolumeControl) muzikCalar.getControl("VolumeControl");
                }

                vc.setLevel(10 + (ses % 4) * (ses % 4)
                        * 10);

            } else if (status == 1) {
                // Stops the current player without closing it, so the same track can be started
                // again later.
                muzikCalar.stop();
            }
        } catch (Exception ex) {

        }

        // Set even when playback failed, but not by a stop, which leaves the loaded track in place.
        if (status == 0) {
            trackId = fk;
        }

    }

}

/*
 * Runs a two-player darts game on a 128-by-128 Nokia full-screen canvas. A background thread
 * repaints in a timed loop, and paint picks the drawing routine for the current screenState. Key
 * presses become action bits in keyToAction and go, by screenState, to handlers that change the
 * state and the shared fields the painters read. A throw goes from horizontal aim to vertical aim
 * in state 8, then to state 4, where DartBoard scores it and the turn passes. Images load on first
 * use and are dropped to free memory, and the sound level persists in a record store.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Main game canvas: menus, character selection, throwing and scoring.
 */
public final class DartGameCanvas extends FullCanvas implements Runnable {
    /**
     * Fixed at 128 by the constructor instead of being read from the canvas; static so that the
     * static helpers fillWhite and updateTextLayout can use them.
     */
    private static int screenHeight=0;
    private static int screenWidth =0;
    public Dart midlet;    
    /**
     * Maps a record-store name to the last string read or written; readRecordSetting answers
     * repeated reads from it, and writeRecordSetting skips a write whose value equals the cached
     * one.
     */
    private Hashtable settingsCache = new Hashtable();
    public Thread gameThread;
    public boolean inIntro = true;
    /**
     * Their originX and originY place the horizontal target marker (crosshairOne) and the vertical
     * one (crosshairTwo); drawPrimaryTarget and drawSecondaryTarget add the current swing offsets
     * to them.
     */
    public Anchor  crosshairOne, crosshairTwo;
    public boolean fireHeld;
    /**
     * 1 while the horizontal swing runs, 0 while the vertical swing runs; the fire handling in
     * keyPressed toggles it and launches the throw when it goes from 0 back to 1.
     */
    public byte aimPhase;
    /**
     * Highlighted row of whichever list handleSubMenuKeys is driving (language, main, game mode,
     * difficulty or pause); it wraps at both ends and is set back to 0 on most menu changes.
     */
    private byte menuCursor;
    private Vector difficultyItems, mainMenuItems, characterDescriptions, playerSelectLabels, pauseMenuItems, gameModeItems;
    private String  mustReachZeroText, winsSuffix;
    public String[] aboutLines, rulesLines;
    private String[] soundLabels;
    /**
     * screenState codes used by paint and keyPressed: 2 board only, 4 dart in flight, 5 menus, 7
     * pause, 8 aiming, 9 about, 10 winner, 11 character select, 12 rules, 13 splash. menuMode is 0
     * single player, 1 two players, 2 watched game; gameMode is 0 for 301 and 1 for classic;
     * language is 0 English, 1 Turkish.
     */
    public byte screenState, menuMode, gameMode, language; 
    /**
     * Screen that was showing when the pause menu opened; the pause menu's first item goes back to
     * it.
     */
    public byte returnScreen;
    public String[] playerNames;
    public static final String[] turkishNames = { "Sait", "Osman", "Mahir", "Nergiz" };
    public static final String[] englishNames = { "Terry", "Bob", "Alfred", "Jenny" };
    /**
     * currentPlayer is the one whose throw is animated and scored; drawThrowAnimation swaps it
     * after each throw that does not end the round, so after a win it still names the winner for
     * drawBursts.
     */
    public Piece currentPlayer, playerOne, playerTwo;
    private Piece opponentPlayer;
    /**
     * Character indices 0..3 for player one and player two; they index playerNames and select the
     * group of four sprite frames in drawScoreboard.
     */
    private byte selectedCharOne, opponentChoice;
    /**
     * 20 is Graphics.TOP|LEFT (16|4) and 33 is Graphics.BOTTOM|HCENTER (32|1).
     */
    private int anchorTopLeft, anchorBottomCenter;
    /**
     * Points of the last throw, set on the first animation frame and shown by drawTurnMessage.
     */
    private int lastHitPoints = 0;
    
    public BitmapFont textRenderer;
    public Image okImage,charsImage,dialogImage,splashImage;
    public Sprite okSprite, charSprite;
    /**
     * textScrollOffset drives the description ticker and starts at -10 so the first ten characters
     * hold for a few frames; resultTimer is -1 when idle and counts to 40 while a result shows;
     * messageTimer keeps the selection prompt up while below 40; animTick, animDirection and animX
     * move the idle dart; selectFrame bounces 0..4 for the menu highlight; menuBaseY is the pause
     * menu's bottom edge.
     */
    public int burstFrameOne, burstFrameTwo, menuCursorIndex,lastCursorIndex, textScrollOffset = -10, menuBaseY = 181, resultTimer = -1, messageTimer, animTick, animDirection = 1, animX = 55, selectFrame, splashTicks, charFrameCounter;
    /**
     * barImageTwo, cursorImage and menuIconImage load at construction through the static
     * loadImage; the other images load when a painter first finds them null, and
     * releaseBoardImages sets the board ones back to null.
     */
    public Image frameImage,barImageOne, barImageTwo = loadImage("/imgbar2.png"), cursorImage = loadImage("/menudart.png"), menuIconImage = loadImage("/icmenu.png"), burstImageTwo, burstImageOne, backImage, bgImageOne, bgImageTwo;
    public Sprite parlamaSprite, burstSpriteOne, burstSpriteTwo;    
    public Image parlamaImage;    
    private Image  stoneImage;       
            
    private Image targetImageOne,targetImageTwo;
    /**
     * burstFirstPending lets the first winner-screen frame draw one explosion only;
     * choosingPlayerTwo is true while the two-player selection waits for its first pick;
     * needsRedraw asks the painters to redraw the board background; highTarget and roundOver place
     * and end the result message.
     */
    public boolean inDifficultyMenu, inGameModeMenu, burstFirstPending = true, choosingPlayerTwo = true, selectMoving, burstToggle = true, needsRedraw = true, highTarget, roundOver;
    /**
     * showingResult makes paint show the hit or turn message instead of the current screen, except
     * the pause menu, until tickResultTimer or drawTurnMessage clears it; pauseAnimating is true
     * while the pause background grows.
     */
    private boolean pauseAnimating = true, showingResult;
	/**
	 * soundSetting counts up on each change; soundSetting % 4 is the level 0..3, where 0 is off,
	 * and it picks both the label and the gain.
	 */
	public int  pageCount, throwFrame, burstOneX, burstOneY, burstTwoX, burstTwoY, soundSetting = 1;
    
    private int pauseMenuHeight;
	/**
	 * Aim offsets in about 0..70 along each axis and their per-frame steps; the step size is the
	 * difficulty speed 1..3 and its sign the swing direction.
	 */
	private int swingX, swingY, swingVelX, swingVelY;
    
    public static int soundVolume = 1; //ses
    public Sound soundPlayer = null;
    public byte[] soundHitData;
    public byte[] soundThrowData;
    public byte[] soundMenuData;
    public byte[] soundWinData;
    /**
     * Id of the sound loaded in soundPlayer, -1 before the first one; playSoundId reuses the
     * player when the same id is asked for again.
     */
    private int currentSoundId; 	
    
    private static final Font menuFont  = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Action bits from keyToAction: keysHeld collects pressed keys and keysLatched a copy that
     * takeKeyBits reads and clears; keyPressed and keyReleased empty both after reading.
     */
    private static int keysHeld    = 0;
    private static int keysLatched = 0;
   
    /**
     * Text paging state shared by the about and rules screens: pageIndex is the shown page, and
     * linesPerPage and lineSpacing are set by updateTextLayout.
     */
    private static int pageIndex    = 0;
    private static int linesPerPage = 0;
    private static int lineSpacing  = 20;
    
    /**
     * Sets up the splash state, the two players and the language menu, and restores the saved
     * sound level; the language-dependent texts are filled in later by loadLanguageText once a
     * language is chosen.
     */
    public DartGameCanvas(Dart midletReference) {
        // Sound data for the Nokia Sound player; playSoundId passes soundThrowData for id 0,
        // soundHitData for id 2, soundWinData for id 3 and soundMenuData for id 5.
        soundHitData = new byte[]{ 2, 74, 58, -128, 64, 1, 17, -11, 82, 86, 4, 32, 86, 5, 96, 105, 0, 0 };
        soundThrowData = new byte[]{ 2, 74, 58, -128, 64, 48, 81, -120,
                49, 2, 16, 49, 2, -48, 49, 2, 16, 49, 2, -48, 49, 2, 16, 49, 2, -48, 49, 3, 112,
                49, 2, -48, 49, 2, 16, 49, 2, -48, 49, 2, 16, 49, 2, -48, 49, 2, 16, 49, 2, -48, 49, 3, 112, 49, 3, 112,
                73, 24, 16, -127, 24, 32, -36, 18, 70, 4, 32, 70, 8, 55, 4, -111, -127, 8, 17, -126, 13, -63, 36, 96, 82, 4, 96, -125, 112,
                49, 2, 16, 49, 2, -48, 49, 2, 16, 49, 2, -48, 49, 2, 16, 49, 2, -48, 49, 3, 112,
                73, 24, 18, -127, 56, 16, -127, 56, 17, -127, 56, 22, -127, 56, 17, -127, 56, 16, -127, 56, 17, -127, 56, 22, -127, 56, 18, -127,
                24, 16, -127, 24, 32, -36, 18, 70, 5, 32, 70, 8, 55, 4, -111, -127, 8, 17, -126, 13, -63, 36, 96, 82, 4, 96, -125, 112,
                49, 2, 16, 49, 2, -48, 49, 3, 112, 49, 2, -48, 49, 2, 16, 49, 2, -48, 49, 3, 112, 49, 2, -48, 0 };
        soundMenuData = new byte[]{ 2, 74, 58, -128, -128, 3, 82, -55, -94, 70, -124, 105, 68, -107, 9, 82, -111, 58, 19, -91, 34, -108, 41, 74, 101, 104, 86, -107, 11, 80, -75, 42, -105, -95, 122, 16, -95, 10, 16, -96, 64, 46, 88, -126, 8, 34, 81, 53, 72, -48, -59, 41, 40, -115, 0, 0 };
        soundWinData = new byte[]{ 2, 74, 58, -128, -128, 3, 82, -55, -94, 70, -124, 105, 68, -107, 9, 82, -111, 58, 19, -91, 34, -108, 41, 74, 101, 104, 86, -107, 11, 80, -75, 42, -105, -95, 122, 16, -95, 10, 16, -96, 64, 38, 88, -126, 8, 34, 77, 37, 96, -125, -112, 55, 16, 0 };
        // -1 matches no sound id, so the first playSoundId call builds a new player.
        currentSoundId = -1;
        
        splashImage = null; // logo
        splashTicks = 0;
                
        // Player one starts the game; currentPlayer is set back to playerOne when the pause menu
        // returns to the main menu.
        crosshairOne = new Anchor(true); 
        crosshairTwo = new Anchor(false); 
        playerOne = new Piece((byte)0); 
        playerTwo = new Piece((byte)1); 
        currentPlayer = playerOne; 
                
        midlet = midletReference;
        fireHeld = false;        
        aimPhase = 1;        
        screenState = 13; // splash screen
        anchorTopLeft = 20;
        anchorBottomCenter = 33;
        menuCursor    = 0;
        
        soundLabels = new String[4];
        aboutLines  = new String[5]; 
        rulesLines  = new String[18];
        // Until a language is picked the main menu holds only the two language names;
        // loadLanguageText empties it and adds the real items.
        mainMenuItems = new Vector();
        mainMenuItems.addElement("ENGLISH");
        mainMenuItems.addElement("TÜRKÇE");
        
        difficultyItems  = new Vector(); 
        pauseMenuItems   = new Vector(); 
        playerSelectLabels    = new Vector(); 
        gameModeItems      = new Vector(); 
        characterDescriptions    = new Vector(); 
        
        // When no record exists, readRecordSetting returns the same empty literal it started with,
        // so parsing is skipped and soundSetting keeps its default of 1, the low level.
        String storedSound = readRecordSetting("sound");
        if (storedSound != "" ) 
            soundSetting = Integer.parseInt(storedSound);
        
        screenHeight=128;
        screenWidth =128;
        // The bitmap font draws all text on the canvas; it is loaded here, before any thread can
        // be started to paint.
        textRenderer = new BitmapFont();
        textRenderer.load();
    }
	/**
	 * Each character has four 29x32 frames in chars.png, starting at character * 4;
	 * drawThrowAnimation sets pose 1 on a throw and poses 0, 2 and 3 by score.
	 */
	private void createCharSprite() {
		charSprite = new Sprite(charsImage, 29, 32);               
    } 

    /**
     * Winner screen: the winning character with explosions drawn at random spots.
     */
    private void drawBursts(Graphics graphics) {
	        // A fresh Random each frame; absValue(nextInt() % 80) places a burst anywhere in 0..79
	        // on each axis.
	        Random random = new Random();
	        // A new spot is picked only when a burst is at frame 0, so each explosion stays put
	        // while its frames play.
	        if ( burstFrameOne == 0)
	          {burstOneX = absValue(random.nextInt()%80);
	           burstOneY = absValue(random.nextInt()%80);}
	        if (burstFrameTwo == 0 )
	            {burstTwoX = absValue(random.nextInt()%80);
	             burstTwoY = absValue(random.nextInt()%80);}
	        drawStoneBackground(graphics);
	        if (charsImage == null) {
	        	charsImage  = loadImage("/chars.png");       	    
	            createCharSprite();   }	        
	        // Frame character * 4 is the winner's first pose frame, drawn centred near the top of
	        // the stone background.
	        charSprite.setFrame(currentPlayer.character * 4);
	        charSprite.setPosition(screenWidth / 2 - 25, 15);
	        charSprite.paint(graphics);	       
	        // blinking winner text
	        if ((charFrameCounter++ % 10) < 5) {
	            graphics.setColor(255, 255, 255);
	            textRenderer.drawText(graphics, currentPlayer.label.toUpperCase() + winsSuffix, screenWidth / 2, screenHeight- 20, anchorBottomCenter );
	        }
	        // Suffix 1..3 chooses one of three explosion images, but it is used only when the
	        // image is null, so the choice made on first load stays until releaseBurstImages
	        // clears it.
	        String burstIndex = String.valueOf(absValue(random.nextInt() % 3) + 1);
	         
	        if (burstImageOne == null) {
	           burstImageOne  = loadImage("/patlama" + burstIndex + ".png");
	           burstSpriteOne = new Sprite(burstImageOne, 60, 60);       }
	        burstSpriteOne.setFrame(burstFrameOne);
	        burstSpriteOne.setPosition(burstOneX, burstOneY);
	        burstSpriteOne.paint(graphics);
	        // On the very first frame burst one advances to frame 1 and the method returns before
	        // burst two is drawn, which staggers the two explosions; burstFirstPending is not set
	        // again, so later frames draw both.
	        if (burstFrameOne < 2 && burstFirstPending)
	                 {burstFrameOne++;
	                 burstFirstPending = false;
	                 return;}	        
	        String secondBurstIndex = String.valueOf(absValue(random.nextInt() % 3) + 1);
	        
	        if (burstImageTwo == null)
	        {
	        	burstImageTwo = loadImage("/patlama" + secondBurstIndex + ".png");
	            burstSpriteTwo = new Sprite(burstImageTwo, 60, 60);   	}
 	       
	        burstSpriteTwo.setFrame(burstFrameTwo);
	        burstSpriteTwo.setPosition(burstTwoX, burstTwoY);
	        burstSpriteTwo.paint(graphics);
	        // the two explosions advance in turn
	        if (burstToggle)
	            {
	              // Each explosion has frames 0..5 at 60x60; on reaching 6 it restarts at 0 at a
	              // new random spot. Because burstToggle alternates, each burst advances every
	              // second frame.
	              if (++burstFrameOne == 6) {
	                  String nextBurstIndex = String.valueOf(absValue(random.nextInt() % 3) + 1);
	                  if (burstImageOne == null) {
	                      burstImageOne = loadImage("/patlama" + nextBurstIndex + ".png");
	                      burstSpriteOne = new Sprite(burstImageOne, 60, 60);
	                  }
	                  burstFrameOne = 0;
	                  burstOneX = absValue(random.nextInt() % 80);
	                  burstOneY = absValue(random.nextInt() % 80);
	                  }} 
	        else if (++burstFrameTwo == 6) 
	                  {String nextBurstIndex = String.valueOf(absValue(random.nextInt() % 3) + 1);
	                   burstFrameTwo = 0;
	                   if (burstImageTwo == null) {
	                       burstImageTwo = loadImage("/patlama" + nextBurstIndex + ".png");
	                       burstSpriteTwo = new Sprite(burstImageTwo, 60, 60);
	                   }
	                   burstTwoX = absValue(random.nextInt() % 80);
	                   burstTwoY = absValue(random.nextInt() % 80); }
	        burstToggle = !burstToggle;
	    }

    /**
     * Dispatches by screenState; state 2 draws only the board, and a state without a case leaves
     * the screen untouched.
     */
    public final void paint( Graphics graphics ) { 
    	graphics.setFont(menuFont);
        // While a result is pending, the hit or turn message replaces the current screen, but the
        // pause menu still draws so it can be used during a result.
        if (showingResult && screenState != 7) 
        {  drawTurnMessage(graphics); 
           return; }
            
        switch ( screenState ) { 
            case 2:   
                drawBoardBackground( graphics );  
                break; 
            case 4: 
                drawThrowAnimation( graphics );   
                break; 
            case 5: 
                drawMainMenu( graphics );           
                break; 
            case 7: 
                drawPauseMenu( graphics );          
                break; 
            case 8: 
                drawGameBoard( graphics );        
                break; 
            case 9: 
                drawAboutScreen( graphics );     
                break; 
            case 10: 
                drawBursts(graphics); 
                break; 
            case 11: 
                drawCharacterSelect( graphics ); 
                break; 
            case 12: 
                drawRulesScreen( graphics );  
                break; 
            case 13: 
                drawSplash( graphics );     // LOGO             
                break; 
        } 
    } 

    /**
     * Animates the dart flying to the target, then scores it and passes the turn.
     */
    private void drawThrowAnimation(Graphics graphics){
        // The dart sprite has 19x56 frames; frame 0 is the idle dart and frames 2..13 follow throw
        // frames 1..12.
        if (okImage == null) {
            okImage = loadImage("/oklar.png");
            okSprite = new Sprite(okImage, 19, 56);
        }
        // Peak height of the flight: with swingY 35 it is 112 - 35 - 70 = 7, near the top; the
        // start is (44, 88), at the bottom centre.
        int peakY = 112 - swingY - 70;
        int startX = screenWidth / 2 - 20;
        int startY = screenHeight - 40;
        drawBoardBackground(graphics);
        // first frame: score the throw and play the hit or miss sound
        if (++throwFrame == 1) {
            // 301 mode scores with DartBoard.scoreFor and classic with DartBoard.ringScore; a
            // classic 12 moves the aim to 35,35 so the dart is drawn there, and it also ends the
            // round below.
            if (gameMode == 0) {
                lastHitPoints = DartBoard.scoreFor(swingX, swingY);
            } else {
                lastHitPoints = DartBoard.ringScore(swingX, swingY);
                if (lastHitPoints == 12) {
                    swingX = 35;
                    swingY = 35;
                }
            }
            // A dart with swingY above 35 makes drawTurnMessage put its text 20 px below the
            // centre line, otherwise 20 px above.
            highTarget = swingY > 35;
            currentPlayer.pose = 1;
            // Pose 1 is the throwing frame; a throw worth 0 plays sound id 3, any other plays id
            // 5.
            playSoundId(lastHitPoints == 0 ? 3 : 5);
        }
        okSprite.setFrame(throwFrame + 1);
        // Landing point: x = 20 + swingX and y = 76 - swingY, so swingX 35 and swingY 35 land at
        // (55, 41).
        int targetX = 29 + swingX - 9;
        int targetY = 112 - swingY - 56 + 20;
        // rise to the peak, hold, then drop onto the target
        if (throwFrame <= 4) {
            // With that example, frames 1..4 slide linearly from (44, 88) to (55, 7), frames 5..7
            // hold at the peak, frame 8 drops half way to y 24, frame 9 reaches 41 and frames
            // 10..12 stay there.
            okSprite.setPosition(startX - (startX - targetX) * throwFrame / 4, startY - (startY - peakY) * throwFrame / 4);
        } else if (throwFrame <= 7) {
            okSprite.setPosition(targetX, peakY);
        } else if (throwFrame <= 9) {
            okSprite.setPosition(targetX, peakY + (targetY - peakY) * (throwFrame - 7) / 2);
        } else {
            okSprite.setPosition(targetX, targetY);
        }
        okSprite.paint(graphics);
        // Frame 12 ends the flight: the score is applied, the aim is reset and the turn message
        // drawn straight away; throwFrame returns to 0 so the next throw starts a new sequence.
        if (throwFrame == 12) {
            throwFrame = 0;
            // In 301 the points are subtracted; from 10, a 20 gives -10, so the 20 is added back,
            // the score stays 10 and the must-reach-zero dialog is drawn.
            if (gameMode == 0) {
                currentPlayer.score -= lastHitPoints;
                // going below zero is a bust: the score is restored
                if (currentPlayer.score < 0) {
                    currentPlayer.score += lastHitPoints;
                    drawDialog(graphics, mustReachZeroText);
                }
                // resetSwing puts the aim back to 0,0 with positive steps and clears roundOver, so
                // the win checks below decide it afresh.
                resetSwing();
                currentPlayer.throwCount++;
                drawTurnMessage(graphics);
                // An exact zero wins: board images are released, and showingResult with roundOver
                // makes drawTurnMessage switch to the winner screen once the hit message has run;
                // returning early keeps the winner as currentPlayer.
                if (currentPlayer.score == 0) {
                    releaseBoardImages();
                    roundOver = true;
                    showingResult = true;
                    playSoundId(2);
                    return;
                }
            } else {
                currentPlayer.score += lastHitPoints;
                resetSwing();
                currentPlayer.throwCount++;
                drawTurnMessage(graphics);
                // Classic mode adds the points and ends the round at 101 or more, or on a 12 from
                // ringScore; for example 95 plus 8 gives 103 and a win.
                if (currentPlayer.score >= 101 || lastHitPoints == 12) {
                    roundOver = true;
                    showingResult = true;
                    releaseBoardImages();
                    playSoundId(2);
                    return;
                }
            }
            // The turn passes by swapping currentPlayer, and opponentPlayer is set to the other
            // one so the poses can compare scores.
            currentPlayer = currentPlayer == playerOne ? playerTwo : playerOne;
            opponentPlayer = currentPlayer == playerOne ? playerTwo : playerOne;
            // character poses: 2 leading, 3 trailing, 0 level
            if (gameMode == 0) {
                if (currentPlayer.score < opponentPlayer.score) {
                    currentPlayer.pose = 2;
                    opponentPlayer.pose = 3;
                } else if (currentPlayer.score == opponentPlayer.score) {
                    currentPlayer.pose = 0;
                    opponentPlayer.pose = 0;
                } else {
                    currentPlayer.pose = 3;
                    opponentPlayer.pose = 2;
                }
            } else if (currentPlayer.score > opponentPlayer.score) {
                currentPlayer.pose = 2;
                opponentPlayer.pose = 3;
            } else if (currentPlayer.score == opponentPlayer.score) {
                currentPlayer.pose = 0;
                opponentPlayer.pose = 0;
            } else {
                currentPlayer.pose = 3;
                opponentPlayer.pose = 2;
            }
            // the computer throws for player two and in watched games
            if (menuMode == 0 && currentPlayer == playerTwo || menuMode == 2) {
                chooseRandomTarget();
            } else {
                screenState = 8;
            }
            // Set after the turn has passed, so paint shows the hit and then the next player's
            // name for 40 timer ticks before the next throw or aim screen appears.
            showingResult = true;
        }
    }

	/**
	 * updateTextLayout must run before drawTextList, which divides by linesPerPage; the OK label
	 * at the bottom right matches the fire or 0x400 key that handleTextScreenKeys uses to leave.
	 */
	private void drawAboutScreen(Graphics graphics) {
       String okLabel;
       drawStoneBackground(graphics);
       updateTextLayout();
       drawTextList(graphics, aboutLines);
       if (language == 0) 
          okLabel = "OK";
       else 
          okLabel = "Tamam";
     
       textRenderer.drawText(graphics, okLabel, screenWidth - 20, screenHeight - 4, anchorBottomCenter);
    }
    private void drawStoneBackground(Graphics graphics) {
        if (stoneImage == null) {
        	stoneImage = loadImage("/stone.png");
        }
        // Tiles stone.png in 10 rows of 13 px and 5 columns of 27 px, shifting odd rows 6 px left;
        // 5 × 27 = 135 px and 10 × 13 = 130 px cover the 128 px screen.
        for (int row = 0; row < 10; row++) {
            for (int column = 0; column < 5; column++) {
                graphics.drawImage(stoneImage, column * 27 - row % 2 * 6, row * 13, anchorTopLeft);
            }
        }
    }

    /**
     * Same layout as the about screen, with the 18 rules lines paginated at 7 lines per page into
     * pages 0..2.
     */
    private void drawRulesScreen(Graphics graphics) {
        String okLabel;
        drawStoneBackground(graphics);
        updateTextLayout();
        drawTextList(graphics, rulesLines);
        if (language == 0) {
            okLabel = "OK";
        } else {
            okLabel = "Tamam";
        }
        textRenderer.drawText(graphics, okLabel, screenWidth - 20, screenHeight - 4, anchorBottomCenter);
    }
    
    /**
     * Aiming screen: reloads any board image released by releaseBoardImages, then moves the active
     * swing one step and draws the bars, the targets and the idle dart.
     */
    private void drawGameBoard(Graphics graphics)
    {
    	if(barImageOne == null) {
    		
    		barImageOne = loadImage("/imgbar.png");
                
    	} 
        if(barImageTwo == null) 
        {           
           barImageTwo = loadImage("/imgbar2.png"); 
           
        } 
                
     if(okImage == null) { 
            
            okImage = loadImage("/oklar.png"); 
            okSprite = new Sprite(okImage, 19, 56); 
        } 
        if(targetImageOne == null) { 
            
            targetImageOne = loadImage("/hedefok.png"); 
        } 
        if(targetImageTwo == null) { 
            
            targetImageTwo = loadImage("/hedefok1.png"); 
        } 
        
        // The board background is repainted only when needsRedraw is set; drawBoardBackground
        // clears it, and drawTurnMessage and the pause menu set it again.
        if (needsRedraw)
        { drawBoardBackground( graphics ); 
        }  
        
        // Idle dart drift: animX moves one pixel on ticks 0, 3, ..., 39, and the direction flips
        // when animTick passes 40, so from 55 it goes to 69 and back to 55.
        if (animTick % 3 == 0) {         	         
            
            animX += animDirection;
        	} 
        
        animTick++; 
        
        if (animTick > 40) { 
            
            animDirection = -animDirection;
            animTick = 0;
        } 
        
        if(aimPhase == 1 ) { // horizontal aim
            
            // Bounces between 0 and 70 by reversing the step at either end; with step 3, 69
            // becomes 72 before reversing, so the value can pass the ends by up to 2.
            swingX += swingVelX; 
            
            if(swingX >= 70 || swingX <= 0 )
            	swingVelX = -swingVelX;
            
            graphics.drawImage( barImageOne, 0, screenHeight - 16, anchorTopLeft); 
        } else { // vertical aim
            graphics.drawImage( barImageOne, 0, screenHeight - 16, anchorTopLeft);
           
            // The vertical bar and its marker appear only in the second phase; the horizontal
            // marker stays at the swingX fixed by the first fire press.
            graphics.drawImage( barImageTwo, screenWidth - 21, 44 , anchorTopLeft);
            
            drawSecondaryTarget(graphics);
            
            swingY += swingVelY; 
            
            if(swingY >= 70 || swingY <= 0 ) 
               swingVelY = -swingVelY;
        			} 
        drawPrimaryTarget(graphics);
        okSprite.setFrame(0); 
        
        okSprite.setPosition(animX, screenHeight - 20);
        
        okSprite.paint(graphics); 
                                    	     
    }

    /**
     * Draws the language, main, game mode and difficulty menus with an
     * animated highlight.
     */
	private void drawMainMenu(Graphics graphics) {
        String backLabel;
        
        Vector vector = null; // menuOptions
        graphics.setFont(menuFont);
        if(backImage == null) {
            backImage = loadImage("/back.png");            
        }
        if(parlamaImage == null) {
            parlamaImage = loadImage("/parlama.png");
            parlamaSprite = new Sprite(parlamaImage, 74, 8);    
        }
        graphics.drawImage(backImage, 0, 0, anchorTopLeft);
         
        if (language == 0) 
            backLabel = "BACK";
        else 
            backLabel = "GERİ";
        // The game mode and difficulty lists show a back label matching the 0x400 key; the
        // language and main lists don't.
        if (inGameModeMenu)
            {vector = gameModeItems;
             textRenderer.drawText(graphics, backLabel, screenWidth - 30, screenHeight-15, anchorTopLeft);}
        else if (inDifficultyMenu) {
                vector = difficultyItems;
                textRenderer.drawText(graphics, backLabel, screenWidth - 30, screenHeight-15, anchorTopLeft);}
          else   {vector = mainMenuItems;    }   
                
        // The highlight moves 12 px per row from y 48 on the main menu and from y 60 on the
        // language, game mode and difficulty lists; for example, main-menu row 2 is at y 72.
        if (!inIntro && !inGameModeMenu && !inDifficultyMenu)
        { parlamaSprite.setFrame(selectFrame);
          parlamaSprite.setPosition(2, 48 +12*(menuCursor));
          parlamaSprite.paint(graphics);}
        else
        { parlamaSprite.setFrame(selectFrame);
          parlamaSprite.setPosition(2, 60 +12*(menuCursor) );
          parlamaSprite.paint(graphics);}
        // selectFrame bounces between 0 and 4 to animate the highlight.
        if (selectMoving) {
            selectFrame--;
            if (selectFrame <= 0) {
                selectMoving = false;
            }
        } else {
            selectFrame++;
            if (selectFrame >= 4) {
                selectMoving = true;
            }
        }
        graphics.setColor(255, 255, 255); 
        // Main menu rows start at y 43 and difficulty rows at y 55, 12 px apart; the language and
        // game mode lists draw just their first two items, at y 55 and 67.
        if (!inIntro && !inGameModeMenu) {
        	if (inDifficultyMenu) {
        		
        		for (int i = 0; i < vector.size(); i++) { 
                    
                    String itemLabel; 
                    
                    // Row 5 is the sound item, so the current level label is appended, for example
                    // SOUND: followed by MID at level 2.
                    if(i == 5) 
                        itemLabel = vector.elementAt(i).toString() + soundLabels[soundSetting % 4]; 
                    else 
                        itemLabel = vector.elementAt(i).toString(); 
                    
                    textRenderer.drawText(graphics, itemLabel, 6, 60 + 12*(i)-5, anchorTopLeft); 
                }           
        	} else {
            
            for(int i = 0; i < vector.size(); i++) { 
                
                String itemLabel; 
                
                if(i == 5) 
                    itemLabel = vector.elementAt(i).toString() + soundLabels[soundSetting % 4]; 
                else 
                    itemLabel = vector.elementAt(i).toString(); 
                
                textRenderer.drawText(graphics, itemLabel, 6, 48 + 12*(i)-5, anchorTopLeft); 
            } }
        } else {
        	
            textRenderer.drawText(graphics, vector.elementAt(0).toString(), 6, 55, anchorTopLeft); 
            textRenderer.drawText(graphics, vector.elementAt(1).toString(), 6, 67, anchorTopLeft); 
        }
	}  
	
	/**
	 * Returns null after printing the error when the resource can't be loaded, and runs System.gc
	 * after each successful load.
	 */
	private static final Image loadImage( String string ) { 
        
        Image image;
        
        try { 
            
            image = Image.createImage( string );
        } catch ( Exception exception ) { 
            
            System.err.println( "fileName=" + string + ", yüklenemedi.");
            exception.printStackTrace();
            return null;
        } 
        
        System.gc();        
        return image;
    } 

    /**
     * Returns the latched and held action bits together and clears only the latched ones.
     */
    private static int takeKeyBits() { 

            int keyBits = keysLatched | keysHeld;
            
            keysLatched = 0;
           
            return keyBits; 
        } 
	
    private static void clearKeyBits() { keysHeld = keysLatched = 0; } 
	
	/**
	 * Draws page pageIndex of lines, linesPerPage rows 12 px apart and centred (anchor 17 is
	 * TOP|HCENTER), with an index/last-page marker; pageCount ends up as the last page index,
	 * which handleTextScreenKeys clamps to.
	 */
	private void drawTextList( Graphics graphics, String[] lines ){
       
       int currentPageLineCount;
       int i;        
        
       // For 18 rules lines at 7 per page, 18 / 7 = 2 with remainder 4, so pageCount is 2 and the
       // last page has 18 - 14 = 4 lines; for 14 lines the remainder is 0, so pageCount drops to
       // 1.
       pageCount = lines.length / linesPerPage;
                 
       if ( lines.length%linesPerPage == 0 )
            pageCount--;
       
       if (pageIndex == pageCount )
       {  currentPageLineCount = lines.length -(pageCount * linesPerPage);
          // With a single page, as for the 5 about lines (5 / 7 = 0), the line count is capped at
          // lines.length, giving 5.
          if (pageIndex==0) {
           
          if ( lines.length < linesPerPage )
              currentPageLineCount = lines.length;
          else 
              currentPageLineCount = linesPerPage;}
           }   
       else 
              currentPageLineCount = linesPerPage;
       
       graphics.setColor( 0xffffff ); 
      
       for ( i = pageIndex * linesPerPage; i < pageIndex * linesPerPage + currentPageLineCount; i++) {
             textRenderer.drawText( graphics, lines[i], screenWidth / 2, 20 + ((i-(pageIndex*linesPerPage))*lineSpacing), 17 ); 
             // The page marker, for example 1/2, is drawn at the same spot on each pass of the
             // loop.
             textRenderer.drawText( graphics, pageIndex + "/" + pageCount, screenWidth / 2, screenHeight - 20, anchorTopLeft );
    }
     }
	
	/**
	 * (128 - 40) / 12 = 7 lines per page; this must run before drawTextList divides by
	 * linesPerPage.
	 */
	private static void updateTextLayout() {
         lineSpacing=12;
         linesPerPage = (screenHeight - 40) / lineSpacing;
         System.gc();         
     }
    /**
     * Character selection: up and down (bits 0x2 and 0x40) move the cursor over the four
     * characters with wrap-around, and fire or the 0x200 key confirms.
     */
    private void handleCharacterSelectKeys(int keys) {
        // Any key pushes messageTimer past 40, which hides the selection prompt.
        messageTimer = 100;
        if ((keys & 0x40) != 0) {
            menuCursorIndex++;
            if (menuCursorIndex == 4) {
            	menuCursorIndex = 0;
            }
        } else if ((keys & 2) != 0) {
            menuCursorIndex--;
            if (menuCursorIndex == -1) {
               menuCursorIndex = 3;
            }
        } else if ((keys & 0x100) != 0 || (keys & 0x200) != 0) {
            needsRedraw = true;
            switch (menuMode) {
                // Single player picks player one, gives player two a random other character and
                // starts aiming.
                case 0:
                    selectedCharOne = (byte)menuCursorIndex;
                    opponentChoice = (byte) pickOtherPlayer();
                    System.out.println("doselect");                    
                    screenState = 8;
                    break;
                case 1:
                    // Two players take two confirms: the first stores player one and sets
                    // messageTimer to 0 so the second prompt appears, and the second stores player
                    // two and starts aiming.
                    if (choosingPlayerTwo) {
                        selectedCharOne = (byte)menuCursorIndex;
                        choosingPlayerTwo = false;
                        messageTimer = 0;
                        break;
                    }
                    opponentChoice = (byte)menuCursorIndex;
                    choosingPlayerTwo = true;
                    needsRedraw = true;
                    screenState = 8;
                    break;
                default:
                    break;
            }
        	
        	// Copies the chosen indices into both players, with their names from playerNames for
        	// the scoreboard and the win text.
        	playerOne.character = selectedCharOne;
            playerTwo.character =opponentChoice;
            playerOne.label = playerNames[selectedCharOne];
            playerTwo.label = playerNames[opponentChoice];
        }
}
    private static int absValue(int value) {
        return (value < 0) ? -value : value;
    }
    
    /**
     * Picks a random character index other than the one under the cursor.
     */
    private int pickOtherPlayer() {
        Random random = new Random();
        int playerIndex;
        
        while ((playerIndex = absValue(random.nextInt()) % 4) == menuCursorIndex) {}
        
        return playerIndex;
    }   
    /**
     * Four characters in 32 px rows with a frame around the highlighted one, whose scrolling
     * description replaces the plain name, plus a prompt while messageTimer is below 40.
     */
    private void drawCharacterSelect(Graphics graphics)
    {   
        int index;
        if ( frameImage == null )
           frameImage = loadImage( "/cerceve.png" );        
        messageTimer++;
        // The ticker shows 11 characters starting at textScrollOffset / 4, so it advances three
        // quarters of a character per frame; for example, offset 40 shows characters 10..20.
        textScrollOffset += 3;
        
        if (charsImage==null)
           { charsImage=loadImage("/chars.png");           
           createCharSprite();}
        fillWhite(graphics);
        graphics.setColor(0x4d3017);       
        graphics.fillRect(0,0, screenWidth , screenHeight );
        graphics.setColor(255, 255, 255);
        
        // index runs 0, 4, 8, 12, the first frame of each character; index / 4 is the row and
        // index * 32 / 4 its y, from 0 to 96.
        for (index=0;index<13;index=index+4)        
        {   if (index/4==menuCursorIndex)
           		{ 
        		  // Moving the cursor restarts the ticker at -10, which shows the first ten
        		  // characters until the offset reaches 0.
        		  if (menuCursorIndex != lastCursorIndex )
        			  textScrollOffset = -10;
        		   // The highlighted character uses frame index + 2, the others frame index.
        		   charSprite.setFrame(index+2);
        		   // the selected character's description scrolls as a ticker
              	   if ( textScrollOffset < 0 )
        		     textRenderer.drawText(graphics, characterDescriptions.elementAt(index/4).toString().substring(0,10),49,15+32*(menuCursorIndex),anchorTopLeft);
        	       else if ( textScrollOffset/4+10  < characterDescriptions.elementAt(index/4).toString().length() )
        		     textRenderer.drawText(graphics, characterDescriptions.elementAt(index/4).toString().substring(textScrollOffset/4,textScrollOffset/4+11),49,15+32*(menuCursorIndex),anchorTopLeft);
        	       else if (textScrollOffset/4 >= characterDescriptions.elementAt(index/4).toString().length())
        		     textScrollOffset = -10;
        	       else 
        		     textRenderer.drawText(graphics, characterDescriptions.elementAt(index/4).toString().substring(textScrollOffset/4,characterDescriptions.elementAt(index/4).toString().length()),49,15+32*(menuCursorIndex),anchorTopLeft);
        	       // Remembered so the next frame can tell whether the cursor moved.
        	       lastCursorIndex=menuCursorIndex;
                }
           	else
           		{ charSprite.setFrame(index);
           		  textRenderer.drawText(graphics, playerNames[index/4].toUpperCase(), 49, 2+32*(index/4), anchorTopLeft);
           		}
            charSprite.setPosition(6,(index*32/4));
            charSprite.paint(graphics);                                 
        }   
           // The frame is raised 1 px on the last row, y 95 instead of 96.
           if ( menuCursorIndex == 3 )
              graphics.drawImage( frameImage, 3, 32*(menuCursorIndex)-1, anchorTopLeft);
           else
              graphics.drawImage( frameImage, 3, 32*(menuCursorIndex), anchorTopLeft);
       
           textRenderer.drawText(graphics, playerNames[menuCursorIndex].toUpperCase(), 49, 2+32*(menuCursorIndex), anchorTopLeft);
      
           // choosingPlayerTwo true shows the first-player prompt, false the second.
           if (messageTimer < 40) {
              String prompt;
              if (choosingPlayerTwo) {
                 prompt = playerSelectLabels.elementAt(0).toString();}
              else {prompt = playerSelectLabels.elementAt(1).toString();}
              if (dialogImage == null) {
                  dialogImage = loadImage("/dialogbox.png");
               }
              graphics.drawImage(dialogImage, screenWidth / 2 -55, screenHeight / 2+2, anchorTopLeft);
              textRenderer.drawText(graphics, prompt, screenWidth / 2 - 45, screenHeight / 2+2, anchorTopLeft);
           }
    }

    private static void fillWhite(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, screenWidth, screenHeight );
    }

    /**
     * The vertical marker's y grows with swingY, from originY + 3 at swingY 0 to originY + 73 at
     * 70; keyPressed mirrors swingY before the throw to match.
     */
    private void drawSecondaryTarget(Graphics graphics) {
     
    	graphics.drawImage(targetImageTwo, crosshairTwo.originX - 10, crosshairTwo.originY  + swingY + 3 , anchorTopLeft);
    } 
    
    /**
     * The horizontal marker's x is originX + swingX - 8.
     */
    private void drawPrimaryTarget(Graphics graphics) {
    	   	
    	graphics.drawImage(targetImageOne, crosshairOne.originX + swingX - 8, crosshairOne.originY - 10, anchorTopLeft);
    	
    }
    
    /**
     * Pause menu in the right-hand column: the icon sits above the rows, and the whole menu moves
     * up 12 px per frame while the background grows.
     */
    private void drawPauseMenu(Graphics graphics) {
        int menuX = screenWidth - menuIconImage.getWidth();
      
        fillPauseBackground(graphics, menuX);
        
        // The menu top is menuBaseY - (items * 11 + height * 12); with 4 items at the full height
        // of 5 that is 181 - 104 = 77, giving rows at 77, 88, 99 and 110.
        graphics.drawImage(menuIconImage, menuX + 1, menuBaseY - (pauseMenuItems.size() * 11 + pauseMenuHeight * 12), anchorTopLeft);
        
        for(int i = 0; i < pauseMenuItems.size(); i++) {   
           
        	int menuY = 11 * i + menuBaseY - (pauseMenuItems.size() * 11 + pauseMenuHeight * 12);
        	
        	if(i == menuCursor) {          	
             graphics.drawImage( cursorImage, menuX + 5, menuY + 2, anchorTopLeft);         	
        	}
            	String label = pauseMenuItems.elementAt(i).toString();
            	// Row 2 is the sound item and shows the current level label.
            	if(i == 2) {
               label = label + ":" + soundLabels[soundSetting % 4];            		
            		} 
            	graphics.setColor(255, 255, 255);            	
            	textRenderer.drawText( graphics, label, menuX + 27, menuY, anchorTopLeft );
        	}
        
        // the menu background grows upward over the first frames
        if (pauseAnimating) {        	
        	pauseMenuHeight++;
        	if(pauseMenuHeight == 5) {        		
        		pauseAnimating = false;
        	}        	
        }
    }
    
    /**
     * Fills a black block 12 px per step of pauseMenuHeight above menuBaseY; at height 5 it spans
     * y 121..180, part of it below the 128 px screen.
     */
    private void fillPauseBackground( Graphics graphics, int menuX ) {        
        graphics.setColor(0x0);
        graphics.fillRect(menuX, menuBaseY - pauseMenuHeight * 12, 130, pauseMenuHeight * 12 );
    }
   
    /**
     * Puts the aim back to 0,0 and sets both steps to the positive value of swingVelX, so each
     * throw's swings start moving forward at the difficulty speed; also clears the round and
     * result state.
     */
    private void resetSwing() { 
    	swingX = 0; 
    	swingY = 0; 
    	swingVelX = Math.abs(swingVelX); 
    	swingVelY = swingVelX; 	
    	roundOver = false;
        resultTimer = -1;
        System.gc();
    	} 
    
    /**
     * Saves the sound level before asking the MIDlet to end, so the constructor restores it at the
     * next start.
     */
    private void exitGame() {
        
    	writeRecordSetting( "sound" , String.valueOf( soundSetting % 4 ) ); 
                
        try {     
            midlet.notifyDestroyed();
            midlet.destroyApp(true);
          }
        catch( Exception exception ) {         	
        	exception.printStackTrace();
           } 
        
        }
   
    /**
     * Chooses the computer's aim point.
     */
    private void chooseRandomTarget() {
    	   // In 301 the three cases aim at x 30..39, 20..29 or 42..51, each with y 42..51; classic
    	   // widens the range to 15 and sets every base to 28, so all three cases give 28..42 on
    	   // both axes.
    	   int range = 10;
    	   int low = 20; 
    	   int upp = 42; 
    	   int low1= 30; 
    	   int upp1= 42;
    	   int low2= 42; 
    	   int upp2= 42;
    		if (gameMode==1) 
    			{range += 5;
    			 low=28;upp=28;low1=28;upp1=28;low2=28;upp2=28;
    			 }
    		     Random random = new Random();
        // near the end of a 301 game aim at the area that finishes the score
        if ((currentPlayer.score<=20) && (gameMode==0))
          { int bonusX=DartBoard.tripleBonus(currentPlayer.score);
            int bonusY=DartBoard.doubleBonus(currentPlayer.score);
            swingX=absValue(random.nextInt()%35)+bonusX;
            swingY=absValue(random.nextInt()%35)+bonusY;
            return;}
             // absValue(nextInt() % 3) picks case 0, 1 or 2.
             switch (absValue(random.nextInt() % 3)){
             case 0:
            	   swingX = absValue(random.nextInt() % range) + low1;
                   swingY = absValue(random.nextInt() % range) + upp1;  
                   break;
            
             case 1:
                   swingX = absValue(random.nextInt() % range) + low;
                   swingY = absValue(random.nextInt() % range) + upp;         
                   break;
                   
             case 2:
                   swingX = absValue(random.nextInt() % range) + low2;
                   swingY = absValue(random.nextInt() % range) + upp2;
                   break;             
             }
         
        // easy difficulty misses more often
        int missLimit=1;
        // swingVelX is 1 on the easy setting, set by the difficulty menu and kept positive by
        // resetSwing.
        if(swingVelX == 1) {        	
        	missLimit=3;        	
        	}        
        // absValue(nextInt() % 8) gives 0..7, so the test passes for about 2 in 8 with limit 1 and
        // 4 in 8 with limit 3; a miss lands anywhere in 0..69 on both axes.
        if(absValue(random.nextInt() % 8) <= missLimit) {
        	
        		swingX = absValue(random.nextInt() % 70);
            	swingY = absValue(random.nextInt() % 70);  
        	}
        // && binds tighter than ||, so the fixed 35,51 aim applies in 301 when the remainder is 0,
        // and in either mode whenever player one's score exceeds player two's by more than 100.
        if (((random.nextInt() % 9) == 0) && (gameMode==0) || playerOne.score-playerTwo.score>100) {
        		swingX=35;
        		swingY=51;
            }
        
 }
      
    /**
     * Draws the dialog box and the message, both anchored bottom-centre at (59, 64), just above
     * the screen centre.
     */
    private void drawDialog(Graphics graphics, String message) { 
        if(dialogImage == null) 
            dialogImage = loadImage("/dialogbox.png"); 
        graphics.drawImage( dialogImage, screenWidth/2 -5, screenHeight/2, anchorBottomCenter); 
        textRenderer.drawText( graphics, message, screenWidth/2 - 5, screenHeight/2, anchorBottomCenter ); 
  } 
	/**
	 * Two phases by resultTimer: below 20 it shows the points of the last throw; from 20 it either
	 * hands over to the winner screen when the round is over or shows whose turn is next.
	 */
	private void drawTurnMessage(Graphics graphics) {
	  String message;
	  // With a high dart the text goes to y 97, otherwise to y 57; a finished round always uses
	  // 97.
	  int offsetY = highTarget ? 20 : -20;
	  if (roundOver)  {offsetY=20;}
	  if (resultTimer<20)
	  {
		 if ( needsRedraw )
		    drawBoardBackground( graphics );		        	
	     if (language==0)
		     message= "HIT:";
	      else 
	    	 message= "ISABET:";
	      graphics.setColor(255,255,255);
	      textRenderer.drawText(graphics, message + lastHitPoints , 64, 77+offsetY, 3);
	      return;
	  	}
	  // A finished round ends the result here instead of waiting for tickResultTimer, resets the
	  // menu cursor for the pause menu and switches to the winner screen.
	  if (roundOver)
    	  {showingResult = false;   	  
    	   menuCursor = 0;
    	   screenState = 10;
    	   return;
    	  }
	  drawBoardBackground( graphics );
	  if (language==0)
	      message= "'s turn";
	  else 
	      message= "'IN SIRASI";
	  graphics.setColor(255,255,255);
	  textRenderer.drawText(graphics, currentPlayer.label + message , 64, 77+offsetY, 3);	       	
	  // needsRedraw makes the next aiming frame repaint the board over the message.
	  needsRedraw = true;
	        }
	
    /**
     * Clears to white, draws the mode's background (bg3 for 301, bg2 for classic), then the
     * scoreboard; reloads the character sheet if releaseBoardImages dropped it.
     */
    private void drawBoardBackground( Graphics graphics ) { 
    	
    	if (charsImage==null) {
    		
    		charsImage  = loadImage("/chars.png");           
    		createCharSprite();
    	}    	
    	
    	fillWhite(graphics);
    	
    	if (gameMode == 0) {
    		if(bgImageOne == null)
    			bgImageOne  = loadImage("/bg3.png");
    		graphics.drawImage( bgImageOne, 0, 0, anchorTopLeft);
    		System.gc();
    	} 
        
        if (gameMode == 1) {                   
            if(bgImageTwo == null) 
                bgImageTwo = loadImage("/bg2.png");
            graphics.drawImage( bgImageTwo, 0, 0, anchorTopLeft);            
        } 
        
        drawScoreboard(graphics);
        
        needsRedraw = false;
    } 
    
    /**
     * Each player's picture is frame character * 4 + pose, for example character 2 leading is 8 +
     * 2 = 10; player one is drawn at (1, 1) and player two at x 128 - 37 = 91.
     */
    private void drawScoreboard( Graphics graphics ) {
    	
        switch(selectedCharOne) { 
            
            case 0: 
                charSprite.setFrame(0 + playerOne.pose); 
                break; 
            case 1: 
                charSprite.setFrame(4 + playerOne.pose); 
                break; 
            case 2: 
                charSprite.setFrame(8 + playerOne.pose); 
                break; 
            case 3: 
                charSprite.setFrame(12 + playerOne.pose); 
                break; 
        } 
        
        charSprite.setPosition(1, 1); 
        charSprite.paint( graphics ); 
        
        switch(opponentChoice) { 
            
            case 0: 
            	charSprite.setFrame(0 + playerTwo.pose);
                break; 
            case 1: 
            	charSprite.setFrame(4 + playerTwo.pose);
                break; 
            case 2: 
            	charSprite.setFrame(8 + playerTwo.pose);
                break; 
            case 3: 
            	charSprite.setFrame(12 + playerTwo.pose);
                break; 
        } 
        
        charSprite.setPosition(screenWidth - 29-8, 1); 
        charSprite.paint( graphics ); 
        graphics.setColor( 255, 255, 255 ); 
        
        String pointsLabel; 
        
        if(language == 0) 
            pointsLabel = "Pnts:"; 
        else 
            pointsLabel = "Puan:"; 
        
        // Labels, scores and names use the positions stored in each Piece.
        textRenderer.drawText(graphics, pointsLabel, playerOne.scoreX, playerOne.scoreY, anchorTopLeft); 
        
        String points = String.valueOf(playerOne.score); 
        
        textRenderer.drawText(graphics, points, playerOne.scoreX+6, playerOne.scoreY + 12, anchorTopLeft); 
        textRenderer.drawText(graphics, playerOne.label, playerOne.nameX, playerOne.nameY, 3);
        textRenderer.drawText(graphics, pointsLabel, playerTwo.scoreX, playerTwo.scoreY, anchorTopLeft); 
        
        points = String.valueOf( playerTwo.score ); 
        
        textRenderer.drawText(graphics, points, playerTwo.scoreX+6, playerTwo.scoreY + 12, anchorTopLeft);
         
        textRenderer.drawText(graphics, playerTwo.label, playerTwo.nameX, playerTwo.nameY, 3);
    }

    /**
     * Keys are ignored during the splash; otherwise the press becomes an action bit set that goes
     * to the handler for the current screen, and on the game screens fire advances the aim and
     * 0x400 opens the pause menu.
     */
    public final void keyPressed(int keyCode) {
        if (screenState == 13) { 
            return; 
        }
        keysHeld |= keyToAction(keyCode); 
         keysLatched = keysHeld;
         // Both key sets are emptied after reading, so each call sees only the bit of the key just
         // pressed.
         int keys = takeKeyBits(); 
         clearKeyBits();
        if ( screenState == 5 || screenState == 7 ) { 
            handleSubMenuKeys(keys); 
            return; 
        } 
        
        if ( screenState == 11 ) { 
            handleCharacterSelectKeys(keys); 
            return; 
        }
        
        if ( screenState == 9 || screenState == 12 ) { 
            handleTextScreenKeys(keys); 
            return; 
        } 
        
        if (keys==0) return; 
        	
         if (( keys & 0x100 ) != 0 && screenState!=10) { // fire
            
            // Fire does nothing while the dart flies or a result shows, so the aim can't change
            // during a throw.
            if (screenState == 4 || showingResult) 
                return; 
            
            // first press fixes the horizontal aim, second press throws
            if (aimPhase == 1) { 
                aimPhase = 0;
                screenState = 8;
            } else if (aimPhase == 0) {            	
                aimPhase = 1;     
                // The marker is drawn at originY + swingY + 3 while the dart lands at 76 - swingY,
                // so after mirroring both grow with the marker's swingY; for example, 20 becomes
                // 50 and the dart lands at y 26.
                swingY = 70-swingY;
                screenState = 4;
            } 
            
            // fireHeld marks the press for keyReleased.
            fireHeld = true;
        } 
        
        if (( keys & 0x400 ) != 0) { // pause menu
            
            // The current screen is kept for Continue; leaving the winner screen drops its
            // explosion images, which drawBursts reloads if they are needed again.
            returnScreen = screenState;
            if (screenState==10)
            	releaseBurstImages();
             screenState = 7; 
            // The pause background starts empty and grows over five frames.
            pauseAnimating = true;
            pauseMenuHeight = 0; }        
   }
    
    private void handleTextScreenKeys(int keys) {
        if(keys == 0) 
            return; 
        
        // Up or left turns back and down or right forward, clamped to 0..pageCount; fire or the
        // 0x400 key returns to the main menu and puts the page back to 0 for the next text screen.
        if((keys & 0x2) != 0 || (keys & 0x4) != 0) { 
            
            pageIndex--;
            if(pageIndex < 0) 
                pageIndex = 0; 
        }
        else if((keys & 0x40) != 0 || (keys & 0x20) != 0) { 
            
            pageIndex++; 
            if(pageIndex > pageCount) 
                pageIndex = pageCount; 
        }
        else { 
            if((keys & 0x100) != 0 || (keys & 0x400) != 0) { 
                
                screenState = 5; 
                pageIndex = 0;
                playSoundId(0); 
            } 
        } 
       }
	 
    private void handleSubMenuKeys(int keys) {
        if(keys == 0) 
            return;
            
        Vector vector = null; // place holder for menu options
        
        // The menus share one cursor: state 5 drives the difficulty, game mode or main list, and
        // state 7 the pause list; the list size sets the wrap-around.
        if(screenState == 5) { 
            
            if(inDifficultyMenu) 
                vector = difficultyItems; 
            
            else if(inGameModeMenu) 
                vector = gameModeItems; 
            
            else 
                vector = mainMenuItems; 
        } else { 
            
            vector = pauseMenuItems; 
        } 
        
        if((keys & 0x2) != 0) { 
            
            // For example, with 7 main menu items, up from row 0 goes to row 6, and down from row
            // 6 goes to row 0.
            menuCursor = ( menuCursor == 0 ) ? (byte) (vector.size() - 1) : (byte) (menuCursor - 1); 
        } else if((keys & 0x40) != 0) { 
            
            menuCursor = ( menuCursor >= vector.size() - 1 ) ? (byte) 0 : (byte) (menuCursor + 1); 
        } 
              
        // Back only steps from difficulty to game mode, on its first row, and from game mode to the
        // main menu; elsewhere it changes nothing.
        if(( keys & 0x400 ) != 0) { // back
        	if (inDifficultyMenu) {
        		inDifficultyMenu=false;
        		inGameModeMenu=true;
        		menuCursor = 0;
        		}
        	else if (inGameModeMenu) {
               inGameModeMenu=false;}
        }
        
        // Select is fire or the 0x200 key.
        if((keys & 0x100) != 0 || (keys & 0x200) != 0) { // select
            
            // The first select after the splash fixes the language: row 1 gives Turkish and
            // anything else English; loadLanguageText then replaces the language list with the
            // main menu.
            if(inIntro) { // language choice
            	inIntro=false;
            	language = menuCursor == 1 ? (byte) 1 : (byte) 0; //dili belirle => 0=English,1=Turkce
            	loadLanguageText();
            	playSoundId(0);
            	return;
            }
               
            if (screenState==5) 
            {if (inDifficultyMenu) 
            	{ inDifficultyMenu = false; 
                   switch(menuCursor) { // difficulty sets the swing speed
                    
                       case 0: 
                           // Easy, normal and difficult move the swing by 1, 2 or 3 per frame on
                           // each axis.
                           swingVelX = swingVelY = 1; 
                           break; 
                       case 1: 
                           swingVelX = swingVelY = 2; 
                           break; 
                       case 2: 
                           swingVelX = swingVelY = 3; 
                           break; 
                    }
                   // Leaves for character selection and drops the menu background and highlight
                   // images, which drawMainMenu reloads on its next use.
                   screenState = 11;  
                   backImage = null;
                   parlamaImage = null;
                   System.gc();
                   menuCursor = 0; 
                   messageTimer = 0; 
                   return; 
                }
            
                if (inGameModeMenu) 
                { 
                    // The order of gameModeItems fixes 0 as 301 and 1 as classic; both players are
                    // reset for it before a watched game's first aim.
                    gameMode=menuCursor;
                    
                    playerOne.reset(gameMode);
                    playerTwo.reset(gameMode); 
                    if (menuMode == 2) // watched game starts right away
                    	{ chooseRandomTarget();
                    	  screenState = 4;
                    	}
                    else
                    	inDifficultyMenu = true;
                    inGameModeMenu = false;
                                    
                    return; 
                } 
                
                // Row numbers follow the order in which loadLanguageText adds items to
                // mainMenuItems.
                switch(menuCursor) {
                // TEK OYUN   
                    case 0: 
                        menuCursor = 0;
                        inGameModeMenu = true; 
                        menuMode = 0; 
                        playSoundId(-1); 
                        return;
                // KARSILIKLI 
                    case 1: 
                        menuCursor = 0;  
                        inGameModeMenu = true; 
                        menuMode = 1; 
                        resetSwing();
                        playSoundId(-1);
                        return; 
                // MAC IZLE
                    case 2: 
                    	menuCursor = 0;  
                        inGameModeMenu = true; 
                        // menuCursorIndex -1 lets pickOtherPlayer accept any character for player
                        // one; setting it to that choice afterwards keeps player two different.
                        menuCursorIndex = -1;                         
                        selectedCharOne = (byte)pickOtherPlayer(); 
                        menuCursorIndex = selectedCharOne;
                        opponentChoice = (byte) pickOtherPlayer();
                        menuMode = 2;
                         
                        playerOne.label = playerNames[selectedCharOne]; 
                        playerTwo.label = playerNames[opponentChoice]; 
                         
                        playerOne.character = selectedCharOne; 
                        playerTwo.character = opponentChoice; 
                        playSoundId(-1);
                        return; 
                // HAKKINDA
                    case 3: 
                        screenState = 9;  
                        return; 
                // YARDIM
                    case 4:                     	 
                        screenState = 12;                        
                        return; 
                // SES                       
                    case 5:                                             
                        // Each press moves to the next level 0..3 and saves it, then stops the
                        // sound at level 0 or starts sound id 0 at the new gain.
                        soundSetting++; 
                        
                        writeRecordSetting( "sound", String.valueOf(soundSetting%4));
                        if((soundSetting % 4) == 0) 
                            playSoundId(-1); 
                        else 
                            playSoundId(0);
                        return; 
               //EXIT
                    case 6: 
                        exitGame(); 
                        break; 
                }
                		return;
               }
                   
        if (screenState ==7)
        {
                    switch(menuCursor) { 
                        
                        case 0: 
                            // Continue returns to the saved screen and forces a board redraw over
                            // the menu.
                            menuCursor = 0;                             
                        	screenState = returnScreen; 
                            needsRedraw = true;                         	
                            return; 
                        case 1: 
                            menuCursor = 0; 
                            // Main menu resets both scores, the turn order, the aim phase and the
                            // throw frame, and drops board images so they reload for the next game.
                            resetSwing(); 
                            aimPhase = 1;
                            menuCursorIndex = 0; 
                            currentPlayer = playerOne; 
                            playerOne.reset(gameMode);
                            playerTwo.reset(gameMode);
                            throwFrame = 0;
                            if (screenState==10)
                               releaseBurstImages();
                            screenState = 5; 
                            playSoundId(0); 
                            releaseBoardImages(); 
                            showingResult = false; 
                            return; 
                        case 2: 
                            // The pause menu cycles the level and saves it but doesn't restart the
                            // sound; the new gain applies the next time playSoundId runs.
                            soundSetting++; 
                            writeRecordSetting( "sound", String.valueOf(soundSetting % 4)); //SES 
                            break; 
                        case 3: 
                            exitGame();
                            return; 
                    } 
                    }
           }
            } 
    
    /**
     * Drops the explosion images and sprites; drawBursts reloads them when it finds them null.
     */
    private void releaseBurstImages() {
         burstImageOne = null; 
         burstImageTwo = null;
         burstSpriteOne=null;
         burstSpriteTwo = null;
         System.gc();         
     }

    /**
     * Drops the board, character, dart, target and bar images; the painters reload each one when
     * they next find it null.
     */
    private void releaseBoardImages() {
        bgImageOne = null; 
        bgImageTwo = null; 
        charsImage = null; 
        charSprite = null; 
        okImage = null; 
        okSprite = null;
        targetImageOne = null; 
        targetImageTwo = null; 
        barImageOne = null; 
        barImageTwo = null; 
        System.gc(); 
       } 			
	/**
	 * Key code -6 maps to 0x200 and -7 to 0x400, both outside the game-action bits; other keys
	 * give 1 << getGameAction, so FIRE (8) gives 0x100, UP (1) 0x2, DOWN (6) 0x40, LEFT (2) 0x4
	 * and RIGHT (5) 0x20.
	 */
	private int keyToAction(int keyCode) { 
        int i;
        if ( keyCode == -6 ) 
            i = 0x200; 
        else if ( keyCode == -7 ) 
            i = 0x400; 
        else if ( keyCode == 0 ) 
            i = 0x800; 
        else 
            i = 1 << getGameAction(keyCode); 
        
        return i; 
    } 		    
    private void loadLanguageText() { // dil bilgilerini yukler 	
    	 // The main and pause menus are emptied first; handleSubMenuKeys switches on the item
    	 // order added below, soundLabels is indexed by soundSetting % 4, and
    	 // characterDescriptions and playerNames are indexed by character 0..3.
    	 mainMenuItems.removeAllElements();
    	 pauseMenuItems.removeAllElements();
         switch(language) { 
         
            case 0: 
                difficultyItems.addElement("EASY");
                difficultyItems.addElement("NORMAL");
                difficultyItems.addElement("DIFFICULT"); 
                mainMenuItems.addElement( "SINGLE PLAYER");
                mainMenuItems.addElement( "MULTIPLAYER");
                mainMenuItems.addElement( "WATCH A GAME ");
                mainMenuItems.addElement( "ABOUT");
                mainMenuItems.addElement( "HELP");
                mainMenuItems.addElement( "SOUND:");
                mainMenuItems.addElement( "EXIT");
                
                mustReachZeroText = "MUST REACH 0 EXACTLY!";
                winsSuffix = " WINS!";
                
                aboutLines[0] = "ABOUT";
                aboutLines[1] = "";
                aboutLines[2] = new String("NOVAPLAYDart IS AN ");
                aboutLines[3] = new String("NOVAPLAY GAME");
                aboutLines[4] = new String("www.novaplay.example");
                
                pauseMenuItems.addElement("CONTINUE");
                pauseMenuItems.addElement("MAIN MENU");
                pauseMenuItems.addElement("SOUND");
                pauseMenuItems.addElement("EXIT");
                
                playerSelectLabels.addElement( "SELECT PLAYER1");
                playerSelectLabels.addElement( "SELECT PLAYER2");
                
                rulesLines[0] = " 301 DART ";
                rulesLines[1] = "";
                rulesLines[2] = "PLAYER STARTS WITH ";
                rulesLines[3] = "301 POINTS EACH ";
                rulesLines[4] = "THROW REDUCES THE ";
                rulesLines[5] = " SCORETHE TARGET IS ";
                rulesLines[6] = "TO REACH ZERO,BUT ";
                rulesLines[7] = "EXCEEDING ZERO IS ";
                rulesLines[8] = "A BUST SCORE IS";
                rulesLines[9] = " NOT REDUCED";
                rulesLines[10] = "";
                rulesLines[11] = " CLASSIC DART ";
                rulesLines[12] = "";
                rulesLines[13] = "PLAYER STARTS WITH ";
                rulesLines[14] = "0 POINT EACH DART  ";
                rulesLines[15] = "THROW INCREASES THE  ";
                rulesLines[16] = " SCORE. THE TARGET IS ";
                rulesLines[17] = "TO REACH 101 OR TO HIT 12";
                soundLabels[0] = "OFF";
                soundLabels[1] = "LOW";
                soundLabels[2] = "MID";
                soundLabels[3] = "HIGH";
                // Item 0 is 301 and item 1 classic, which the game mode menu copies into gameMode.
                gameModeItems.addElement( "301 DART");
                gameModeItems.addElement( "CLASSIC DART");
                
                // playerNames points at the static array for the chosen language.
                playerNames = englishNames;
                
                characterDescriptions.addElement("HE IS A RETIRED TV SHOWMAN. HE LIKES FISHING BUT CAN'T CATCH ANY FISH AND GETS FRUSTRATED. DARTS IS THE ONLY WAY HE CAN RELAX.");
                characterDescriptions.addElement("HE IS A BUTCHER. HE LOVES PANCAKES AND HE'S ADDICTED TO COMPUTER GAMES.HE LIKES THE WHISTLING SOUND OF DARTS FLYING IN THE AIR.");
                characterDescriptions.addElement("HE IS A TAXI DRIVER. HE'S A CHATTERBOX AND HE STOPS ONLY WHEN HE FOCUSES ON THE DART BOARD.");
                characterDescriptions.addElement("SHE IS A HAIR STYLIST. SHE CAN USE A SCISSORS FOR NOT ONLY CUT HAIR BUT ALSO HIT THE DART BOARD EXCELLENT.");
                                
                break; 
                
            case 1: 
            	difficultyItems.addElement("KOLAY");
                difficultyItems.addElement("ORTA");
                difficultyItems.addElement("ZOR");
                mainMenuItems.addElement( "TEK OYNA");
                mainMenuItems.addElement( "KARŞILIKLI  OYNA");
                mainMenuItems.addElement( "MAÇ İZLE");
                mainMenuItems.addElement( "HAKKINDA");
                mainMenuItems.addElement( "YARDIM");
                mainMenuItems.addElement( "SES:");
                mainMenuItems.addElement( "ÇIKIŞ");
                pauseMenuItems.addElement("DEVAM");
                pauseMenuItems.addElement("ANA MENÜ");
                pauseMenuItems.addElement("SES ");
                pauseMenuItems.addElement("ÇIKIŞ");
                mustReachZeroText = "PUAN 0'I GEÇMEMELİ!";
                winsSuffix = " KAZANDI!";
                
                aboutLines[0] = "HAKKINDA";
                aboutLines[1] = "";
                aboutLines[2] = new String("NOVAPLAYDart BİR");
                aboutLines[3] = new String(" NOVAPLAY OYUNUDUR ");
                aboutLines[4] = new String("www.novaplay.example");
                
                playerSelectLabels.addElement( "1.OYUNUCUYU SEÇ");
                playerSelectLabels.addElement( "2.OYUNCUYU SEÇ");
                
                rulesLines[0] = "301 DART";
                rulesLines[1] = "";
                rulesLines[2] = "OYUNA 301 PUANLA";
                rulesLines[3] = " BAŞLANILIR HER BİR ";
                rulesLines[4] = "ATIŞ PUANI DÜŞÜRÜR ";
                rulesLines[5] = "AMAÇ SIFIRA ULAŞMAKTIR.";
                rulesLines[6] = "ANCAK SIFIRIN ALTINA ";
                rulesLines[7] = "DÜŞMEK ISKA SAYILIR ";
                rulesLines[8] = " PUANI ETKİLEMEZ";
                rulesLines[9] = "";
                rulesLines[10] = "KLASIK DART";
                rulesLines[11] = "";
                rulesLines[12] = "OYUNA 0 PUANLA";
                rulesLines[13] = " BAŞLANILIR HER ";
                rulesLines[14] = " BİR ATIŞ PUANI ARTIRIR.";
                rulesLines[15] = " AMAÇ  101 PUANA  ULAŞMAK ";
                rulesLines[16] = "YA DA 12'DEN VURMAKTIR.";
                rulesLines[17] = "";
                soundLabels[0] = "KAPALI";
                soundLabels[1] = "DÜŞÜK";
                soundLabels[2] = "ORTA";
                soundLabels[3] = "YÜKSEK";
                gameModeItems.addElement( "301 DART");
                gameModeItems.addElement( "KLASİK DART ");
                
                playerNames = turkishNames;
                
                characterDescriptions.addElement("KUAFÖR  SAİT,TRAŞ YAPARKEN BİLE BİR ELİNDE MAKAS BİR ELİNDE OK VARDIR.OYNARKEN DART TAHTASINA MAKAS SAPLANIRSA ŞAŞIRMAYIN.");
                characterDescriptions.addElement("DART OYNARKEN KENDİNDEN GEÇEN, YENİLİNCE ÇOK KIZAN,YENİNCE DE YENDİĞİ KİŞİYLE SAATLERCE DALGA GEÇEN İLGİNÇ BİR TİP.");
                characterDescriptions.addElement("KOVBOY MAHİR,OKU ATARKEN KENDİNE HAS STİLİ, AĞZINDA KÜRDANI,ALTINDA KOT PANTOLONU, ÇİZMESİ KOLAY DEĞİLDİR ONU EZMESİ.  ");
                characterDescriptions.addElement("EV KIZI NERGIZ,ÖRGÜ ÖRERKEN  SIKILIP ŞİŞLERİ DART TAHTASINA ATARKEN YETENEĞİNİ KEŞFETTİ.");
                                
                break;
                
            } // switch sonu 
        } // Metod sonu 
    
    /**
     * Removes the released key's bit from keysHeld, then takes and empties the key sets; fireHeld
     * is cleared only if the taken bits include fire.
     */
    public final void keyReleased(int keyCode) { 
    	
        keysHeld &= ~keyToAction(keyCode); 
        int keys = takeKeyBits(); 
        clearKeyBits(); 
        
        if (fireHeld && (( keys & 0x100 ) != 0)) { 
        	
            super.keyReleased(keyCode); 
            fireHeld = false; 
            return;
        }
    } 
    
    
    /**
     * Game loop that runs until stopGameThread sets gameThread to null. Each pass advances the
     * result timer, requests a repaint and waits out the rest of the frame; for example, it waits
     * 95 ms when the pass took 5 ms of a 100 ms frame.
     */
    public final void run() {
    	
        while(gameThread != null) { 
            
             tickResultTimer();
             long anchor = System.currentTimeMillis();
             
            repaint();
            
            // faster frames while aiming and while a result is shown
            int delayMs = (screenState != 8 && (screenState != 4 || !showingResult) && !showingResult) ? 100 : 15;
            // The pause menu keeps the slow 100 ms rate even while a result is pending.
            if(showingResult && screenState == 7) {
            	delayMs = 100;
            	
            	}            
            
            long elapsed;
            
            // repaint only queues a paint, so elapsed measures the timer step and the request;
            // when that already exceeds the frame time, the thread just yields.
            if ( ( elapsed = System.currentTimeMillis() - anchor ) < delayMs ) { 
               
            	synchronized( this ) { 
            		
                    try { 
                        
                        wait( delayMs - elapsed );
                        
                    } catch(InterruptedException interruptedException) { 
                        
                        interruptedException.printStackTrace();
                    } 
                } 
                
            } else { 
                Thread.yield(); 
            } 
        } 
        
    } 
    
    /**
     * Counts frames while a result shows: drawTurnMessage uses ticks 0..19 for the hit message and
     * 20..39 for the turn or win, and at 40 the result ends; at the 15 ms rate that takes at least
     * 0.6 s.
     */
    private void tickResultTimer() {
       if(showingResult) { 
           resultTimer++;
            
            if(resultTimer == 40) { 
            
                showingResult = false; 
                resultTimer = -1; 
            } 
        } 
    } 
	
    /** 
     * Reads a setting from its record store, caching the value.
     */
    private String readRecordSetting( String key ) { 
    	
        // Reads record 1 of the store named by key as a UTF string; a missing store, which is not
        // created here, or any read error leaves the empty string, which is cached too, so a
        // failed read isn't retried.
        byte[] record = null;
        if ( settingsCache.containsKey(key) ) 
            return settingsCache.get(key).toString(); 
        
        String string = ""; 
        RecordStore recordStore  = null; 
        ByteArrayInputStream byteArrayInputStream  = null; 
        DataInputStream dataInputStream  = null; 
        
        try { 
            
            recordStore = RecordStore.openRecordStore( key, false ); 
            
            record = recordStore.getRecord(1); 
            
            byteArrayInputStream = new ByteArrayInputStream(record); 
            
            dataInputStream = new DataInputStream(byteArrayInputStream);
            
            string = dataInputStream.readUTF(); 
            
        }  catch(IOException ioException) { 
            
        }  catch(RecordStoreException recordStoreException) { 
        }  finally { //cleanup 
            
            if(dataInputStream != null) { 
                
                try { 
                    
                    dataInputStream.close();
                }  catch(IOException ioException) { 
                } 
            } 
            
            if(byteArrayInputStream != null) { 
                
                try { 
                    
                    byteArrayInputStream.close(); 
                }  catch(IOException ioException) { 
                } 
            } 
            
            if(recordStore != null) { 
                
                try { 
                    
                    recordStore.closeRecordStore(); 
                }  catch(RecordStoreException recordStoreException) { 
                } 
            } 
        } 
        
        settingsCache.put(key, string ); 
        
        return string; 
    } 
	
    /**
     * Writes value as a UTF string into record 1 of the store named by key, creating the store if
     * needed; a value equal to the cached one skips the write.
     */
    private void writeRecordSetting( String key,  String value ) {
        if ( settingsCache.containsKey(key) ) { 
           
            String cachedValue; 
            if (((cachedValue = settingsCache.get(key).toString()).equals(value)) )
                return;} 
        
        // The cache is updated before writing, so a failed write still changes what
        // readRecordSetting returns.
        settingsCache.put(key, value); 
        RecordStore recordStore = null; 
        ByteArrayOutputStream byteArrayOutputStream = null; 
        DataOutputStream dataOutputStream = null; 
        
        try { 
            
            recordStore = RecordStore.openRecordStore(key, true); 
            
            byteArrayOutputStream = new ByteArrayOutputStream(); 
            
            dataOutputStream = new DataOutputStream(byteArrayOutputStream); 
            dataOutputStream.writeUTF(value);
            
            byte[] record; 
            
            record = byteArrayOutputStream.toByteArray(); 
            
            // A new store gets its first record through addRecord, which takes id 1 in a fresh
            // store; later writes replace record 1.
            if ( recordStore.getNumRecords() == 0 ) 
                recordStore.addRecord(record, 0, record.length);
            else 
                recordStore.setRecord(1, record, 0, record.length);
        } catch(IOException ioException) { 
        } catch(RecordStoreException recordStoreException) { 
        } finally {
            if ( dataOutputStream != null ) { 
                try {
                    dataOutputStream.close();
                } catch( IOException ioException) {                    
                }            
            } 
            if( byteArrayOutputStream != null ) { 
                
                try { 
                    
                    byteArrayOutputStream.close();
                } catch( IOException ioException ) {                    
                } 
            } 
            
            if ( recordStore != null ) {                 
                try {                 
                    recordStore.closeRecordStore();
                } catch( RecordStoreException recordStoreException ) { }
            }
        } 
    } 
 
	/**
	 * Checks the CCHECKER descriptor property, then starts the game loop on a new thread running
	 * run().
	 */
	public final void startGameThread() { 
        
        String string = ""; 
        
        try { 
            
            string = midlet.getAppProperty( "CCHECKER" ); 
        } catch( Exception exception ) { 
        } 
        
        // A missing property comes back as null and is turned into an empty string so that equals
        // can be called on it.
        if (string==null)
            string = "";
        
        // quit unless the descriptor carries the expected checker value
        try { 
            
            if (( !string.equals( "CHECKER_VALUE_PLACEHOLDER" ) ) )
                exitGame();
            
        } catch (Exception exception) { 
        } 
        
        gameThread = new Thread( this ); 
        gameThread.start(); 
    } 
    
    /**
     * run tests gameThread on each pass, so the loop ends after the current frame.
     */
    public final void stopGameThread() {
        
        gameThread = null; 
    } 
    
    /**
     * Plays sound id 0, 2, 3 or 5 at the saved level, or stops the current sound for -1.
     */
    private void playSoundId( int soundId ) { 
        
        if ( soundId == -1 ) { 
                        
            if ( soundPlayer != null) 
                    soundPlayer.stop();
                return; 
            } 
       
            // Gain is level × 85, so 85, 170 or 255 for levels 1..3; at level 0 nothing is played.
            int intVolume = soundSetting % 4;
            if (intVolume != 0 ) { 
                // For the same id the existing player is reused: in a state other than 0 it is
                // resumed at the current gain; otherwise it is restarted only if the gain changed.
                if( currentSoundId == soundId ) { 
                    if ( soundPlayer.getState() != 0 ) { 
                        soundPlayer.setGain(intVolume     *85);
                        soundPlayer.resume(); 
                        
                        return; 
                    } else if (soundPlayer.getGain() != intVolume*85){
                    soundPlayer.stop();
                    soundPlayer.setGain(intVolume*85);
                    soundPlayer.play(0);
                    }
                    
                } else {                
                // The previous player is stopped before it is dropped.
                if (soundPlayer != null)
                    soundPlayer.stop();
                soundPlayer = null;
                // A different id gets a new Sound initialised with that id's data, and the id is
                // remembered in currentSoundId.
                soundPlayer = new Sound(0, 1L);
                switch (soundId) { 
                
                case 0: 
                    soundPlayer.init(soundThrowData, 1); 
                    break; 
                case 2: 
                    soundPlayer.init(soundHitData, 1); 
                    break; 
                case 5: 
                    soundPlayer.init(soundMenuData, 1);                     
                    break; 
                case 3: 
                    soundPlayer.init(soundWinData, 1);
                    break; 
                } 
                
                soundPlayer.setGain( (soundSetting % 4) * 85 ); 
                // only the menu tune loops
                soundPlayer.play(soundId == 0 ? 0 : 1); 
                currentSoundId = soundId;}
                
            } 
        
    }
    
    /**
     * Shows the splash image for 25 frames, about 2.5 s at the 100 ms rate, then goes to the
     * language menu, starts sound id 0 and frees the image.
     */
    private void drawSplash(Graphics graphics) {
    	
        if(splashImage == null)
            splashImage = loadImage("/akiza.png");
        
        graphics.drawImage(splashImage, 0, 0, anchorTopLeft); 
        splashTicks++;
        
        if(splashTicks == 25) { 
            screenState = 5; 
            
            playSoundId(0); 
            splashImage = null;
            System.gc();
        }
      
    }

}

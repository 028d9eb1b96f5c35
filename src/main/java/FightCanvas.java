/*
 * Runs the game on one full-screen canvas driven by an integer state. A background thread wakes
 * about every 100 ms and calls updateState, which turns the current key flags into cursor moves,
 * screen changes or battle input. It then asks for a repaint, and paint draws whichever screen the
 * state selects. Key events only set or clear boolean flags; run clears them after each tick
 * except in battle. Five MIDI players are built while loading and started, stopped or released by
 * index. Opponent unlocks live in ScoreStore's static scores array, which the opponent screen
 * writes and the scores object saves.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Passes itself to ScreenPainter and BattleScreen and reads and writes their fields directly, so
 * the three classes share state through these references rather than through method results.
 */
final class FightCanvas extends Canvas implements Runnable {

    FightMidlet midlet;
    ScreenPainter menus;
    BattleScreen battle;
    final int screenWidth;
    final int screenHeight;
    VolumeControl volumeControl;
    /**
     * Slot i holds the player built from midiFiles[i], and streams[i] holds the stream it was read
     * from; releaseSound sets a player slot back to null.
     */
    public Player players[] = new Player[5];
    public InputStream streams[] = new InputStream[5];
    /**
     * The index order fixes the sound numbers used elsewhere: track 0 is started with an endless
     * loop when the sound prompt is answered and when a battle is paused, and tracks 3 and 4 are
     * chosen between on resume.
     */
    String midiFiles[] = {
        "/title.mid",
        "/stage clear.mid",
        "/game lose.mid",
        "/mm.mid", //battle music
        "/mb.mid" //battle music
    };
    //Key flags
    boolean upPressed = false;
    boolean downPressed = false;
    boolean leftPressed = false;
    boolean rightPressed = false;
    boolean firePressed = false;
    boolean digit0Pressed = false;
    boolean digit1Pressed = false;
    boolean digit2Pressed = false;
    boolean digit3Pressed = false;
    boolean digit4Pressed = false;
    boolean digit5Pressed = false;
    boolean digit6Pressed = false;
    boolean digit7Pressed = false;
    boolean digit8Pressed = false;
    boolean digit9Pressed = false;
    /**
     * These two are set from the raw key codes -6 and -7 rather than from game actions;
     * updateState treats them as back, pause and sound-choice keys.
     */
    boolean softLeftPressed = false;
    boolean softRightPressed = false;
    /**
     * Selects the screen in both paint and updateState: -1 loading, 0 splash, 1 main menu, 2
     * about, 3 instructions, 6 options, 7 sound prompt, 10 battle, 11 venue, 12 level, 13
     * opponent, 200 exit confirm.
     */
    int state = -1;
    /**
     * When false, playSound does nothing, but stopSound and releaseSound still act on the players.
     */
    boolean soundOn = true;
    int selectedVenue = 0;
    int selectedLevel = 0;
    /**
     * When true, the opponent cursor steps over the slot equal to battle.playerIconIndex.
     */
    boolean skipCurrentSlot = false;
    /**
     * Static, and loadAssets fills it only while slot 0 is null, so the icons are loaded once per
     * class load.
     */
    static Image charIcons[] = new Image[5];
    /**
     * Stamped when the sound prompt is answered, just as the splash screen begins.
     */
    long introStartTime;
    int lastOpponentX;
    ScoreStore scores;
    Thread gameThread;
    /**
     * Progress counter for loadAssets: the first call does all the loading and leaves it at 2,
     * each later call adds 1, and loading can finish only once it reaches loadStepCount.
     */
    int loadStep = 0;
    int loadStepCount = 8;
    long loadStartTime;
    /**
     * One cursor shared by every list screen; most screen changes set it back to 0 so the next
     * list starts at its first entry.
     */
    int menuIndex;
    /**
     * True while a battle is paused in the main menu; it adds a resume entry at index 0, pushing
     * the other entries down by one.
     */
    boolean resumeMode = false;

    public FightCanvas(FightMidlet midlet) {
        // Width and height are read after switching to full screen so they reflect the full-screen
        // size.
        setFullScreenMode(true);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();

        this.midlet = midlet;
        scores = new ScoreStore();
        menus = new ScreenPainter(this);
        battle = new BattleScreen(this);

        // The game thread starts last, so scores, menus and battle already exist when run first
        // calls updateState and paint.
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * One tick per loop: apply input to the state, clear the key flags outside battle, advance the
     * battle clock, then request a repaint and sleep 100 ms.
     */
    public final void run() {
        while(true){
            updateState();

            // Outside battle, clearing the flags each tick makes one key press move a cursor one
            // step. In battle the flags stay set until keyReleased, so a held key keeps acting.
            if (state != 10) {
                resetKeys();
            }
            if (state == 10) {
                syncBattleTimers();
                // Remaining round time in seconds, with paused time subtracted. For example, 20 s
                // after roundStartMillis with 5 s in pausedMillis, timeLeft is 150 - 15 = 135.
                battle.timeLeft = 150L - (System.currentTimeMillis() - battle.roundStartMillis - battle.pausedMillis) / 1000L;
            }

            repaint();

            try{
                Thread.sleep(100L);
            }catch(Exception exception){}
        }
    }

    /**
     * Runs each battle tick before the clock update: records the fighters' horizontal distance and
     * the opponent position, and starts the next round when one is pending.
     */
    private void syncBattleTimers() {
        battle.hitX = Math.abs(battle.playerFighter.posX - battle.opponentFighter.posX);
        lastOpponentX = battle.opponentFighter.posX;
        if (battle.nextRoundPending) {
            // repaint plus serviceRepaints draws the current frame before startRound changes the
            // battle state.
            repaint();
            serviceRepaints();
            battle.startRound();
            battle.nextRoundPending = false;
            battle.roundEnded = false;
            // All four timestamps restart at the new round's start, so any timing measured from
            // them does not carry over from the last round.
            battle.playerFighter.lastSpecialTime = System.currentTimeMillis();
            battle.opponentFighter.lastSpecialTime = System.currentTimeMillis();
            battle.playerFighter.lastAttackTime = System.currentTimeMillis();
            battle.opponentFighter.lastAttackTime = System.currentTimeMillis();
        }
    }

    /**
     * Only draws, except in state -1, where each paint also runs one loading step and then sleeps
     * 200 ms, so loading moves forward at the paint rate.
     */
    public final void paint(Graphics graphics) {
        switch (state) {
            case -1:
                loadAssets();
                 try{
                     Thread.sleep(200L);
                 }catch(Exception exception){}
                menus.paintLoading(graphics);
                return;
            case 0:
                menus.paintSplash(graphics);
                return;
            case 1:
                menus.paintMenu(graphics);
                return;
            case 2:
                menus.paintAbout(graphics);
                return;
            case 3:
                menus.paintInstructions(graphics);
                return;
            case 6:
                menus.paintOptions(graphics);
                return;
            case 7:
                menus.paintSoundPrompt(graphics);
                return;
            case 10:
                battle.paint(graphics);
                return;
            case 11:
                menus.paintVenue(graphics);
                return;
            case 12:
                menus.paintLevels(graphics);
                return;
            case 13:
                menus.paintOpponent(graphics);
                return;
            case 200:
                menus.paintExitConfirm(graphics);
            default:
                return;
        }
    }
    /**
     * Builds player i from the MIDI resource; realize and prefetch are done here so a later start
     * does not have to acquire the media first. Errors are only printed and leave the slot as it
     * is.
     */
    private void loadSound(int i){
         try{
             streams[i]=this.getClass().getResourceAsStream(midiFiles[i]);
             players[i]=Manager.createPlayer(streams[i],"audio/midi");
             players[i].realize();
             players[i].prefetch();
            }catch(Exception e){System.out.println("soundplay" + e);}
    }
    /**
     * Starts player i only when sound is on. volume is passed to VolumeControl.setLevel, which
     * takes 0 to 100, and is skipped if the player offers no such control. A player stopped
     * earlier continues from where it stopped.
     */
    public final void playSound(int i,int volume) {
        try {
            if (soundOn) {
                volumeControl = (VolumeControl) players[i].getControl("VolumeControl");
                if (volumeControl != null) {
                    volumeControl.setLevel(volume);
                }
                players[i].start();
            }
        } catch (MediaException mediaexception) {
            System.out.println("i m at start snd" + mediaexception);
        }

    }
    /**
     * Pauses player i whether or not sound is on; the player stays allocated and can be started
     * again.
     */
    public final void stopSound(int i) {
        try {
            players[i].stop();
        } catch (MediaException mediaexception) {
            System.out.println("i m at stop snd" + mediaexception);
        }

    }
    /**
     * Frees player i for good: stop, deallocate and close, then the null slot shows the release.
     * hideNotify checks for that null.
     */
    public final void releaseSound(int i) {
        try {
          if (players[i] != null) {
                players[i].stop();
                players[i].deallocate();
                players[i].close();
                players[i] = null;
          }

        } catch (MediaException mediaexception) {
        	System.out.println(mediaexception);
        }

    }
    /**
     * The first call loads every image and all five sounds, and later calls only count. Example:
     * the first call leaves loadStep at 2, the next six raise it to 8, and the state moves to the
     * sound prompt once 1500 ms have also passed since loadStartTime.
     */
    private void loadAssets() {
        try {
            if (loadStep == 0) {
                menus.headerImage = Image.createImage("/menubg.png");
                menus.menuHeaderImage = Image.createImage("/MENU.png");
                menus.venueListImage = Image.createImage("/menuVenue.png");
                menus.cursorImage = Image.createImage("/selIcon.png");
                menus.opponentListImage = Image.createImage("/oppSel.png");
                menus.logoImage = Image.createImage("/spielload.png");
                battle.roundBannerImage = Image.createImage("/win.png");
                menus.lockImage = Image.createImage("/LOCK.png");
                loadSound(0);
                loadSound(1);
                loadSound(2);
      	        loadSound(3);
      	        loadSound(4);
                // The fighter-name and icon arrays are static, so each group is loaded only when
                // its first slot is still empty.
                if (BattleScreen.fighterNameImages[0] == null) {
                    BattleScreen.fighterNameImages[0] = Image.createImage("/ARSHAD name.png");
                    BattleScreen.fighterNameImages[1] = Image.createImage("/BAD NME.png");
                    BattleScreen.fighterNameImages[2] = Image.createImage("/DONG NME.png");
                    BattleScreen.fighterNameImages[3] = Image.createImage("/MOCAMBONME.png");
                    BattleScreen.fighterNameImages[4] = Image.createImage("/GUBBER NME.png");
                }
                if (charIcons[0] == null) {
                    charIcons[0] = Image.createImage("/iconcucuit.png");
                    charIcons[1] = Image.createImage("/iconbadman.png");
                    charIcons[2] = Image.createImage("/icondrdang.png");
                    charIcons[3] = Image.createImage("/iconmogambo.png");
                    charIcons[4] = Image.createImage("/icongabbar.png");
                }
                // This second increment makes the heavy first step count as two of the
                // loadStepCount steps.
                loadStep++;
            }
            loadStep++;
            if (loadStep >= loadStepCount && System.currentTimeMillis() - loadStartTime > 1500L) {
                state = 7;
            }
        } catch (Exception exception) {
        	System.out.println("loadGamedata " + loadStep + "   " + exception);
        }
    }



    /**
     * The soft-key test is separate from the rest, and digits are tested before game actions. Keys
     * 2, 4, 6 and 8 therefore set their digit flags, not direction flags, and the handlers check
     * both.
     */
    public final void keyPressed(int i) {
        if (i == -6) {
            softLeftPressed = true;
        } else if (i == -7) {
            softRightPressed = true;
        }
        if (i == KEY_NUM0) {
            digit0Pressed = true;
        } else if (i == KEY_NUM1) {
            digit1Pressed = true;
        } else if (i == KEY_NUM2) {
            digit2Pressed = true;
        } else if (i == KEY_NUM3) {
            digit3Pressed = true;
        } else if (i == KEY_NUM4) {
            digit4Pressed = true;
        } else if (i == KEY_NUM5) {
            this.digit5Pressed = true;
        } else if (i == KEY_NUM6) {
            digit6Pressed = true;
        } else if (i == KEY_NUM7) {
            digit7Pressed = true;
        } else if (i == KEY_NUM8) {
            digit8Pressed = true;
        } else if (i == KEY_NUM9) {
            digit9Pressed = true;
        } else if (getGameAction(i) == UP) {
            upPressed = true;
        } else if (getGameAction(i) == DOWN) {
            downPressed = true;
        } else if (getGameAction(i) == LEFT) {
            leftPressed = true;
        } else if (getGameAction(i) == RIGHT) {
            rightPressed = true;
        } else if (getGameAction(i) == FIRE) {
            firePressed = true;
        }
    }

    /**
     * Mirrors keyPressed flag by flag. In battle this is the only thing that clears a flag,
     * because run does not reset keys there.
     */
    public final void keyReleased(int i) {
        if (i == -6) {
            softLeftPressed = false;
        } else if (i == -7) {
            softRightPressed = false;
        }
        if (i == KEY_NUM0) {
            digit0Pressed = false;
        } else if (i == KEY_NUM1) {
            digit1Pressed = false;
        } else if (i == KEY_NUM2) {
            digit2Pressed = false;
        } else if (i == KEY_NUM3) {
            digit3Pressed = false;
        } else if (i == KEY_NUM4) {
            digit4Pressed = false;
        } else if (i == KEY_NUM5) {
            this.digit5Pressed = false;
        } else if (i == KEY_NUM6) {
            digit6Pressed = false;
        } else if (i == KEY_NUM7) {
            digit7Pressed = false;
        } else if (i == KEY_NUM8) {
            digit8Pressed = false;
        } else if (i == KEY_NUM9) {
            digit9Pressed = false;
        } else if (getGameAction(i) == UP) {
            upPressed = false;
        } else if (getGameAction(i) == DOWN) {
            downPressed = false;
        } else if (getGameAction(i) == LEFT) {
            leftPressed = false;
        } else if (getGameAction(i) == RIGHT) {
            rightPressed = false;
        } else if (getGameAction(i) == FIRE) {
            firePressed = false;
        }
    }
    /**
     * Repeat events are ignored; in battle a held key keeps acting because its flag stays set
     * until release.
     */
    protected final void keyRepeated(int i){}

    /**
     * Synchronized with resetKeys, so flags are not cleared partway through a state update. An
     * early return ends only this update; run still resets keys and repaints.
     */
    private synchronized void updateState() {
        switch (state) {
            case 0:
                // Splash: fire or 5 goes to the main menu, leaving menuIndex as it was.
                if (firePressed || this.digit5Pressed) {
                    state = 1;

                }

                break;
             case 7:
                // Sound prompt: fire, 5 or the left soft key starts the title track looping
                // without end; the right soft key turns sound off. Either way the splash follows.
                if (firePressed || this.digit5Pressed||softLeftPressed) {
                    players[0].setLoopCount(-1);
                    playSound(0,100);
                    state = 0;
                    introStartTime = System.currentTimeMillis();
                } else if (softRightPressed) {
                    soundOn =false;
                    state = 0;
                    introStartTime = System.currentTimeMillis();
                }
                break;
            case 1:
                // Without a paused battle the menu has entries 0 to 4, with one it has 0 to 5, and
                // the cursor wraps at both ends; for example, up from 0 gives 4, or 5 while
                // resuming.
                if (upPressed || digit2Pressed) {
                    menuIndex--;
                    if (!resumeMode && menuIndex < 0) {
                        menuIndex = 4;
                        return;
                    }
                    if (resumeMode && menuIndex < 0) {
                        menuIndex = 5;
                        return;
                    }
                } else if (downPressed || digit8Pressed) {
                    menuIndex++;
                    if (!resumeMode && menuIndex > 4) {
                        menuIndex = 0;
                        return;
                    }
                    if (resumeMode && menuIndex > 5) {
                        menuIndex = 0;
                        return;
                    }
                }
                 else if (firePressed || this.digit5Pressed) {

                    int track;

                    menus.splashImage = null;
                     // a paused battle adds a "resume" entry at the top of the menu
                     if (resumeMode) {
                         switch (menuIndex) {
                             case 0:
                                 // Resume: stops the title track, starts a looping battle track
                                 // and returns straight to state 10 without restarting the round.
                                 resumeMode = false;

                                 stopSound(0);
                                 // pick one of the two battle tracks by the current second
                                 if (System.currentTimeMillis() / 1000L % 2L == 0) {
                                     track = 4;
                                 } else {
                                     track = 3;
                                 }
                                 players[track].setLoopCount(-1);
                                 playSound(track,100);
                                 // Adds the pause length to the paused total; paused at 100000 ms
                                 // and resumed at 112000 ms adds 12000, so timeLeft ignores the
                                 // time spent in menus.
                                 battle.pausedMillis += System.currentTimeMillis() - battle.pauseStartMillis;
                                 state = 10;
                                 return;
                             // New game from a pause: round count goes to 0, scores are saved, and
                             // the flow restarts at opponent select, as with entry 0 of the normal
                             // menu.
                             case 1:
                                 menuIndex = 0;
                                 battle.roundCount = 0;
                                 scores.saveScores();
                                 menus.modeImageX = 240;
                                 menus.modeImageY = 205;
                                 state = 13;
                                 return;
                             case 2:
                                 menuIndex = 0;
                                 state = 6;
                                 return;
                             case 3:
                                 menuIndex = 0;
                                 state = 3;
                                 return;
                             case 4:
                                 menuIndex = 0;
                                 state = 2;
                                 return;
                             case 5:
                                 menuIndex = 0;
                                 scores.saveScores();
                                 state = 200;
                                 return;
                         }
                     }

                    // Without a pause the same actions sit one index higher: new game, options,
                    // instructions, about, exit.
                    if (!resumeMode) {
                        switch (menuIndex) {
                            case 0:
                                menuIndex = 0;
                                battle.roundCount = 0;
                                menus.modeImageX = 240;
                                menus.modeImageY = 205;
                                scores.saveScores();
                                state = 13;
                                return;
                            case 1:
                                menuIndex = 0;
                                state = 6;
                                return;
                            case 2:
                                menuIndex = 0;
                                state = 3;
                                return;
                            case 3:
                                menuIndex = 0;
                                state = 2;
                                return;
                            case 4:
                                menuIndex = 0;
                                scores.saveScores();
                                state = 200;
                                return;
                        }
                    }
                }
                break;
            case 3:
                // Instructions: the cursor is clamped to 0 through 3 rather than wrapped; 0 or the
                // left soft key returns to the menu.
                if (upPressed || digit2Pressed) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 0;
                        return;
                    }
                } else if (downPressed || digit8Pressed) {
                    menuIndex++;
                    if (menuIndex > 3) {
                        menuIndex = 3;
                        return;
                    }
                } else if (digit0Pressed || softLeftPressed) {
                    menuIndex = 0;
                    state = 1;
                    return;
                }
                break;
            case 6:
                // Options: only entry 0 has an action, which toggles sound; turning it back on
                // restarts the title track at volume 100.
                if (firePressed || this.digit5Pressed) {
                    switch (menuIndex) {
                        case 0:
                            try {
                                if (soundOn) {
                                    stopSound(0);
                                    soundOn = false;
                                } else {
                                    soundOn = true;
                                    playSound(0,100);
                                }
                            } catch (Exception exception) {
                            }
                            return;
                    }
                } else if (digit0Pressed || softLeftPressed) {
                    menuIndex = 0;
                    state = 1;
                    return;
                }
                break;
            case 11:
                // Venue: four entries, 0 to 3, wrapping; the left soft key goes back to opponent
                // select.
                if (upPressed || digit2Pressed) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 3;
                        return;
                    }
                } else if (downPressed || digit8Pressed) {
                    menuIndex++;
                    if (menuIndex > 3) {
                        menuIndex = 0;
                        return;
                    }
                } else if (firePressed || this.digit5Pressed) {
                    // Choosing a venue records it and drops the battle background, both fighters
                    // and every static fighter image before level select.
                    selectedVenue = menuIndex;
                    menuIndex = 0;
                    battle.backgroundImage = null;
                    battle.playerFighter = null;
                    battle.opponentFighter = null;
                    resumeMode = false;
                    BattleScreen.fighterImages[0] = null;
                    BattleScreen.fighterImages[1]=null;
                    BattleScreen.fighterImages[2]=null;
                    BattleScreen.fighterImages[3]=null;
                    BattleScreen.fighterImages[4]=null;
                    state = 12;
                    return;
                } else if (softLeftPressed) {
                    menuIndex = 0;
                    menus.modeImageX = 240;
                    menus.modeImageY = 205;
                    state = 13;
                    return;
                }
                break;
            case 12:
                // Level: three entries, 0 to 2, wrapping; the left soft key goes back to venue
                // select.
                if (upPressed || digit2Pressed) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 2;
                        return;
                    }
                } else if (downPressed || digit8Pressed) {
                    menuIndex++;
                    if (menuIndex > 2) {
                        menuIndex = 0;
                        return;
                    }
                } else if (firePressed || this.digit5Pressed) {
                    selectedLevel = menuIndex;
                    // The chosen level is stored in PlayerSprite's static stateMode as a byte.
                    PlayerSprite.stateMode=(byte)selectedLevel;
                    stopSound(0);
                    menuIndex = 0;
                    // The menu images are set to null before the battle starts; the title track
                    // has just been stopped.
                    menus.mode0Image = null;
                    menus.mode1Image = null;
                    menus.mode2Image = null;
                    menus.mode3Image = null;
                    menus.textOpponentImage = null;
                    menus.cirBarImage = null;
                    menus.textVenueImage = null;
                    menus.menuTextImage = null;
                    menus.levelsTextImage = null;
                    battle.startRound();
                    state = 10;
                    return;
                } else if (softLeftPressed) {
                    menuIndex = 0;
                    state = 11;
                    return;
                }
                break;
            case 13:
                // Opponent select over four slots, 0 to 3. When skipCurrentSlot is set, the slot
                // equal to playerIconIndex is stepped over both before and after the wrap; for
                // example, with playerIconIndex 2, down from 1 gives 2 and then 3.
                if (upPressed || digit2Pressed) {
                    menuIndex--;
                    menus.modeImageX = 240;
                    menus.modeImageY = 205;
                    if (skipCurrentSlot && battle.playerIconIndex == menuIndex) {
                        menuIndex--;
                    }
                    if (menuIndex < 0) {
                        menuIndex = 3;
                    }
                    if (skipCurrentSlot && battle.playerIconIndex == menuIndex) {
                        menuIndex--;
                    }
                } else if (downPressed || digit8Pressed) {
                    menuIndex++;
                    menus.modeImageX = 240;
                    menus.modeImageY = 205;
                    if (skipCurrentSlot && battle.playerIconIndex == menuIndex) {
                        menuIndex++;
                    }
                    if (menuIndex > 3) {
                        menuIndex = 0;
                    }
                    if (skipCurrentSlot && battle.playerIconIndex == menuIndex) {
                        menuIndex++;
                    }
                } else {

                    // key sequences 1-3-4, 1-6-7 and 1-9-0 unlock the locked opponents
                    if (digit1Pressed && menus.firstCodeStep == 0) {
                        // A 1 with no sequence under way moves all three counters to 1, since
                        // every sequence starts with 1. A 1 during a sequence, or any digit out of
                        // order, sets all three back to 0.
                        menus.firstCodeStep++;
                        menus.secondCodeStep++;
                        menus.thirdCodeStep++;
                    } else if (digit1Pressed && menus.firstCodeStep != 0) {
                        menus.firstCodeStep = 0;
                        menus.secondCodeStep = 0;
                        menus.thirdCodeStep = 0;
                    } else if (digit3Pressed && menus.firstCodeStep == 1) {
                        menus.firstCodeStep++;
                    } else if (digit3Pressed && menus.firstCodeStep != 1) {
                        menus.firstCodeStep = 0;
                        menus.secondCodeStep = 0;
                        menus.thirdCodeStep = 0;
                    } else if (digit4Pressed && menus.firstCodeStep == 2) {
                        menus.firstCodeStep++;
                    } else if (digit4Pressed && menus.firstCodeStep != 2) {
                        menus.firstCodeStep = 0;
                        menus.secondCodeStep = 0;
                        menus.thirdCodeStep = 0;
                    } else if (digit6Pressed && menus.secondCodeStep == 1) {
                        menus.secondCodeStep++;
                    } else if (digit6Pressed && menus.secondCodeStep != 1) {
                        menus.firstCodeStep = 0;
                        menus.secondCodeStep = 0;
                        menus.thirdCodeStep = 0;
                    } else if (digit7Pressed && menus.secondCodeStep == 2) {
                        menus.secondCodeStep++;
                    } else if (digit7Pressed && menus.secondCodeStep != 2) {
                        menus.firstCodeStep = 0;
                        menus.secondCodeStep = 0;
                        menus.thirdCodeStep = 0;
                    } else if (digit9Pressed && menus.thirdCodeStep == 1) {
                        menus.thirdCodeStep++;
                    } else if (digit9Pressed && menus.thirdCodeStep != 1) {
                        menus.firstCodeStep = 0;
                        menus.secondCodeStep = 0;
                        menus.thirdCodeStep = 0;
                    } else if (digit0Pressed && menus.thirdCodeStep == 2) {
                        menus.thirdCodeStep++;
                    } else if (digit0Pressed && menus.thirdCodeStep != 2) {
                        menus.firstCodeStep = 0;
                        menus.secondCodeStep = 0;
                        menus.thirdCodeStep = 0;
                    }
                }
                // Reaching 3 on a counter sets the matching scores entry, which unlocks opponent
                // slot 1, 2 or 3 when fire is pressed.
                if (menus.firstCodeStep == 3) {
                    ScoreStore.scores[0] = 1;
                } else if (menus.secondCodeStep == 3) {
                    ScoreStore.scores[1] = 1;
                } else if (menus.thirdCodeStep == 3) {
                    ScoreStore.scores[2] = 1;
                } else if (menus.thirdCodeStep == 2 && menus.secondCodeStep == 2 && menus.firstCodeStep == 2) {
                    ScoreStore.scores[2] = 1;
                    ScoreStore.scores[1] = 1;
                    ScoreStore.scores[0] = 1;
                }

                // Slot 0 can always be chosen; slots 1 to 3 move on to venue select only if
                // scores[slot - 1] is 1. Otherwise the state stays 13, though opponentIconIndex
                // and opponentIndex are already written.
                if (firePressed || this.digit5Pressed) {

                    battle.opponentIconIndex = menuIndex + 1;
                   PlayerSprite.opponentIndex =(byte) menuIndex;
                    if (1 == PlayerSprite.opponentIndex + 1) {
                        menuIndex = 0;
                        state = 11;
                    } else if (2 == PlayerSprite.opponentIndex + 1 && ScoreStore.scores[0] == 1) {
                        menuIndex = 0;
                        state = 11;
                    } else if (3 == PlayerSprite.opponentIndex + 1 && ScoreStore.scores[1] == 1) {
                        menuIndex = 0;
                        state = 11;
                    } else if (4 == PlayerSprite.opponentIndex + 1 && ScoreStore.scores[2] == 1) {
                        menuIndex = 0;
                        state = 11;
                    }

                }


                // The left soft key returns to the main menu even in a tick that also handled
                // fire.
                if (softLeftPressed) {
                    menuIndex = 0;
                    state = 1;
                    return;
                }
                break;
            case 2:
                // About: 0 or the left soft key returns to the main menu.
                if (digit0Pressed || softLeftPressed) {
                    menuIndex = 0;
                    state = 1;
                    return;
                }
                break;
            case 200:
                // Exit confirm: two entries, wrapping; 0 returns to the menu, and 1 closes the
                // record store before asking the midlet to quit.
                if (upPressed || digit2Pressed) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 1;
                        return;
                    }
                } else if (downPressed || digit8Pressed) {
                    menuIndex++;
                    if (menuIndex > 1) {
                        menuIndex = 0;
                        return;
                    }
                } else if (firePressed || this.digit5Pressed) {
                    switch (menuIndex) {
                        case 0:
                            menuIndex = 0;
                            state = 1;
                            return;
                        case 1:
                            scores.closeStore();
                            midlet.quit();
                            return;
                    }
                }
                break;
            case 10:

                 // Battle input runs only while the round is live; between rounds the keys do
                 // nothing here.
                 if (!battle.roundEnded) {
                 // Pause: stops both battle tracks, starts the title track looping, stamps
                 // pauseStartMillis for the resume entry and opens the menu in resume mode.
                 if (digit0Pressed || softLeftPressed || softRightPressed) {
                     resumeMode = true;
                     stopSound(3);
                     stopSound(4);
                     players[0].setLoopCount(-1);
                     playSound(0,100);
                     battle.pauseStartMillis = System.currentTimeMillis();
                     menuIndex = 0;
                     state = 1;
                     return;
                 }
                 // When the player fighter is facing left, it picks its own state each tick from
                 // the flags.
                 if (battle.playerFighter.facingLeft) {
                     battle.playerFighter.selectState();

                     // While the opponent is in state 0, left or 4 moves it right by 4 as long as
                     // backgroundX is below 0. Right or 6 moves it left by 4 while backgroundX is
                     // above -40, and otherwise holds it at no less than battle.minBallX.
                     if (battle.opponentFighter.state == 0 && (leftPressed || digit4Pressed)) {
                         if (battle.backgroundX < 0) {
                             battle.opponentFighter.posX += 4;
                         }
                     } else if (battle.opponentFighter.state == 0 && (rightPressed || digit6Pressed)) {
                         if (battle.backgroundX > -40) {
                             battle.opponentFighter.posX -= 4;
                         } else if (battle.opponentFighter.posX < battle.minBallX) {
                             battle.opponentFighter.posX = battle.minBallX;
                         }
                     }
                 }
                 } else {
                 if (battle.roundEnded && !firePressed && this.digit5Pressed) {
                     return;
                 }
                 }


                break;
        }
    }

    protected final void showNotify() {

        (new Thread()).start();

    }

    /**
     * MIDP calls this when the canvas is hidden. During a battle it pauses exactly as the pause
     * key does, except that it does not start the title track.
     */
    protected final void hideNotify() {
        // a battle is paused, unless destroyApp has already released its sounds
        if (state == 10 && players[3] != null) {
        resumeMode = true;
        stopSound(3);
        stopSound(4);
        battle.pauseStartMillis = System.currentTimeMillis();
        menuIndex = 0;
        state = 1;
        gameThread = null;
        }

    }

    /**
     * Clears every key flag at once; run calls it after each update except in battle.
     */
    private synchronized void resetKeys() {
        softRightPressed = softLeftPressed = false;
        upPressed = downPressed = leftPressed = rightPressed = firePressed = digit0Pressed = digit1Pressed = digit2Pressed = digit3Pressed = digit4Pressed = digit5Pressed = digit6Pressed = digit7Pressed = digit8Pressed = digit9Pressed = false;
    }

}

/*
 * Walks the menus by key presses: the sound prompt and its two answers, the splash's timing, each
 * main-menu entry and its way back, and the options' sound toggle. It also covers the
 * instructions' pages, Exit's YES and the wrap-around of every list. Most tests begin with
 * Host.toMenu; the sound prompt test calls start twice, with stop between, for one run per answer.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends Host {

    @Test
    public void soundPromptYesPlaysTheTitleMusicAndNoTurnsSoundOff() throws Exception {
        start();
        waitFor("the sound prompt", 10000, () -> game.state == 7);
        // LEFT_SOFT answers yes.
        press(LEFT_SOFT);
        assertEquals(0, game.state);
        assertTrue(game.soundOn);
        assertEquals(Player.STARTED, game.players[0].getState());
        // stop ends this MIDlet, so the next start builds a fresh one.
        stop();

        start();
        waitFor("the sound prompt", 10000, () -> game.state == 7);
        press(RIGHT_SOFT);
        assertEquals(0, game.state);
        assertFalse(game.soundOn);
        assertNotEquals(Player.STARTED, game.players[0].getState());
    }

    @Test
    public void splashGoesToTheMenuAfterThreeSeconds() {
        start();
        waitFor("the sound prompt", 10000, () -> game.state == 7);
        press(RIGHT_SOFT);
        long shown = game.introStartTime;
        // Sleeps until 2700 ms after the splash was shown, just short of three seconds, when the
        // splash must still be up.
        sleep(shown + 2700 - System.currentTimeMillis());
        assertEquals(0, game.state);
        waitFor("the main menu", 1000, () -> game.state == 1);
    }

    @Test
    public void mainMenuOpensEachEntry() {
        toMenu();
        // Keys come from the canvas's game-action mapping rather than the digit constants.
        int down = game.getKeyCode(Canvas.DOWN), fire = game.getKeyCode(Canvas.FIRE);
        // The screen each entry opens, in order: 13 the opponent list, 6 options, 3 instructions,
        // 2 about, 200 the exit prompt.
        int[] screens = {13, 6, 3, 2, 200};
        for (int i = 0; i < screens.length; i++) {
            press(down, i);
            assertEquals(i, game.menuIndex);
            press(fire);
            assertEquals(screens[i], game.state);
            press(i == 4 ? FIRE : LEFT_SOFT); // Exit's NO, or back
            assertEquals(1, game.state);
            // Each way back leaves the cursor on the first entry.
            assertEquals(0, game.menuIndex);
        }
    }

    @Test
    public void optionsToggleSoundAndTheTitleMusic() {
        toMenu();
        press(DOWN);
        press(FIRE);
        assertEquals(6, game.state);
        // FIRE on the first option flips soundOn and stops or starts the title music with it.
        press(FIRE);
        assertFalse(game.soundOn);
        assertNotEquals(Player.STARTED, game.players[0].getState());
        press(FIRE);
        assertTrue(game.soundOn);
        assertEquals(Player.STARTED, game.players[0].getState());
        press(ZERO);
        assertEquals(1, game.state);
    }

    @Test
    public void instructionsTurnFourPagesHeldAtTheEnds() {
        toMenu();
        press(DOWN, 2);
        press(FIRE);
        assertEquals(3, game.state);
        // UP on the first page stays there; four DOWNs stop at the last page, index 3.
        press(UP);
        assertEquals(0, game.menuIndex);
        press(DOWN, 4);
        assertEquals(3, game.menuIndex);
        press(UP);
        assertEquals(2, game.menuIndex);
        press(ZERO);
        assertEquals(1, game.state);
    }

    @Test
    public void aboutGoesBackOnZero() {
        toMenu();
        press(DOWN, 3);
        press(FIRE);
        assertEquals(2, game.state);
        press(ZERO);
        assertEquals(1, game.state);
    }

    @Test
    public void exitYesSavesReleasesAndEndsTheMidlet() throws Exception {
        toMenu();
        ScoreStore.scores[0] = 1;
        // UP from Start wraps to Exit; DOWN on the prompt then picks YES.
        press(UP);
        press(FIRE);
        assertEquals(200, game.state);
        press(DOWN);
        press(FIRE);
        for (int i = 0; i < 5; i++) {
            assertNull(game.players[i]);
        }
        // Once ended, the MIDlet is no longer the emulator's current one.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        RecordStore store = RecordStore.openRecordStore("Arshad", false);
        assertEquals("1", new String(store.getRecord(1)));
        store.closeRecordStore();
    }

    @Test
    public void menusWrapAround() {
        toMenu();
        press(UP);
        // Five entries: UP from 0 wraps to 4.
        assertEquals(4, game.menuIndex);
        press(DOWN);
        assertEquals(0, game.menuIndex);
        toBattle(0, 0, 0);
        press(ZERO); // paused: Resume on top, six entries
        press(UP);
        assertEquals(5, game.menuIndex);
        press(DOWN);
        assertEquals(0, game.menuIndex);
        // In the paused menu Start is at index 1, below Resume.
        press(DOWN);
        press(FIRE);
        assertEquals(13, game.state);
        press(UP);
        // The opponent list has four entries, so UP from 0 gives 3.
        assertEquals(3, game.menuIndex);
        press(DOWN);
        assertEquals(0, game.menuIndex);
        press(FIRE);
        press(UP);
        // The venue list also has four entries.
        assertEquals(3, game.menuIndex);
        press(FIRE);
        press(UP);
        // The level list has three entries.
        assertEquals(2, game.menuIndex);
        press(DOWN);
        assertEquals(0, game.menuIndex);
        press(LEFT_SOFT, 3); // the paused battle's fighters are gone: no Resume
        press(UP);
        assertEquals(4, game.menuIndex);
    }
}

/*
 * Drives the MIDlet's lifecycle through MicroEmulator's MIDletAccess. It calls hideNotify both
 * outside and inside a battle, then pauseApp followed by startApp, which must show the same canvas
 * again. destroyApp(true) must free the five players and write the unlock flags to the record
 * store.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class HostCallsTest extends Host {

    @Test
    public void pausedStartedAgainAndDestroyedByTheHost() throws Exception {
        FightCanvas game = toMenu();
        MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        press(DOWN);
        press(FIRE);
        // DOWN then FIRE opened the options screen, state 6.
        game.hideNotify(); // outside a battle there is nothing to resume
        assertEquals(6, game.state);
        assertFalse(game.resumeMode);
        press(ZERO);

        toBattle(0, 0, 0);
        host.pauseApp();
        game.hideNotify();
        assertEquals(1, game.state);
        assertTrue(game.resumeMode);
        // Neither of players 3 and 4 plays while paused; after Resume one of them plays again.
        assertNotEquals(Player.STARTED, game.players[3].getState());
        assertNotEquals(Player.STARTED, game.players[4].getState());
        // startApp again shows the FightCanvas that already exists rather than a new one.
        host.startApp();
        waitFor("the game shown again", 5000, () -> Display.getDisplay(midlet).getCurrent() == game);
        assertSame(game, midlet.game);
        press(FIRE);
        assertEquals(10, game.state);
        assertTrue(game.players[3].getState() == Player.STARTED || game.players[4].getState() == Player.STARTED);

        // a match won since the last menu choice: the flag is set, not yet saved
        ScoreStore.scores[1] = 1;
        host.destroyApp(true);
        for (int i = 0; i < 5; i++) {
            assertNull(game.players[i]);
        }
        // Record 2 holds scores[1], as record 1 holds scores[0] in MenuTest, so destroyApp saved
        // the flag set just before it.
        RecordStore store = RecordStore.openRecordStore("Arshad", false);
        assertEquals("1", new String(store.getRecord(2)));
        store.closeRecordStore();
    }
}

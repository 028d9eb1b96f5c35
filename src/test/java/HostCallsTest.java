import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class HostCallsTest extends Host {

    @Test
    public void pausedStartedAgainAndDestroyedByTheHost() throws Exception {
        FightCanvas game = start();
        waitFor("the sound prompt", 10000, () -> game.state == 7);
        MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);

        host.pauseApp();
        game.hideNotify();
        assertEquals(1, game.state);
        assertTrue(game.resumeMode);
        host.startApp();
        waitFor("the game shown again", 5000, () -> Display.getDisplay(midlet).getCurrent() == game);
        assertSame(game, midlet.game);

        // a match won since the last menu choice: the flag is set, not yet saved
        ScoreStore.scores[1] = 1;
        host.destroyApp(true);
        for (int i = 0; i < 5; i++) {
            assertNull(game.players[i]);
        }
        RecordStore store = RecordStore.openRecordStore("Arshad", false);
        assertEquals("1", new String(store.getRecord(2)));
        store.closeRecordStore();
    }
}

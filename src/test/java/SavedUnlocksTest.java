import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

public class SavedUnlocksTest extends Host {

    @Test
    public void unlocksAreThereAgainAtTheNextStart() throws Exception {
        // the emulator's record stores in files, under a home of this test's own
        System.setProperty("user.home", Files.createTempDirectory("fight-home").toString());
        // File stores keep the unlock after the first game ends.
        recordStores = "file";
        toMenu();
        press(FIRE);
        press(49);
        press(51);
        press(52);
        press(LEFT_SOFT);
        // Back to the menu, then Exit with YES saves the flags.
        press(UP);
        press(FIRE);
        press(DOWN);
        press(FIRE); // Exit: YES

        start();
        waitFor("the sound prompt", 10000, () -> game.state == 7);
        // start() cleared the flags, so this 1 can only come from the saved store.
        assertEquals(1, ScoreStore.scores[0]);
    }
}

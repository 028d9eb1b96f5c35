/*
 * Checks the opponent list: a locked opponent can't be picked until its digit code sets its flag
 * in ScoreStore.scores, and the level chosen ends up in PlayerSprite.stateMode.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ChoiceTest extends Host {

    @Test
    public void lockedOpponentsWaitForTheirUnlock() throws Exception {
        toMenu();
        press(FIRE);
        assertEquals(13, game.state);
        // The lock mark is found by comparing a screen pixel with the one colour of LOCK.png.
        int lock = colour("/LOCK.png");
        assertEquals(lock, screen(64, 118)); // the second opponent's lock mark
        press(DOWN);
        // FIRE on a locked entry leaves the list open with the cursor where it was.
        press(FIRE);
        assertEquals(13, game.state);
        assertEquals(1, game.menuIndex);
        press(49);
        press(51);
        press(52);
        assertEquals(1, ScoreStore.scores[0]);
        waitFor("the lock mark gone", 1000, () -> screen(64, 118) != lock);
        // Picking the now unlocked second opponent moves on to the venue list, state 11.
        press(FIRE);
        assertEquals(11, game.state);
        assertEquals(2, game.battle.opponentIconIndex);
        press(LEFT_SOFT);
        assertEquals(13, game.state);
        press(LEFT_SOFT);
        assertEquals(1, game.state);
    }

    // 1-3-4 opens the second opponent above; 1-6-7 the third, 1-9-0 the fourth
    @Test
    public void eachKeyCodeUnlocksItsOpponent() {
        toMenu();
        press(FIRE);
        int[][] codes = {{49, 54, 55}, {49, 57, 48}};
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                press(49); // a 1 after a code clears it, before the next begins
            }
            for (int key : codes[i]) {
                // Until a code's last key its flag stays 0, so only the whole sequence unlocks.
                assertEquals(0, ScoreStore.scores[i + 1]);
                press(key);
            }
            assertEquals(1, ScoreStore.scores[i + 1]);
        }
        // The third and fourth opponents' codes leave the second's flag alone.
        assertEquals(0, ScoreStore.scores[0]);
    }

    @Test
    public void theLevelChosenIsTheOpponentsTableOfMoves() {
        toMenu();
        press(FIRE);
        press(FIRE);
        press(FIRE);
        // Opponent, then venue, then state 12, the level list; LEFT_SOFT goes back one step.
        assertEquals(12, game.state);
        press(LEFT_SOFT);
        assertEquals(11, game.state);
        press(FIRE);
        press(DOWN, 2);
        press(FIRE);
        waitFor("the battle", 2000, () -> game.state == 10);
        // The third level, index 2, gives stateMode 2.
        assertEquals(2, PlayerSprite.stateMode);
    }
}

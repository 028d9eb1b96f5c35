/*
 * Pauses one battle, starts a new match from the paused menu's Start entry, and checks that the
 * new opponent leaves state 0 again.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SecondMatchTest extends Host {

    static void opponentMoves() {
        waitFor("the opponent to move", 5000, () -> game.battle.opponentFighter.state != 0);
    }

    @Test
    public void theOpponentFightsInTheNextMatch() {
        toMenu();
        toBattle(0, 0, 0);
        opponentMoves();
        press(48);
        assertTrue(game.resumeMode);
        // DOWN moves from Resume to Start.
        press(DOWN);
        toBattle(0, 0, 0);
        opponentMoves();
    }
}

/*
 * Plays battles through the canvas's key handlers and checks the fighters' states, the round and
 * match counters, the unlock flags and pixels of the screen. Each test gets a battle from
 * Host.fight and sets positions, damage or timers straight on the BattleScreen and PlayerSprite
 * fields to reach its case quickly. It then holds keys with holdUntil or polls with waitFor while
 * the game's own loop runs.
 */
import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.media.Player;

import org.junit.Test;

public class BattleTest extends Host {

    @Test
    public void keysMakeTheFighterMove() {
        BattleScreen b = fight(0, 0);
        PlayerSprite p = b.playerFighter;
        // Each pair is a key code and the state its move must give: 49, key 1, gives state 7, and
        // 56, key 8, gives state 4.
        int[][] moves = {{49, 7}, {50, 2}, {51, 6}, {52, 1}, {53, 5}, {56, 4}};
        for (int[] move : moves) {
            // Each move is tried from standing, so one move's end does not hide the next.
            waitFor("the fighter to stand", 3000, () -> p.state == 0);
            b.opponentFighter.posX = b.maxBallX; // out of reach
            assertTrue("key " + move[0], holdUntil(move[0], () -> p.state == move[1]));
        }
        // Key 6 scrolls the background to a negative offset, then key 4 scrolls it back the other
        // way.
        assertTrue(holdUntil(54, () -> b.backgroundX < 0));
        int x = b.backgroundX;
        assertTrue(holdUntil(52, () -> b.backgroundX > x));
        p.lastSpecialTime = System.currentTimeMillis(); // the power bar has just emptied
        assertFalse(holdUntil(55, () -> p.state == 10));
        p.lastSpecialTime -= 15000; // the power bar is full
        assertTrue(holdUntil(55, () -> p.state == 10));
        // Once the special has started, ballOnRight must be set within a second.
        waitFor("the power ball", 1000, () -> b.ballOnRight);
    }

    // 2+1 fly kick, 8+1 crouch kick, 2+6 somersault: the second key while the first move goes on
    @Test
    public void combosFollowAJumpOrACrouch() {
        BattleScreen b = fight(0, 0);
        PlayerSprite p = b.playerFighter;
        // Each row is the first key, the second key and the state the pair must give.
        int[][] combos = {{50, 49, 8}, {56, 49, 9}, {50, 54, 3}};
        for (int[] combo : combos) {
            b.opponentFighter.posX = b.maxBallX;
            game.keyPressed(combo[0]);
            // For key 2 the test also waits until posY is under 198, so the second key comes
            // during the jump and not at its start.
            waitFor("the first move", 600, () -> p.state != 0 && (combo[0] != 50 || p.posY < 198));
            game.keyReleased(combo[0]);
            assertTrue("keys " + combo[0] + "+" + combo[1], holdUntil(combo[1], () -> p.state == combo[2]));
            waitFor("the fighter to stand", 2000, () -> p.state == 0);
        }
    }

    @Test
    public void theOpponentWalksInThenPicksMovesFromItsLevelsTable() {
        BattleScreen b = fight(0, 1);
        PlayerSprite o = b.opponentFighter;
        int x = o.posX;
        // A falling posX while in state 1 shows the opponent walking left, towards the player.
        waitFor("the opponent to walk in", 3000, () -> o.state == 1 && o.posX < x);
        // For the level at index 1 the state must equal the modeOneStates entry at randomIndex,
        // except that an entry of 10 is also met by state 8 or 9.
        waitFor("a move from the second level's table", 10000, () -> o.stateChanged
                && (o.state == o.modeOneStates[o.randomIndex] || (o.state == 8 || o.state == 9) && o.modeOneStates[o.randomIndex] == 10));
    }

    @Test
    public void atTheThirdLevelTheOpponentMayAnswerAnAttack() {
        BattleScreen b = fight(0, 2);
        PlayerSprite o = b.opponentFighter;
        // Only the no-argument nextInt is replaced, and it gives 0 on every call.
        b.random = new Random() {
            public int nextInt() {
                return 0; // the opponent answers, with its first answer
            }
        };
        // At 30 apart the fighters are in reach, as the hit test below shows with the same places,
        // so key 3's attack lands and can be answered.
        b.playerFighter.posX = 40;
        o.posX = 70;
        assertTrue(holdUntil(51, () -> o.state == o.counterStates[0]));
    }

    @Test
    public void hitsInReachFillTheBarsWhoseColoursShowWhatIsLeft() {
        BattleScreen b = fight(0, 0);
        PlayerSprite p = b.playerFighter, o = b.opponentFighter;
        p.posX = 40;
        o.posX = 70;
        // The hit must both add opponent damage and put the opponent in state 11.
        assertTrue(holdUntil(51, () -> b.opponentDamage > 0 && o.state == 11));
        int damage = b.opponentDamage;
        // At 100 apart the plain attack cannot reach, so only the power ball can add the damage
        // checked below; moving lastSpecialTime back 15 s fills the bar.
        p.posX = -10;
        o.posX = 90;
        p.lastSpecialTime -= 15000;
        assertTrue(holdUntil(55, () -> p.specialActive));
        waitFor("the power ball's hit", 3000, () -> o.state == 12 && b.opponentDamage > damage);

        o.posX = b.maxBallX;
        // Each row is a player damage and the colour its bar must show at (29,16): 0 green, 30
        // orange, 70 red. The opponent stays out of reach so its attacks cannot change
        // playerDamage meanwhile.
        int[][] bars = {{0, 0x00ff00}, {30, 0xff8000}, {70, 0xff0000}};
        for (int[] bar : bars) {
            b.playerDamage = bar[0];
            waitFor("the player's bar in " + Integer.toHexString(bar[1]), 1000, () -> screen(29, 16) == bar[1]);
        }
    }

    @Test
    public void attacksOutOfReachMiss() {
        BattleScreen b = fight(0, 0);
        b.opponentFighter.posX = b.maxBallX;
        // State 6 is key 3's attack, as in the first test; with no hit the opponent's damage stays
        // 0.
        assertTrue(holdUntil(51, () -> b.playerFighter.state == 6));
        assertEquals(0, b.opponentDamage);
    }

    @Test
    public void aWonMatchUnlocksTheNextOpponent() {
        BattleScreen b = fight(0, 0);
        // 83 damage is enough to end the round in the player's favour within a second.
        b.opponentDamage = 83;
        waitFor("the round's end", 1000, () -> b.roundEnded && b.playerWins == 1 && b.roundCount == 1);
        b.roundStartMillis -= 6000; // five seconds of NEXT ROUND
        // timeLeft above 145 shows that the countdown started again for the new round.
        waitFor("the next round", 2000, () -> !b.roundEnded && b.timeLeft > 145);
        b.opponentDamage = 83;
        // A second won round ends the match and sets introPending.
        waitFor("the match's end", 1000, () -> b.playerWins == 2 && b.introPending);
        // Moving the round start back 11 s takes the game past the match's closing screens, back
        // to the menu.
        b.roundStartMillis -= 11000;
        waitFor("the menu", 2000, () -> game.state == 1);
        // scores[0] set to 1 is the next opponent's unlock, and the title music plays again.
        assertEquals(1, ScoreStore.scores[0]);
        assertEquals(Player.STARTED, game.players[0].getState());
    }

    @Test
    public void roundsEndByTimeOrAnEmptyBarAndTwoLostRoundsLoseTheMatch() {
        BattleScreen b = fight(0, 0);
        b.opponentDamage = 83;
        waitFor("the player's round", 1000, () -> b.playerWins == 1);
        b.roundStartMillis -= 6000;
        waitFor("round 2", 2000, () -> !b.roundEnded);
        b.roundStartMillis -= 151000; // time is up, the bars even: the opponent's round
        waitFor("the opponent's round", 1000, () -> b.roundEnded && b.opponentWins == 1);
        // The time-out gave the round to the opponent without changing the player's count.
        assertEquals(1, b.playerWins);
        b.roundStartMillis -= 5000;
        waitFor("round 3", 2000, () -> !b.roundEnded && b.timeLeft > 145);
        // 83 damage on the player's side loses round 3, the second lost round, so the match ends
        // after three rounds.
        b.playerDamage = 83;
        waitFor("the lost match", 1000, () -> b.opponentWins == 2);
        assertEquals(3, b.roundCount);
        b.roundStartMillis -= 11000;
        waitFor("the menu", 2000, () -> game.state == 1);
        // A lost match leaves the unlock flag at 0.
        assertEquals(0, ScoreStore.scores[0]);
    }

    @Test
    public void pauseHoldsTheCountdownUntilResume() {
        toMenu();
        toBattle(0, 0, 0);
        BattleScreen b = game.battle;
        // Part of the countdown runs before the pause, so timeLeft has a value to hold.
        sleep(1500);
        // Key 0 pauses: the menu opens with resumeMode set and the title music playing.
        press(ZERO);
        long left = b.timeLeft;
        assertEquals(1, game.state);
        assertTrue(game.resumeMode);
        assertEquals(Player.STARTED, game.players[0].getState());
        sleep(3000);
        // FIRE on the top entry, Resume, goes back to the battle, state 10.
        press(FIRE);
        assertEquals(10, game.state);
        sleep(300);
        // After three seconds paused and 300 ms of play, timeLeft must be within 1 of its value at
        // the pause.
        assertEquals(left, b.timeLeft, 1);
    }
}

/*
 * Checks that loading starts in state -1 and that, by the time the sound prompt appears, every
 * load step has run and each menu image, the round banner, the five name images, the five icons
 * and the five players exist.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends Host {

    @Test
    public void loadingEndsAtTheSoundPromptWithEverythingLoaded() {
        FightCanvas game = start();
        assertEquals(-1, game.state);
        waitFor("the sound prompt", 10000, () -> game.state == 7);
        assertTrue(game.loadStep >= game.loadStepCount);
        ScreenPainter m = game.menus;
        for (Object image : new Object[] {m.headerImage, m.menuHeaderImage, m.venueListImage, m.cursorImage,
                m.opponentListImage, m.logoImage, m.lockImage, game.battle.roundBannerImage}) {
            assertNotNull(image);
        }
        for (int i = 0; i < 5; i++) {
            assertNotNull(BattleScreen.fighterNameImages[i]);
            assertNotNull(FightCanvas.charIcons[i]);
            assertNotNull(game.players[i]);
        }
    }
}

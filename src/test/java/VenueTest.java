/*
 * Picks venue index 2 at level 0 and checks the battle draws the roof image, comparing a screen
 * pixel with its colour.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class VenueTest extends Host {

    @Test
    public void theChosenVenueIsTheBattlesBackground() throws Exception {
        toMenu();
        toBattle(0, 2, 0);
        assertEquals(2, game.selectedVenue);
        assertEquals(0, PlayerSprite.stateMode);
        int roof = colour("/roofbg.png");
        waitFor("the roof on the screen", 1000, () -> screen(60, 80) == roof);
    }
}

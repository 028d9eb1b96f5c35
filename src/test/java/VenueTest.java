import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class VenueTest extends Host {

    static int colour(Image image) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0];
    }

    @Test
    public void theChosenVenueIsTheBattlesBackground() throws Exception {
        toMenu();
        toBattle(0, 2, 0);
        assertEquals(2, game.savedIndex);
        assertEquals(0, PlayerSprite.stateMode);
        assertEquals(colour(Image.createImage("/roofbg.png")), colour(game.battle.backgroundImage));
    }
}

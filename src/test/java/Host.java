import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

// Starts the game as the host does, in MicroEmulator's headless mode, and plays it by its keys.
abstract class Host {

    // the phone's keys: digits are their codes, soft keys -6 and -7
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = 50, DOWN = 56, FIRE = 53, ZERO = 48;

    /**
     * Static so that every helper drives the one running game; start() replaces both.
     */
    static FightMidlet midlet;
    static FightCanvas game;
    /**
     * Passed to the emulator's --rms option; set to "file" where the saves must outlive a start.
     */
    static String recordStores = "memory";

    // a fresh game in this JVM: the unlock flags as a new VM has them, in memory a new record store
    static FightCanvas start() {
        // The flags are static and would keep an earlier game's unlocks in this JVM.
        Arrays.fill(ScoreStore.scores, 0);
        Headless.main(new String[] {"--usesystemclassloader", "--rms", recordStores, "FightMidlet"});
        midlet = (FightMidlet) MIDletBridge.getCurrentMIDlet();
        // Waits until the MIDlet has put its canvas on the display.
        waitFor("the game on the display", 5000, () -> Display.getDisplay(midlet).getCurrent() != null);
        game = (FightCanvas) Display.getDisplay(midlet).getCurrent();
        return game;
    }

    // the host ends a game that it still runs, so that its loop no longer paints
    @After
    public void stop() throws Exception {
        // A test that left through Exit has already ended the MIDlet, so there is no context to
        // destroy.
        if (midlet != null && MIDletBridge.getMIDletContext(midlet) != null) {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        }
    }

    // a key held over a few turns of the game's loop, then let go
    static void press(int key) {
        game.keyPressed(key);
        // Held long enough for the game's loop to see the key down, then given time to see it up.
        sleep(250);
        game.keyReleased(key);
        sleep(50);
    }

    static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    // holds the key until the game shows what is expected, at most 600 ms
    static boolean holdUntil(int key, BooleanSupplier shown) {
        game.keyPressed(key);
        try {
            long end = System.currentTimeMillis() + 600;
            while (!shown.getAsBoolean()) {
                if (System.currentTimeMillis() > end) {
                    // Returns false rather than throwing, so tests can assert that a key did
                    // nothing.
                    return false;
                }
                sleep(5);
            }
            return true;
        } finally {
            game.keyReleased(key);
            // The pause after release lets the move settle before the next step.
            sleep(400);
        }
    }

    // from the start, sound on, to the main menu
    static FightCanvas toMenu() {
        start();
        waitFor("the sound prompt", 10000, () -> game.state == 7);
        press(LEFT_SOFT);
        press(FIRE);
        waitFor("the main menu", 2000, () -> game.state == 1);
        return game;
    }

    // from the main menu's Start entry into a battle against the opponent, at the venue and level (each from 0)
    static void toBattle(int opponent, int venue, int level) {
        press(FIRE);
        press(DOWN, opponent);
        press(FIRE);
        press(DOWN, venue);
        press(FIRE);
        press(DOWN, level);
        sleep(1000);
        press(FIRE);
        // The background image marks a loaded battle, not just the battle state.
        waitFor("the battle", 2000, () -> game.state == 10 && game.battle.backgroundImage != null);
    }

    // into a battle, once the opponent's words have gone
    static BattleScreen fight(int opponent, int level) {
        toMenu();
        toBattle(opponent, 0, level);
        waitFor("the end of the intro", 15000, () -> !game.battle.introPending);
        return game.battle;
    }

    // the colour that the host shows at a point of the phone's screen
    static int screen(int x, int y) {
        J2SEMutableImage image = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        // The mask drops alpha, so results compare with 0xRRGGBB values.
        return ((BufferedImage) image.getImage()).getRGB(x, y) & 0xffffff;
    }

    // the one colour of a placeholder image
    static int colour(String resource) throws java.io.IOException {
        int[] pixel = new int[1];
        // Only the top-left pixel is read.
        javax.microedition.lcdui.Image.createImage(resource).getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0] & 0xffffff;
    }

    static void waitFor(String what, long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the game as the host does, in MicroEmulator's headless mode, and plays it by its keys.
abstract class Host {

    static FightMidlet midlet;
    static FightCanvas game;

    static FightCanvas start() {
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "FightMidlet"});
        midlet = (FightMidlet) MIDletBridge.getCurrentMIDlet();
        waitFor("the game on the display", 5000, () -> Display.getDisplay(midlet).getCurrent() != null);
        game = (FightCanvas) Display.getDisplay(midlet).getCurrent();
        return game;
    }

    // the phone's keys: digits are their codes, soft keys -6 and -7
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = 50, DOWN = 56, FIRE = 53;

    // a key held over a few turns of the game's loop, then let go
    static void press(int key) {
        game.keyPressed(key);
        sleep(250);
        game.keyReleased(key);
        sleep(50);
    }

    static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    // from the start, sound off, to the main menu
    static FightCanvas toMenu() {
        start();
        waitFor("the sound prompt", 10000, () -> game.state == 7);
        press(RIGHT_SOFT);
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
        waitFor("the battle", 2000, () -> game.state == 10 && game.battle.backgroundImage != null);
    }

    static void waitFor(String what, long millis, java.util.function.BooleanSupplier done) {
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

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

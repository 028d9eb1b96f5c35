/*
 * Creates the display and a FightCanvas, puts the canvas on screen, and tears both down. startApp
 * builds and shows them only when SaveData.restore returns false. destroyApp and quit both clear
 * the screen and release sounds 0 to 4 through the canvas. exitGame calls notifyDestroyed only
 * when SaveData.confirmExit returns false.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class FightMidlet extends MIDlet {

   Display display;
   FightCanvas game;

   public final void showGame() {
      display.setCurrent(game);
   }

   public final void pauseApp() {
   }

   public final void resetScreens(boolean unconditional) throws MIDletStateChangeException {
      display.setCurrent(null);
      game.releaseSound(0);
      game.releaseSound(1);
      game.releaseSound(2);
      game.releaseSound(3);
      game.releaseSound(4);
   }

   public final void quit() {
      resetScreensQuietly(false);
      this.exitGame();
   }

   public void init() {
      display = Display.getDisplay(this);
      game = new FightCanvas(this);
   }

   protected final void startApp() throws MIDletStateChangeException {
      if(!SaveData.restore(this)) {
         this.init();
         this.showGame();
      }

   }

   protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
      this.resetScreens(unconditional);
      // A true result throws MIDletStateChangeException, the MIDP signal to keep the MIDlet alive,
      // after its sounds have already been released.
      if(SaveData.save(unconditional)) {
         throw new MIDletStateChangeException();
      }

   }

   public final void resetScreensQuietly(boolean unconditional) {
      try {
         this.resetScreens(unconditional);
      } catch (MIDletStateChangeException e) {
         ;
      }

   }

   public final void exitGame() {
      if(!SaveData.confirmExit()) {
         this.notifyDestroyed();
      }

   }

}

// Keeps the game across the host's calls: the same game after a pause, the unlocks at the end.
final class SaveData {

   static FightMidlet midlet;

   // false on the first start; started again after pauseApp, shows the game that is already there
   static boolean restore(FightMidlet m) {
      midlet = m;
      if(m.game == null) {
         return false;
      }
      m.showGame();
      return true;
   }

   // the host ends the game without the menu's Exit: keep the unlocked opponents; false, the MIDlet is destroyed
   static boolean save(boolean unconditional) {
      midlet.game.scores.saveScores();
      midlet.game.scores.closeStore();
      return false;
   }

   // reached only from the exit screen, after YES, with the scores saved
   static boolean confirmExit() {
      return false;
   }

}

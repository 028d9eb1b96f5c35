/*
 * Keeps ScoreStore's three unlock flags in a record store as decimal text, one record each, with
 * record ids 1 to 3. The constructor opens the store, loads the flags if exactly three records
 * exist, and saves at once, so a new store ends up with three records.
 */
import javax.microedition.rms.RecordStore;

public final class ScoreStore {

    static String storeName = "Arshad";
    byte buffer[] = new byte[1];
    /**
     * Static and shared with FightCanvas, which sets entries to 1 when a key sequence is
     * completed.
     */
    public static int scores[] = {
        0, 0, 0
    };
    RecordStore store = null;

    public ScoreStore() {
        openStore();
        loadScores();
        saveScores();
    }

    private void openStore() {
        try {
            store = RecordStore.openRecordStore(storeName, true);
        } catch (Exception exception) {
        	System.out.println(exception);
        }
    }
    public final void closeStore(){
        try{
        store.closeRecordStore();
        }catch(Exception exception){
        System.out.println(exception);
        }
    }

    /**
     * Overwrites records 1 to 3 when the store has three records. Otherwise it appends; on an
     * empty store the count rises 0, 1, 2 through the loop, so three records are added.
     */
    public final void saveScores() {
        try {
            for (int i = 0; i < 3; i++) {
                buffer = Integer.toString(scores[i]).getBytes();
                if (store.getNumRecords() == 3) {
                    store.setRecord(i + 1, buffer, 0, buffer.length);
                } else {
                    store.addRecord(buffer, 0, buffer.length);
                }
            }
        } catch (Exception exception) {
              System.out.println("insert" + exception);
        }
    }

    private void loadScores() {
        try {

            // Anything but exactly three records leaves scores at their current values; a record
            // that does not parse stops the load at that point.
            if (store.getNumRecords() == 3) {
                for (int i = 0; i < 3; i++) {
                    buffer = store.getRecord(i + 1);
                    String text = new String(buffer);
                    scores[i] = Integer.parseInt(text);
                }

            }

        } catch (Exception exception) {
        	System.out.println("retriveScore " + exception);
        }
    }
}

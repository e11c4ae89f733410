/*
 * Handles taps on the fifteen-puzzle home-screen widget. Each start command reads the board map
 * from FIFTEENtable in WidgetDatabase, applies the action in the "field" extra, writes the map
 * back and redraws the widget through FifteenWProvider. Values from 1 to the cell count are board
 * positions, 150 starts or confirms a new game and 500 dismisses a message. getNewGame shuffles a
 * board, and isSolvable and countInversions keep it reachable from the solved layout: tiles 1 to
 * n-1 in order, with the blank, stored as "0", last. Wins update counters in the wg_rez shared
 * preferences.
 */
package com.qualedor.widgetgames.ui.widgets.fifteen;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualedor.widgetgames.FifteenWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.encryption.WidgetDatabase;
import com.qualedor.widgetgames.service.WidgetService;
import com.qualedor.widgetgames.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class FifteenWidgetService extends WidgetService {

    /**
     * Exchanges two entries in place and returns the same list object.
     */
    private static List<Integer> swap(List<Integer> numbers, int i, int j) {
        int temp = numbers.get(i);
        numbers.set(i, numbers.get(j));
        numbers.set(j, temp);
        return numbers;
    }

    /**
     * Counts pairs i < j over the first gridLength squared entries where the earlier value is
     * larger, skipping pairs whose later value is the blank 0. Since 0 is the smallest value it
     * can never be the larger one, so the blank drops out entirely. Example: 1, 3, 0, 2 with
     * gridLength 2 counts only (3, 2), giving 1.
     */
    private static int countInversions(List<Integer> numbers, int gridLength) {
        int inversions = 0;
        int gridSize = gridLength * gridLength;

        for (int i = 0; i < gridSize; i++) {
            for (int j = i + 1; j < gridSize; j++) {
                int firstNumber = numbers.get(i);
                int secondNumber = numbers.get(j);
                //0 (blank tile) does not count
                if (firstNumber > secondNumber && secondNumber != 0 ) {
                    inversions++;
                }
            }
        }

        WidgetUtils.log("FIFTEEN INVERSIONS", "h\nINVERSIONS: "+inversions);
        return inversions;
    }

    /**
     * Decides by inversion parity. With an odd side the inversions must be even. With an even
     * side, blankTileIndex / gridLength is the blank's row from the top, so gridLength - (1 + row)
     * is its row counted from the bottom starting at 0, and that plus the inversions must be even.
     * Example: side 4, blank at index 13, row 3, term 0, so the inversions must be even.
     */
    private static boolean isSolvable(List<Integer> numbers, int gridLength, int blankTileIndex) {

        if (gridLength % 2 == 1) {
            return countInversions(numbers, gridLength) % 2 == 0;
        }else{
            return (countInversions(numbers, gridLength) + gridLength - (1 + blankTileIndex / gridLength)) % 2 == 0;
        }
    }

    /**
     * Returns boardLength squared values 0 to n-1 in reading order, with 0 as the blank. Each
     * value is drawn once from a shrinking pool, giving a random permutation, and indexNule
     * records where the blank landed.
     */
    public static List<Integer> getNewGame(int boardLength) {

        List<Integer> poljaFifteen = new ArrayList<Integer>();
        List<Integer> list = new ArrayList<Integer>();
        Random gen = new Random();
        int indexNule = 0;
        String poruka ="";
        int brojPolja = boardLength*boardLength;

        for (int i = 0; i < brojPolja; i++) {
            poljaFifteen.add(i);
        }

        for (int i = 0; i < brojPolja; i++) {
            int index = gen.nextInt(poljaFifteen.size());
            list.add(poljaFifteen.get(index));

            if (poljaFifteen.get(index) == 0) {
                indexNule = i;
            }

            poljaFifteen.remove(index);
        }

        for (int i = 0; i < brojPolja; i++) {
            poruka += list.get(i) + (i % boardLength != 2 ? " - ":"\n");
        }

       WidgetUtils.log("FIFTEEN PODACI LISTA","h\n" +
                poruka);

        boolean solvable = isSolvable(list, boardLength, indexNule);

        // Both candidate swaps exchange two adjacent non-blank tiles, which changes the counted
        // inversions by exactly one and leaves the blank's row alone, so the parity test flips to
        // solvable. The pair is chosen away from the blank: the last two cells when the blank sits
        // at index 0 or 1, otherwise the first two.
        if (!solvable) {
            //svap
            if (indexNule == 0 || indexNule == 1)
                swap(list, brojPolja - 1, brojPolja - 2);
            else swap(list, 0, 1);

           countInversions(list, boardLength);
        }

        poruka ="";
        for(int i =0; i< brojPolja; i++){
            poruka += list.get(i) + (i % boardLength != 2 ? " - ":"\n");
        }

        WidgetUtils.log("FIFTEEN PODACI LISTA","h\n" +
                poruka);

        return list;
    }

    // The {@code service} method as called by the system
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This describes what will happen when service is triggered
        Bundle ext = intent.getExtras();
        // If opening the database or reading the active flag throws, the flag stays false and the
        // widget is redrawn as inactive below.
        WidgetDatabase widgetDatabase = new WidgetDatabase(this.getApplicationContext());
        LinkedHashMap<String, String> podatciHash = new LinkedHashMap<String, String>();
        boolean isWidgetActive = false;

        try {
            widgetDatabase.open();
            isWidgetActive = widgetDatabase.isWidgetActive("FIFTEENtable");
            podatciHash = widgetDatabase.getdata("FIFTEENtable");
            widgetDatabase.close();

        } catch (Exception ex) {
            widgetDatabase.close();
            ex.printStackTrace();
        }

        // widgetID selects the widget instance to redraw. polje is the tapped 1-based position or
        // a command code, and both stay 0 when there are no extras.
        int widgetID = 0;
        int polje = 0;

        if (ext != null) {
            widgetID = ext.getInt("wID", 0);
            polje = ext.getInt("field", 0);

            WidgetUtils.log("FifteenWService","Polje: "+polje+" - widget ID: "+widgetID);
        }

        if(isWidgetActive) {
            // Code 500 only dismisses the info message: a pending confirm-again prompt is moved
            // into poruka, infoPoruka is set to the "nul" marker, and the map is saved before
            // returning early. The stored map is expected to hold infoPoruka.
            if (polje == 500) {

                if (podatciHash.get("infoPoruka").equalsIgnoreCase(getResources().getString(R.string.messageConfirmAgain))) {
                    podatciHash.put("poruka", getResources().getString(R.string.messageConfirmAgain));
                }

                podatciHash.put("infoPoruka", "nul");

                FifteenWProvider.updateAppWidgetPartial(this.getApplicationContext(), AppWidgetManager.getInstance(this.getApplicationContext()), widgetID, podatciHash);

                try {
                    final LinkedHashMap<String, String> podatciHash2 = podatciHash;
                    // The write runs on its own thread and is awaited, so the next tap reads it.
                    Thread thr = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            widgetDatabase.open();
                            widgetDatabase.updateEntry("FIFTEENtable", podatciHash2);
                            widgetDatabase.close();
                        }
                    });
                    thr.start();
                    thr.join();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }

            boolean pobijedio = false;
            // Only 9, 16 and 25 cells give a side, 3, 4 or 5.
            int brPolja = Integer.parseInt(podatciHash.get("brPolja"));
            // the board is square, so its side follows from the field count
            int dimenzija = 0;
            if (brPolja == 9) dimenzija = 3;
            else if (brPolja == 16) dimenzija = 4;
            else if (brPolja == 25) dimenzija = 5;

            boolean moglaBiSeIzvrsitiRadnja = false;

            boolean confirmed = Boolean.valueOf(podatciHash.get("confirmed"));
            boolean confirmTwice = Boolean.valueOf(podatciHash.get("confirmTwice"));
            podatciHash.put("poruka", "nul"); //poruka je prazno
            podatciHash.put("partially", "nul"); //odmah stavim default vrijednost

            if (polje == 150) { //pocetak igre
                boolean promjeniSamoPrikaz = false;

                // With confirmTwice on, the first 150 tap only flips confirmed to true and shows
                // the confirm-again message. The flag is saved below, so the next 150 tap takes
                // the else branch and deals a board. Without confirmTwice a board is dealt at
                // once.
                if (confirmTwice && (confirmTwice && !confirmed)) { //zatrazi potvrdu ponovno
                    promjeniSamoPrikaz = true;
                    confirmed = !confirmed;

                    podatciHash.put("infoPoruka", getResources().getString(R.string.messageConfirmAgain));
                    podatciHash.put("confirmed", String.valueOf(confirmed));
                    FifteenWProvider.updateAppWidgetPartial(this.getApplicationContext(), AppWidgetManager.getInstance(this.getApplicationContext()), widgetID, podatciHash);
                } else {

                    WidgetUtils.log("FifteenWService","Br polja"+brPolja);

                    podatciHash.put("infoPoruka", "nul"); //kad pobjediš dobiješ jednu poruku
                    podatciHash.put("partially", "nul");
                    podatciHash.put("poruka", "nul"); //poruka je prazno
                    podatciHash.put("confirmed", String.valueOf(false));
                    podatciHash.put("brPoteza", "0");
                    podatciHash.put("pobijedio", String.valueOf(false));

                    List<Integer> list = getNewGame(dimenzija);

                    // getNewGame returns 0-based cells while map keys are 1-based, so cell i-1
                    // goes to polje i.
                    for (int i = 1; i <= brPolja; i++) {
                        podatciHash.put("polje" + i, String.valueOf(list.get(i - 1)));
                    }
                }

                // Saved in both branches, so a pending confirmation survives until the next tap.
                try {
                    widgetDatabase.open();
                    widgetDatabase.updateEntry("FIFTEENtable", podatciHash);
                    widgetDatabase.close();
                } catch (Exception ex) {
                    widgetDatabase.close();
                    ex.printStackTrace();
                }

                // A confirm-only tap was already drawn partially above, so a full redraw happens
                // only for a new board.
                if (!promjeniSamoPrikaz)
                    FifteenWProvider.updateAppWidget(this.getApplicationContext(), AppWidgetManager.getInstance(this.getApplicationContext()), widgetID, podatciHash);

            } else {

                // Once a game is won, taps move nothing and the win block is skipped, so each win
                // is counted once until 150 deals a new board.
                pobijedio = Boolean.valueOf(podatciHash.get("pobijedio"));

                if (!pobijedio) { //ako niti jednom niste pobijedili

                    int temp;


                    // Each of the four checks below looks for the blank in one neighbour. A value
                    // is the blank when its first character is '0', which only "0" has. On a hit
                    // the two cells swap and partially records both changed cells as
                    // "cell@value&cell@value". With a single blank at most one check can hit,
                    // because after a swap the blank sits on polje itself.
                    String broj1 = "";
                    String broj2 = "";
                    //za lijevo polje
                    if (((polje - 1) % dimenzija) == 0) {
                    } else {

                        // Left neighbour, skipped in the first column, e.g. 4 on a side of 3 since
                        // (4 - 1) % 3 is 0.
                        String polje1 = "polje" + (polje - 1);

                        broj1 = podatciHash.get(polje1);

                        if (broj1.charAt(0) == '0') {

                            broj2 = podatciHash.get("polje" + polje);
                            temp = polje - 1;
                            podatciHash.put("polje" + temp, broj2);
                            podatciHash.put("polje" + polje, broj1);

                            // Example on a side of 3: tapping 5 holding "7" with the blank at 4
                            // stores polje4 = 7, polje5 = 0 and partially "5@0&4@7".
                            podatciHash.put("partially", polje + "@" + broj1 + "&" + (polje - 1) + "@" + broj2);
                            moglaBiSeIzvrsitiRadnja = true;
                        }
                    }
                    //za desno polje
                    if ((polje % dimenzija) == 0) {
                    } else {
                        // Right neighbour, skipped in the last column where polje is a multiple of
                        // the side.
                        String polje1 = "polje" + (polje + 1);

                        broj1 = podatciHash.get(polje1);

                        if (broj1.charAt(0) == '0') {
                            broj2 = podatciHash.get("polje" + polje);
                            temp = polje + 1;
                            podatciHash.put("polje" + temp, broj2);
                            podatciHash.put("polje" + polje, broj1);

                            podatciHash.put("partially", polje + "@" + broj1 + "&" + (polje + 1) + "@" + broj2);
                            moglaBiSeIzvrsitiRadnja = true;
                        }
                    }
                    //za gornje polje
                    if (polje > dimenzija) {
                        // Upper neighbour exists only below the first row, where polje exceeds the
                        // side.
                        String polje1 = "polje" + (polje - dimenzija);

                        broj1 = podatciHash.get(polje1);

                        if (broj1.charAt(0) == '0') {

                            broj2 = podatciHash.get("polje" + polje);
                            temp = polje - dimenzija;
                            podatciHash.put("polje" + temp, broj2);
                            podatciHash.put("polje" + polje, broj1); //gdje si bio pla ces sadrzavati taj broj

                            podatciHash.put("partially", polje + "@" + broj1 + "&" + (polje - dimenzija) + "@" + broj2);
                            moglaBiSeIzvrsitiRadnja = true;
                        }
                    }
                    //za donje polje
                    if (polje > (brPolja - dimenzija)) {
                    } else {
                        // Lower neighbour, skipped in the last row, which holds the positions
                        // above brPolja minus the side.
                        String polje1 = "polje" + (polje + dimenzija);

                        broj1 = podatciHash.get(polje1);

                        if (broj1.charAt(0) == '0') {

                            broj2 = podatciHash.get("polje" + polje);
                            temp = polje + dimenzija;
                            podatciHash.put("polje" + temp, broj2);
                            podatciHash.put("polje" + polje, broj1); //gdje si bio pla ces sadrzavati taj broj

                            podatciHash.put("partially", polje + "@" + broj1 + "&" + (polje + dimenzija) + "@" + broj2);
                            moglaBiSeIzvrsitiRadnja = true;
                        }
                    }
                }

                try {
                    // Only a real move counts toward brPoteza and cancels a pending confirm-again
                    // state and its message.
                    if (moglaBiSeIzvrsitiRadnja) {
                        int brojPoteza = WidgetUtils.parsuj(podatciHash.get("brPoteza"), 0);
                        brojPoteza++;
                        podatciHash.put("brPoteza", "" + brojPoteza);
                        podatciHash.put("confirmed", String.valueOf(false));
                        podatciHash.put("infoPoruka", "nul");
                    }
                    Thread.sleep(70); //blokiramo 70 ms da prikažu sve promjene
                    // Counts cells 1 to brPolja-1 holding their own number. When all match, the
                    // blank must be in the last cell, so the board is solved.
                    int tocnobrojeva = 0;
                    for (int i = 1; i < brPolja; i++) {
                        if (podatciHash.get("polje" + i).equalsIgnoreCase(i + "")) {
                            tocnobrojeva++;
                        }
                    }

                    // all tiles in their places: record the win
                    if (tocnobrojeva == (brPolja - 1) && !pobijedio) {
                        // Wins and best moves in wg_rez are keyed by cell count, while
                        // FIFGamesPlayed is one total.
                        SharedPreferences preferences = getSharedPreferences("wg_rez", android.content.Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();

                        int brpobjeda = preferences.getInt("FIFbrpobjedaIgrac" + brPolja, 0);
                        brpobjeda++;
                        editor.putInt("FIFbrpobjedaIgrac" + brPolja, brpobjeda);

                        //stats
                        int brigara = preferences.getInt("FIFGamesPlayed", 0);
                        editor.putInt("FIFGamesPlayed", brigara+1);

                        AnalyticsTracker analyticsTracker = new AnalyticsTracker(this);
                        analyticsTracker.trackGamesPlayedMetricX1("Fifteen",new int[]{brPolja});

                        //provjeri naj

                        int minPoteza = preferences.getInt("FIFminMoves" + brPolja, 0);
                        // A stored minimum of 0 means no best yet, so the first win always sets
                        // it. Example: stored 40 and this game 35 stores 35.
                        if (WidgetUtils.parsuj(podatciHash.get("brPoteza"), 0) < minPoteza || minPoteza == 0) {
                            editor.putInt("FIFminMoves" + brPolja, WidgetUtils.parsuj(podatciHash.get("brPoteza"), 0));
                        }

                        pobijedio = true;
                        podatciHash.put("pobijedio", String.valueOf(pobijedio));
                        editor.commit();

                        // Set after the move step cleared infoPoruka, so the win message is what
                        // gets saved and shown.
                        podatciHash.put("infoPoruka", getResources().getString(R.string.messageNiceYouWon));
                    }

                    // Saved whether or not a move happened, so the reset poruka and partially
                    // markers persist too.
                    try {
                        widgetDatabase.open();
                        widgetDatabase.updateEntry("FIFTEENtable", podatciHash);
                        widgetDatabase.close();
                    } catch (Exception ex) {
                        widgetDatabase.close();
                        ex.printStackTrace();
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }


                FifteenWProvider.updateAppWidgetPartial(this.getApplicationContext(), AppWidgetManager.getInstance(this.getApplicationContext()), widgetID, podatciHash);
            }
        }
        else FifteenWProvider.updateAppWidget(this.getApplicationContext(), AppWidgetManager.getInstance(this.getApplicationContext()), widgetID, null);

        // Each start command handles one action and then stops the service.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Handles taps on the Rush game widget. Each start loads the saved board and flags from the
 * "RUSHtable" entry of WidgetDatabase into a string map, applies the action in the intent's
 * "field" extra, saves the map back, pushes it to RushWProvider and stops itself. Field 500
 * settles a confirmation message and field 150 restarts the game, possibly after a second
 * confirmation. Any other value is a 1-based cell index: the tap clears a group, drops the cells
 * above into the gaps, then refills the board or, with no moves left, packs columns left and
 * checks for game over. Cells live under keys "polje1".."poljeN" as a number plus a letter suffix,
 * and best scores and the games-played count go to the "wg_rez" shared preferences.
 */
package com.qualedor.widgetgames.ui.widgets.rush;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.RushWProvider;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.service.WidgetService;
import com.qualedor.widgetgames.encryption.WidgetDatabase;
import com.qualedor.widgetgames.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class RushWidgetService extends WidgetService {
    /**
     * Board width in cells, set from the stored "layout" before any helper runs; dajPolja,
     * daLinijaPolja and daSusjedPolja walk the grid with it, and it indexes arrl, which only fits
     * widths 4 to 10.
     */
    private int width; //velicina sirine table
    /**
     * Copied from "brPolja"; the helpers treat cellCount - width as the last cell that still has a
     * row below it.
     */
    private int cellCount; // broj polja

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();  //button touch info

        // One database object serves the load here and every save thread below; each use opens and
        // closes it around a single call.
        final WidgetDatabase database = new WidgetDatabase(getApplicationContext());
        LinkedHashMap<String, String> loadedData = new LinkedHashMap<String, String>();

        boolean isWidgetActive = false;
        int widget_ID = 0, polje = 0;
        int brSlika = 0, brPoteza = 0, brPolja = 0, layout = 0;
        boolean confirmed = false, confirmTwice = false;

        try {
            database.open();
            isWidgetActive = database.isWidgetActive("RUSHtable");
            loadedData = database.getdata("RUSHtable");
            database.close();
        } catch (Exception e) {
            database.close();
            e.printStackTrace();
        }
        // Effectively final copy, so the anonymous save Runnable near the end can capture the map.
        final LinkedHashMap<String, String> data = loadedData;

        if (extras != null) {
            widget_ID = extras.getInt("wID", 0);
            polje = extras.getInt("field", 0);
            WidgetUtils.log("RushWService", "Polje: " + polje + " - widget ID: " + widget_ID);
        }

        if (isWidgetActive) {
            // Field 500: a pending confirm-again info text is promoted to the main "poruka"
            // message, and the info slot is cleared either way. The result is shown and saved, and
            // the service stops without touching the board. Requires "infoPoruka" in the map,
            // since equalsIgnoreCase is called on it.
            if (polje == 500) { //Confirm potrazivanja
                if (data.get("infoPoruka").equalsIgnoreCase(getResources().getString(R.string.messageConfirmAgain))) {
                    data.put("poruka", getResources().getString(R.string.messageConfirmAgain));
                }
                // "nul" is the value this code writes to mark an empty message slot.
                data.put("infoPoruka", "nul");
                RushWProvider.partialWidgetUpdate(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widget_ID, data);
                final LinkedHashMap<String, String> finalData = data;
                try {
                    Thread save = new Thread(new Runnable() {
                        public void run() {
                            database.open();
                            database.updateEntry("RUSHtable", finalData);
                            database.close();
                        }
                    });
                    save.start();
                    // join blocks until the write finishes, so stopSelf runs only after the entry
                    // is stored.
                    save.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }

            // Boolean.valueOf gives false for a missing key, so an absent flag counts as off.
            confirmed = Boolean.valueOf(data.get("confirmed"));
            confirmTwice = Boolean.valueOf(data.get("confirmTwice"));
            data.put("poruka", "nul");
            String brPoljaStr = data.get("brPolja");
            brPolja = brPoljaStr == null ? 0 : Integer.parseInt(brPoljaStr);
            String brSlikaStr = data.get("brSlika");
            brSlika = brSlikaStr == null ? 0 : Integer.parseInt(brSlikaStr);
            String layoutStr = data.get("layout");
            if (layoutStr != null) {
                layout = Integer.parseInt(layoutStr);
            }
            // pretvara spremljeni layout u sirinu table
            if (layout == 8) {
                layout += 2;
            }
            // Runs after the == 8 case, so a value already raised to 10 is skipped and a stored 5
            // becomes 8 and stops there. For example, stored 2 gives width 5 and stored 8 gives
            // width 10.
            if (layout < 8) {
                layout += 3;
            }
            this.cellCount = brPolja;
            this.width = layout;

            // Restart. The test reduces to confirmTwice && !confirmed. When double confirmation is
            // required and not yet given, the first tap only flips confirmed to true and asks
            // again, and the next tap resets the board. Without confirmTwice every restart resets
            // at once.
            if (polje == 150) { //Restart igrice
                boolean partialUpdate = false;
                if (confirmTwice && (!confirmTwice || !confirmed)) {
                    confirmed = !confirmed;
                    data.put("infoPoruka", getResources().getString(R.string.messageConfirmAgain));
                    data.put("confirmed", String.valueOf(confirmed));
                    // Marks that the widget was already refreshed, so the full updateAppWidget
                    // after the save is skipped.
                    partialUpdate = true;
                    RushWProvider.partialWidgetUpdate(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widget_ID, data);

                } else {
                    Random random = new Random(); // Init random
                    /////// Konfig Igrice
                    int slika;
                    data.put("poruka", "nul");
                    data.put("infoPoruka", "nul");
                    data.put("maximumMoves", "false");
                    data.put("finishGame", "false");
                    data.put("confirmed", "false");

                    // A new game starts with 5 moves and 0 points; brPolja and level carry over
                    // from the saved map.
                    brPoteza = 5;
                    data.put("brPoteza", "" + brPoteza);
                    data.put("brBodova", "" + 0);
                    data.put("brPolja", "" + brPolja); //broj poljja
                    data.put("pobijedio", "false");
                    // Each cell gets a random picture 1..brSlika with suffix d; nextInt throws
                    // IllegalArgumentException unless brSlika is at least 1.
                    for (int i = 1; i <= brPolja; i++) {

                        slika = random.nextInt(brSlika) + 1;
                        data.put("polje" + i, slika + "d");
                    }

                }
                final LinkedHashMap<String, String> finalData1 = data;
                try {
                    Thread save = new Thread(new Runnable() {
                        public void run() {
                            database.open();
                            database.updateEntry("RUSHtable", finalData1);
                            database.close();
                        }
                    });
                    save.start();
                    save.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The full redraw follows only a real reset, because the confirm-again path
                // already sent a partial update.
                if (!partialUpdate) {
                    RushWProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widget_ID, data);
                }
            } else { ///// update table
                Random random = new Random();
                String poljeESTE = data.get("polje" + polje);
                List<Integer> polja = new ArrayList<Integer>();

                int dragTip = 0;
                String brPotezaStr = data.get("brPoteza");
                brPoteza = brPotezaStr == null ? 0 : Integer.parseInt(brPotezaStr);
                int brPotezaAKT = brPoteza;
                // Level defaults to 1; it lowers the bound of the bomb roll below and is part of
                // the best-score key.
                int level = data.get("level") == null ? 1 : Integer.parseInt(data.get("level"));
                // The first digit of the stored string picks the action: "3d" gives 3 and "705d"
                // gives 7. "0d" or a missing key give 0, and then nothing changes.
                dragTip = poljeESTE == null ? 0 : Integer.parseInt("" + poljeESTE.charAt(0));

                if (dragTip != 0) {
                    // Any cell tap clears a pending restart confirmation, so the next restart asks
                    // again.
                    data.put("confirmed", "false");
                    int vrijednost = 0, rand = 0;
                    // polja2 holds the current value of every cell, 0-based, so cell n sits at
                    // index n - 1; the rest of the move reads and swaps it.
                    ArrayList<Integer> polja2 = new ArrayList<Integer>();
                    int pos1 = 0, pos2 = 0;
                    /////// check kombinatin tip - mjenja ako je diamond
                    for (int i = 1; i <= brPolja; i++) {
                        poljeESTE = data.get("polje" + i);
                        vrijednost = poljeESTE == null ? 0 : Integer.parseInt(poljeESTE.substring(0, poljeESTE.length() - 1));
                        // Special cells tick once per tap. Values 600 to 648 count down and at 601
                        // or 600 become a random picture. Values 651 to 748 count down and at 701
                        // or 700 become the 610 bomb. Higher values count down and become 610 at
                        // 801 or 800. For example, 705 reads 704, 703, 702, 701 on successive
                        // taps, then 610.
                        if (vrijednost > 550) { //diamond
                            if (vrijednost < 649) {
                                if (vrijednost % 600 <= 1) {
                                    rand = random.nextInt(brSlika) + 1;
                                    vrijednost = rand;
                                } else
                                    vrijednost--;
                            } else if (vrijednost > 650 && vrijednost < 749) { // frizer - PRVO iduca bude bomba
                                if (vrijednost % 700 <= 1)
                                    vrijednost = 610;
                                else
                                    vrijednost--;
                            } else { // reflektor - PRVO iduca bude bomba
                                if (vrijednost % 800 <= 1)
                                    vrijednost = 610;
                                else
                                    vrijednost--;
                            }
                            data.put("polje" + i, vrijednost + "d");
                        } else {
                            // Ordinary cells keep their value and only their suffix changes from d
                            // to n; every cell rewritten later in the move is stored with d.
                            data.put("polje" + i, poljeESTE.replace('d', 'n'));
                        }
                        polja2.add(vrijednost);
                    }
                    // dragTip 8 takes the tapped cell and its neighbours, and 7 takes the full row
                    // and column. 6 takes only the tapped cell. Any other digit flood-fills the
                    // orthogonally connected cells whose value equals that digit.
                    if (dragTip == 8) { //grupa
                        polja = daSusjedPolja(polja, polja2, polje);
                    } else if (dragTip == 7) { //linija

                        polja = daLinijaPolja(polja, polja2, polje);
                    } else {
                        if (dragTip == 6) { // bomba
                            polja.add(polje);
                        } else { // RECURSIVNA SKUPINA
                            // All four directions start open; each recursive step closes the one
                            // leading back.
                            boolean[] prov = new boolean[4];
                            prov[0] = prov[1] = prov[2] = prov[3] = true;
                            polja = dajPolja(polja, polja2, polje, dragTip, prov);
                        }
                    }

                    int sizePolja = polja.size();
                    if (sizePolja > 1) {

                        // Thresholds per width: arrl[10 - width] is the group size that earns a
                        // move, and arrl[width - 4] bounds the special-cell rolls.
                        int[] arrl = {7, 7, 7, 7, 6, 6, 6};

                        // A move is gained when moves are 1 to 9 and the group reaches the
                        // threshold. With width 5, arrl[5] = 6, so clearing 6 cells turns 5 moves
                        // into 6; the limit of 9 keeps the count at most 10.
                        data.put("infoPoruka", "nul");
                        //Bodovi
                        brPotezaAKT = brPoteza > 0 && (brPoteza < 10) && (sizePolja > arrl[arrl.length - width + 3] - 1) ? brPoteza + 1 : brPoteza;

                        // Clears the selected cells both in the map ("0d") and in polja2, then the
                        // partial update shows the holes.
                        for (int i = 0; i < sizePolja; i++) { ///brise polja
                            data.put("polje" + polja.get(i), "0d");
                            polja2.set((polja.get(i) - 1), 0);
                        }

                        WidgetUtils.log("RushWService", "Velicina dobivene liste - " + sizePolja);
                        RushWProvider.partialWidgetUpdate(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widget_ID, data);

                        //Puštanje diamonda kroz polja
                        for (int j = 0; j < width; j++) { //RED j - za width vrti kojn kolone se radi
                            // Gravity for column j, whose cells satisfy (cell - 1) % width == j:
                            // each cleared cell is bubbled to the top row by repeated swaps with
                            // the cell above, so everything above it drops one row.
                            int cntPolja = 0;
                            ArrayList<Integer> poljaBB = new ArrayList<Integer>();
                            for (int m = 0; m < sizePolja; m++) {
                                if (((polja.get(m) - 1) % width) == j) {
                                    poljaBB.add(polja.get(m));
                                    cntPolja++;
                                }
                            }
                            if (cntPolja != 0) { // ako u toj jedno bilo promjena
                                // Ascending order handles upper holes first. With width 5 and
                                // cells 6 and 11 cleared, 6 rises to 1, then 11 rises through 6 to
                                // 1, leaving both holes on top. Descending order would swap 11
                                // with the still-empty 6 and leave a hole under a filled cell.
                                Collections.sort(poljaBB);
                                for (int m = 0; m < poljaBB.size(); m++) { // mjenja po redosljedu broja
                                    pos1 = poljaBB.get(m) - 1;
                                    // Top-row cells need no swaps; pos1 / width is the number of
                                    // rows above.
                                    if (pos1 > width - 1) {
                                        for (int n = 1; n <= (pos1 / width); n++) { // mjenja razlicito za svaki POS - duplo ili vise puta
                                            pos2 = pos1 - width * n;
                                            int gornja = polja2.get(pos2);
                                            int donja = polja2.get(pos1 - width * (n - 1));
                                            polja2.set(pos2, donja);
                                            polja2.set(pos1 - width * (n - 1), gornja);
                                            data.put("polje" + (pos2 + 1), donja + "d");
                                            data.put("polje" + (pos1 - width * (n - 1) + 1), gornja + "d");
                                        }
                                    }
                                }
                            }
                        }

                        // Separates the update that shows the holes from the one that shows the
                        // dropped cells.
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        RushWProvider.partialWidgetUpdate(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widget_ID, data);
                        int brd = 0;
                        boolean over;

                        // With no moves left the board is not refilled: fully empty columns are
                        // closed up, then the end-of-game scan runs.
                        if (brPotezaAKT < 1) { // ako su redovi NULA ( dole ) stavi ih u lijevo!!!!

                            // Index of the bottom row; the board is taken as brPolja / width full
                            // rows.
                            int zadnjiRed = brPolja / width - 1;

                            // Scans columns right to left, skipping the last one, which has
                            // nothing to its right. Because gravity put holes on top, a non-zero
                            // bottom cell ends the count at once. An all-zero column makes every
                            // column to its right move one step left, row by row, leaving 0 in the
                            // last column.
                            for (int j = width - 2; j >= 0; j--) {
                                int cnt = 0;
                                for (int i = zadnjiRed; i >= 0; i--) {
                                    if (polja2.get(i * width + j) == 0)
                                        cnt++;
                                    else
                                        break;
                                }
                                if (cnt == zadnjiRed + 1) { // sve NULE
                                    for (int l = zadnjiRed; l >= 0; l--) {
                                        for (int k = j; k < width - 1; k++) {
                                            int indeks = (l * width + k);
                                            polja2.set(indeks, polja2.get(indeks + 1));
                                            polja2.set(indeks + 1, 0);
                                            data.put("polje" + (indeks + 1), polja2.get(indeks) + "d");
                                            data.put("polje" + (indeks + 2), "0d");
                                        }

                                    }

                                }
                            }

                            // provjera ima li jos poteza i broj preostalih diamonda
                            boolean imaPosebnih = false;
                            // The game ends unless two equal neighbours remain or a value of 650
                            // or more is left. brd counts the remaining non-zero cells, read
                            // through the previous index, so the scan runs one step past the last
                            // cell to count it and test it against the cell above.
                            over = true;
                            for (int i = 0; i <= brPolja; i++) {
                                if (i == brPolja || polja2.get(i) < 650) {
                                    if (i > 0) {
                                        int prev = i - 1;
                                        if (polja2.get(prev) != 0) {
                                            // Compares prev with its right neighbour i unless i
                                            // starts a new row, and with the cell directly above
                                            // prev when prev is below the top row.
                                            if (i % width != 0 && polja2.get(i) == polja2.get(prev)) {
                                                over = false;
                                            }
                                            if (i > width && polja2.get(prev) == polja2.get(i - width - 1)) {
                                                over = false;
                                            }
                                            brd++;
                                        }
                                    }
                                } else {
                                    brd++;
                                    imaPosebnih = true;
                                }
                            }
                            if (imaPosebnih) {
                                over = false;
                            }
                        } else { // popuni prazna polja
                            // Every empty cell gets a random picture, so with moves left the board
                            // is full again before any specials are placed.
                            for (int i = 1; i <= brPolja; i++) {
                                if (polja2.get(i - 1) == 0) {
                                    polja2.set(i - 1, random.nextInt(brSlika) + 1);
                                    data.put("polje" + i, polja2.get(i - 1) + "d");
                                }
                            }
                            // The first time moves reach 10, a message is shown and specials are
                            // scattered. brPosebnih = (int)(sqrt(brPolja) * 1.5), so 25 cells give
                            // 7 and 3 rounds each put 707 and 807 on random cells, which may
                            // coincide or overwrite one another.
                            if (brPotezaAKT == 10 && data.get("maximumMoves").equalsIgnoreCase("false")) {
                                data.put("infoPoruka", getResources().getString(R.string.messageMaximumMovesEnjoy));
                                data.put("maximumMoves", "true");
                                int brPosebnih = (int) (Math.sqrt(brPolja) * 1.5);
                                for (int i = 0; i < brPosebnih / 2; i++) {
                                    data.put("polje" + (random.nextInt(brPolja) + 1), brPosebnih + 700 + "d");
                                    data.put("polje" + (random.nextInt(brPolja) + 1), brPosebnih + 800 + "d");
                                }
                            }
                            // Random specials for each move: with width 5, arrl[1] is 7, so at
                            // level 1 the bomb 610 appears when nextInt(6) returns 2 (1 in 6), and
                            // 705 and 805 appear 1 in 7 each. nextInt throws unless level is below
                            // arrl[width - 4].
                            int arrlIdx = width - 4;
                            if (random.nextInt(arrl[arrlIdx] - level) == 2) {
                                data.put("polje" + (random.nextInt(brPolja) + 1), "610d");
                            }
                            if (random.nextInt(arrl[arrlIdx]) == 3) {
                                data.put("polje" + (random.nextInt(brPolja) + 1), "705d");
                            }
                            if (random.nextInt(arrl[arrlIdx]) == 4) {
                                data.put("polje" + (random.nextInt(brPolja) + 1), "805d");
                            }
                            // With moves left the game cannot end here, and brd is reset.
                            over = false;
                            brd = 0;
                        }

                        try {
                            Thread.sleep(100);

                            // Each move costs one unless the group reached the threshold. With
                            // width 5 and 5 moves, 3 cells leave 4 moves and 6 cells leave 6.
                            // Reaching 0 shows the finish message once, guarded by "finishGame".
                            int brTmp = brPotezaAKT > 0 && (sizePolja < arrl[arrl.length - width + 3]) ? brPotezaAKT - 1 : brPotezaAKT;
                            if (brTmp == 0 && data.get("finishGame").equalsIgnoreCase("false")) {
                                data.put("infoPoruka", getResources().getString(R.string.messageFinishGame));
                                data.put("finishGame", "true");
                            }

                            SharedPreferences settings = getSharedPreferences("wg_rez", MODE_PRIVATE);
                            String typeGamePREFS = "RUSHbrpobjedaIgrac_";
                            // Best scores are stored as points * 1000 + efficiency under a key
                            // built from level and the stored layout, not the width, so dividing
                            // by 1000 recovers the points; 143 points at 64% is stored as 143064.
                            int brpobI = settings.getInt(typeGamePREFS + level + "_" + data.get("layout"), 0) / 1000;

                            // Points grow by the number of cells cleared in this move.
                            int brAKT = Integer.parseInt(data.get("brBodova")) + sizePolja;
                            data.put("brPoteza", "" + brTmp);
                            data.put("brBodova", "" + brAKT);

                            if (over) {//game over
                                // The share of the board cleared, truncated: 25 cells with brd 4
                                // give (21 / 25) * 100 = 84.
                                int obrubVAL = (int) (((brPolja - brd) / (double) brPolja) * 100);
                                data.put("infoPoruka", getResources().getString(R.string.messageGameOver) + "\n\n" + getResources().getString(R.string.messageDiamondsLeft) + " " + brd + "\n" + getResources().getString(R.string.messageEfficiency) + " " + obrubVAL + "%");

                                //update SETTINGS!!!!!
                                SharedPreferences.Editor editor = settings.edit();
                                // Only a higher score replaces the saved one, together with its
                                // efficiency. The games-played count and the analytics event are
                                // recorded on every game over.
                                if (brAKT > brpobI) {
                                    editor.putInt(typeGamePREFS + level + "_" + data.get("layout"), brAKT * 1000 + obrubVAL);
                                }

                                int brGames = settings.getInt("RUSHGamesPlayed", 0);

                                editor.putInt("RUSHGamesPlayed", brGames + 1);
                                AnalyticsTracker ga = new AnalyticsTracker(this);
                                ga.trackGamesPlayedMetricX1("Rush", level + "_" + data.get("layout"));

                                // commit writes the preferences synchronously before the board is
                                // saved.
                                editor.commit();
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                        // Reached only after a move that cleared at least two cells; the last
                        // partial update then shows the new score, moves and messages.
                        try {
                            Thread save = new Thread(new Runnable() {
                                public void run() {
                                    database.open();
                                    database.updateEntry("RUSHtable", data);
                                    database.close();
                                }
                            });
                            save.start();
                            save.join();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        RushWProvider.partialWidgetUpdate(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widget_ID, data);
                    }
                }
            }
        } else {
            // For an inactive widget the provider redraws with null data and nothing is saved.
            RushWProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widget_ID, null);
        }
        stopSelf();
        return super.onStartCommand(intent, flags, startId);

    }


    /**
     * Recursive flood fill: adds the 1-based cell polje to polja, then visits orthogonal
     * neighbours whose value in the 0-based arr equals tip. The up test needs polje > width, right
     * needs polje % width != 0, down needs polje <= cellCount - width and left needs (polje - 1) %
     * width != 0. The membership test at the start stops any cell being added twice. With width 5
     * and tip 3 at cells 7, 8 and 13, a tap on 7 adds 7, goes right to 8, then down to 13.
     */
    private List<Integer> dajPolja(List<Integer> polja, List<Integer> arr, int polje, int tip, boolean[] smjer) {
        //smjer - [0] lijevo, [1] dole, [2] desno, [3] gore
        int velicina = polja.size();
        WidgetUtils.log("RushWService", "dajPolja - velicina " + velicina + "  - polje " + polje);
        for (int i = 0; i < velicina; i++)
            if (polja.get(i) == polje) return polja; //RECURZIJA - provjerava je li u listi
        polja.add(polje);

        if (polje > width && arr.get(polje - width - 1) == tip && smjer[3])//gore
            polja = dajPolja(polja, arr, polje - width, tip, new boolean[]{true, false, true, true});

        if (polje % width != 0 && arr.get(polje) == tip && smjer[2])//desno
            polja = dajPolja(polja, arr, polje + 1, tip, new boolean[]{false, true, true, true});

        if (polje <= cellCount - width && arr.get(polje + width - 1) == tip && smjer[1])//dole
            polja = dajPolja(polja, arr, polje + width, tip, new boolean[]{true, true, true, false});

        if ((polje - 1) % width != 0 && arr.get(polje - 2) == tip && smjer[0])//lijevo
            polja = dajPolja(polja, arr, polje - 1, tip, new boolean[]{true, true, false, true});

        return polja;
    }

    /**
     * This adds the whole row, less the tapped cell, and then the whole column of the tapped cell,
     * so each cell appears once. With width 5 and cell 7, the row is 6, 8, 9, 10 and the column is
     * 2, 7, 12, and so on.
     */
    private List<Integer> daLinijaPolja(List<Integer> polja, List<Integer> arr, int polje) {
        int pocetakReda = 0, krajReda = 0;
        pocetakReda = polje - ((polje - 1) % width);
        krajReda = pocetakReda + width;
        for (int i = pocetakReda; i < krajReda; i++) { // red
            if (i != polje) polja.add(i);
        } //vertical
        // cellCount / width is the number of rows, and (polje - 1) % width + 1 is the 1-based
        // column of the tapped cell.
        for (int i = 0; i < cellCount / width; i++) {
            polja.add((width * i) + ((polje - 1) % width) + 1);
        }
        return polja;
    }

    /**
     * Collects the tapped cell and each neighbour that exists, diagonals included, and never reads
     * arr. susjed records left, up, right and down in that order, and a diagonal is added only
     * when both of its sides exist. With width 5, cell 1 gives 1, 2, 6, 7, while an inner cell
     * gives 9 cells.
     */
    private List<Integer> daSusjedPolja(List<Integer> polja, List<Integer> arr, int polje) {
        boolean[] susjed = new boolean[4];
        polja.add(polje);
        if ((polje - 1) % width != 0) { //lijevo
            polja.add(polje - 1);
            susjed[0] = true;
        }
        if (polje > width) {
            polja.add(polje - width);
            susjed[1] = true;
            if (susjed[0])
                polja.add(polje - width - 1);
        }
        if (polje % width != 0) { //desno
            polja.add(polje + 1);
            susjed[2] = true;
            if (susjed[1])
                polja.add(polje - width + 1);
        }
        if (polje <= cellCount - width) {
            polja.add(polje + width);
            susjed[3] = true;
            if (susjed[0])
                polja.add(polje + width - 1);
            if (susjed[2])
                polja.add(polje + width + 1);
        }
        return polja;
    }

}

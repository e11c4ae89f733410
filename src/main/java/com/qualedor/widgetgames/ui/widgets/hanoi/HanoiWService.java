/*
 * Handles one tap on a Towers of Hanoi widget: it loads the game state from the "HANOItable" entry
 * in WidgetDatabase, applies the tapped field's action and redraws the widget through
 * HanoiWProvider. Each peg ("polje1" to "polje3") holds its rings as a digit string with the top
 * ring last, and "9" stands for an empty peg. A tap either selects a peg by adding "a", or moves
 * the selected top ring onto the tapped peg. Field 150 restarts the game, with an optional
 * two-press confirmation, and field 500 clears the info message. Every changed state is written
 * back to the same entry, and the service stops itself at the end.
 */
package com.qualedor.widgetgames.ui.widgets.hanoi;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualedor.widgetgames.HanoiWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.service.WidgetService;
import com.qualedor.widgetgames.encryption.WidgetDatabase;
import com.qualedor.widgetgames.analytics.AnalyticsTracker;

import java.util.LinkedHashMap;

public class HanoiWService extends WidgetService {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Here you read the intent that was passed using startService
        Bundle extras = intent.getExtras();
        // Both default to 0 when the intent carries no extras, so a bare start still runs the
        // logic with widget ID 0.
        int field = 0, widgetID = 0;
        boolean status = false;
        LinkedHashMap<String, String> dataB = new LinkedHashMap<String, String>();
        WidgetDatabase db = new WidgetDatabase(getApplicationContext());

        try {
            db.open();

            // If opening or reading the database throws, status stays false and the widget gets a
            // full update with null data at the end.
            status = db.isWidgetActive("HANOItable");
            dataB = db.getdata("HANOItable");
            db.close();
        } catch (Exception e) {

            db.close();
            e.printStackTrace();
        }

        if (extras != null) {
            widgetID = extras.getInt("wID", 0);
            field = extras.getInt("field", 0);
            WidgetUtils.log("HanoiWService", "Polje: " + field + " - widget ID: " + widgetID);

        }
        if (status) {

            // Field 500 clears "infoPoruka"; if it held the confirm-again text, that text moves to
            // "poruka" first so the partial update can still show it.
            if (field == 500) {
                if (dataB.get("infoPoruka").equalsIgnoreCase(getResources().getString(R.string.messageConfirmAgain))) {

                    dataB.put("poruka", getResources().getString(R.string.messageConfirmAgain));
                }
                dataB.put("infoPoruka", "nul");
                HanoiWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetID, dataB);
                try {
                    final LinkedHashMap<String, String> copy = dataB;
                    final WidgetDatabase database = db;

                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            database.open();
                            database.updateEntry("HANOItable", copy);
                            database.close();

                        }
                    });
                    th.start();
                    // Joining right after start makes the service wait for the write before
                    // stopSelf runs, so the save finishes inside this call.
                    th.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            // Boolean.valueOf yields false for null or any text other than "true", so missing keys
            // read as false.
            boolean win = Boolean.valueOf(dataB.get("pobijedio"));
            boolean confirmed = Boolean.valueOf(dataB.get("confirmed"));
            boolean confirmedTwice = Boolean.valueOf(dataB.get("confirmTwice"));
            boolean nemaPocetka = false;
            dataB.put("poruka", "nul");
            dataB.put("partially", "nul");
            if (field == 150) {


                // restart gamea
                if (confirmedTwice) {

                    // ask for confirmation first, restart on the next press
                    if (!confirmed) {

                        // When two presses are required and none has been confirmed yet, the first
                        // press only sets "confirmed" and shows the prompt. The state is still
                        // saved below, so the next press of 150 finds confirmed true and resets.
                        nemaPocetka = true;
                        confirmed = !confirmed;
                        dataB.put("infoPoruka", getResources().getString(R.string.messageConfirmAgain));
                        dataB.put("confirmed", String.valueOf(confirmed));
                        HanoiWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetID, dataB);
                    }
                }
                if (!nemaPocetka) {

                    // After a win the ring count goes up by one, up to 8. For example, a win with
                    // 3 rings gives 4, and the loop builds "4321".
                    int prstena = Integer.parseInt(dataB.get("br_prstena"));
                    if (win && prstena < 8)
                        prstena++;
                    String init_prsteni = "";
                    for (int i = prstena; i > 0; i--) {

                        init_prsteni += i;
                    }
                    dataB.put("poruka", "nul");
                    dataB.put("infoPoruka", "nul");
                    dataB.put("partially", "nul");

                    dataB.put("confirmed", "false");
                    dataB.put("br_prstena", prstena + "");
                    dataB.put("brPoteza", "0");
                    dataB.put("pobijedio", "false");
                    dataB.put("prsteni", init_prsteni);
                    dataB.put("polje1", init_prsteni);
                    // The "9" marker works as an empty peg because the move code checks charAt(0)
                    // == '9' and parses it as ring 9, larger than any real ring.
                    dataB.put("polje2", "9");
                    dataB.put("polje3", "9");
                    dataB.put("prethodno_polje", "0");
                    dataB.put("prethodno_polje_br", "0");
                }
                try {

                    db.open();
                    db.updateEntry("HANOItable", dataB);
                    db.close();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!nemaPocetka)
                    HanoiWProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetID, dataB);
            } else if (!win) {
                boolean refresh = false;
                // The tapped peg's string and the stored selection; "prethodno_polje" starts as
                // "0", which does not end in "a", so the first tap selects a peg.
                String stringalje = dataB.get("polje" + field);
                String dataPrethodnoPolje = dataB.get("prethodno_polje");
                int prethodno_polje_br = Integer.parseInt(dataB.get("prethodno_polje_br"));
                if (dataPrethodnoPolje.charAt(dataPrethodnoPolje.length() - 1) == 'a') {



                    // Tapping the selected peg again only removes its "a" and clears the
                    // selection. For field 1 holding "321a", pom is "321" and partially becomes
                    // "8@1&7@9".
                    if (stringalje.charAt(stringalje.length() - 1) == 'a') {
                        // nema nove liste
                        String pom = stringalje.substring(0, stringalje.length() - 1);
                        dataB.put("polje" + field, pom);
                        dataB.put("prethodno_polje", "0");
                        dataB.put("prethodno_polje_br", "0");
                        dataB.put("partially", (10 * field - pom.length() + 1 + "@" + pom.charAt(pom.length() - 1) + "&" + (10 * field - pom.length()) + "@" + 9));

                    } else {
                        // The tapped peg's top ring is its last digit; an empty peg gives 9.
                        int prstenPrislonjenog = Integer.parseInt(Character.toString(stringalje.charAt(stringalje.length() - 1)));


                        // The ring being moved is the digit just before the trailing "a" of the
                        // selected peg.
                        int novoPrethodno = Integer.parseInt(Character.toString(dataPrethodnoPolje.charAt(dataPrethodnoPolje.length() - 2)));


                        // The ring moves only onto a larger ring or an empty peg. Otherwise
                        // nothing moves, but the selection stays and the confirmation flags below
                        // still reset.
                        if (novoPrethodno < prstenPrislonjenog) {
                            refresh = true;

                            if (stringalje.charAt(0) == '9')
                                stringalje = "";

                            dataB.put("polje" + field, (stringalje + novoPrethodno));

                            String novoPrethodnoPolje;
                            // Removing the ring and its "a" leaves the rest of the stack; a peg
                            // that held only one ring, as in "1a", becomes the empty marker "9".
                            if (dataPrethodnoPolje.length() > 2) {


                                novoPrethodnoPolje = dataPrethodnoPolje.substring(0, dataPrethodnoPolje.length() - 2);
                            } else
                                novoPrethodnoPolje = "9";


                            dataB.put("polje" + prethodno_polje_br, novoPrethodnoPolje);
                            dataB.put("prethodno_polje", "0");
                            dataB.put("prethodno_polje_br", "0");
                            // Built as two position@value pairs: the source slot is cleared to 9
                            // and the target slot gets the moved ring. The position is 10 times
                            // the peg number minus the string length.
                            dataB.put("partially", (10 * prethodno_polje_br - dataPrethodnoPolje.length() + 1 + "@" + 9 + "&" + (10 * field - stringalje.length()) + "@" + novoPrethodno));
                        }

                    }

                    dataB.put("confirmed", "false");
                    dataB.put("infoPoruka", "nul");


                } else {




                    // Only a non-empty peg can be selected; a tap on an empty peg with nothing
                    // selected changes nothing.
                    if (stringalje.charAt(0) != '9') {
                        dataB.put("polje" + field, (stringalje + "a"));
                        dataB.put("prethodno_polje", (stringalje + "a"));
                        dataB.put("prethodno_polje_br", field + "");

                        // For field 2 holding "321", this gives "18@9&17@1": slot 18 is cleared
                        // and slot 17 shows the top ring.
                        dataB.put("partially", (10 * field - stringalje.length() + 1 + "@" + 9 + "&" + (10 * field - stringalje.length()) + "@" + stringalje.charAt(stringalje.length() - 1)));
                        dataB.put("confirmed", "false");
                        dataB.put("infoPoruka", "nul");

                    }


                }


                try {
                    // The move counter goes up only when a ring actually moved, not on selecting
                    // or deselecting.
                    if (refresh)
                        dataB.put("brPoteza", "" + (Integer.parseInt(dataB.get("brPoteza")) + 1));

                    String igra = dataB.get("prsteni");

                    // The game is won when the full starting stack in "prsteni" sits on peg 2 or
                    // peg 3.
                    if (dataB.get("polje2").equalsIgnoreCase(igra) || dataB.get("polje3").equalsIgnoreCase(igra)) {
                        SharedPreferences settings = getSharedPreferences("wg_rez",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        int brPobjeda = settings.getInt("HANbrpobjedaIgrac" + dataB.get("br_prstena"), 0);
                        editor.putInt("HANbrpobjedaIgrac" + dataB.get("br_prstena"), brPobjeda + 1);
                        editor.putInt("HANGamesPlayed", settings.getInt("HANGamesPlayed", 0) + 1);

                        AnalyticsTracker tracker = new AnalyticsTracker(this);
                        tracker.trackGamesPlayedMetricX1("Hanoi",dataB.get("br_prstena"));

                        int minMove = settings.getInt("HANminMoves" + dataB.get("br_prstena"), 0);
                        // A stored minimum of 0 means no record yet for this ring count, so the
                        // first win always sets it.
                        if (WidgetUtils.parsuj(dataB.get("brPoteza"), 0) < minMove || minMove == 0)
                            editor.putInt("HANminMoves" + dataB.get("br_prstena"), WidgetUtils.parsuj(dataB.get("brPoteza"), 0));
                        dataB.put("pobijedio", "true");
                        dataB.put("infoPoruka", getResources().getString(R.string.messageNiceYouWon));
                        // All the statistic changes above are saved together in one commit, and
                        // only on a win.
                        editor.commit();
                    }

                    HanoiWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetID, dataB);

                    try {

                        db.open();
                        db.updateEntry("HANOItable", dataB);
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else
            HanoiWProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetID, null);
        // Every path except field 500 reaches this point, so the service stops after each tap.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}

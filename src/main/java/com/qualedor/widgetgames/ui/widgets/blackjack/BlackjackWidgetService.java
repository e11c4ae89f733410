/*
 * Runs one blackjack move each time the service is started for a home-screen widget. It loads the
 * saved table state as a string map, builds a BlackjackGame from it and applies the tapped
 * control. Views are pushed to the widget through BlackJackWProvider, then the map is written back
 * and the service stops itself. The map is the only state kept between taps; BlackjackGame copies
 * what it needs into fields and edits both, storing money under encrypted keys. Actions that need
 * cards set counters that drive pripremiKarte, podijeliKarte and odluci in that order, with
 * settleRound and refreshBetState closing a round and bumping counters in the "wg_rez" shared
 * preferences.
 */
package com.qualedor.widgetgames.ui.widgets.blackjack;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualedor.widgetgames.BlackJackWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.analytics.AnalyticsTracker;
import com.qualedor.widgetgames.service.WidgetService;
import com.qualedor.widgetgames.encryption.Encryptor;
import com.qualedor.widgetgames.encryption.WidgetDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class BlackjackWidgetService extends WidgetService {

    /**
     * Handles one tap: "wID" selects the widget and "field" the control. A field code means
     * different things by phase: while betting, 1–3 add a chip, 5 clears and 4 deals; during the
     * player's turn, 1–4 are split, double, hit and stand, 6 surrenders and 7/8 answer the
     * insurance question.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        //uzimam postojece stanje tj. podatke
        WidgetDatabase db = new WidgetDatabase(getApplicationContext());
        // If the database throws before isWidgetActive returns, instanca stays false and the tap
        // falls through to the plain widget refresh in the else branch.
        LinkedHashMap<String, String> stanjeWidgeta = new LinkedHashMap<>();
        boolean instanca = false;
        try {
            db.open();
            instanca = db.isWidgetActive("BLACKJACKtable");
            stanjeWidgeta = db.getdata("BLACKJACKtable");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //uzima extra podatke koji su poslani
        int poljeSrceUnosa = 0;
        int idWidgeta = 0;
        if (extras != null) {
            idWidgeta = extras.getInt("wID", 0);
            poljeSrceUnosa = extras.getInt("field", 0);
            WidgetUtils.log("BlackjackWService", "Polje: " + poljeSrceUnosa + " - widget ID: " + idWidgeta);
        }
        //ako postoje podatci o igri iz baze, nastavit ih koristiti za igru
        if (instanca) { //ako postoji igra
            // The game is built before the 500 check and the dispatch, so its iznos and ulog are
            // the stored values; every action below edits both the object's fields and
            // stanjeWidgeta.
            BlackjackGame bj = new BlackjackGame(stanjeWidgeta, idWidgeta);
            WidgetUtils.log("BlackjackWService", "Iznos: " + bj.iznos + " - ulog: " + bj.ulog);
            // Code 500 toggles the info line: the resize hint is replaced by the bet prompt with
            // the formatted max_ulog, and any other text is cleared to "nul", the value
            // refreshBetState treats as no message.
            if (poljeSrceUnosa == 500) {
                if (stanjeWidgeta.get("infoPoruka").equalsIgnoreCase(getResources().getString(R.string.messageHoldToResize))) {
                    stanjeWidgeta.put("infoPoruka", getResources().getString(R.string.messagePlaceYourBet) + "\n\n" +
                            getResources().getString(R.string.messageMaximumBetIs) + " " + WidgetUtils.formatCurrency(stanjeWidgeta.get("max_ulog")));
                } else {
                    stanjeWidgeta.put("infoPoruka", "nul");
                }
                BlackJackWProvider.updateAppWidgetInfo(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, stanjeWidgeta);
            }
            // While betting, codes 1–3 pick a chip by its position in the "kontrole" list.
            if (bj.ulaganje) {
                if (poljeSrceUnosa == 1) {
                    bj.povecajUlog(stanjeWidgeta, 0);
                } else if (poljeSrceUnosa == 2) {
                    bj.povecajUlog(stanjeWidgeta, 1);
                } else if (poljeSrceUnosa == 3) {
                    bj.povecajUlog(stanjeWidgeta, 2);
                } else if (poljeSrceUnosa == 5) {
                    bj.ocistiUlog(stanjeWidgeta);
                } else if (poljeSrceUnosa == 4) {
                    bj.odigrajDeal(stanjeWidgeta);
                }
            }
            // ulaganje is tested again rather than with else, because odigrajDeal clears it and
            // the same tap must go on to deal. igracNaRedu was fixed at construction from opis, so
            // after a fresh deal the player actions are skipped and dealing starts directly.
            if (!bj.ulaganje) {
                if (bj.igracNaRedu) {
                    if (poljeSrceUnosa == 1)
                        bj.odigrajSplit(stanjeWidgeta);
                    else if (poljeSrceUnosa == 2)
                        bj.odigrajDouble(stanjeWidgeta);
                    else if (poljeSrceUnosa == 3)
                        bj.odigrajHit(stanjeWidgeta);
                    else if (poljeSrceUnosa == 4)
                        bj.odigrajStand(stanjeWidgeta);
                    else if (poljeSrceUnosa == 6)
                        bj.giveUp(stanjeWidgeta);
                    else if (poljeSrceUnosa == 7)
                        bj.odigrajDaOsiguranje(stanjeWidgeta);
                    else if (poljeSrceUnosa == 8)
                        bj.odigrajNeOsiguranje(stanjeWidgeta);
                }
                // The order matters: pripremiKarte loads the hands and rebuilds the shoe that
                // podijeliKarte draws from, and odluci reads the totals dealing left in the
                // fields. podijeliKarte clears dijeliti when it stops to ask about insurance,
                // which is why it is tested again.
                if (bj.dijeliti) {
                    bj.pripremiKarte(stanjeWidgeta);
                    bj.podijeliKarte(stanjeWidgeta);
                    if (bj.dijeliti) //ako dijeljenje nije prekinuto (npr. pitanjem za osiguranje) odlucuje se sta dalje
                        bj.odluci(stanjeWidgeta);
                }
            }
            // The map is saved after every tap on a live game, even when no code matched, because
            // actions changed only the in-memory map.
            db.open();
            try {
                db.updateEntry("BLACKJACKtable", stanjeWidgeta);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        } else { //ako igra ne postoji
            BlackJackWProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, null);
        }
        // All work, including the 600 ms pauses between dealt cards, finishes inside this call
        // before the service stops itself.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Adds one card to a hand total. Card ids run from 1 to 52 per deck and (nova - 1) % 13 gives
     * the rank 0–12, so ids 1, 14 and 53 are all aces. brojAseva is the number of aces still
     * counted as 11; callers raise it before the call when the new card is an ace. Returns {new
     * total, aces still counted as 11}.
     */
    private int[] vrijednostiKarti(int nova, int zbir, int brojAseva) {
        int rez;

        int karta = (nova - 1) % 13; //od 0 do 12
        if (karta == 0) //ako je As
            rez = zbir + 11; //dodaje se 11, jer ce se korigovati u slucaju ekscesa
        else if (karta > 9) //slike vrijede 10
            rez = zbir + 10;
        else
            rez = zbir + karta + 1; //zbog vektora koji pocinje od 0

        // Example: total 15 with one soft ace plus id 10 (rank 9, a ten) gives 25, then 15 with no
        // soft ace left. Two aces give 11, then 22 reduced to 12 with one soft ace.
        while (brojAseva > 0 && rez > 21) { //ako je eksces, skida se po 10 za najvise onoliko aseva koliko ih ima
            rez -= 10;
            brojAseva--;
        }
        int rezultat[] = {rez, brojAseva};
        WidgetUtils.log("BlackjackWService", "vrijednostiKarti - imaAS" + brojAseva + " - zbir: " + " " + rez);
        return rezultat;
    }


    /**
     * Holds one tap's view of the table. The constructor loads phase, rules and money, and
     * pripremiDodatno loads hands, totals and ace counts. block, dealeOsiguranje, prviDeal,
     * igraGotova and the deal counters are never written to the map, so they only matter within
     * one onStartCommand.
     */
    public class BlackjackGame {
        /**
         * ulaganje marks the betting phase. igraGotova is set only by odigrajDeal and the two
         * insurance answers, and it switches odluci to its check of the first two cards. block
         * marks a doubled hand.
         */
        boolean ulaganje, igracNaRedu, algoritamSoft17, igraGotova, block;
        /**
         * iznos is the wallet without the stake and ulog is the stake, which stays on the table as
         * the next round's bet. A loss takes another stake out of iznos, a win adds the winnings
         * to iznos and a push leaves both: with iznos 90 and ulog 10, a loss gives 80/10 and a win
         * 100/10.
         */
        int ulog, iznos;
        int split; // 0 - bez splita, 1 - igra se prva ruka nakon splita, 2 - igra se druga ruka
        /**
         * Insurance price as a fraction of ulog, read from "osiguranje_iznos"; osigurao records
         * whether it was bought this round.
         */
        float osiguranje;
        boolean osigurao;
        //stanje ruku koje se cuvaju
        String rukaIgrac, rukaCPU, rukaIgracSplit;
        /**
         * Number of aces in each hand still valued 11, kept in step with the totals below.
         */
        int imaIgracAS, imaIgracSplitAS, imaCPU_AS;
        int zbirRukeIgraca, zbirRukeIgracaSplit, zbirRukeCPU;
        //cipher
        Encryptor.KesStore cipher;
        int provjerak_maxUlog;
        int idWidgeta;
        /**
         * Set once the dealer has drawn to its stand rule. settleRound compares a live hand with
         * the dealer only when it is true; otherwise the hand keeps playing.
         */
        boolean dealeOsiguranje;
        boolean dijeliti; //da li se dijele karte
        private boolean prviDeal = false;
        /**
         * Cards still to deal. During the initial deal dijeliliCPU counts 2 then 1; the value 3
         * means the dealer draws to its stand rule, and that value is never counted down.
         */
        int dijeliliIgracu, dijeliliCPU; //broj karti za dati
        int brojDeckova;
        List<Integer> deck;
        /**
         * Parts of the widget to refresh: index 0 is the dealer's cards, 1 the player hand, 2 the
         * split hand, and 3 is raised whenever the message or betting controls change.
         */
        boolean[] kartePosiljanje; //koji dijelovi widgeta se osvjezavaju

        /**
         * Money sits under keys that are themselves encrypted, so every read and write looks the
         * key up through cipher.encryptText on the plain name.
         */
        public BlackjackGame(LinkedHashMap<String, String> podatci, int idExtra) {
            idWidgeta = idExtra;

            cipher = new Encryptor.KesStore();
            String opis = podatci.get("opis");
            if (opis.equalsIgnoreCase("ulaganje"))
                ulaganje = true;
            else ulaganje = false;

            // Taken from the stored phase, not from any action in this tap.
            igracNaRedu = opis.equalsIgnoreCase("igrac");
            algoritamSoft17 = Boolean.valueOf(podatci.get("soft17"));
            igraGotova = false;
            block = false;
            split = WidgetUtils.parsuj(podatci.get("odigrao_split"), 0);
            osigurao = Boolean.valueOf(podatci.get("osigurao"));
            osiguranje = Float.parseFloat(podatci.get("osiguranje_iznos"));
            dijeliti = false;
            dealeOsiguranje = false;
            dijeliliIgracu = 0;
            dijeliliCPU = 0;
            brojDeckova = WidgetUtils.parsuj(podatci.get("broj_deck"), 1);
            //procitaj ulog i iznos
            iznos = cipher.decryptInt(podatci.get(cipher.encryptText("iznos")));
            ulog = cipher.decryptInt(podatci.get(cipher.encryptText("ulog")));
            provjerak_maxUlog = Integer.parseInt(podatci.get("max_ulog"));

        }


        /**
         * Rebuilds the shoe as ids 1..52*brojDeckova and removes every card still in a hand, so a
         * draw never repeats a card on the table. Hands are stored as ids joined by "ZAMIJENI"
         * with a trailing separator. Removal is skipped while igraGotova is set, because
         * odigrajDeal has just emptied every hand.
         */
        public void pripremiKarte(LinkedHashMap<String, String> podatci) {
            pripremiDodatno(podatci);
            String[] rukaIgracKarte = rukaIgrac.split("ZAMIJENI");
            String[] rukaCPUKarte = rukaCPU.split("ZAMIJENI");

            deck = new ArrayList<Integer>();
            // Example: with two decks the list holds ids 1..104, and id 66 is an ace from the
            // second deck, since (66 - 1) % 13 == 0.
            for (int i = 1; i <= 52 * brojDeckova; ++i) //dodaje se kolicina karti odredjena s brojem deckova
                deck.add(i);


            if (!igraGotova) { //karte koje su vec u rukama se izbacuju iz decka
                // The split hand is read only after a split; before that "igrac_split" holds an
                // empty string that Integer.parseInt would reject.
                if (split >= 1) { //ako je uradio split (obje ruke su u igri)
                    String[] rukaIgracKarteSplit = rukaIgracSplit.split("ZAMIJENI");
                    for (int j = 0; j < rukaIgracKarteSplit.length; ++j) { //izbacuje karte iz deck-a
                        int vrijednost = Integer.parseInt(rukaIgracKarteSplit[j]);
                        // A non-positive id ends the scan of this hand.
                        if (vrijednost <= 0)
                            break;
                        int velicinaDeck = deck.size();
                        // Each id appears once in the list, so the first match is the only one;
                        // remove(k) takes an int index here, not the Integer value.
                        for (int k = 0; k < velicinaDeck; ++k) { //trazi u decku
                            if (vrijednost == deck.get(k)) { //i izbacuje kartu
                                deck.remove(k);
                                break;
                            }
                        }
                    }
                }
                for (int i = 0; i < rukaIgracKarte.length; ++i) { //izbacuje karte iz deck-a
                    int vrijednost = Integer.parseInt(rukaIgracKarte[i]);
                    if (vrijednost <= 0)
                        break;
                    int velicinaDeck = deck.size();
                    for (int j = 0; j < velicinaDeck; ++j) { //trazi u decku
                        if (vrijednost == deck.get(j)) { //i izbacuje kartu
                            deck.remove(j);
                            break;
                        }
                    }
                }
                for (int i = 0; i < rukaCPUKarte.length; ++i) { //izbacuje karte cpu-a iz deck-a
                    int vrijednost = Integer.parseInt(rukaCPUKarte[i]);
                    if (vrijednost <= 0)
                        break;
                    int velicinaDeck = deck.size();
                    for (int j = 0; j < velicinaDeck; ++j) { //trazi u decku
                        if (vrijednost == deck.get(j)) { //i izbacuje kartu
                            deck.remove(j);
                            break;
                        }
                    }
                }
            }


        }

        /**
         * Loads hands, totals and soft-ace counts from the map. The insurance answers call it
         * directly because they read totals without dealing; the dealing path reaches it through
         * pripremiKarte.
         */
        public void pripremiDodatno(LinkedHashMap<String, String> podatci) {
            rukaIgrac = podatci.get("igrac");
            rukaIgracSplit = podatci.get("igrac_split");
            rukaCPU = podatci.get("cpu");

            zbirRukeIgraca = Integer.parseInt(podatci.get("zbir_igrac"));
            zbirRukeIgracaSplit = Integer.parseInt(podatci.get("zbir_igrac_split"));
            zbirRukeCPU = Integer.parseInt(podatci.get("zbir_cpu"));

            imaIgracAS = Integer.parseInt(podatci.get("ima_igrac_as"));
            imaIgracSplitAS = Integer.parseInt(podatci.get("ima_igracSplit_as"));
            imaCPU_AS = Integer.parseInt(podatci.get("ima_cpu_as"));
        }


        /**
         * Deals in alternating steps, at most one player card and one dealer card per pass, until
         * both counters run out, so the initial deal goes player, dealer, player, dealer. Each
         * card is written to the map at once, and widget updates between pauses let the deal be
         * seen card by card.
         */
        public void podijeliKarte(LinkedHashMap<String, String> podatci) {
            int brPorukaDeliOsiguranje = 0;
            Random rand = new Random();
            while (dijeliliIgracu > 0 || dijeliliCPU > 0) { //dok se sve ne podijeli
                if (dijeliliIgracu > 0) { //ako treba podijeliti igracu
                    // Picks a random index into the remaining shoe; the card is removed from the
                    // list only after it has been recorded.
                    int novaKarta = rand.nextInt(deck.size());
                    int vrijednost = deck.get(novaKarta);
                    // Only in split phase 2 do player cards go to the second hand; in phase 0 and
                    // 1 they go to the main hand.
                    if (split == 2) { //ako se igra druga ruka splita
                        if ((vrijednost - 1) % 13 == 0) imaIgracSplitAS++; //ako je As
                        rukaIgracSplit += vrijednost + "ZAMIJENI";
                        podatci.put("igrac_split", rukaIgracSplit);
                        int[] rez = vrijednostiKarti(vrijednost, zbirRukeIgracaSplit, imaIgracSplitAS);
                        zbirRukeIgracaSplit = rez[0];
                        imaIgracSplitAS = rez[1];
                        podatci.put("ima_igracSplit_as", "" + imaIgracSplitAS);
                        podatci.put("zbir_igrac_split", "" + zbirRukeIgracaSplit);
                        kartePosiljanje = new boolean[]{false, false, true, false};
                    } else {
                        if ((vrijednost - 1) % 13 == 0) imaIgracAS++; //ako je As
                        rukaIgrac += vrijednost + "ZAMIJENI";
                        podatci.put("igrac", rukaIgrac);
                        int[] rez = vrijednostiKarti(vrijednost, zbirRukeIgraca, imaIgracAS);
                        zbirRukeIgraca = rez[0];
                        imaIgracAS = rez[1];
                        podatci.put("ima_igrac_as", "" + imaIgracAS);
                        podatci.put("zbir_igrac", "" + zbirRukeIgraca);
                        kartePosiljanje = new boolean[]{false, true, false, false};
                        // A bust on the main hand returns at once, leaving the counters as they
                        // are, so the dealer does not draw in this tap and odluci settles the hand
                        // as a bust. A busted split hand does not return here; odluci deals with
                        // it.
                        if (zbirRukeIgraca > 21) //ako igrac pukne, dalje se ne dijeli
                            return;
                    }
                    deck.remove(novaKarta); //i brise se iz decka
                    dijeliliIgracu--;

                    //pauza da dijeljenje bude vidljivo
                    try {
                        // After the player's second initial card the deal pauses before going on.
                        if (igraGotova && dijeliliIgracu == 0)
                            Thread.sleep(600L);
                    } catch (InterruptedException exc) {
                        exc.printStackTrace();
                    }
                    // The first card of a deal redraws the whole widget, replacing the previous
                    // round's layout. Later cards refresh only the flagged parts, and only during
                    // the initial deal or a double; a plain hit is shown by the final refresh in
                    // refreshBetState.
                    if (prviDeal) {
                        prviDeal = false;
                        BlackJackWProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci);
                    } else {
                        if (block) {
                            // A doubled hand also refreshes the dealer row.
                            kartePosiljanje[0] = true;
                        }
                        if (igraGotova || block)
                            BlackJackWProvider.updateAppWidgetCards(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci, kartePosiljanje);
                    }
                }
                // Initial dealer cards, dealt after the matching player card and preceded by a
                // pause.
                if (dijeliliCPU == 2 || dijeliliCPU == 1) { //kada treba podijeliti cpu-u
                    //pauza da dijeljenje bude vidljivo
                    try {
                        Thread.sleep(600L);
                    } catch (InterruptedException exc) {
                        exc.printStackTrace();
                    }
                    int novaKarta = rand.nextInt(deck.size());
                    int vrijednost = deck.get(novaKarta);
                    if ((vrijednost - 1) % 13 == 0) imaCPU_AS++; //ako je As
                    rukaCPU += vrijednost + "ZAMIJENI";
                    podatci.put("cpu", rukaCPU);
                    int[] rez = vrijednostiKarti(vrijednost, zbirRukeCPU, imaCPU_AS);
                    zbirRukeCPU = rez[0];
                    imaCPU_AS = rez[1];
                    podatci.put("ima_cpu_as", "" + imaCPU_AS);
                    podatci.put("zbir_cpu", "" + zbirRukeCPU);
                    deck.remove(novaKarta);
                    dijeliliCPU--;
                    kartePosiljanje = new boolean[]{true, false, false, false};
                    WidgetUtils.log("BlackjackWService", "dijeliCPU: " + dijeliliCPU + "\n" + "imaCpuAS: " + imaCPU_AS);

                    // The offer is armed when the dealer's first card is an ace (one soft ace
                    // after one card). It is dropped whenever the wallet cannot cover osiguranje *
                    // ulog: with osiguranje 0.5 and ulog 20, iznos must be at least 10.
                    if (dijeliliCPU == 1 && imaCPU_AS == 1) //ako je prva karta cpu-a As, nudi se osiguranje
                        brPorukaDeliOsiguranje = 1;
                    if (iznos < osiguranje * ulog) //nema dovoljno novca za osiguranje
                        brPorukaDeliOsiguranje = 0;
                    // After the second dealer card the question is shown and dijeliti is cleared,
                    // so onStartCommand skips odluci; the answer arrives as code 7 or 8 on a later
                    // tap.
                    if (dijeliliCPU == 0 && brPorukaDeliOsiguranje != 0) { //pita igraca za osiguranje
                        podatci.put("infoPoruka", getResources().getString(R.string.messageDoYouWantInsurance));
                        podatci.put("osiguranje", "true");
                        kartePosiljanje[3] = true;
                        dijeliti = false;
                        BlackJackWProvider.updateAppWidgetCards(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci, kartePosiljanje);
                    }

                    // Pushes the dealer's first card only; the second initial card gets no refresh
                    // from this block.
                    if (igraGotova && dijeliliCPU == 1)
                        BlackJackWProvider.updateAppWidgetCards(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci, kartePosiljanje);
                }
                // Dealer draw mode. The stand test runs before drawing, for a hand that already
                // qualifies, and again after each card. With algoritamSoft17 the dealer stands on
                // hard 17 or anything above and hits soft 17, so ace plus six (17 with one soft
                // ace) draws again; without it any 17 stands.
                if (dijeliliCPU == 3) { //cpu vuce karte dok ne dodje do 17
                    // Marks that the dealer has played, which settleRound needs before comparing
                    // totals.
                    dealeOsiguranje = true;
                    kartePosiljanje = new boolean[]{true, false, false, false};
                    if (algoritamSoft17 ? zbirRukeCPU == 17 && imaCPU_AS == 0 || zbirRukeCPU > 17 : zbirRukeCPU >= 17) {
                        break;
                    }
                    try {
                        Thread.sleep(600L);
                    } catch (InterruptedException exc) {
                        exc.printStackTrace();
                    }
                    int novaKarta = rand.nextInt(deck.size());
                    int vrijednost = deck.get(novaKarta);
                    if ((vrijednost - 1) % 13 == 0) imaCPU_AS++; //ako je As
                    rukaCPU += vrijednost + "ZAMIJENI";
                    podatci.put("cpu", rukaCPU);
                    int[] rez = vrijednostiKarti(vrijednost, zbirRukeCPU, imaCPU_AS);
                    zbirRukeCPU = rez[0];
                    imaCPU_AS = rez[1];
                    podatci.put("ima_cpu_as", "" + imaCPU_AS);
                    podatci.put("zbir_cpu", "" + zbirRukeCPU);
                    deck.remove(novaKarta);

                    if (algoritamSoft17 ? zbirRukeCPU == 17 && imaCPU_AS == 0 || zbirRukeCPU > 17 : zbirRukeCPU >= 17)
                        break;
                    // Cards drawn before the last one are pushed one by one; the final card is
                    // shown by the refresh after settlement.
                    BlackJackWProvider.updateAppWidgetCards(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci, kartePosiljanje);
                }
            }

        }

        /**
         * Decides what follows the dealing. With igraGotova it checks the first two cards for 21,
         * settling the round and its stats, or opens the player's options. Otherwise it settles,
         * moves a split to its second hand, or lets the dealer play for a busted second hand.
         * Except for the switch to the second hand, it ends in refreshBetState.
         */
        public void odluci(LinkedHashMap<String, String> podatci) {

            if (igraGotova) { //provjera nakon prvog dijeljenja
                // A player 21 against a dealer total other than 21 pays 3:2 on top of the stake
                // that stays on the table, truncated to int: ulog 15 adds 22.
                if (zbirRukeIgraca == 21 && zbirRukeCPU != 21) {
                    podatci.put("infoPoruka", getResources().getString(R.string.messageYouGotBlackJack));
                    podatci.put("opis", "ulaganje");
                    iznos += (int) (ulog * 1.5);
                    podatci.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
                    podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));

                    SharedPreferences settings = getSharedPreferences("wg_rez", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    int rez = settings.getInt("BJbrpobjedaIgrac", 0) + 1;
                    editor.putInt("BJbrpobjedaIgrac", rez);
                    int rez2 = settings.getInt("BJGamesPlayed", 0) + 1;
                    editor.putInt("BJGamesPlayed", rez2);
                    editor.commit();
                } else if (zbirRukeIgraca != 21 && zbirRukeCPU == 21) {
                    podatci.put("infoPoruka", getResources().getString(R.string.messageCPUGotBlackJack));
                    podatci.put("opis", "ulaganje");
                    // Bought insurance pays back three times its price: with osiguranje 0.5 and
                    // ulog 10 the player paid 5 and gets 15.
                    iznos = iznos - ulog + (osigurao ? (int) (osiguranje * ulog * 3) : 0); //oduzima ulog i eventualno isplacuje osiguranje
                    podatci.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
                    podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));

                    SharedPreferences settings = getSharedPreferences("wg_rez", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    int rez = settings.getInt("BJbrpobjedaCPU", 0) + 1;
                    editor.putInt("BJbrpobjedaCPU", rez);
                    int rez2 = settings.getInt("BJGamesPlayed", 0) + 1;
                    editor.putInt("BJGamesPlayed", rez2);
                    editor.commit();
                } else if (zbirRukeIgraca == 21 && zbirRukeCPU == 21) {
                    podatci.put("infoPoruka", getResources().getString(R.string.messagePush));
                    podatci.put("opis", "ulaganje");
                    // Both have 21: the stake is kept and only insurance pays.
                    iznos = iznos + (osigurao ? (int) (osiguranje * ulog * 3) : 0); //eventualno isplacuje osiguranje
                    podatci.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
                    podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));

                    SharedPreferences settings = getSharedPreferences("wg_rez", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    int rez = settings.getInt("BJGamesPlayed", 0) + 1;
                    editor.putInt("BJGamesPlayed", rez);
                    editor.commit();
                } else { //nastavak igre tj. na redu je igrac
                    // Doubling needs a second stake from the wallet.
                    if (iznos >= ulog)
                        podatci.put("double", "true");

                    podatci.put("hit", "true");
                    podatci.put("stand", "true");

                    podatci.put("opis", "igrac");

                    podatci.put("surrender", "true");
                    String[] igraciKarte = podatci.get("igrac").split("ZAMIJENI");
                    // Split is offered for two cards of the same rank. Comparing id % 13 groups
                    // ids the same way (id - 1) % 13 does, so 8 and 21 match, while a ten and a
                    // king do not.
                    if (igraciKarte.length == 2 && WidgetUtils.parsuj(igraciKarte[0], 0) % 13 == WidgetUtils.parsuj(igraciKarte[1], 0) % 13 && iznos >= ulog)
                        podatci.put("split", "true");

                }
                WidgetUtils.log("BlackjackWService", "Provjera - prva");
            } else {
                podatci.put("surrender", "false");
                // settleRound also handles a live hand: with no bust and no dealer play, it just
                // reopens hit and stand.
                if (split == 0) { //obicna situacija, bez splita
                    settleRound(podatci);
                } else if (split == 1) { //ako je igrac uradio split i igra prvu ruku
                    // A total of 21 or more ends the first hand. The method returns before
                    // refreshBetState, so updateAppWidgetSplit makes the last update of this tap.
                    if (zbirRukeIgraca >= 21) { //prva ruka je gotova, prelazi se na drugu
                        podatci.put("hit", "false");
                        podatci.put("stand", "false");
                        kartePosiljanje = new boolean[]{false, true, false, false};
                        BlackJackWProvider.updateAppWidgetCards(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci, kartePosiljanje);
                        split = 2;
                        podatci.put("odigrao_split", "" + split);
                        podatci.put("hit", "true");
                        podatci.put("stand", "true");
                        try { //pauza da dijeljenje bude vidljivo
                            Thread.sleep(600L);
                        } catch (InterruptedException exc) {
                            exc.printStackTrace();
                        }
                        BlackJackWProvider.updateAppWidgetSplit(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci, false);
                        return;

                    }
                } else if (split == 2) { //druga ruka splita
                    // The second hand busted. If the first hand is still live the dealer must
                    // play, so podijeliKarte is called again in draw mode before both hands are
                    // settled.
                    if (zbirRukeIgracaSplit > 21) { //pukla druga ruka
                        if (zbirRukeIgraca <= 21) { //ako prva nije pukla, dijeli cpu
                            podatci.put("opis", "cpu");
                            podatci.put("hit", "false");
                            podatci.put("stand", "false");
                            kartePosiljanje = new boolean[]{true, false, false, false};
                            BlackJackWProvider.updateAppWidgetCards(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci, kartePosiljanje);
                            dijeliliIgracu = 0;
                            dijeliliCPU = 3;
                            podijeliKarte(podatci);
                        }
                        settleRound(podatci);
                    } else if (podatci.get("opis").equalsIgnoreCase("cpu")) { //cpu je zavrsio dijeljenje
                        settleRound(podatci);
                    }
                }
            }
            refreshBetState(podatci);
        }

        /**
         * Adds chip number broj, whose value comes from "kontrole" split on "@". A chip that would
         * push the stake past provjerak_maxUlog is refused, and one the wallet cannot cover puts
         * in the rest of the wallet instead. Example: max 100, ulog 20, iznos 15, chip 25 gives
         * ulog 35 and iznos 0; with ulog 90 the same chip changes nothing.
         */
        public void povecajUlog(LinkedHashMap<String, String> podatci, int broj) {
            String[] komande = podatci.get("kontrole").split("@");
            int opadni = WidgetUtils.parsuj(komande[broj], 0);
            if (ulog + opadni > provjerak_maxUlog || iznos < opadni) {
                if (ulog + opadni <= provjerak_maxUlog && iznos < opadni) {
                    ulog += iznos;
                    iznos = 0;
                }
            } else {
                ulog += opadni;
                iznos -= opadni;
            }

            podatci.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
            podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));
            BlackJackWProvider.updateAppWidgetInfo(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci);
        }

        /**
         * Moves the whole stake back into the wallet.
         */
        public void ocistiUlog(LinkedHashMap<String, String> podatci) {
            iznos = iznos + ulog;
            ulog = 0;
            podatci.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
            podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));
            BlackJackWProvider.updateAppWidgetInfo(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci);
        }

        /**
         * Starts a round only when there is a stake. It clears hands, totals, ace counts and
         * options in the map and queues two cards each; igraGotova makes odluci check the first
         * two cards.
         */
        public void odigrajDeal(LinkedHashMap<String, String> podatci) {
            if (ulog > 0) {
                dijeliliCPU = 2;
                dijeliliIgracu = 2;
                prviDeal = true;
                split = 0;
                podatci.put("opis", "igrac");
                podatci.put("infoPoruka", "nul");
                podatci.put("surrender", "false");
                podatci.put("odigrao_split", "" + split);

                podatci.put("ima_igrac_as", "" + 0);
                podatci.put("ima_igracSplit_as", "" + 0);
                podatci.put("ima_cpu_as", "" + 0);
                podatci.put("zbir_igrac", "" + 0);
                podatci.put("zbir_igrac_split", "" + 0);
                podatci.put("zbir_cpu", "" + 0);

                podatci.put("split", "false");
                podatci.put("double", "false");
                podatci.put("hit", "false");
                podatci.put("stand", "false");

                podatci.put("igrac", "");
                podatci.put("igrac_split", "");
                podatci.put("cpu", "");
                // Clearing ulaganje lets onStartCommand go on to deal in the same tap.
                ulaganje = false;
                igraGotova = true;
                dijeliti = true;
            }
        }

        /**
         * Runs at the end of a move. It re-reads money from the map, where settleRound wrote it,
         * then keeps the stake within max_ulog and the wallet non-negative. It appends a max-bet
         * or add-money line to any shown message and pushes the flagged parts, so kartePosiljanje
         * must already be set by dealing or by the caller.
         */
        private void refreshBetState(LinkedHashMap<String, String> podatki) {
            iznos = cipher.decryptInt(podatki.get(cipher.encryptText("iznos")));
            ulog = cipher.decryptInt(podatki.get(cipher.encryptText("ulog")));
            // max_ulog is read back from the map after obradiMaxUlog has been given the map,
            // wallet and stake.
            BlackJackWProvider.obradiMaxUlog(podatki, iznos, ulog);
            provjerak_maxUlog = WidgetUtils.parsuj(podatki.get("max_ulog"), 0);
            // Stake above the limit returns to the wallet: max 50, ulog 80 and iznos 20 give ulog
            // 50 and iznos 50.
            if (ulog > provjerak_maxUlog) {
                iznos = iznos + ulog - provjerak_maxUlog;
                ulog = provjerak_maxUlog;
                podatki.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
                podatki.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));
            }
            // A negative wallet, as when a loss refilled the stake, is repaid from the stake:
            // iznos -5 and ulog 10 give 5 and 0.
            if (iznos < 0) {
                iznos += ulog;
                ulog = 0;
                podatki.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
                podatki.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));
            }
            // "nul" marks no message, so only a real message gets the extra line.
            if (!podatki.get("infoPoruka").equalsIgnoreCase("nul")) {
                if (iznos == 0 && ulog == 0) {
                    podatki.put("infoPoruka", podatki.get("infoPoruka") + "\n\n" +
                            getResources().getString(R.string.messageAddMoneyToWallet));
                } else {
                    podatki.put("infoPoruka", podatki.get("infoPoruka") + "\n\n" +
                            getResources().getString(R.string.messageMaximumBetIs) + " " + WidgetUtils.formatCurrency(podatki.get("max_ulog")));
                }
            }

            // Once the round is over, insurance is cleared for the next round and the controls
            // part is refreshed.
            if (podatki.get("opis").equalsIgnoreCase("ulaganje")) {
                podatki.put("osigurao", "false");
                kartePosiljanje[3] = true;
            }
            BlackJackWProvider.updateAppWidgetCards(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatki, kartePosiljanje);

        }

        /**
         * Settles one or two hands against the dealer and commits each hand's stat counters before
         * the next hand reads them.
         */
        private void settleRound(LinkedHashMap<String, String> podatci) {
            // One total per hand, main hand first.
            int[] zbir;
            if (split == 0) {
                zbir = new int[]{zbirRukeIgraca};
            } else
                zbir = new int[]{zbirRukeIgraca, zbirRukeIgracaSplit};
            //model: 0 - igrac gubi, 1 - cpu pukao, 2 - igrac dobija, 3 - igrac pukao, 4 - push, 5 - runda zavrsena
            boolean[] model;

            SharedPreferences settings = getSharedPreferences("wg_rez", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // Cases are tested in order: player bust with the dealer standing, dealer bust, equal
            // totals or both over 21, higher, lower. All but the first need dealeOsiguranje, so a
            // live hand before the dealer has played gets the all-false model and play continues.
            for (int indeks = 0; indeks < zbir.length; indeks++) {
                if (zbir[indeks] > 21 && zbirRukeCPU <= 21) { //ako je igrac pukao i CPU nije pukao
                    model = new boolean[]{true, false, false, true, false, true};
                } else if (zbir[indeks] <= 21 && zbirRukeCPU > 21 && dealeOsiguranje) { //ako igrac nije pukao i cpu je pukao
                    model = new boolean[]{false, true, true, false, false, true};
                } else if (((zbir[indeks] == zbirRukeCPU) || (zbir[indeks] > 21 && zbirRukeCPU > 21)) && dealeOsiguranje) { //ako su isti zbirovi ili su oba pukla
                    model = new boolean[]{false, false, false, false, true, true};
                } else if (zbir[indeks] > zbirRukeCPU && dealeOsiguranje) { //ako je veci od cpu-a
                    model = new boolean[]{false, false, true, false, false, true};
                } else if (zbir[indeks] < zbirRukeCPU && dealeOsiguranje) { //ako je manji od cpu-a
                    model = new boolean[]{true, false, false, false, false, true};
                } else {
                    model = new boolean[]{false, false, false, false, false, false};
                }

                if (model[0]) {
                    // After a double or split ulog holds two stakes, so the first hand halves it
                    // back to one, and only the first hand refills the stake from the wallet.
                    // Split example with stake 10: iznos 80 and ulog 20 after splitting, and two
                    // losses leave iznos 70 and ulog 10, twenty less than the 90 + 10 before the
                    // split.
                    if ((block || split > 0) && indeks == 0) { //nakon doublea ili splita ulog je duplo veci
                        ulog /= 2;
                    }
                    if (indeks == 0)
                        iznos -= ulog;
                    podatci.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
                    podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));
                    podatci.put("opis", "ulaganje");

                    if (split > 0) {
                        if (indeks == 0) {
                            podatci.put("infoPoruka", getResources().getString(R.string.messageFirstGame) + " " + getResources().getString(R.string.messageYouLose));
                        } else {
                            podatci.put("infoPoruka", podatci.get("infoPoruka") + "\n" + getResources().getString(R.string.messageSecondGame) + " " + getResources().getString(R.string.messageYouLose));
                        }
                    } else
                        podatci.put("infoPoruka", getResources().getString(R.string.messageYouLose));

                    int brojPobjedaCPU = settings.getInt("BJbrpobjedaCPU", 0) + 1;
                    editor.putInt("BJbrpobjedaCPU", brojPobjedaCPU);
                } else if (model[2]) {
                    // A doubled win halves ulog and adds three stakes, returning the second stake
                    // plus double winnings: iznos 80 and ulog 20 give 110 and 10. After a split
                    // each winning hand adds two stakes, the first hand first taking back its
                    // extra stake: two wins turn 80/20 into 110/10.
                    if (block) { //nakon doublea ulog je duplo veci
                        ulog /= 2;
                        iznos += ulog * 3;
                    } else if (split > 0) {
                        if (indeks == 0) {
                            ulog /= 2;
                            iznos -= ulog;
                        }
                        iznos += ulog * 2;
                    } else
                        iznos += ulog;
                    podatci.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
                    podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));
                    podatci.put("opis", "ulaganje");

                    if (split > 0) {
                        if (indeks == 0) {
                            podatci.put("infoPoruka", getResources().getString(R.string.messageFirstGame) + " " + getResources().getString(R.string.messageYouWin));
                        } else {
                            podatci.put("infoPoruka", podatci.get("infoPoruka") + "\n" + getResources().getString(R.string.messageSecondGame) + " " + getResources().getString(R.string.messageYouWin));
                        }
                    } else
                        podatci.put("infoPoruka", getResources().getString(R.string.messageNiceYouWon));

                    int brojPobjedaIgraca = settings.getInt("BJbrpobjedaIgrac", 0) + 1;
                    editor.putInt("BJbrpobjedaIgrac", brojPobjedaIgraca);
                }
                // Bust results replace a single hand's win or loss text; after a split the
                // per-hand lines stay and only the counters change.
                if (model[1]) {
                    //poruka samo bez splita
                    if (split == 0) {
                        podatci.put("infoPoruka", getResources().getString(R.string.messageCPUBusted));
                    }
                    int brojPobjedaCPU_Pucanje = settings.getInt("BJbrBustedCPU", 0) + 1;
                    editor.putInt("BJbrBustedCPU", brojPobjedaCPU_Pucanje);
                } else if (model[3]) {
                    if (split == 0) {
                        podatci.put("infoPoruka", getResources().getString(R.string.messageYouBusted));
                    }
                    int brojPobjedaPlayer_Pucanje = settings.getInt("BJbrBustedIgrac", 0) + 1;
                    editor.putInt("BJbrBustedIgrac", brojPobjedaPlayer_Pucanje);
                }

                if (model[4]) {
                    // A push after a split or double halves ulog and returns one stake per hand.
                    // For a split with both hands pushing: I-10, then -10+10, then +10, which is
                    // back to I. After a double: I-10, then +10.
                    if (block || split > 0) { //nakon doublea ili splita ulog je duplo veci
                        if (indeks == 0) {
                            ulog /= 2;
                            if (!block)
                                iznos -= ulog;
                        }
                        iznos += ulog;
                    }
                    podatci.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
                    podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));
                    podatci.put("opis", "ulaganje");

                    if (split > 0) {
                        if (indeks == 0) {
                            podatci.put("infoPoruka", getResources().getString(R.string.messageFirstGame) + " " + getResources().getString(R.string.messagePush));
                        } else {
                            podatci.put("infoPoruka", podatci.get("infoPoruka") + "\n" + getResources().getString(R.string.messageSecondGame) + " " + getResources().getString(R.string.messagePush));
                        }
                    } else
                        podatci.put("infoPoruka", getResources().getString(R.string.messagePush));

                    int brojPobjedaIzjednaceno = settings.getInt("BJbrPush", 0) + 1;
                    editor.putInt("BJbrPush", brojPobjedaIzjednaceno);
                }
                // A finished round counts as one game however many hands it had.
                if (model[5]) {
                    if (indeks == 0) { //igra se broji samo jednom po rundi
                        int brojIgrica = settings.getInt("BJGamesPlayed", 0) + 1;
                        editor.putInt("BJGamesPlayed", brojIgrica);

                        AnalyticsTracker tracker = new AnalyticsTracker(BlackjackWidgetService.this);
                        tracker.trackGamesPlayedMetricX1("Blackjack", new int[]{brojDeckova});
                    }
                } else {
                    // The all-false model leaves the round running with hit and stand open.
                    podatci.put("infoPoruka", "nul");
                    podatci.put("split", "false");
                    podatci.put("double", "false");
                    podatci.put("hit", "true");
                    podatci.put("stand", "true");

                }
                editor.commit();
            }
        }

        /**
         * Buys insurance for osiguranje * ulog, truncated, then runs the first-two-card check in
         * odluci; a dealer 21 also refreshes the dealer row.
         */
        public void odigrajDaOsiguranje(LinkedHashMap<String, String> podatci) {
            pripremiDodatno(podatci);
            osigurao = true;
            podatci.put("osigurao", "true");
            podatci.put("osiguranje", "false");
            podatci.put("surrender", "false");
            podatci.put("infoPoruka", "nul");
            iznos -= (int) (osiguranje * ulog);
            podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));

            kartePosiljanje = new boolean[]{false, false, false, true};
            if (zbirRukeCPU == 21)
                kartePosiljanje[0] = true; //otkriva karte cpu-a ako ima 21
            // igraGotova sends odluci to its first-two-card branch, where a dealer 21 pays the
            // insurance.
            igraGotova = true;
            odluci(podatci);
        }

        /**
         * Declines insurance: the same check runs with no cost and no payout.
         */
        public void odigrajNeOsiguranje(LinkedHashMap<String, String> podatci) {
            pripremiDodatno(podatci);
            osigurao = false;
            podatci.put("osigurao", "false");
            podatci.put("osiguranje", "false");
            podatci.put("infoPoruka", "nul");

            kartePosiljanje = new boolean[]{false, false, false, true};
            if (zbirRukeCPU == 21)
                kartePosiljanje[0] = true; //otkriva karte cpu-a ako ima 21
            igraGotova = true;
            odluci(podatci);
        }

        /**
         * Acts only when the last odluci offered split. It turns the two cards into two one-card
         * hands, moves a second stake out of the wallet and recomputes each total from zero. No
         * card is dealt now because dijeliti is false; the player draws to the first hand with
         * hit.
         */
        public void odigrajSplit(LinkedHashMap<String, String> podatci) {
            if (Boolean.valueOf(podatci.get("split"))) {
                split = 1; //igra se prva ruka
                podatci.put("odigrao_split", "" + split);
                podatci.put("split", "false"); //ne moze ponovo
                podatci.put("double", "false");
                podatci.put("surrender", "false");
                dijeliti = false;
                iznos -= ulog;
                ulog = ulog + ulog; //ulog za obje ruke
                podatci.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
                podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));

                //obrada karata tj. pravljenje dvaju ruku
                String[] karteZaRuke = podatci.get("igrac").split("ZAMIJENI");
                rukaIgrac = karteZaRuke[0] + "ZAMIJENI";
                podatci.put("igrac", rukaIgrac);
                rukaIgracSplit = karteZaRuke[1] + "ZAMIJENI";
                podatci.put("igrac_split", rukaIgracSplit);

                int karta = WidgetUtils.parsuj(karteZaRuke[0], 1);
                int karta2 = WidgetUtils.parsuj(karteZaRuke[1], 1);

                // The ace counters start at zero in this fresh object because pripremiDodatno has
                // not run, so each becomes 1 only for an ace: two aces give 11 and 11, two eights
                // give 8 and 8.
                if ((karta - 1) % 13 == 0) //ako je As
                    imaIgracAS = 1;
                if ((karta2 - 1) % 13 == 0)
                    imaIgracSplitAS = 1;
                int[] rez = vrijednostiKarti(karta, 0, imaIgracAS);
                zbirRukeIgraca = rez[0];
                imaIgracAS = rez[1];
                podatci.put("ima_igrac_as", "" + imaIgracAS);
                podatci.put("zbir_igrac", "" + zbirRukeIgraca);
                rez = vrijednostiKarti(karta2, 0, imaIgracSplitAS);
                zbirRukeIgracaSplit = rez[0];
                imaIgracSplitAS = rez[1];
                podatci.put("ima_igracSplit_as", "" + imaIgracSplitAS);
                podatci.put("zbir_igrac_split", "" + zbirRukeIgracaSplit);

                BlackJackWProvider.updateAppWidgetSplit(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci, true);
            }
        }

        /**
         * Queues one player card; podijeliKarte puts it in the hand of the current split phase.
         */
        public void odigrajHit(LinkedHashMap<String, String> podatci) {
            if (Boolean.valueOf(podatci.get("hit"))) {
                dijeliliIgracu = 1;
                dijeliliCPU = 0;
                dijeliti = true;
                podatci.put("surrender", "false");
            }
        }

        /**
         * On the first split hand, stand only moves to the second hand, without dealing. On the
         * second hand, or without a split, the dealer draws in this tap and odluci settles.
         */
        public void odigrajStand(LinkedHashMap<String, String> podatci) {
            if (Boolean.valueOf(podatci.get("stand"))) {
                podatci.put("split", "false");
                podatci.put("double", "false");
                podatci.put("surrender", "false");
                dijeliti = true;
                if (split == 1) {
                    dijeliti = false;
                    split = 2; //prelazi se na drugu ruku splita
                    podatci.put("odigrao_split", "" + split);
                    podatci.put("ima_igrac_as", "" + 0);
                    BlackJackWProvider.updateAppWidgetSplit(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci, true);
                } else if (split == 2) { //zavrsena druga ruka splita
                    dijeliliIgracu = 0;
                    dijeliliCPU = 3; //posalji cpu-u da dijeli
                    podatci.put("ima_igracSplit_as", "" + 0);
                    podatci.put("opis", "cpu");
                    podatci.put("hit", "false");
                    podatci.put("stand", "false");
                    kartePosiljanje = new boolean[]{true, false, false, false};
                    BlackJackWProvider.updateAppWidgetCards(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci, kartePosiljanje);
                } else { //obican stand
                    split = 0;
                    podatci.put("odigrao_split", "" + split);
                    podatci.put("opis", "cpu");
                    podatci.put("hit", "false");
                    podatci.put("stand", "false");
                    dijeliliIgracu = 0;
                    dijeliliCPU = 3; //posalji cpu-u da dijeli
                    kartePosiljanje = new boolean[]{true, false, false, false};
                    BlackJackWProvider.updateAppWidgetCards(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), idWidgeta, podatci, kartePosiljanje);
                }
            }
        }

        /**
         * Doubles the stake from the wallet, deals one card and lets the dealer play at once.
         * block is not saved, so the doubled hand must be settled in this same tap, which the draw
         * mode makes happen.
         */
        public void odigrajDouble(LinkedHashMap<String, String> podatci) {
            if (Boolean.valueOf(podatci.get("double"))) {
                if (iznos >= ulog) {
                    iznos -= ulog;
                    ulog = ulog + ulog;
                    podatci.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
                    podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));
                    block = true;
                    podatci.put("opis", "cpu");
                    podatci.put("surrender", "false");
                    podatci.put("split", "false");
                    podatci.put("double", "false");
                    podatci.put("hit", "false");
                    podatci.put("stand", "false");
                    dijeliliIgracu = 1;
                    dijeliliCPU = 3;
                    dijeliti = true;
                }
            }
        }

        /**
         * Surrender returns half the stake, rounded down by integer division: with ulog 15 the
         * wallet changes by +7 - 15 = -8, and the stake stays as the next bet. The round ends, the
         * widget refreshes, and a game and a dealer win are counted.
         */
        public void giveUp(LinkedHashMap<String, String> podatci) {
            iznos += ulog / 2;
            iznos -= ulog;
            podatci.put("infoPoruka", getResources().getString(R.string.messageYouSurrender));
            podatci.put("opis", "ulaganje");
            podatci.put("surrender", "false");
            podatci.put(cipher.encryptText("ulog"), cipher.encryptInt(ulog));
            podatci.put(cipher.encryptText("iznos"), cipher.encryptInt(iznos));
            dijeliti = false;
            kartePosiljanje = new boolean[]{false, false, false, true};
            refreshBetState(podatci);

            SharedPreferences settings = getSharedPreferences("wg_rez", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            int brojIgrica = settings.getInt("BJGamesPlayed", 0) + 1;
            editor.putInt("BJGamesPlayed", brojIgrica);
            int brojPobjedaCPU = settings.getInt("BJbrpobjedaCPU", 0) + 1;
            editor.putInt("BJbrpobjedaCPU", brojPobjedaCPU);
            editor.commit();
        }
    }
}

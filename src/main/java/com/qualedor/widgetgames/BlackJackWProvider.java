/*
 * Draws a blackjack game into an app widget from a LinkedHashMap of string game state, cutting
 * card images out of one shared card-sheet bitmap. updateAppWidget builds the whole view tree: it
 * inflates a controls layout and a player layout chosen by "odigrao_split", and ties each button
 * to a broadcast carrying the widget id and a field number. The three partial updaters change
 * views by ID inside that tree through partiallyUpdateAppWidget, so a full update must have run
 * first. Each of them falls back to the full update on a null or empty map. obradiMaxUlog writes
 * the bet cap and chip amounts that betting mode reads back.
 */
package com.qualedor.widgetgames;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.qualedor.widgetgames.billing.base.BaseWidgetProvider;
import com.qualedor.widgetgames.ui.widgets.blackjack.BlackJackPostavke;
import com.qualedor.widgetgames.encryption.Encryptor;

import java.util.LinkedHashMap;

/**
 * Widget provider whose static methods do all the drawing; the instance itself reports only its
 * widget type to BaseWidgetProvider.
 */
public class BlackJackWProvider extends BaseWidgetProvider {

    /**
     * Card sheet that every full update decodes again. Partial updates reuse it and decode it only
     * when it is null or recycled. Being static, it is shared by every widget instance in the
     * process.
     */
    static Bitmap cardSheet;

    /**
     * Clickable views in field-number order: index i is sent as field i + 1. So 1 to 4 are the
     * four action or chip buttons, 5 the bet text, 6 the give-up view, and 7 and 8 the insurance
     * yes and no fields. Reordering this array changes which field number each view reports.
     */
    static final int fieldIds[] = {R.id.polje1, R.id.polje2, R.id.polje3,
                                    R.id.polje4, R.id.tvUlog, R.id.bjGiveUp,
                                    R.id.poljeDaInsurance, R.id.poljeNeInsurance};

    /**
     * Returns the image of one card cut from the sheet, or null for a null or empty code; callers
     * then add no view. The code is 1-based: it is lowered to 0-based, then mapped to a column
     * (value % 13) and a row ((value / 13) % 4) on a grid of 71x96 cells with a 2-pixel gap, hence
     * steps of 73 and 98. For code "14": value 13, x = 1, y = 99. skip divides only the width, so
     * 3, 4 and 6 give strips of 23, 17 and 11 pixels.
     */
    static Bitmap cropCard(int skip, String cardValue, Bitmap full){

        if(cardValue != null && !cardValue.equalsIgnoreCase("")){
            // A non-numeric code makes Integer.parseInt throw NumberFormatException, which is not
            // caught here.
            int value = Integer.parseInt(cardValue);
            value--;

            // one card is 71x96
            // starting point: x = 1; y = 1
            int x_value = 1 + (value % 13) * 73;
            int y_value = 1 + (value / 13) % 4 * 98;

            // Only codes of zero or below reach these clamps, because Java's % and / keep the
            // sign. Code "0" gives value -1 and x = 1 - 73 = -72, so it is cut from the top-left
            // cell instead.
            if(x_value <= 0)
                x_value = 1;
            if(y_value <= 0)
                y_value = 1;

            return Bitmap.createBitmap(full, x_value, y_value, 71 / skip, 96);

        }

        return null;
    }

    /**
     * Picks a maximum bet and three chip amounts from the sum of wallet and current bet, and
     * stores them in mapa as "max_ulog" and as "kontrole" joined with '@'. Column i covers the
     * half-open range ulozi_od[i] to ulozi_do[i], and the ranges touch without overlapping, so at
     * most one column matches. For a sum of 750, column 2 (500 to 1000) matches: max_ulog 500 and
     * kontrole "20@50@100". A negative sum matches no column and leaves both keys as they were.
     */
    public static void obradiMaxUlog(LinkedHashMap<String, String> mapa, int iznos, int stariUlog){

        // ulozi
        int[] ulozi = {50, 100, 500, 1000, 3000, 10000, 50000};

        // za svaki masimalni ulog (kolona) si pise vrijednost kontrola (na redu)
        int[][] kontrole = {
                            {5, 10, 20, 100, 100, 500, 1000},
                            {10, 20, 50, 300, 500, 1000, 3000},
                            {20, 50, 100, 500, 1000, 5000, 10000}
        };

        // prikazani ulog za kolonu
        int[] ulozi_od = {0, 100, 500, 1000, 5000, 10000, 50000};
        int[] ulozi_do = {100, 500, 1000, 5000, 10000, 50000, 100000};

        // Each row of kontrole is one chip and each column one bracket, so the three amounts for a
        // bracket are read down column i.
        for (int i = 0; i < ulozi.length; i++) {
            if(iznos + stariUlog >= ulozi_od[i] && iznos + stariUlog < ulozi_do[i]){

                mapa.put("max_ulog", ulozi[i] + "");

                mapa.put("kontrole", kontrole[0][i] + "@" + kontrole[1][i] + "@" + kontrole[2][i]);

            }
        }

        // Sums of 100000 and above fall outside every range and get the last column: cap 50000,
        // chips "1000@3000@10000".
        if(iznos + stariUlog >= ulozi_do[6]){

            mapa.put("max_ulog", ulozi[6] + "");

            mapa.put("kontrole", kontrole[0][6] + "@" + kontrole[1][6] + "@" + kontrole[2][6]);
        }
    }

    /**
     * Rebuilds the whole widget from mapa and sends it with updateAppWidget, replacing what the
     * host showed. It fills the main layout, a controls layout and a player layout, then wires the
     * click broadcasts and the settings screen. Every view is created fresh, so anything a partial
     * update changed earlier is reset to what mapa now holds. A null or empty map shows the base
     * class error layout instead.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int wID, LinkedHashMap<String, String> mapa){

        WidgetUtils.log("BlackjackWProvider", "updateAppWidget start");

        boolean ispravanWidget = mapa != null && !mapa.isEmpty();

        // unikatni fieldID unutar widgeta
        Intent odabir = new Intent(context, BlackJackWProvider.class);
        // Construct the Bundle
        Bundle bundle = new Bundle();

        if(ispravanWidget){

            // Boolean.valueOf yields false for a missing key, so absent showDivider, double,
            // split, hit and stand flags all count as off.
            boolean razdjelnik = Boolean.valueOf(mapa.get("showDivider"));
            // Colours are stored as decimal int strings, alpha included, and fall back to app
            // colour resources when absent; text size falls back to 12.
            int backColor = mapa.get("backColor") == null ? context.getResources().getColor(R.color.purple_light) :Integer.parseInt(mapa.get("backColor"));
            int textSize = mapa.get("textSize") == null ? 12 : Integer.parseInt(mapa.get("textSize"));
            int textColor = mapa.get("textColor") == null ? context.getResources().getColor(R.color.purple_darker) :Integer.parseInt(mapa.get("textColor"));
            boolean surrender = mapa.get("surrender") == null ? false : Boolean.parseBoolean(mapa.get("surrender"));

            // Wallet and bet are looked up under whatever key k.encryptText returns for the plain
            // name, and read back with k.decryptInt. Whatever writes mapa must store them the same
            // way.
            Encryptor.KesStore k = new Encryptor.KesStore();
            int iznos = k.decryptInt(mapa.get(k.encryptText("iznos")));
            int ulog = k.decryptInt(mapa.get(k.encryptText("ulog")));

            WidgetUtils.log("BlackjackWProvider", "Wallet: " + iznos + "\nUlog: " + ulog);

            // broj bodova igraca igrac 1
            String br_bod_player = mapa.get("zbir_igrac");
            // broj bodova igraca igrac 2
            String br_bod_player_split = mapa.get("zbir_igrac_split");
            String br_bod_cpu = mapa.get("zbir_cpu");
            // Both ulaganje and cpu below are derived from opis with a case-insensitive match, and
            // opis is dereferenced directly, so it must be present.
            String opis = mapa.get("opis");
            // info poruka (promenljiva koja govori o potezu koji je odigran)
            String poruka = mapa.get("infoPoruka");
            // true = ulaganje / false = obr
            boolean ulaganje = opis.equalsIgnoreCase("ulaganje");
            // 0 = NE / 1 = okine 21 / 2 = split
            int split = Integer.parseInt(mapa.get("odigrao_split"));
            // true = cpu / false = igrac
            boolean cpu = opis.equalsIgnoreCase("cpu");

            boolean dbl = Boolean.valueOf(mapa.get("double"));
            boolean spl = Boolean.valueOf(mapa.get("split"));
            boolean hit = Boolean.valueOf(mapa.get("hit"));
            boolean stand = Boolean.valueOf(mapa.get("stand"));

            // Main blackjack layout. Its linearMain and playerLay containers are emptied here and
            // later receive exactly one controls layout and one player layout.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.blackjack);
            rv.removeAllViews(R.id.linearMain);

            // za miniran
            RemoteViews igrac = new RemoteViews(context.getPackageName(), R.layout.blackjack_igrac_1);

            // postavi vrijednosti iznosa i umuta
            rv.setTextViewText(R.id.tvIznos, context.getResources().getString(R.string.BJWallet) + " " + WidgetUtils.formatCurrency(iznos));
            // The insurance line appears only when "osigurao" is true. Its amount is
            // osiguranje_iznos times the bet, or times half the bet after a split, with integer
            // halving and a truncating cast. For example, factor 0.5, bet 201 and split 1 give 0.5
            // * 100 = 50.
            rv.setTextViewText(R.id.tvUlog, context.getResources().getString(R.string.BJBet) + " " + WidgetUtils.formatCurrency(ulog) +
                    (Boolean.parseBoolean(mapa.get("osigurao")) ? ("\n" + context.getResources().getString(R.string.messageInsurance) + " " +
                            WidgetUtils.formatCurrency((int)(Float.parseFloat(mapa.get("osiguranje_iznos")) * (split > 0 ? ulog / 2 : ulog)))) : ""));
            // provjera o broju bodova i splitanju karti
            // iscisti polje za broj bodova u playeru 2

            rv.removeAllViews(R.id.playerLay);
            // The single-hand card row is emptied before cards are added further down; for a split
            // this layout is replaced anyway.
            igrac.removeAllViews(R.id.playerLayOne);

            // paleta za color split
            Paint p = new Paint();
            // Reads the alpha of the chosen background and applies it to purple_middle, so the
            // highlighted hand in a split layout is as transparent as the widget background. A
            // backColor with alpha 0x80 gives a highlight with alpha 0x80.
            p.setColor(backColor);
            int alpha = p.getAlpha();

            p.setColor(context.getResources().getColor(R.color.purple_middle));
            p.setAlpha(alpha);

            if(split == 0){
                // With no split the single-hand layout is kept. Its total is hidden with
                // INVISIBLE, which keeps its space, when WidgetUtils.parsuj returns 0 for it.
                if(WidgetUtils.parsuj(br_bod_player, 0) != 0)
                    igrac.setTextViewText(R.id.tvIgracCount, br_bod_player);
                else
                    igrac.setViewVisibility(R.id.tvIgracCount, View.INVISIBLE);
            }
            else if(split == 1) { // ako je okinuo 21, aktiviraj polje za 21 (lijevi)

                // State 1 swaps in the layout with the left hand highlighted and the right total
                // transparent; state 2 below does the mirror image.
                igrac = new RemoteViews(context.getPackageName(), R.layout.blackjack_igrac_21);
                igrac.setInt(R.id.playerLayLeft, "setBackgroundColor", p.getColor());
                igrac.setInt(R.id.tvIgracCount, "setBackgroundColor", p.getColor());
                igrac.setInt(R.id.tvIgracSplitCount, "setBackgroundColor", context.getResources().getColor(android.R.color.transparent));

                // postavi zbirove rukke
                igrac.setTextViewText(R.id.tvIgracCount, br_bod_player);
                igrac.setTextViewText(R.id.tvIgracSplitCount, br_bod_player_split);

            }
            else if(split == 2) { // ako je splitao, aktiviraj polje za split (desni)

                igrac = new RemoteViews(context.getPackageName(), R.layout.blackjack_igrac_12);
                igrac.setInt(R.id.playerLayRight, "setBackgroundColor", p.getColor());
                igrac.setInt(R.id.tvIgracSplitCount, "setBackgroundColor", p.getColor());
                igrac.setInt(R.id.tvIgracCount, "setBackgroundColor", context.getResources().getColor(android.R.color.transparent));

                // postavi zbirove rukke
                igrac.setTextViewText(R.id.tvIgracCount, br_bod_player);
                igrac.setTextViewText(R.id.tvIgracSplitCount, br_bod_player_split);
            }

            // postavi vrijednost bodova za CPU
            rv.setTextViewText(R.id.tvDealerCount, br_bod_cpu);


            // obradi kontrole
            RemoteViews kontrole = new RemoteViews(context.getPackageName(), R.layout.blackjack_control_text);
            // postavi visibility kontrola u sluzaju miniran layout-a
            kontrole.setViewVisibility(fieldIds[0], View.VISIBLE);
            kontrole.setViewVisibility(fieldIds[1], View.VISIBLE);
            kontrole.setViewVisibility(fieldIds[2], View.VISIBLE);
            // All four control fields start visible here. The mode checks further down hide the
            // ones that don't apply, so this reset must come first.
            kontrole.setViewVisibility(fieldIds[3], View.VISIBLE);

            // One Intent is reused for every button; only its extras change between
            // PendingIntents.
            odabir.setAction("BROADCAST_APP_WIDGET_SERVICE_ACTION");

            // Each button gets its own request code (i + 1). PendingIntents that differ only in
            // extras count as the same one, so FLAG_UPDATE_CURRENT would otherwise overwrite every
            // earlier button's field number with the last. Fields 5 and 6, the bet text and
            // give-up view, sit in the main layout and get their handlers on rv; the rest live in
            // the controls layout.
            for (int i = 0; i < fieldIds.length; i++) {
                bundle.putInt("wID", wID);
                bundle.putInt("field", i + 1);

                // The first pass adds the bundle. Later passes replace the extras wholesale,
                // leaving only wID and the current field.
                if(i == 0)
                    odabir.putExtras(bundle);
                else
                    odabir.replaceExtras(bundle);
                // ulog i predaja su u glavnom layoutu
                if(i >= 4 && i <= 5)
                    rv.setOnClickPendingIntent(fieldIds[i], PendingIntent.getBroadcast(context, i + 1, odabir, PendingIntent.FLAG_UPDATE_CURRENT));
                else
                    kontrole.setOnClickPendingIntent(fieldIds[i], PendingIntent.getBroadcast(context, i + 1, odabir, PendingIntent.FLAG_UPDATE_CURRENT));
            }

            // info text
            bundle.putInt("wID", wID);
            // The info message uses field 500 and request code 500, apart from the 1 to 8 used by
            // the buttons.
            bundle.putInt("field", 500);
            odabir.replaceExtras(bundle);
            rv.setOnClickPendingIntent(R.id.infoWidgetText, PendingIntent.getBroadcast(context, 500, odabir, PendingIntent.FLAG_UPDATE_CURRENT));

            // otvori setting activity
            Bundle windowBundle = new Bundle();
            // Tapping the wallet text opens BlackJackPostavke for this widget id. Its request code
            // 200 keeps it apart from the broadcast intents.
            windowBundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, wID);
            windowBundle.putString("fld", "BLACKJACKtable");

            Intent settings = new Intent(context, BlackJackPostavke.class);
            settings.putExtras(windowBundle);

            PendingIntent pending = PendingIntent.getActivity(context, 200, settings, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.tvIznos, pending);

            // ako ne zelis razdjelnik
            if(!razdjelnik){
                // Here showDivider governs every separator in both layouts, including
                // separatorInsurance and separator5; the partial card update touches only
                // separator1 to separator4.
                kontrole.setViewVisibility(R.id.separator1, View.INVISIBLE);
                kontrole.setViewVisibility(R.id.separator2, View.INVISIBLE);
                kontrole.setViewVisibility(R.id.separator3, View.INVISIBLE);
                kontrole.setViewVisibility(R.id.separator4, View.INVISIBLE);
                kontrole.setViewVisibility(R.id.separatorInsurance, View.INVISIBLE);
                rv.setViewVisibility(R.id.separator5, View.INVISIBLE);

            }
            else{
                kontrole.setViewVisibility(R.id.separator1, View.VISIBLE);
                kontrole.setViewVisibility(R.id.separator2, View.VISIBLE);
                kontrole.setViewVisibility(R.id.separator3, View.VISIBLE);
                kontrole.setViewVisibility(R.id.separator4, View.VISIBLE);
                kontrole.setViewVisibility(R.id.separatorInsurance, View.VISIBLE);
                rv.setViewVisibility(R.id.separator5, View.VISIBLE);
            }

            // separatorSplit is hidden by default and shown only when splitting is allowed but
            // doubling is not.
            kontrole.setViewVisibility(R.id.separatorSplit, View.INVISIBLE);

            // aktiviraj kontrole i postavi vrijednosti ako nije ulaganje
            if(!ulaganje){
                // ako se ne moze splitovati (mogu samo hit i stand
                if(!spl)
                    kontrole.setViewVisibility(R.id.polje1, View.INVISIBLE);
                // ako se ne moze double
                if(!dbl){
                    // Without double, its field and separator are hidden. If split is still
                    // allowed, polje2 is removed entirely and separatorSplit takes its place. With
                    // split on and double off, the row shows split, the split separator, hit and
                    // stand.
                    kontrole.setViewVisibility(R.id.polje2, View.INVISIBLE);
                    kontrole.setViewVisibility(R.id.separator2, View.GONE);

                    // ako se moze splitovati (mogu hit i stand i -)
                    if(spl){
                        // nacrtaj separator za poziciju za split
                        kontrole.setViewVisibility(R.id.separatorSplit, View.VISIBLE);
                        // sakrij poziciju za drugu kontrolu
                        kontrole.setViewVisibility(R.id.polje2, View.GONE);
                    }
                }
                // Hit and stand are hidden with INVISIBLE, keeping their width, while their
                // separators use GONE.
                if(!hit){
                    kontrole.setViewVisibility(R.id.polje3, View.INVISIBLE);
                    kontrole.setViewVisibility(R.id.separator3, View.GONE);
                }
                if(!stand){
                    kontrole.setViewVisibility(R.id.polje4, View.INVISIBLE);
                    kontrole.setViewVisibility(R.id.separator4, View.GONE);
                }
            }

            // inScaled false keeps the sheet at its stored pixel size regardless of screen
            // density. The fixed 73 and 98 pixel offsets in cropCard depend on that.
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inScaled = false;
            cardSheet = BitmapFactory.decodeResource(context.getResources(), R.drawable.cards, op);
            // Card lists are codes joined by "ZAMIJENI". An empty list string splits into one
            // empty element, for which cropCard returns null, so no card view is added.
            String [] igrac_cards = mapa.get("igrac").split("ZAMIJENI");
            String [] igrac_split_cards = mapa.get("igrac_split").split("ZAMIJENI");
            String [] cpu_cards = mapa.get("cpu").split("ZAMIJENI");

            WidgetUtils.log("BlackjackWProvider", "Broj karti cpu" + cpu_cards.length +
                    " - igrac " + igrac_cards.length);

            // postavi karte za dealera
            // izbrisi da li se postavljaju druge
            rv.removeAllViews(R.id.dealerLay);

            // dealer ima samo jednu kartu
            if(cpu_cards.length > 1)
                rv.setViewVisibility(R.id.tvDealerCount, View.VISIBLE);
            else
                rv.setViewVisibility(R.id.tvDealerCount, View.INVISIBLE);

            // Every dealer card but the last is a 23-pixel strip; the last is full width. The last
            // card is shown face down when it is not the dealer's turn, not betting, and there is
            // more than one card. In that case the dealer total is hidden again, overriding the
            // visibility set just above.
            for (int i = 0; i < cpu_cards.length; i++) {

                RemoteViews layout_slike = new RemoteViews(context.getPackageName(), R.layout.image_view);

                Bitmap img;
                // zadji element
                if(i == cpu_cards.length - 1){
                    // dealer karta nije okrenuta
                    if(!cpu && !ulaganje && i != 0){
                        img = BitmapFactory.decodeResource(context.getResources(), R.drawable.bj_card_back);
                        rv.setViewVisibility(R.id.tvDealerCount, View.INVISIBLE);
                    }
                    else
                        img = cropCard(1, cpu_cards[i], cardSheet);
                }
                else
                    img = cropCard(3, cpu_cards[i], cardSheet);

                if(img != null){
                    layout_slike.setImageViewBitmap(R.id.ivBJ, img);
                    rv.addView(R.id.dealerLay, layout_slike);
                }
            }

            // Single hand: the last card is full width and earlier ones are 23-pixel strips, all
            // placed in playerLayOne.
            if(split == 0){

                for (int i = 0; i < igrac_cards.length; i++) {

                    RemoteViews layout_slike = new RemoteViews(context.getPackageName(), R.layout.image_view);

                    Bitmap img;

                    if(i == igrac_cards.length - 1)
                        img = cropCard(1, igrac_cards[i], cardSheet);
                    else
                        img = cropCard(3, igrac_cards[i], cardSheet);

                    if(img != null){
                        layout_slike.setImageViewBitmap(R.id.ivBJ, img);
                        igrac.addView(R.id.playerLayOne, layout_slike);
                    }
                }
            }
            else{

                // In state 1 the whole left hand is drawn, earlier cards 17 pixels wide; in state
                // 2 only the last left card is drawn, at full width. The right hand is drawn whole
                // in both states, earlier cards 17 pixels wide in state 2 and 11 in state 1. The
                // highlighted hand therefore always gets the wider strips.
                igrac.removeAllViews(R.id.playerLayLeft);
                igrac.removeAllViews(R.id.playerLayRight);

                // iscrtaj lijevi
                for (int i = 0; i < igrac_cards.length; i++) {

                    // ako je okinuo 21 ili je odigrao sve osim poravanje
                    if(split == 1 || (split == 2 && i == igrac_cards.length - 1)) {

                        RemoteViews layout_slike = new RemoteViews(context.getPackageName(), R.layout.image_view);

                        Bitmap img;
                        if (i == igrac_cards.length - 1)
                            img = cropCard(1, igrac_cards[i], cardSheet);
                        else
                            img = cropCard(split == 1 ? 4 : 6, igrac_cards[i], cardSheet);

                        if (img != null) {
                            layout_slike.setImageViewBitmap(R.id.ivBJ, img);
                            igrac.addView(R.id.playerLayLeft, layout_slike);
                        }
                    }
                }

                // iscrtaj desni
                for (int i = 0; i < igrac_split_cards.length; i++) {

                    RemoteViews layout_slike = new RemoteViews(context.getPackageName(), R.layout.image_view);

                    Bitmap img;
                    if(i == igrac_split_cards.length - 1)
                        img = cropCard(1, igrac_split_cards[i], cardSheet);
                    else
                        img = cropCard(split == 2 ? 4 : 6, igrac_split_cards[i], cardSheet);

                    if(img != null){
                        layout_slike.setImageViewBitmap(R.id.ivBJ, img);
                        igrac.addView(R.id.playerLayRight, layout_slike);
                    }
                }
            }

            // postavi info poruku
            if(poruka.equalsIgnoreCase("nul"))
                rv.setViewVisibility(R.id.infoWidgetText, View.GONE);
            else
                rv.setViewVisibility(R.id.infoWidgetText, View.VISIBLE);
            // The literal "nul" hides the message and any other text shows it. poruka is
            // dereferenced directly, so "infoPoruka" must be present.
            rv.setTextViewText(R.id.infoWidgetText, poruka);

            // ako je dozvoljena predaja, aktiviraj karakiricu
            if(surrender)
                rv.setViewVisibility(R.id.bjGiveUp, View.VISIBLE);
            else
                rv.setViewVisibility(R.id.bjGiveUp, View.GONE);

            // In play, the four fields carry action labels. In betting, they carry the three chip
            // amounts that obradiMaxUlog wrote to "kontrole", plus the bid label, so that value
            // needs at least three '@'-separated parts.
            if(!ulaganje){
                kontrole.setTextViewText(fieldIds[0], context.getResources().getString(R.string.BJSplit));
                kontrole.setTextViewText(fieldIds[1], context.getResources().getString(R.string.BJDouble));
                kontrole.setTextViewText(fieldIds[2], context.getResources().getString(R.string.BJHit));
                kontrole.setTextViewText(fieldIds[3], context.getResources().getString(R.string.BJStand));
            }
            else{
                String [] kontrole_niz = mapa.get("kontrole").split("@");
                kontrole.setTextViewText(fieldIds[0], WidgetUtils.formatCurrency(kontrole_niz[0]));
                kontrole.setTextViewText(fieldIds[1], WidgetUtils.formatCurrency(kontrole_niz[1]));
                kontrole.setTextViewText(fieldIds[2], WidgetUtils.formatCurrency(kontrole_niz[2]));
                kontrole.setTextViewText(fieldIds[3], context.getResources().getString(R.string.BJBid));
            }


            // Controls-layout texts, the insurance fields 7 and 8 included, take the user colour
            // and size. The bet text, field 5, lives in rv and is styled below.
            kontrole.setTextColor(fieldIds[0], textColor);
            kontrole.setTextColor(fieldIds[1], textColor);
            kontrole.setTextColor(fieldIds[2], textColor);
            kontrole.setTextColor(fieldIds[3], textColor);
            kontrole.setTextColor(fieldIds[6], textColor);
            kontrole.setTextColor(fieldIds[7], textColor);

            kontrole.setFloat(fieldIds[0], "setTextSize", textSize);
            kontrole.setFloat(fieldIds[1], "setTextSize", textSize);
            kontrole.setFloat(fieldIds[2], "setTextSize", textSize);
            kontrole.setFloat(fieldIds[3], "setTextSize", textSize);
            kontrole.setFloat(fieldIds[6], "setTextSize", textSize);
            kontrole.setFloat(fieldIds[7], "setTextSize", textSize);

            // ako je osigurao, aktiviraj osigurao
            if(Boolean.parseBoolean(mapa.get("osiguranje"))){
                // When "osiguranje" is true, the normal control row (seclay) gives way to the
                // insurance yes/no row.
                kontrole.setViewVisibility(R.id.seclay, View.GONE);
                kontrole.setViewVisibility(R.id.insuranceLay, View.VISIBLE);
            }
            else{
                kontrole.setViewVisibility(R.id.seclay, View.VISIBLE);
                kontrole.setViewVisibility(R.id.insuranceLay, View.GONE);
            }

            // postavi boju texta za main layouts
            rv.setTextColor(fieldIds[4], textColor);
            rv.setTextColor(R.id.tvIznos, textColor);
            // The info text keeps the fixed purple_darker colour here, while updateAppWidgetCards
            // applies the user text colour to it.
            rv.setTextColor(R.id.infoWidgetText, context.getResources().getColor(R.color.purple_darker));
            rv.setTextColor(R.id.tvDealerCount, textColor);

            rv.setFloat(fieldIds[4], "setTextSize", textSize);
            rv.setFloat(R.id.tvIznos, "setTextSize", textSize);
            rv.setFloat(R.id.infoWidgetText, "setTextSize", textSize);
            // Totals are drawn above the base size: the dealer and single-hand totals by 2, split
            // totals by 1.
            rv.setFloat(R.id.tvDealerCount, "setTextSize", textSize + 2);

            rv.setInt(R.id.game_container, "setBackgroundColor", backColor);

            // inflate layoute kontrola u linerni layout
            rv.addView(R.id.linearMain, kontrole);

            // The player layout goes in after the controls, each into its own container, and the
            // total styling depends on which player layout was chosen.
            if(split != 0){

                igrac.setTextColor(R.id.tvIgracCount, textColor);
                igrac.setFloat(R.id.tvIgracCount, "setTextSize", textSize + 1);
                igrac.setTextColor(R.id.tvIgracSplitCount, textColor);
                igrac.setFloat(R.id.tvIgracSplitCount, "setTextSize", textSize + 1);
                rv.addView(R.id.playerLay, igrac);
            }
            else{
                // postavi texst boju i velicinu za jednooparticni layout
                igrac.setTextColor(R.id.tvIgracCount, textColor);
                igrac.setFloat(R.id.tvIgracCount, "setTextSize", textSize + 2);
                rv.addView(R.id.playerLay, igrac);
            }

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(wID, rv);
        }
        else{
            // Error layout for type 6, the same value setWidgetType returns.
            BaseWidgetProvider.updateWithErrorLayout(appWidgetManager, context, wID, 6);
        }

        WidgetUtils.log("BlackjackWProvider", "updateAppWidget end");
    }
    @Override
    public int setWidgetType() {
        // Type 6 identifies this widget to BaseWidgetProvider and matches the error-layout
        // argument used in updateAppWidget.
        return 6;
    }

    /**
     * Sends only the parts flagged in indeksi through partiallyUpdateAppWidget: [0] redraws the
     * dealer cards, [1] the first hand, [2] the split hand and [3] the control labels. Wallet,
     * bet, totals, control visibility, give-up and message are refreshed on every call. Views are
     * addressed by ID inside the layouts the last full update inserted, so this must not be the
     * first update. indeksi needs at least four entries, and [2] is read only when split is
     * non-zero.
     */
    public static void updateAppWidgetCards(Context context, AppWidgetManager appWidgetManager, int wID, LinkedHashMap<String, String> mapa, boolean[] indeksi){

        // ako nije ispravna mapa ili uopce nije mapa
        if(mapa == null || mapa.isEmpty())
            updateAppWidget(context, appWidgetManager, wID, mapa);
        else{
            WidgetUtils.log("BlackjackWProvider", "PARTIALL CARDS UPDATE START");

            boolean razdjelnik = Boolean.parseBoolean(mapa.get("showDivider"));
            int textSize = mapa.get("textSize") == null ? 12 : Integer.parseInt(mapa.get("textSize"));
            int textColor = mapa.get("textColor") == null ? context.getResources().getColor(R.color.purple_darker) :Integer.parseInt(mapa.get("textColor"));
            boolean surrender = mapa.get("surrender") == null ? false : Boolean.parseBoolean(mapa.get("surrender"));

            // broj bodova igraca igrac 1
            String br_bod_player = mapa.get("zbir_igrac");
            // broj bodova igraca igrac 2
            String br_bod_player_split = mapa.get("zbir_igrac_split");
            String br_bod_cpu = mapa.get("zbir_cpu");
            String opis = mapa.get("opis");
            // info poruka (promenljiva koja govori o potezu koji je odigran)
            String poruka = mapa.get("infoPoruka");
            // true = ulaganje / false = obr
            boolean ulaganje = opis.equalsIgnoreCase("ulaganje");
            // 0 = NE / 1 = okine 21 / 2 = split
            int split = Integer.parseInt(mapa.get("odigrao_split"));
            // true = cpu / false = igrac
            boolean cpu = opis.equalsIgnoreCase("cpu");

            boolean dbl = Boolean.valueOf(mapa.get("double"));
            boolean spl = Boolean.valueOf(mapa.get("split"));
            boolean hit = Boolean.valueOf(mapa.get("hit"));
            boolean stand = Boolean.valueOf(mapa.get("stand"));

            // This RemoteViews only carries actions. With a partial update, views it does not
            // touch keep their current state on the host.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.blackjack);

            // postavi vrijednosti iznosa i umuta
            Encryptor.KesStore k = new Encryptor.KesStore();
            int iznos = k.decryptInt(mapa.get(k.encryptText("iznos")));
            int ulog = k.decryptInt(mapa.get(k.encryptText("ulog")));


            rv.setTextViewText(R.id.tvIznos, context.getResources().getString(R.string.BJWallet) + " " + WidgetUtils.formatCurrency(iznos));
            rv.setTextViewText(R.id.tvUlog, context.getResources().getString(R.string.BJBet) + " " + WidgetUtils.formatCurrency(ulog) +
                    (Boolean.parseBoolean(mapa.get("osigurao")) ? ("\n" + context.getResources().getString(R.string.messageInsurance) + " " +
                            WidgetUtils.formatCurrency((int)(Float.parseFloat(mapa.get("osiguranje_iznos")) * (split > 0 ? ulog / 2 : ulog)))) : ""));

            // postavi bodove igraca za slucaj ako je SPLIT
            if(split == 1)
                rv.setTextViewText(R.id.tvIgracSplitCount, br_bod_player_split);
            else if(split == 2)
                rv.setTextViewText(R.id.tvIgracSplitCount, br_bod_player_split);
            // Totals go to tvIgracCount and tvIgracSplitCount wherever the current player layout
            // places them; both split states write the same split total.
            rv.setTextViewText(R.id.tvIgracCount, br_bod_player);
            rv.setTextViewText(R.id.tvDealerCount, br_bod_cpu);

            // Decodes the sheet only when it is missing or recycled, for example in a new process
            // where the static field starts null.
            if(cardSheet == null || cardSheet.isRecycled()){
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inScaled = false;
                cardSheet = BitmapFactory.decodeResource(context.getResources(), R.drawable.cards, op);
            }

            // obradi karte ako je odigran zahtjev

            // DEALERSKE KARTE
            if(indeksi[0]){
                // postavi karte za dealera
                // izbrisi da li se postavljaju druge
                rv.removeAllViews(R.id.dealerLay);
                // The dealer total shows when there are more than two cards, on the dealer's turn,
                // or while betting. The last card is turned face down under the same rule as in
                // updateAppWidget, but here the total is not hidden again inside the loop.
                String [] cpu_cards = mapa.get("cpu").split("ZAMIJENI");

                // dealer ima samo jednu kartu a i nije red za dealera niti je uplata
                if(cpu_cards.length > 2 || cpu || ulaganje)
                    rv.setViewVisibility(R.id.tvDealerCount, View.VISIBLE);
                else
                    rv.setViewVisibility(R.id.tvDealerCount, View.INVISIBLE);

                for (int i = 0; i < cpu_cards.length; i++) {

                    RemoteViews layout_slike = new RemoteViews(context.getPackageName(), R.layout.image_view);

                    Bitmap img;
                    // zadji element
                    if(i == cpu_cards.length - 1){
                        // dealer karta nije okrenuta
                        if(!cpu && !ulaganje && i != 0)
                            img = BitmapFactory.decodeResource(context.getResources(), R.drawable.bj_card_back);
                        else
                            img = cropCard(1, cpu_cards[i], cardSheet);

                    }
                    else
                        img = cropCard(3, cpu_cards[i], cardSheet);

                    if(img != null){
                        layout_slike.setImageViewBitmap(R.id.ivBJ, img);
                        rv.addView(R.id.dealerLay, layout_slike);
                    }
                }
            }


            // KARTE IGRACA
            if(split == 0){

                if(indeksi[1]){
                    // postavi karte za igraca
                    // izbrisi da li se postavljaju druge
                    rv.removeAllViews(R.id.playerLayOne);

                    // playerLayOne exists in the single-hand layout, and this branch runs only
                    // while split is 0.
                    String [] igrac_cards = mapa.get("igrac").split("ZAMIJENI");

                    for (int i = 0; i < igrac_cards.length; i++) {

                        RemoteViews layout_slike = new RemoteViews(context.getPackageName(), R.layout.image_view);

                        Bitmap img;

                        if(i == igrac_cards.length - 1)
                            img = cropCard(1, igrac_cards[i], cardSheet);
                        else
                            img = cropCard(3, igrac_cards[i], cardSheet);

                        if(img != null){
                            layout_slike.setImageViewBitmap(R.id.ivBJ, img);
                            rv.addView(R.id.playerLayOne, layout_slike);
                        }
                    }
                }
            }
            else{

                if(indeksi[1]){
                    rv.removeAllViews(R.id.playerLayLeft);
                    // Uses the same slicing as the full update: the whole left hand in state 1,
                    // only its last card in state 2.
                    String [] igrac_cards = mapa.get("igrac").split("ZAMIJENI");
                    // iscrtaj lijevi
                    for (int i = 0; i < igrac_cards.length; i++) {

                        // ako je okinuo 21 ili je odigrao sve osim poravanje
                        if(split == 1 || (split == 2 && i == igrac_cards.length - 1)) {

                            RemoteViews layout_slike = new RemoteViews(context.getPackageName(), R.layout.image_view);

                            Bitmap img;
                            if (i == igrac_cards.length - 1)
                                img = cropCard(1, igrac_cards[i], cardSheet);
                            else
                                img = cropCard(split == 1 ? 4 : 6, igrac_cards[i], cardSheet);

                            if (img != null) {
                                layout_slike.setImageViewBitmap(R.id.ivBJ, img);
                                rv.addView(R.id.playerLayLeft, layout_slike);
                            }
                        }
                    }
                }
                if(indeksi[2]) {
                    rv.removeAllViews(R.id.playerLayRight);
                    // The right hand is redrawn in full, earlier cards 17 pixels wide in state 2
                    // and 11 otherwise.
                    String[] igrac_split_cards = mapa.get("igrac_split").split("ZAMIJENI");

                    // iscrtaj desni
                    for (int i = 0; i < igrac_split_cards.length; i++) {

                        RemoteViews layout_slike = new RemoteViews(context.getPackageName(), R.layout.image_view);

                        Bitmap img;
                        if (i == igrac_split_cards.length - 1)
                            img = cropCard(1, igrac_split_cards[i], cardSheet);
                        else
                            img = cropCard(split == 2 ? 4 : 6, igrac_split_cards[i], cardSheet);

                        if (img != null) {
                            layout_slike.setImageViewBitmap(R.id.ivBJ, img);
                            rv.addView(R.id.playerLayRight, layout_slike);
                        }
                    }
                }
            }

            // setiraj kontrole
            if(indeksi[3]){
                // ako je osigurao, aktiviraj osigurao
                if(!Boolean.parseBoolean(mapa.get("osiguranje"))){

                    // Without insurance the normal row is shown, and the four fields are styled,
                    // made visible and labelled as in the full update. With insurance, only fields
                    // 7 and 8 are styled.
                    rv.setViewVisibility(R.id.seclay, View.VISIBLE);
                    rv.setViewVisibility(R.id.insuranceLay, View.GONE);

                    rv.setFloat(fieldIds[0], "setTextSize", textSize);
                    rv.setTextColor(fieldIds[0], textColor);
                    rv.setFloat(fieldIds[1], "setTextSize", textSize);
                    rv.setTextColor(fieldIds[1], textColor);
                    rv.setFloat(fieldIds[2], "setTextSize", textSize);
                    rv.setTextColor(fieldIds[2], textColor);
                    rv.setFloat(fieldIds[3], "setTextSize", textSize);
                    rv.setTextColor(fieldIds[3], textColor);

                    rv.setViewVisibility(fieldIds[0], View.VISIBLE);
                    rv.setViewVisibility(fieldIds[1], View.VISIBLE);
                    rv.setViewVisibility(fieldIds[2], View.VISIBLE);
                    rv.setViewVisibility(fieldIds[3], View.VISIBLE);

                    if(!ulaganje){
                        rv.setTextViewText(fieldIds[0], context.getResources().getString(R.string.BJSplit));
                        rv.setTextViewText(fieldIds[1], context.getResources().getString(R.string.BJDouble));
                        rv.setTextViewText(fieldIds[2], context.getResources().getString(R.string.BJHit));
                        rv.setTextViewText(fieldIds[3], context.getResources().getString(R.string.BJStand));
                    }
                    else{
                        // Betting labels again come from the "kontrole" value written by
                        // obradiMaxUlog.
                        String [] kontrole_niz = mapa.get("kontrole").split("@");
                        rv.setTextViewText(fieldIds[0], WidgetUtils.formatCurrency(kontrole_niz[0]));
                        rv.setTextViewText(fieldIds[1], WidgetUtils.formatCurrency(kontrole_niz[1]));
                        rv.setTextViewText(fieldIds[2], WidgetUtils.formatCurrency(kontrole_niz[2]));
                        rv.setTextViewText(fieldIds[3], context.getResources().getString(R.string.BJBid));
                    }
                }
                else{
                    rv.setViewVisibility(R.id.seclay, View.GONE);
                    rv.setViewVisibility(R.id.insuranceLay, View.VISIBLE);
                    rv.setFloat(fieldIds[6], "setTextSize", textSize);
                    rv.setTextColor(fieldIds[6], textColor);
                    rv.setFloat(fieldIds[7], "setTextSize", textSize);
                    rv.setTextColor(fieldIds[7], textColor);
                }
            }


            // Only separator1 to separator4 follow showDivider here; the insurance and main-layout
            // separators keep their last state.
            if(!razdjelnik){
                rv.setViewVisibility(R.id.separator1, View.INVISIBLE);
                rv.setViewVisibility(R.id.separator2, View.INVISIBLE);
                rv.setViewVisibility(R.id.separator3, View.INVISIBLE);
                rv.setViewVisibility(R.id.separator4, View.INVISIBLE);
            }
            else{
                rv.setViewVisibility(R.id.separator1, View.VISIBLE);
                rv.setViewVisibility(R.id.separator2, View.VISIBLE);
                rv.setViewVisibility(R.id.separator3, View.VISIBLE);
                rv.setViewVisibility(R.id.separator4, View.VISIBLE);
            }

            // Visibility is reset to visible before the mode checks because the host keeps each
            // view's last visibility between partial updates. Without this, a button hidden on one
            // turn would stay hidden on the next.
            rv.setViewVisibility(fieldIds[0], View.VISIBLE);
            rv.setViewVisibility(fieldIds[1], View.VISIBLE);
            rv.setViewVisibility(fieldIds[2], View.VISIBLE);
            rv.setViewVisibility(fieldIds[3], View.VISIBLE);

            rv.setViewVisibility(R.id.separatorSplit, View.INVISIBLE);
            // aktiviraj kontrole i postavi vrijednosti ako nije ulaganje
            if(!ulaganje){
                // ako se ne moze splitovati (mogu samo hit i stand
                if(!spl)
                    rv.setViewVisibility(fieldIds[0], View.INVISIBLE);
                // ako se ne moze double
                if(!dbl){
                    // Same hiding rules as the full update, applied straight to rv: no double plus
                    // split allowed removes polje2 and shows separatorSplit.
                    rv.setViewVisibility(fieldIds[1], View.INVISIBLE);
                    rv.setViewVisibility(R.id.separator2, View.GONE);

                    // ako se moze splitovati (mogu hit i stand i -)
                    if(spl){
                        // nacrtaj separator za poziciju za split
                        rv.setViewVisibility(R.id.separatorSplit, View.VISIBLE);
                        // sakrij poziciju za drugu kontrolu
                        rv.setViewVisibility(R.id.polje2, View.GONE);
                    }
                }
                if(!hit){
                    rv.setViewVisibility(fieldIds[2], View.INVISIBLE);
                    rv.setViewVisibility(R.id.separator3, View.GONE);
                }
                if(!stand){
                    rv.setViewVisibility(fieldIds[3], View.INVISIBLE);
                    rv.setViewVisibility(R.id.separator4, View.GONE);
                }
            }

            // ako je dozvoljena predaja, aktiviraj karakiricu
            if(surrender)
                rv.setViewVisibility(R.id.bjGiveUp, View.VISIBLE);
            else
                rv.setViewVisibility(R.id.bjGiveUp, View.GONE);

            // postavi info poruku
            if(poruka.equalsIgnoreCase("nul"))
                rv.setViewVisibility(R.id.infoWidgetText, View.GONE);
            else
                rv.setViewVisibility(R.id.infoWidgetText, View.VISIBLE);
            // Unlike the full update, the message takes the user text size and colour here.
            rv.setTextViewText(R.id.infoWidgetText, poruka);
            rv.setFloat(R.id.infoWidgetText, "setTextSize", textSize);
            rv.setTextColor(R.id.infoWidgetText, textColor);

            // Instruct the widget manager to update the widget
            appWidgetManager.partiallyUpdateAppWidget(wID, rv);

            WidgetUtils.log("BlackjackWProvider", "PARTIALL CARDS UPDATE END");
        }
    }

    /**
     * Refreshes only the wallet, the bet with its insurance line, and the info message. On "nul"
     * the message is hidden, but its old text is left in place.
     */
    public static void updateAppWidgetInfo(Context context, AppWidgetManager appWidgetManager, int wID, LinkedHashMap<String, String> mapa){

        // ako nije ispravna mapa ili uopce nije mapa
        if(mapa == null || mapa.isEmpty())
            updateAppWidget(context, appWidgetManager, wID, mapa);
        else{
            WidgetUtils.log("BlackjackWProvider", "PARTIALL INFO UPDATE START");

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.blackjack);

            // postavi vrijednosti iznosa i umuta
            Encryptor.KesStore k = new Encryptor.KesStore();
            int iznos = k.decryptInt(mapa.get(k.encryptText("iznos")));
            int ulog = k.decryptInt(mapa.get(k.encryptText("ulog")));
            // split is needed here only to halve the bet in the insurance amount.
            int split = Integer.parseInt(mapa.get("odigrao_split"));

            rv.setTextViewText(R.id.tvIznos, context.getResources().getString(R.string.BJWallet) + " " + WidgetUtils.formatCurrency(iznos));
            rv.setTextViewText(R.id.tvUlog, context.getResources().getString(R.string.BJBet) + " " + WidgetUtils.formatCurrency(ulog) +
                    (Boolean.parseBoolean(mapa.get("osigurao")) ? ("\n" + context.getResources().getString(R.string.messageInsurance) + " " +
                            WidgetUtils.formatCurrency((int)(Float.parseFloat(mapa.get("osiguranje_iznos")) * (split > 0 ? ulog / 2 : ulog)))) : ""));

            String poruka = mapa.get("infoPoruka");
            if(poruka.equalsIgnoreCase("nul"))
                rv.setViewVisibility(R.id.infoWidgetText, View.GONE);
            else{
                rv.setViewVisibility(R.id.infoWidgetText, View.VISIBLE);
                rv.setTextViewText(R.id.infoWidgetText, poruka);
            }

            // Instruct the widget manager to update the widget
            appWidgetManager.partiallyUpdateAppWidget(wID, rv);

            WidgetUtils.log("BlackjackWProvider", "PARTIALL INFO UPDATE END");
        }
    }

    /**
     * Switches the player area to a two-hand layout and shows only the last card of each hand at
     * full width. splitano true hides the split and double fields and their separators. splitano
     * false shows hit and stand, with dividers following showDivider. The give-up view is hidden
     * either way.
     */
    public static void updateAppWidgetSplit(Context context, AppWidgetManager appWidgetManager, int wID, LinkedHashMap<String, String> mapa, boolean splitano){

        if(mapa == null || mapa.isEmpty())
            updateAppWidget(context, appWidgetManager, wID, mapa);
        else{
            WidgetUtils.log("BlackjackWProvider", "PARTIALL SPLIT UPDATE START");

            int backColor = mapa.get("backColor") == null ? context.getResources().getColor(R.color.purple_light) :Integer.parseInt(mapa.get("backColor"));
            int textSize = mapa.get("textSize") == null ? 12 : Integer.parseInt(mapa.get("textSize"));
            int textColor = mapa.get("textColor") == null ? context.getResources().getColor(R.color.purple_darker) :Integer.parseInt(mapa.get("textColor"));

            // broj bodova igraca igrac 1
            String br_bod_player = mapa.get("zbir_igrac");
            // broj bodova igraca igrac 2
            String br_bod_player_split = mapa.get("zbir_igrac_split");
            // 0 = NE / 1 = okine 21 / 2 = split
            int split = Integer.parseInt(mapa.get("odigrao_split"));

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.blackjack);

            // postavi vrijednosti iznosa i umuta
            Encryptor.KesStore k = new Encryptor.KesStore();
            int iznos = k.decryptInt(mapa.get(k.encryptText("iznos")));
            int ulog = k.decryptInt(mapa.get(k.encryptText("ulog")));

            rv.setTextViewText(R.id.tvIznos, context.getResources().getString(R.string.BJWallet) + " " + WidgetUtils.formatCurrency(iznos));
            rv.setTextViewText(R.id.tvUlog, context.getResources().getString(R.string.BJBet) + " " + WidgetUtils.formatCurrency(ulog) +
                    (Boolean.parseBoolean(mapa.get("osigurao")) ? ("\n" + context.getResources().getString(R.string.messageInsurance) + " " +
                            WidgetUtils.formatCurrency((int)(Float.parseFloat(mapa.get("osiguranje_iznos")) * (split > 0 ? ulog / 2 : ulog)))) : ""));

            RemoteViews igrac;

            // dodaj available i selected kontrole
            // za ruke
            // paleta za color split
            Paint p = new Paint();
            p.setColor(backColor);
            int alpha = p.getAlpha();

            p.setColor(context.getResources().getColor(R.color.purple_middle));
            p.setAlpha(alpha);

            // State 1 highlights the left hand; every other value, 0 included, gets the
            // right-highlighted layout.
            if(split == 1) { // ako je okinuo 21, aktiviraj polje za 21 (lijevi)

                igrac = new RemoteViews(context.getPackageName(), R.layout.blackjack_igrac_21);
                igrac.setInt(R.id.playerLayLeft, "setBackgroundColor", p.getColor());
                igrac.setInt(R.id.tvIgracCount, "setBackgroundColor", p.getColor());
                igrac.setInt(R.id.tvIgracSplitCount, "setBackgroundColor", context.getResources().getColor(android.R.color.transparent));

                // postavi zbirove rukke
                igrac.setTextViewText(R.id.tvIgracCount, br_bod_player);
                igrac.setTextViewText(R.id.tvIgracSplitCount, br_bod_player_split);

            }
            else { // ako je splitao, aktiviraj polje za split (desni)

                igrac = new RemoteViews(context.getPackageName(), R.layout.blackjack_igrac_12);
                igrac.setInt(R.id.playerLayRight, "setBackgroundColor", p.getColor());
                igrac.setInt(R.id.tvIgracSplitCount, "setBackgroundColor", p.getColor());
                igrac.setInt(R.id.tvIgracCount, "setBackgroundColor", context.getResources().getColor(android.R.color.transparent));

                // postavi zbirove rukke
                igrac.setTextViewText(R.id.tvIgracCount, br_bod_player);
                igrac.setTextViewText(R.id.tvIgracSplitCount, br_bod_player_split);
            }

            // postavi texst boju i velicinu
            igrac.setTextColor(R.id.tvIgracCount, textColor);
            // Both totals get size + 2 here, where the full update gives split totals + 1.
            igrac.setFloat(R.id.tvIgracCount, "setTextSize", textSize + 2);
            igrac.setTextColor(R.id.tvIgracSplitCount, textColor);
            igrac.setFloat(R.id.tvIgracSplitCount, "setTextSize", textSize + 2);

            if(cardSheet == null || cardSheet.isRecycled()){
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inScaled = false;
                cardSheet = BitmapFactory.decodeResource(context.getResources(), R.drawable.cards, op);
            }

            // obradi karte ako je odigran zahtjev

            String [] igrac_cards;

            // KARTE IGRACA
            // uzmi zadnju kartu koja je odigrana
            igrac_cards = mapa.get("igrac").split("ZAMIJENI");

            // A list made only of separators splits into an empty array and is skipped. An empty
            // string yields one empty code, for which cropCard returns null.
            if(igrac_cards.length > 0) {

                // iscrtaj lijevi
                // izbrisi da li se postavljaju druge
                igrac.removeAllViews(R.id.playerLayLeft);

                RemoteViews layout_slike = new RemoteViews(context.getPackageName(), R.layout.image_view);

                // Only the last card of each hand is drawn, as a full-width image.
                Bitmap img = cropCard(1, igrac_cards[igrac_cards.length - 1], cardSheet);

                if (img != null) {
                    layout_slike.setImageViewBitmap(R.id.ivBJ, img);
                    igrac.addView(R.id.playerLayLeft, layout_slike);
                }
            }

            String [] igrac_split_cards = mapa.get("igrac_split").split("ZAMIJENI");

            if(igrac_split_cards.length > 0){
                // izbrisi da li se postavljaju druge
                igrac.removeAllViews(R.id.playerLayRight);

                // iscrtaj desni
                RemoteViews layout_slike = new RemoteViews(context.getPackageName(), R.layout.image_view);

                Bitmap img = cropCard(1, igrac_split_cards[igrac_split_cards.length - 1], cardSheet);

                if (img != null) {
                    layout_slike.setImageViewBitmap(R.id.ivBJ, img);
                    igrac.addView(R.id.playerLayRight, layout_slike);
                }
            }

            // setiraj kontrole
            if(splitano){
                // Uses the same field indexes as the full update: 0 and 1 are split and double, 2
                // and 3 hit and stand, 5 the give-up view.
                rv.setViewVisibility(fieldIds[0], View.INVISIBLE);
                rv.setViewVisibility(fieldIds[1], View.INVISIBLE);
                rv.setViewVisibility(R.id.separator2, View.GONE);
                rv.setViewVisibility(R.id.separatorSplit, View.GONE);
            }
            else{
                rv.setViewVisibility(fieldIds[2], View.VISIBLE);
                rv.setViewVisibility(fieldIds[3], View.VISIBLE);

                // ako treba razdvojiti elemente
                if(Boolean.parseBoolean(mapa.get("showDivider"))){
                    rv.setViewVisibility(R.id.separator3, View.VISIBLE);
                    rv.setViewVisibility(R.id.separator4, View.VISIBLE);
                }
                else{
                    rv.setViewVisibility(R.id.separator3, View.GONE);
                    rv.setViewVisibility(R.id.separator4, View.GONE);
                }
            }

            // sakrij dugme za predaju
            rv.setViewVisibility(fieldIds[5], View.GONE);

            // zamijeni layout igraca
            rv.removeAllViews(R.id.playerLay);

            // The freshly built player layout replaces the one in playerLay, so the earlier cards
            // and strips there are dropped.
            rv.addView(R.id.playerLay, igrac);

            // Instruct the widget manager to update the widget
            appWidgetManager.partiallyUpdateAppWidget(wID, rv);

            WidgetUtils.log("BlackjackWProvider", "PARTIALL SPLIT UPDATE END");
        }
    }

}

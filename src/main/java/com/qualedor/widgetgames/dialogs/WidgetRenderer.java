/*
 * Builds preview and help views for the game widgets by inflating layouts and filling them with
 * sample text, fixed sample numbers and colored outlines. getMainWidget inflates a fresh root into
 * widgetView, adds one game-specific control block to its relContainer, then appends three colored
 * info rows to its infoHolder. The private add* helpers and setAndAddColorInfoText all read
 * widgetView, so they rely on getMainWidget having set it first. getBJElement and getRushElement
 * build standalone rows that do not touch widgetView.
 */
package com.qualedor.widgetgames.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetUtils;

public class WidgetRenderer {

    /**
     * Shared by every inflation in the class; widgetView stays null until getMainWidget runs, and
     * each later getMainWidget call replaces it.
     */
    LayoutInflater inflater;
    Context context;
    View widgetView;

    public WidgetRenderer(Context context){
        this.context=context;
        this.inflater= LayoutInflater.from(context);
    }

    /**
     * Wraps a control block in main_widget_layout, outlines the inner grid in blue and shows a
     * tappable info label. The result is appended to widgetView's relContainer, so widgetView must
     * already be inflated.
     */
    private void addMessageWidget(LinearLayout linLayout, String line, String line2, boolean withBorder){
        RelativeLayout widgetContainer=(RelativeLayout) inflater.inflate(R.layout.main_widget_layout,null);
        LinearLayout widget=(LinearLayout) widgetContainer.findViewById(R.id.grid_container);
        // Clears any background the layout defines; the container's purple color is applied only
        // after the info label is wired up.
        widgetContainer.setBackgroundResource(0);
        // Pixel size from a dimension resource; the same width is used for every outline this
        // class draws.
        int strokeWidth=context.getResources().getDimensionPixelSize(R.dimen.setupWRenderStrokeWidth);
        GradientDrawable gd2 = new GradientDrawable(); // create drawable
        gd2.setColor(Color.TRANSPARENT); // change the color
        gd2.setStroke(strokeWidth, context.getResources().getColor(R.color.blue)); // set stroke width and stroke color
        widget.setBackgroundDrawable(gd2);
        final TextView tvInfo=(TextView) widgetContainer.findViewById(R.id.infoWidgetText);
        tvInfo.setVisibility(View.VISIBLE);
        // Tapping the label hides it; INVISIBLE keeps its space, so the rest of the preview does
        // not shift.
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvInfo.setVisibility(View.INVISIBLE);
            }
        });
        widgetContainer.setBackgroundColor(context.getResources().getColor(R.color.purple_middle));
        ((RelativeLayout) widgetContainer.findViewById(R.id.linearMain)).addView(createControlWidget(line, line2, withBorder));
        ((RelativeLayout) widgetView.findViewById(R.id.relContainer)).addView(widgetContainer);
    }

    /**
     * Labels come from the Moves and Wins string resources. A true flag routes to addInfoPanel,
     * which also fixes relContainer's width; false builds a bordered message widget.
     */
    private void addMovesWinsWidget(boolean isInfoPanel){
        String moves = context.getApplicationContext().getString(R.string.messageMoves);
        String wins = context.getApplicationContext().getString(R.string.messageWins);
        if(isInfoPanel){
            addInfoPanel(moves, wins);
        }else {
            addMessageWidget(null, moves, wins, true);
        }
    }

    /**
     * Same labels and routing as addMovesWinsWidget; getMainWidget calls this one for game 3.
     */
    private void addMovesWinsPanel(boolean isInfoPanel){
        String moves=context.getApplicationContext().getString(R.string.messageMoves);
        String wins=context.getApplicationContext().getString(R.string.messageWins);
        if(isInfoPanel){
            addInfoPanel(moves,wins);
        }else{
            addMessageWidget(null, moves, wins, true);
        }
    }



    /**
     * Same labels and routing again; getMainWidget calls this one for game 1.
     */
    private void addMovesWinsCard(boolean isInfoPanel){
        String moves=context.getApplicationContext().getString(R.string.messageMoves);
        String wins=context.getApplicationContext().getString(R.string.messageWins);
        if(isInfoPanel){
            addInfoPanel(moves,wins);
        }else {
            addMessageWidget(null, moves, wins, true);
        }
    }

    /**
     * Standalone row pairing the surrender flag image with its description; safe to call before
     * getMainWidget because it never reads widgetView.
     */
    public View getBJElement() {
        LinearLayout linearLayout=(LinearLayout) inflater.inflate(R.layout.element_image_text,null);
        TextView tvDesc= (TextView) linearLayout.findViewById(R.id.tvElement1Opis);
        ImageView ivShape= (ImageView) linearLayout.findViewById(R.id.image);
        ivShape.setImageResource(R.drawable.bj_flag_surrender);
        tvDesc.setText(context.getResources().getString(R.string.WidgetInfoBJSurrender));
        return linearLayout;
    }

    /**
     * Game numbers 1 to 6 each add one control block; any other number adds none but still gets
     * the default three info rows. For 6 the rows read open configuration (blue), reset bid (red),
     * control area (green); for the others, game area (blue), open configuration (red), start new
     * game (green).
     */
    public LinearLayout getMainWidget(int gameNum) {
        this.widgetView=inflater.inflate(R.layout.widget_render,null);
        int resFirst;
        int resSecond;
        int resThird;
        if(gameNum==1){//memory
            addMovesWinsCard(false);
            resFirst= R.string.WidgetInfoOpenConfguration;
            resSecond=R.string.WidgetInfoGameArea;
            resThird=R.string.WidgetInfoStartNewGame;
        }else if(gameNum==2){//fifteen
            addMovesWinsWidget(false);
            resFirst= R.string.WidgetInfoOpenConfguration;
            resSecond=R.string.WidgetInfoGameArea;
            resThird=R.string.WidgetInfoStartNewGame;
        }else if(gameNum==3){//hanoi
            addMovesWinsPanel(false);
            resFirst= R.string.WidgetInfoOpenConfguration;
            resSecond=R.string.WidgetInfoGameArea;
            resThird=R.string.WidgetInfoStartNewGame;
        }else if(gameNum==4){//tictactoe
            addYouCpuWidget(false, true);
            resFirst= R.string.WidgetInfoOpenConfguration;
            resSecond=R.string.WidgetInfoGameArea;
            resThird=R.string.WidgetInfoStartNewGame;
        }else if(gameNum==5){//rush
            addScoreMovesWidget(false,true);
            resFirst= R.string.WidgetInfoOpenConfguration;
            resSecond=R.string.WidgetInfoGameArea;
            resThird=R.string.WidgetInfoStartNewGame;
        }else if(gameNum==6){
            addBlackjackWidget(true);
            resFirst= R.string.WidgetInfoResetBid;
            resSecond=R.string.WidgetInfoOpenConfguration;
            resThird=R.string.WidgetInfoControlArea;
        }else{
            resFirst= R.string.WidgetInfoOpenConfguration;
            resSecond=R.string.WidgetInfoGameArea;
            resThird=R.string.WidgetInfoStartNewGame;
        }
        // Rows are appended in call order, so resSecond appears first in infoHolder, with the blue
        // icon.
        setAndAddColorInfoText(context.getResources().getString(resSecond),R.color.blue);
        setAndAddColorInfoText(context.getResources().getString(resFirst), R.color.red);
        setAndAddColorInfoText(context.getResources().getString(resThird), R.color.green);
        return (LinearLayout)widgetView;
    }

    /**
     * Type 1 shows the rectangle shape with lifetime 10, type 2 the bomb and type 3 the plus, both
     * with lifetime 5. Any other type leaves the image and texts as the layout defines them.
     */
    public View getRushElement(int type) {
        LinearLayout linearLayout=(LinearLayout) inflater.inflate(R.layout.element_rush_help,null);
        TextView tvDesc= (TextView) linearLayout.findViewById(R.id.tvElement1Opis);
        TextView tvDesc2= (TextView) linearLayout.findViewById(R.id.tvElement2Opis);
        ImageView ivShape= (ImageView) linearLayout.findViewById(R.id.image);
        // Default lifetime; only the type 1 branch raises it to 10 before formatting.
        Integer lifeRush=5;
        if(type==2){
            ivShape.setImageResource(R.drawable.bomb_black);
            tvDesc.setText(String.format(context.getResources().getString(R.string.WidgetInfoLifetimeDescF), lifeRush));
            tvDesc2.setText(context.getResources().getString(R.string.WidgetInfoPowerBomb));
        }else if(type==1){
            ivShape.setImageResource(R.drawable.shape_rect_black);
            lifeRush=10;
            tvDesc.setText(String.format(context.getResources().getString(R.string.WidgetInfoLifetimeDescF),lifeRush));
            tvDesc2.setText(context.getResources().getString(R.string.WidgetInfoPowerDiamond));
        }else if(type==3){
            ivShape.setImageResource(R.drawable.shape_plus_black);
            tvDesc.setText(String.format(context.getResources().getString(R.string.WidgetInfoLifetimeDescF),lifeRush));
            tvDesc2.setText(context.getResources().getString(R.string.WidgetInfoPowerPlus));
        }
        return linearLayout;
    }

    /**
     * Does nothing while widgetView is null. getMainWidget passes color resource ids as iconId, so
     * setImageResource draws a plain color swatch. Each call appends another row; nothing is
     * replaced.
     */
    public void setAndAddColorInfoText(String info, int iconId){
        if(widgetView!=null){
            LinearLayout container=(LinearLayout)widgetView.findViewById(R.id.infoHolder);
            LinearLayout linearLayout=(LinearLayout) inflater.inflate(R.layout.element_color_text,null);
            TextView tvInfo= (TextView) linearLayout.findViewById(R.id.tvinfo);
            ImageView ivIconInfo= (ImageView) linearLayout.findViewById(R.id.image);
            tvInfo.setText(info);
            ivIconInfo.setImageResource(iconId);
            container.addView(linearLayout);
        }
    }

    public static String getStr2() {
        return "cpo.esjywrn.hrbsyey";
    }


    /**
     * withBorder decides whether the red and green outlines are drawn in createControlWidget;
     * getMainWidget passes true for game 4.
     */
    private void addYouCpuWidget(boolean isInfoPanel, boolean withBorder){
        String you = context.getApplicationContext().getString(R.string.messageYou);
        String cpu=context.getResources().getString(R.string.confCPU);
        if(isInfoPanel){
            addInfoPanel(you, cpu);
        }else{
            addMessageWidget(null, you, cpu, withBorder);
        }

    }

    /**
     * The info text always uses the sample counts 16 and 4; with labels A and B it reads "A: 16"
     * then "B: 4" on the next line. Without a border, both views keep their layout backgrounds.
     * The button text color is set in either case.
     */
    private RelativeLayout createControlWidget(String line1, String line2, boolean withBorder){
        RelativeLayout newWidgetControl=(RelativeLayout) inflater.inflate(R.layout.widget_control,null);
        TextView tvInfo=(TextView)newWidgetControl.findViewById(R.id.tvinfo);
        TextView tvButton=(TextView)newWidgetControl.findViewById(R.id.button1);
        if(withBorder){
            int strokeWidth=context.getResources().getDimensionPixelSize(R.dimen.setupWRenderStrokeWidth);
            GradientDrawable gd2 = new GradientDrawable(); // create drawable
            gd2.setColor(Color.TRANSPARENT); // change the color
            gd2.setStroke(strokeWidth, context.getResources().getColor(R.color.red)); // set stroke width and stroke color
            tvInfo.setBackgroundDrawable(gd2); // set drawable to TextView

            GradientDrawable gd3 = new GradientDrawable(); // create drawable
            gd3.setColor(Color.TRANSPARENT); // change the color
            gd3.setStroke(strokeWidth, context.getResources().getColor(R.color.green)); // set stroke width and stroke color
            tvButton.setBackgroundDrawable(gd3); // set drawable to TextView
        }
        tvButton.setTextColor(context.getResources().getColor(R.color.purple_darker));
        tvInfo.setText(line1 + ": 16\n" + line2 + ": 4");
        tvButton.setText(context.getResources().getString(R.string.mainWdgtNewGameText));
        return newWidgetControl;
    }

    /**
     * Adds a bordered control block straight into relContainer and fixes the container's width to
     * a dimension resource while its height wraps its content.
     */
    private void addInfoPanel(String line1, String line2){
        int width=context.getResources().getDimensionPixelSize(R.dimen.setupWRenderInfoWidth);
        ((RelativeLayout) widgetView.findViewById(R.id.relContainer)).addView(createControlWidget(line1, line2,true));
        ((RelativeLayout) widgetView.findViewById(R.id.relContainer)).setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * hasBorder is passed through to createControlWidget; getMainWidget uses the message-widget
     * path with a border for game 5.
     */
    private void addScoreMovesWidget(boolean isInfoPanel, boolean hasBorder){
        String score = context.getApplicationContext().getString(R.string.messageScore);
        String moves=context.getApplicationContext().getString(R.string.messageMoves);
        if(isInfoPanel){
            addInfoPanel(score, moves);
        }else{
            addMessageWidget(null,score,moves,hasBorder);
        }
    }

    /**
     * Fills the blackjack layout with a sample wallet of 500 and bet of 20, both formatted by
     * WidgetUtils.formatCurrency. Wallet, bet and control text get blue, red and green outlines.
     * The result goes into widgetView's relContainer, which is resized to a fixed width and
     * height.
     */
    private void addBlackjackWidget(boolean isInfoPanel){
        RelativeLayout newWidget=(RelativeLayout) inflater.inflate(R.layout.blackjack,null);
        RelativeLayout widgetGA=(RelativeLayout) newWidget.findViewById(R.id.firstlay);
        RelativeLayout widgetControl = (RelativeLayout) widgetView.findViewById(R.id.relContainer);
        RelativeLayout bjControlText=(RelativeLayout) inflater.inflate(R.layout.blackjack_control_text,null);
        TextView tvCash=(TextView)newWidget.findViewById(R.id.tvIznos);
        TextView tvBid=(TextView)newWidget.findViewById(R.id.tvUlog);
        String cash = context.getApplicationContext().getString(R.string.BJWallet)+" "+WidgetUtils.formatCurrency(500);
        String bid = context.getApplicationContext().getString(R.string.BJBet)+" "+WidgetUtils.formatCurrency(20);
        tvCash.setText(cash);
        tvBid.setText(bid);
        int strokeWidth=context.getResources().getDimensionPixelSize(R.dimen.setupWRenderStrokeWidth);
        GradientDrawable gd2 = new GradientDrawable(); // create drawable
        gd2.setColor(Color.TRANSPARENT); // change the color
        gd2.setStroke(strokeWidth, context.getResources().getColor(R.color.blue)); // set stroke width and stroke color
        tvCash.setBackgroundDrawable(gd2); // set drawable to TextView

        GradientDrawable gd3 = new GradientDrawable(); // create drawable
        gd3.setColor(Color.TRANSPARENT); // change the color
        gd3.setStroke(strokeWidth, context.getResources().getColor(R.color.red)); // set stroke width and stroke color
        tvBid.setBackgroundDrawable(gd3); // set drawable to TextView
        // The green outline goes on the whole control-text block, which is appended to the
        // blackjack layout's linearMain further down.
        GradientDrawable gd4 = new GradientDrawable(); // create drawable
        gd4.setColor(Color.TRANSPARENT); // change the color
        gd4.setStroke(strokeWidth, context.getResources().getColor(R.color.green)); // set stroke width and stroke color
        bjControlText.setBackgroundDrawable(gd4);
        final TextView tvInfo=(TextView) newWidget.findViewById(R.id.infoWidgetText);
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvInfo.setVisibility(View.INVISIBLE);
            }
        });


        // Both sizes come from dimension resources, so the preview box stays fixed instead of
        // wrapping its content.
        int width=context.getResources().getDimensionPixelSize(R.dimen.setupWRenderBJWidth);
        int height=context.getResources().getDimensionPixelSize(R.dimen.setupWRenderBJHeight);
        ((RelativeLayout) newWidget.findViewById(R.id.linearMain)).addView(bjControlText);
        ((ImageView)newWidget.findViewById(R.id.bjGiveUp)).setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width, height);
        // Centers relContainer horizontally inside its LinearLayout parent, the layout type these
        // params target.
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
        widgetControl.setLayoutParams(layoutParams);
        widgetControl.addView(newWidget);
    }

}

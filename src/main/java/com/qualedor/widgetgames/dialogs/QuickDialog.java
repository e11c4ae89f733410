/*
 * A dialog lets the user edit a widget's look and reports the choices back through one shared
 * DialogOptions object. Type 0 builds a color page with eight color buttons, a seek bar and two
 * tabs. The tabs switch mode between background (color plus alpha) and text (color plus size).
 * Type 2 builds an icon picker for one of three icon sets, and any other type throws. Every button
 * and seek bar change writes straight into options and previews the result on contentLayout or
 * infoText, and onStart applies the stored options when the dialog is shown. The finish area or an
 * icon click hands options to the dismiss listener and closes the dialog.
 */
package com.qualedor.widgetgames.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetRegistry;
import com.qualedor.widgetgames.WidgetUtils;

import java.security.InvalidParameterException;

public class QuickDialog extends Dialog{
	
	/**
	 * Holds the values being edited; the dialog changes this same instance, so the caller sees
	 * every change made before dismissal.
	 */
	public static class DialogOptions{
		public DialogOptions(int alpha, int backgroundColor, int textColor, int infoTextSize, int iconIndex, int type, int iconSet, Context ctx){
			this.iconIndex = iconIndex;
			this.backgroundColor = backgroundColor;
			this.alpha = alpha;
			this.textColor = textColor;
			this.textSize = infoTextSize;
			// icon sets: 100 tic-tac-toe, 101 memory, 102 rush
			if(iconIndex > 0){
				if(iconSet == 100)
					this.iconResource = WidgetRegistry.getTTTIcons()[iconIndex - 1];
				else if(iconSet == 101)
					this.iconResource = WidgetRegistry.getMemoryIcons()[iconIndex - 1];
				else if(iconSet == 102)
					this.iconResource = WidgetRegistry.getRushIcons()[iconIndex - 1];
			}
			setHeaders(type, ctx);
		}
		/**
		 * Labels depend on the page: 0 gives background color and alpha, 1 gives text color and
		 * text size, 2 gives a single icon style label, and anything else gives null. Called again
		 * on each tab switch so the headers match the current mode.
		 */
		private void setHeaders(int type, Context ctx){
            if (type == 0) {
                headers = new String[2];
                headers[0] = ctx.getResources().getString(R.string.dialog_header_background_color);
                headers[1] = ctx.getResources().getString(R.string.dialog_header_alpha);
            }else if (type == 1) {
                headers = new String[2];
                headers[0] = ctx.getResources().getString(R.string.dialog_header_text_color);
                headers[1] = ctx.getResources().getString(R.string.dialog_header_text_size);
            }else if (type == 2) {
                headers = new String[1];
                headers[0] = ctx.getResources().getString(R.string.dialog_header_icon_style);
            }
            else headers = null;
		}
		public int alpha;
		public int backgroundColor;
		public int textColor;
		public int iconIndex;
		public int iconResource;
		public int textSize;
        /**
         * Read by the dialog to title its controls; types 0 and 1 fill two entries, type 2 fills
         * one.
         */
        private String[] headers;
	}
	
	public static interface DialogDismissListener{
		public void onDismiss(DialogOptions opt);
	}
	public static interface ItemClickListener{
		public void onItemClick(int itemPosition, int value);
	}
	public static interface SeekProgressListener{
		public void onProgressChanged(SeekBar seekBar, int progress);
	}
	
	private ItemClickListener itemListener;
    private SeekProgressListener progressListener;
    private DialogDismissListener dismissListener;
    /**
     * Current editing target: 0 background, 1 text, 2 icons. Starts as the constructor type and is
     * changed by the two tabs; the listeners read it at click time, so one set of listeners serves
     * both color modes.
     */
    public int mode;
    public int iconSet;
    TextView infoText;
    private View contentView;
    DialogOptions options;
    /**
     * Added to text sizes on larger layouts, so the same seek bar range gives bigger text there.
     */
    private int textSizeOffset;
    SeekBar seekBar;
    RelativeLayout contentLayout;
    
    public QuickDialog(final Context ctx, int type, int iconSet, final DialogOptions opt) {
        super(ctx);
        setCanceledOnTouchOutside(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int layoutSize = WidgetUtils.getLayoutSizeType(ctx);
        // A layout size type of 2 or less gives offset 0, any larger type gives 3.
        textSizeOffset =  (layoutSize <= 2) ? 0 : 3;
        this.options = opt;
        mode = type;
        this.iconSet = iconSet;
        if(mode == 0){
            contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_view_colors, null);
            infoText = (TextView) contentView.findViewById(R.id.tvinfo);
            contentLayout = (RelativeLayout) contentView.findViewById(R.id.linearLayout2);
            setupColorButtons();
            setupSeekBar();
            ((TextView) contentView.findViewById(R.id.actionItemTitle1)).setText(options.headers[0]);
            ((TextView) contentView.findViewById(R.id.actionItemTitle2)).setText(options.headers[1]);
            final TextView bt1 = (TextView) contentView.findViewById(R.id.button10);
            final TextView bt2 = (TextView) contentView.findViewById(R.id.button11);
            // The first tab starts highlighted because the page opens in mode 0.
            bt1.setBackgroundColor(ctx.getResources().getColor(R.color.holo_green_light));
            bt1.setTextColor(ctx.getResources().getColor(R.color.purple_darker));
            bt2.setTextColor(ctx.getResources().getColor(R.color.purple_darkish));

            bt1.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // mode is updated before setupSeekBar so the bar's range and thumb follow the
                    // new mode, then the headers are relabeled.
                    mode = 0;
                    bt1.setBackgroundColor(ctx.getResources().getColor(R.color.holo_green_light));
                    bt1.setTextColor(ctx.getResources().getColor(R.color.purple_darker));
                    bt2.setBackgroundResource(R.drawable.list_selector_transparent_background);
                    bt2.setTextColor(ctx.getResources().getColor(R.color.purple_darkish));
                    options.setHeaders(mode, ctx);
                    setupSeekBar();
                    ((TextView) contentView.findViewById(R.id.actionItemTitle1)).setText(options.headers[0]);
                    ((TextView) contentView.findViewById(R.id.actionItemTitle2)).setText(options.headers[1]);
                }
            });
            bt2.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Mirrors the first tab for text mode, taking its headers from type 1.
                    mode = 1;
                    bt2.setBackgroundColor(ctx.getResources().getColor(R.color.holo_green_light));
                    bt2.setTextColor(ctx.getResources().getColor(R.color.purple_darker));
                    bt1.setBackgroundResource(R.drawable.list_selector_transparent_background);
                    bt1.setTextColor(ctx.getResources().getColor(R.color.purple_darkish));
                    options.setHeaders(mode, ctx);
                    setupSeekBar();
                    ((TextView) contentView.findViewById(R.id.actionItemTitle1)).setText(options.headers[0]);
                    ((TextView) contentView.findViewById(R.id.actionItemTitle2)).setText(options.headers[1]);

                }
            });
            ((RelativeLayout)contentView.findViewById(R.id.linearLayout3)).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The listener must be set through setOnDialogDismissListener before the user
                    // taps here.
                    dismissListener.onDismiss(options);
                    dismiss();
                }
            });
        }else if(mode == 2){
            contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_view_icon, null);
            setupIconButtons();
            ((TextView) contentView.findViewById(R.id.actionItemTitle1)).setText(options.headers[0]);
        }
        else throw new InvalidParameterException("Pogresan parametar");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView was fully built in the constructor, so onCreate only attaches it.
        setContentView(contentView);
        WidgetUtils.log("QuickDialog", "onCreate");
    }

    @Override
    public void onDetachedFromWindow(){
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStart(){
        super.onStart();
        WidgetUtils.log("QuickDialog", "onStart");
        // Alpha is merged through a Paint, whose setAlpha replaces the color's alpha byte; e.g.
        // 0xFF336699 with alpha 128 becomes 0x80336699. Mode 1 applies the color as stored, and
        // mode 2 has no preview to style.
        if(mode == 0){
            Paint p = new Paint();
            p.setColor(options.backgroundColor);
            p.setAlpha(options.alpha);
            contentLayout.setBackgroundColor(p.getColor());
            infoText.setTextColor(options.textColor);
            infoText.setTextSize(options.textSize);
        }else if (mode == 1){
            contentLayout.setBackgroundColor(options.backgroundColor);
            infoText.setTextColor(options.textColor);
            infoText.setTextSize(options.textSize);
        }
    }

    public void setOnDialogDismissListener(DialogDismissListener listener){
    	this.dismissListener = listener;
    }

    private void setupColorButtons(){
    	TextView bt1 = (TextView) contentView.findViewById(R.id.button1);
    	TextView bt2 = (TextView) contentView.findViewById(R.id.button2);
    	TextView bt3 = (TextView) contentView.findViewById(R.id.button3);
    	TextView bt4 = (TextView) contentView.findViewById(R.id.button4);
    	TextView bt5 = (TextView) contentView.findViewById(R.id.button5);
    	TextView bt6 = (TextView) contentView.findViewById(R.id.button6);
    	TextView bt7 = (TextView) contentView.findViewById(R.id.button7);
    	TextView bt8 = (TextView) contentView.findViewById(R.id.button8);
    	
    	TextView[] buttons = {bt1, bt2, bt3, bt4, bt5, bt6, bt7, bt8};
        final Paint paint = new Paint();
    	
        // The array first holds resource ids and is overwritten in place with resolved ARGB
        // colors, so colors[i] is the value for buttons[i].
        final int[] colors = {R.color.purple_whiteish2, R.color.purple_light, R.color.purple_darker, R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_purple, R.color.holo_red_light};
        for(int i = 0; i < colors.length;i++)
            colors[i] = getContext().getResources().getColor(colors[i]);

    	for(int i = 0; i < buttons.length; i++){
    		final int index = i;
    		buttons[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// In mode 0 the picked color keeps the current alpha; in mode 1 it only
					// recolors the preview text. itemListener, if set, gets the button index and
					// the color value.
					if(mode == 0){
							options.backgroundColor = colors[index];
							paint.setColor(options.backgroundColor);
							paint.setAlpha(options.alpha);
							contentLayout.setBackgroundColor(paint.getColor());
					}else if (mode == 1){
							options.textColor = colors[index];
							infoText.setTextColor(options.textColor);
					}
					if(itemListener != null)
						itemListener.onItemClick(index, colors[index]);
				}
			});
    	}
    }

    private void setupIconButtons(){
        ImageView bt1 = (ImageView) contentView.findViewById(R.id.button1);
        ImageView bt2 = (ImageView) contentView.findViewById(R.id.button2);
        ImageView bt3 = (ImageView) contentView.findViewById(R.id.button3);
        ImageView bt4 = (ImageView) contentView.findViewById(R.id.button4);

        // An unknown icon set leaves both arrays empty, so no buttons are filled or wired.
        ImageView[] buttons = {};

        int[] icons = {};
        // icon sets: 100 tic-tac-toe, 101 memory, 102 rush
        if(iconSet == 100)
        {
            // Tic-tac-toe and rush use four buttons and memory two; button i shows icons[i], so
            // each set's array must hold at least that many entries.
            buttons = new ImageView[]{bt1, bt2, bt3, bt4};
            icons =  WidgetRegistry.getTTTIcons();
        }else if(iconSet == 101)
        {
            buttons = new ImageView[]{bt1, bt2};
            icons = WidgetRegistry.getMemoryIcons();
        }else if(iconSet == 102)
        {
            buttons = new ImageView[]{bt1, bt2, bt3, bt4};
            icons = WidgetRegistry.getRushIcons();
        }
        for(int i = 0; i < buttons.length; i++)
        {
            buttons[i].setImageResource(icons[i]);
            // The saved 1-based iconIndex marks which button starts highlighted.
            if(i == options.iconIndex - 1)
                buttons[i].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
            else buttons[i].setBackgroundResource(0);
        }

        // With only two memory icons, the second row's line is hidden.
        if(iconSet == 101)
            contentView.findViewById(R.id.colorLine2).setVisibility(View.GONE);
        contentView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        for(int i = 0; i < buttons.length; i++){
            final int index = i;
            final int[] iconResources = icons;
            final ImageView[] iconButtons = buttons;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                        // A tap stores the pick and tells itemListener. It then moves the
                        // highlight, reports options and closes, so one tap both selects and
                        // confirms.
                        options.iconResource = iconResources[index];
                        options.iconIndex = index + 1;
                        if(itemListener != null)
                            itemListener.onItemClick(index, iconResources[index]);
                        for(int i = 0; i < iconButtons.length; i++)
                            if(i == index)
                                iconButtons[i].setBackgroundResource(R.drawable.confimage_selector_green_pressed);
                            else iconButtons[i].setBackgroundResource(0);
                        dismissListener.onDismiss(options);
                        dismiss();
                }
            });
        }
    }


/**
 * Rebuilt on each tab switch so the range and thumb position match mode.
 */
private void setupSeekBar(){
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        final Paint paint = new Paint();
        // The listener copies contentLayout and infoText as they are when it is created; in mode 0
        // both are assigned before setupSeekBar runs.
        RelativeLayout contentLayout2 = contentLayout;
        TextView tvinfo = infoText;

        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Mode 0 maps progress 0..255 directly to alpha. Mode 1 maps progress 0..8 to a text size
        // of progress + 8 + textSizeOffset; e.g. progress 4 with offset 3 gives 15.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(mode == 0){
                options.alpha = progress;
                paint.setColor(options.backgroundColor);
                paint.setAlpha(progress);
                contentLayout2.setBackgroundColor(paint.getColor());
            }else if (mode == 1){

                options.textSize = progress + 8 + textSizeOffset;
                WidgetUtils.log("SEEK TEXT SIZE", "" + options.textSize);
                tvinfo.setTextSize(options.textSize);
            }

            // progressListener, if set, receives options.alpha in both modes.
            if(progressListener != null)
                progressListener.onProgressChanged(seekBar, options.alpha);
            }
        };


        seekBar = (SeekBar) contentView.findViewById(R.id.seekBarActionItem);
        // The old listener is removed first so that setMax and setProgress here do not fire
        // onProgressChanged and overwrite options with setup values.
        seekBar.setOnSeekBarChangeListener(null);
        if(mode == 0){
            seekBar.setMax(255);
            seekBar.setProgress(options.alpha);
        }else {
            int availableFontSizes =  8;
            // Inverse of the listener's mapping: a stored size of 15 with offset 3 puts the thumb
            // at 4.
            int val = options.textSize - 8 - textSizeOffset;
            seekBar.setMax(availableFontSizes);
            seekBar.setProgress(val);
        }
        seekBar.setOnSeekBarChangeListener(seekListener);
    }
}

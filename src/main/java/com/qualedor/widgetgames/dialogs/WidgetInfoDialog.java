/*
 * A two-step warning dialog shows, at each step, a warning text formatted with an action label.
 * The done button advances to the next step and closes the dialog after the last one. The
 * constructor builds the whole view, prepares the TextSwitcher and shows step 0, and onCreate only
 * attaches the view. Outside touches do not cancel it.
 */
package com.qualedor.widgetgames.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetUtils;

public class WidgetInfoDialog extends Dialog{
	TextView titleView, doneButton;
	TextSwitcher descriptionSwitcher;
	/**
	 * Index into warningTextRes and actionTextRes; showStep dismisses once it reaches their length
	 * of 2.
	 */
	int step;
    int iconWarningTextRes = R.string.confICSResizeWarningOpisF;
    int[] warningTextRes = new int[]{R.string.confResizeWarningOpisF, R.string.confWidgetStateWarningOpisF};
    int[] actionTextRes = new int[]{R.string.conf1x1Layout, R.string.confRefreshWidgetState};
    int padding;
    View content;
    int titleRes = R.string.confResizeWarningTitle;

	
	public WidgetInfoDialog(Context ctx, int stringResourceTitle) {
		super(ctx);
		setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.step = 0;
        content = LayoutInflater.from(ctx).inflate(R.layout.setup_init_dialog_layout, null);
        titleView = (TextView) content.findViewById(R.id.conf_naslov_1);
        doneButton = (TextView) content.findViewById(R.id.buttonDone);
		descriptionSwitcher = (TextSwitcher) content.findViewById(R.id.conf_opis_1);
		descriptionSwitcher.setInAnimation(ctx, R.anim.fragment_fade_in);
		descriptionSwitcher.setOutAnimation(ctx, R.anim.fragment_fade_out);

        // Below Jelly Bean the first warning is replaced by the icon variant; the array belongs to
        // this instance, so only this dialog is affected.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            warningTextRes[0] = iconWarningTextRes;

        padding = ctx.getResources().getDimensionPixelSize(R.dimen.setupConfExtraSubHeaderPadding);

		// A TextSwitcher alternates between two child views, so exactly two TextViews are added
		// before any setText.
		for(int i = 0 ; i < 2; i++)
		{
			TextView chartTxtView = new TextView(ctx);
			chartTxtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			chartTxtView.setTextSize(ctx.getResources().getInteger(R.integer.setupChartTextSizeBig));
			chartTxtView.setTextColor(ctx.getResources().getColor(R.color.purple_dark));
			descriptionSwitcher.addView(chartTxtView);
		}
		titleView.setText(stringResourceTitle);
		showStep();

		doneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// From here on the button shows the done label, since the press after step 1
				// dismisses the dialog.
				step++;
				doneButton.setText(R.string.DONEdialog);
				showStep();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(content);
        WidgetUtils.log("WidgetInfoDialog", "onCreate");
	}

	private void showStep(){
		if(step < warningTextRes.length){
			// Each warning string takes the matching action label as its format argument; e.g.
			// step 1 formats the widget state warning with the refresh label.
			descriptionSwitcher.setText(String.format(getContext().getString(warningTextRes[step]), getContext().getString(actionTextRes[step])));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Layout params are replaced on every step with equal margins on all sides.
			lp.setMargins(padding, padding, padding, padding);
			descriptionSwitcher.setLayoutParams(lp);
		}else{
			this.dismiss();
		}
	}

}

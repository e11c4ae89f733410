/*
 * Shows a small text popup next to an anchor view, placed above or below it depending on which
 * side has more screen room. The constructor inflates the layout, sets the title, measures the
 * content against the screen size and builds the PopupWindow, so show can read the measured size
 * without a layout pass. show takes the anchor's on-screen rectangle and gets x from computeX and
 * y from computeY. It then picks the background and animation for that direction before
 * displaying. Touches outside the popup close it.
 */
package com.qualedor.widgetgames.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.qualedor.widgetgames.R;

public class InfoPopup implements PopupWindow.OnDismissListener {
	
	private Context context;
	private RelativeLayout contentView;
	private WindowManager windowManager;
	private PopupWindow popupWindow;
	private int screenWidth;
	private int screenHeight;
    /**
     * Animation choice: 1 selects the fade animation, any other value a slide that follows the
     * popup's direction.
     */
    private int style;
	
	public InfoPopup(Activity caller, int style, String title){
		context = caller.getApplicationContext();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Inflated with no parent, so the view has no layout params until measureContent adds
		// them.
		contentView = (RelativeLayout) caller.getLayoutInflater().inflate(R.layout.popup_info_text, null);
		
		TextView tvtitle = (TextView) contentView.findViewById(R.id.infoPopupText);
		tvtitle.setText(title);
		
		// Must run before setupPopup and show, because show relies on the measured width and
		// height and on the screen size stored here.
		measureContent();
        this.style = style;
		setupPopup();
	}
	
	private void setupPopup(){
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

		popupWindow.setTouchable(true);
		// Not focusable but outside-touchable, so the window receives ACTION_OUTSIDE events
		// without taking focus from the activity.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Close the popup on touches outside it, except on the info button
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// An outside touch whose view has the info button's id is left alone and returns
				// false. Any other outside touch closes the popup, forwards a click to v and is
				// consumed.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if(v.getId() == R.id.highscore_info_button) return false;
					popupWindow.dismiss();
					v.performClick();

					return true;
				}

				return false;
			}
		});
	}
	
	private void measureContent(){
		Display display = windowManager.getDefaultDisplay();
        Point screen = new Point();
        display.getSize(screen);
        screenWidth = screen.x;
        screenHeight = screen.y;
		if(contentView.getLayoutParams() == null)
			contentView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Both specs 0 mean UNSPECIFIED, so the content reports its natural wrap size, which show
		// later reads.
		contentView.measure(0, 0);
	}
	
	public void dismiss(){
		popupWindow.dismiss();
	}
	
	public boolean isShowing(){
		return popupWindow.isShowing();
	}
	
	private InfoPopupDismissListener dismissListener;

	@Override
	public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
	}
	
	public void show(View anchor)
	{
		// Any exception while positioning or showing is caught and only printed, so a failed show
		// leaves the popup hidden and nothing reaches the caller.
		try{int[] pos = new int[2];
			anchor.getLocationOnScreen(pos);
			
			Rect anchorRect = new Rect(pos[0], pos[1], pos[0] + anchor.getWidth(), pos[1] + anchor.getHeight());
		
			int rootHeight = contentView.getMeasuredHeight();
			int rootWidth = contentView.getMeasuredWidth();
			
			// True when there is more room above the anchor than below it; e.g. on a 1920 px
			// screen an anchor spanning 1500..1600 has 1500 above and 320 below, so the popup goes
			// above.
			boolean onTop = anchorRect.top > screenHeight - anchorRect.bottom;
			int x = computeX(anchor, anchorRect, rootWidth, screenWidth);
			int y = computeY(anchorRect, rootHeight, onTop, anchorRect.top);

			applyBackground(onTop);

			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
		}
		catch (Exception ex){ex.printStackTrace();}
	}
    
    /**
     * onTop selects the _down background, otherwise the _up one; set on every show because the
     * direction can change between calls.
     */
    private void applyBackground(boolean onTop){
    	// BACKGROUND BY DIRECTION
		if (onTop) {
			contentView.setBackgroundResource(R.drawable.info_popup_background_down);
		} else {
			contentView.setBackgroundResource(R.drawable.info_popup_background_up);
		}
		
		// APPLY ANIMATION STYLE
		if(style == 1){
			popupWindow.setAnimationStyle(R.style.PopupAnimationFade);
		}else{
			// ANIMATION UP || ANIMATION DOWN
			if (onTop) {
				popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Reflect);
			} else {
				popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Reflect);
			}
		}
    }
    
    /**
     * Above the anchor the popup's bottom meets the anchor top; e.g. top 600 and height 250 give y
     * 350, while top 100 and height 250 fall back to the status bar height. Below the anchor, the
     * popup's top meets the anchor bottom.
     */
    private int computeY(Rect anchorRect, int rootHeight, boolean onTop, int anchorTop){
    	int y;
		// Not enough room above the anchor -> place just below the status bar
		if (onTop) {
			if (rootHeight > anchorTop) {
				y = getStatusBarHeight();
			}
			else {
				y = anchorRect.top - rootHeight;
			}
		} else {
			y = anchorRect.bottom;
		}
		return y;
    }
    
    /**
     * E.g. screen 1080, anchor left 900, anchor width 100, popup 300: 900 + 300 > 1080, so x = 900
     * - 200 = 700 and the popup ends at 1000, the anchor's right edge; a negative x is clamped to
     * 0.
     */
    private int computeX(View anchor, Rect anchorRect, int rootWidth, int screenWidth){
    	int x;
    	// Popup would overflow the right edge -> align its right side with the anchor
    	if (anchorRect.left + rootWidth > screenWidth) {
    		x = anchorRect.left - (rootWidth - anchor.getWidth());
    		x = (x < 0) ? 0 : x;
    	} else {
    		// Anchor wider than popup -> center popup on anchor
    		if (anchor.getWidth() > rootWidth) x = anchorRect.centerX() - (rootWidth / 2);
    		else x = anchorRect.left;
    	}
    	return x;
    }
    
	private int getStatusBarHeight() 
	{
		// Looks up the platform status_bar_height dimension by name; if it is not found the id is
		// 0 and the height stays 0.
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) result = context.getResources().getDimensionPixelSize(resourceId);
		return result;
	}
	
	/**
	 * Callback that onDismiss forwards to when one is stored in dismissListener.
	 */
	public interface InfoPopupDismissListener{
		public void onDismiss();
	}
	
	public static String getStr(){return ".vdhigmg.KqEuvIquvtztGthmavy.XFLC";}
}

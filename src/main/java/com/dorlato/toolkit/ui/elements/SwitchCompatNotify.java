/*
 * Keeps a copy of the checked-change listener so the switch state can be changed without notifying
 * it: setOnCheckedChangeListener stores the listener.
 */
package com.dorlato.toolkit.ui.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchCompatNotify extends SwitchCompat {
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SwitchCompatNotify(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Detaches the listener, sets the state, then reattaches the stored listener, so the change
     * fires no callback.
     */
    public final void setCheckedNoNotify(boolean checked) {
        super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        super.setOnCheckedChangeListener(this.checkedChangeListener);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        this.checkedChangeListener = listener;
    }
}

package com.qualedor.widgetgames.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualedor.widgetgames.DeleteWidgetListener;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.billing.base.BaseGlobalFragment;
import com.qualedor.widgetgames.widget.WidgetType;

/**
 * Shown by a setup activity opened from the app while this game's widget is already active. Only
 * one widget per game can hold the game's row, so it offers to delete the old one; the host
 * (a DeleteWidgetListener) then opens the setup tabs.
 */
public class AlreadyActiveFragment extends BaseGlobalFragment {

    private WidgetType type;

    public void setType(WidgetType type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_already_active, container, false);
        setRootView(root);

        if (type != null) {
            String name = getString(type.getNameRes());
            ((TextView) root.findViewById(R.id.alreadyActiveText)).setText(getString(R.string.alreadyActiveMessageF, name));
        }

        root.findViewById(R.id.deleteOldWidget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof DeleteWidgetListener)
                    ((DeleteWidgetListener) getActivity()).onDeleteWidgetClick();
            }
        });
        return root;
    }

    @Override
    public String setFragmentName() {
        return "AlreadyActive";
    }
}

/*
 * Hooks a ToolbarWithBackButtonAndSave to its back and save buttons, sending debounced clicks to
 * onBackButton and onSaveButton. Both views are kept so unbind can detach their listeners; unbind
 * runs once and throws if it is called again.
 */
package com.ixvero.powercontrol.activity.toolbar.toolbar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class ToolbarWithBackButtonAndSave_ViewBinding implements Unbinder {
    private ToolbarWithBackButtonAndSave target;
    private View backButtonView;
    private View saveButtonView;

    @Override
    public void unbind() {
        ToolbarWithBackButtonAndSave target = this.target;
        // A null target means the bindings were already cleared, so a second unbind fails here
        // before it touches the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }

    public ToolbarWithBackButtonAndSave_ViewBinding(final ToolbarWithBackButtonAndSave target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackButton'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackButton();
            }
        });
        // A missing saveButton id throws here, after the back button has already been bound.
        view = Utils.findRequiredView(source, R.id.saveButton, "method 'onSaveButton'");
        saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Unlike the back handler, onSaveButton receives the clicked view, which is the
                // save button itself.
                target.onSaveButton(clicked);
            }
        });
    }
}

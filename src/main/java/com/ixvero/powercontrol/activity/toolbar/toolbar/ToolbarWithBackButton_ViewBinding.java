/*
 * Hooks a ToolbarWithBackButton's back button to its onBackButton handler through a debounced
 * listener, and keeps the view so unbind can remove that listener later.
 */
package com.ixvero.powercontrol.activity.toolbar.toolbar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class ToolbarWithBackButton_ViewBinding implements Unbinder {
    private ToolbarWithBackButton target;
    private View backButtonView;

    @Override
    public void unbind() {
        ToolbarWithBackButton target = this.target;
        // Because target is nulled before the cleanup, a second unbind throws here instead of
        // calling setOnClickListener on a null field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }

    public ToolbarWithBackButton_ViewBinding(final ToolbarWithBackButton target, View source) {
        this.target = target;

        View view;
        // Throws if source has no backButton.
        view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackButton'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackButton();
            }
        });
    }
}

/*
 * Connects a ChangeAccountActivity to its layout: the constructor finds the country button in the
 * view tree and sends its clicks to the activity's selectCountry$mobile_dtepedalboxRelease method.
 * unbind later detaches that listener and drops the references, so it may run only once for each
 * binding.
 */
package com.ixvero.powercontrol.activity.tabs.settings.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvero.pedalbox.R;

public final class ChangeAccountActivity_ViewBinding implements Unbinder {
    private ChangeAccountActivity target;
    private View countryButtonView;
    /**
     * Binds against the activity window's decor view, so the activity's content must already be
     * set or the country button lookup throws.
     */
    public ChangeAccountActivity_ViewBinding(ChangeAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        ChangeAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        countryButtonView.setOnClickListener(null);
        countryButtonView = null;
    }

    public ChangeAccountActivity_ViewBinding(final ChangeAccountActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.countryButton, "method 'selectCountry$mobile_dtepedalboxRelease'");
        countryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectCountry$mobile_dtepedalboxRelease();
            }
        });
    }
}

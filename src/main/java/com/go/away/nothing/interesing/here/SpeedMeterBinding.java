/*
 * View binding for the speed meter layout. bind looks up three required children of the root,
 * wraps the two nested layouts in their own bindings, and casts the root to LinearLayout. If a
 * child is missing, it throws a NullPointerException naming the first missing view's resource.
 * inflate builds the layout, optionally attaches it to the parent, and then binds it.
 */
package com.go.away.nothing.interesing.here;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvero.pedalbox.R;

public final class SpeedMeterBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final GMeterLayoutBinding gMeterComponent;

    public final SpeedContainerBinding speedContainer;

    public final TextView textCurrentSpeed;

    private SpeedMeterBinding(LinearLayout rootView, GMeterLayoutBinding gMeterComponent,
                              SpeedContainerBinding speedContainer, TextView textCurrentSpeed) {
        this.rootView = rootView;
        this.gMeterComponent = gMeterComponent;
        this.speedContainer = speedContainer;
        this.textCurrentSpeed = textCurrentSpeed;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SpeedMeterBinding bind(View rootView) {
        // Tracks which view is missing for the error message. It starts at the first lookup, so a
        // missing gMeterComponent falls straight through to the throw.
        int id = R.id.gMeterComponent;
        View view = ViewBindings.findChildViewById(rootView, R.id.gMeterComponent);

        if (view != null) {
            GMeterLayoutBinding gMeterComponent = GMeterLayoutBinding.bind(view);
            View view2 = ViewBindings.findChildViewById(rootView, R.id.speedContainer);

            if (view2 != null) {
                SpeedContainerBinding speedBinding = SpeedContainerBinding.bind(view2);
                TextView textCurrentSpeed = (TextView) ViewBindings.findChildViewById(rootView, R.id.textCurrentSpeed);
                if (textCurrentSpeed != null) {
                    return new SpeedMeterBinding((LinearLayout) rootView, gMeterComponent, speedBinding, textCurrentSpeed);
                }
                // Reached only when both nested layouts were found but the speed text view was
                // not.
                id = R.id.textCurrentSpeed;
            } else {
                id = R.id.speedContainer;
            }
        }

        // Turns the id into its full resource name for the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static SpeedMeterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent only supplies layout parameters; when
        // attachToParent is true, the root is added below, and parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_speed_meter, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}

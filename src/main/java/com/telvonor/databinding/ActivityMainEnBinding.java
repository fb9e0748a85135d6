/*
 * Gives typed access to the eight child views of the activity_main_en layout, whose root must be a
 * ConstraintLayout. Creation goes from inflate to bind. The layout is inflated without attaching
 * it, added to the parent only on request, and then bind resolves each child id in order,
 * returning a binding once every one is found. A missing child ends the lookup and raises a
 * NullPointerException whose message carries that id's resource name.
 */
package com.telvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvonor.R;

import oiad.NativeCore;

public final class ActivityMainEnBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View cameraDescriptionBoundingView;

    @NonNull
    public final TextView cameraDescriptionTextView;

    @NonNull
    public final ConstraintLayout cameraOverlayLayout;

    @NonNull
    public final TextView cameraProgressMessageTextView;

    /**
     * Comes from the view with id img_close.
     */
    @NonNull
    public final Button imgClose;

    @NonNull
    public final TextView lightMeterTextView;

    @NonNull
    public final LinearLayout noteLayout;

    /**
     * Comes from the view with id progressBar2.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Assigns the views unchecked; only bind guarantees they are non-null.
     */
    public ActivityMainEnBinding(@NonNull ConstraintLayout rootView, @NonNull View cameraDescriptionBoundingView,
                                 @NonNull TextView cameraDescriptionTextView,
                                 @NonNull ConstraintLayout cameraOverlayLayout,
                                 @NonNull TextView cameraProgressMessageTextView, @NonNull Button imgClose,
                                 @NonNull TextView lightMeterTextView, @NonNull LinearLayout noteLayout,
                                 @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.cameraDescriptionBoundingView = cameraDescriptionBoundingView;
        this.cameraDescriptionTextView = cameraDescriptionTextView;
        this.cameraOverlayLayout = cameraOverlayLayout;
        this.cameraProgressMessageTextView = cameraProgressMessageTextView;
        this.imgClose = imgClose;
        this.lightMeterTextView = lightMeterTextView;
        this.noteLayout = noteLayout;
        this.progressBar = progressBar;
    }

    @NonNull
    public static ActivityMainEnBinding bind(@NonNull View rootView) {
        // Each step sets id before its lookup, so a failure leaves id pointing at the first view
        // not found.
        int id = R.id.cameraDescriptionBoundingView;
        View cameraDescriptionBoundingView = ViewBindings.findChildViewById(rootView, R.id.cameraDescriptionBoundingView);
        if (cameraDescriptionBoundingView != null) {
            id = R.id.cameraDescriptionTextView;
            TextView cameraDescriptionTextView = ViewBindings.findChildViewById(rootView, R.id.cameraDescriptionTextView);
            if (cameraDescriptionTextView != null) {
                id = R.id.cameraOverlayLayout;
                ConstraintLayout cameraOverlayLayout = ViewBindings.findChildViewById(rootView, R.id.cameraOverlayLayout);
                if (cameraOverlayLayout != null) {
                    id = R.id.cameraProgressMessageTextView;
                    TextView cameraProgressMessageTextView = ViewBindings.findChildViewById(rootView, R.id.cameraProgressMessageTextView);
                    if (cameraProgressMessageTextView != null) {
                        id = R.id.img_close;
                        Button imgClose = ViewBindings.findChildViewById(rootView, R.id.img_close);
                        if (imgClose != null) {
                            id = R.id.lightMeterTextView;
                            TextView lightMeterTextView = ViewBindings.findChildViewById(rootView, R.id.lightMeterTextView);
                            if (lightMeterTextView != null) {
                                id = R.id.noteLayout;
                                LinearLayout noteLayout = ViewBindings.findChildViewById(rootView, R.id.noteLayout);
                                if (noteLayout != null) {
                                    // Example: if only progressBar2 is missing, the first seven
                                    // lookups succeed, id ends as R.id.progressBar2, and the
                                    // message names that resource.
                                    id = R.id.progressBar2;
                                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar2);
                                    if (progressBar != null) {
                                        // All eight views found; the cast requires a
                                        // ConstraintLayout root.
                                        return new ActivityMainEnBinding((ConstraintLayout) rootView,
                                                cameraDescriptionBoundingView, cameraDescriptionTextView, cameraOverlayLayout,
                                                cameraProgressMessageTextView, imgClose, lightMeterTextView, noteLayout, progressBar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only reached after a null lookup; the resource name of the pending id completes the
        // NativeCore message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NativeCore.ybie(624).concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainEnBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the full overload with a null parent and no attachment.
        return inflate(inflater, null, false);

    }

    @NonNull
    public static ActivityMainEnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root rather than the parent; addView then
        // attaches it, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_main_en, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}

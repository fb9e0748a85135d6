/*
 * Binds the fragment_first layout to a text view and a progress bar under a ConstraintLayout root.
 * inflate inflates unattached, adds to the parent when requested and calls bind. bind looks up
 * mytextview and then progressBar1; the first id not found aborts with a NullPointerException
 * naming it.
 */
package com.telvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvonor.R;

import oiad.NativeCore;

public final class FragmentFirstBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from the view with id mytextview.
     */
    @NonNull
    public final TextView myTextView;

    /**
     * Filled from the view with id progressBar1.
     */
    @NonNull
    public final ProgressBar progressBar;

    public FragmentFirstBinding(@NonNull ConstraintLayout rootView, @NonNull TextView myTextView,
                                @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.myTextView = myTextView;
        this.progressBar = progressBar;
    }

    @NonNull
    public static FragmentFirstBinding bind(@NonNull View rootView) {
        // Example: if mytextview is absent, progressBar1 is never looked up and the message names
        // mytextview.
        int id = R.id.mytextview;
        TextView myTextView = ViewBindings.findChildViewById(rootView, R.id.mytextview);
        if (myTextView != null) {
            id = R.id.progressBar1;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar1);
            if (progressBar != null) {
                return new FragmentFirstBinding((ConstraintLayout) rootView, myTextView, progressBar);
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NativeCore.ybie(209).concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);

    }

    @NonNull
    public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false here makes inflate return the layout root, which bind needs;
        // attaching happens afterwards through addView.
        View root = inflater.inflate(R.layout.fragment_first, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}

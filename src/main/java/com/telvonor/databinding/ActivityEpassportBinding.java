/*
 * Binds the activity_epassport layout to typed fields. inflate builds the view tree without
 * attaching it, adds it to the parent when asked, and passes the root to bind. bind looks up the
 * toolbar child and wraps it together with the root, which must be a ConstraintLayout or the cast
 * throws.
 */
package com.telvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvonor.R;

import oiad.NativeCore;

public final class ActivityEpassportBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    public ActivityEpassportBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityEpassportBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so the failure message can name the missing view.
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar != null) {
            return new ActivityEpassportBinding((ConstraintLayout) rootView, toolbar);
        }

        String missingId = rootView.getResources().getResourceName(id);
        // The message is a NativeCore string with the missing view's resource name appended.
        throw new NullPointerException(NativeCore.ybie(519).concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEpassportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);

    }

    @NonNull
    public static ActivityEpassportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached makes inflate return the layout root that bind needs; with
        // attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_epassport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}

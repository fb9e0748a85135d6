/*
 * Wraps the content_main layout, which has no bound children, so binding only checks the root and
 * casts it to ConstraintLayout. inflate creates the tree unattached, optionally adds it to the
 * parent, then calls bind.
 */
package com.telvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telvonor.R;

import oiad.NativeCore;

public final class ContentMainBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public ContentMainBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ContentMainBinding bind(@NonNull View rootView) {
        // Only a null root is rejected here, with a NullPointerException carrying a NativeCore
        // message; a root of another type fails at the cast instead.
        if (rootView == null) {
            throw new NullPointerException(NativeCore.ybie(622));
        }

        return new ContentMainBinding((ConstraintLayout) rootView);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);

    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.content_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}

/*
 * Wraps the root of the content_main_epassport layout with no child lookups. bind rejects a null
 * root and casts it to ConstraintLayout, and inflate feeds bind after optionally adding the new
 * tree to the parent.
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

public final class ContentMainEpassportBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public ContentMainEpassportBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ContentMainEpassportBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the cast silently and yield a binding whose
        // rootView is null.
        if (rootView == null) {
            throw new NullPointerException(NativeCore.ybie(623));
        }

        return new ContentMainEpassportBinding((ConstraintLayout) rootView);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMainEpassportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);

    }

    @NonNull
    public static ContentMainEpassportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so bind receives the layout root rather than the
        // parent.
        View root = inflater.inflate(R.layout.content_main_epassport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}

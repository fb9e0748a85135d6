/*
 * Binds the activity_main_id layout, whose root must be a CoordinatorLayout, to its app bar and
 * toolbar children. inflate inflates the layout unattached, adds it to the parent if asked, and
 * calls bind. bind looks up appBarLayout first and then toolbar; the first one missing causes a
 * NullPointerException naming it.
 */
package com.telvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telvonor.R;

import oiad.NativeCore;

public final class ActivityMainIdBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Toolbar toolbar;

    public ActivityMainIdBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
                                 @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityMainIdBinding bind(@NonNull View rootView) {
        // Example: with the app bar present but no toolbar, id ends as R.id.toolbar and the
        // message names the toolbar resource.
        int id = R.id.appBarLayout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
        if (appBarLayout != null) {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar != null) {
                return new ActivityMainIdBinding((CoordinatorLayout) rootView, appBarLayout, toolbar);
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NativeCore.ybie(625).concat(missingId));
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainIdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);

    }

    @NonNull
    public static ActivityMainIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.activity_main_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}

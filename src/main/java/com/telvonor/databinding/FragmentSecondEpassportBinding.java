/*
 * Inflates the second e-passport screen's layout and resolves its two image views and eight text
 * views once, so callers read them as final fields. inflate always inflates unattached and then
 * adds the root itself when asked. The constructor looks up every ID through find, which throws if
 * any is absent, so a layout missing one of these IDs fails at inflate time rather than on first
 * use.
 */
package com.telvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvonor.R;

/**
 * Binding for R.layout.fragment_second_epassport: the two images and the eight text fields of a
 * scan result.
 */
public final class FragmentSecondEpassportBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView fullImage, cropImage;

    @NonNull
    public final TextView textViewID, textViewName, textViewSurName, textViewDOB, textViewGender,
            textViewNationality, textViewExpiryDate, textViewCountryCode;

    private FragmentSecondEpassportBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        fullImage = find(rootView, R.id.fullImage);
        cropImage = find(rootView, R.id.cropImage);
        textViewID = find(rootView, R.id.textViewID);
        textViewName = find(rootView, R.id.textViewName);
        textViewSurName = find(rootView, R.id.textViewSurName);
        textViewDOB = find(rootView, R.id.textViewDOB);
        textViewGender = find(rootView, R.id.textViewGender);
        textViewNationality = find(rootView, R.id.textViewNationality);
        textViewExpiryDate = find(rootView, R.id.textViewExpiryDate);
        textViewCountryCode = find(rootView, R.id.textViewCountryCode);
    }

    /**
     * T is inferred from the field being assigned, so the cast is unchecked and a view of another
     * type fails at that assignment; a missing ID throws, naming the resource.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSecondEpassportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the layout's own root, which the LinearLayout cast below
        // needs; attached inflation would return parent instead.
        View root = inflater.inflate(R.layout.fragment_second_epassport, parent, false);
        // When attachToParent is true, parent must be non-null despite @Nullable.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSecondEpassportBinding((LinearLayout) root);
    }
}

/*
 * Binds the fragment_first_epassport layout, a ConstraintLayout holding a button, three EditText
 * inputs and a title TextView. inflate inflates the tree unattached, attaches it only on request,
 * and passes the root to bind. bind resolves button_scan, editTextDOB, editTextExpiryDate,
 * editTextPassportNo and textView2 in that order. The binding is built only after all five are
 * found; the first absent id ends the search with a NullPointerException naming it.
 */
package com.telvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telvonor.R;

import oiad.NativeCore;

public final class FragmentFirstEpassportBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from the view with id button_scan.
     */
    @NonNull
    public final Button scanButton;

    @NonNull
    public final EditText dobEditText;

    @NonNull
    public final EditText expiryDateEditText;

    @NonNull
    public final EditText passportNoEditText;

    /**
     * Filled from the view with id textView2.
     */
    @NonNull
    public final TextView titleTextView;

    /**
     * Assigns the views without checking them; bind is the path that guarantees none is null.
     */
    public FragmentFirstEpassportBinding(@NonNull ConstraintLayout rootView, @NonNull Button scanButton,
                                         @NonNull EditText dobEditText, @NonNull EditText expiryDateEditText,
                                         @NonNull EditText passportNoEditText,
                                         @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.scanButton = scanButton;
        this.dobEditText = dobEditText;
        this.expiryDateEditText = expiryDateEditText;
        this.passportNoEditText = passportNoEditText;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public static FragmentFirstEpassportBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. Example: with button_scan and editTextDOB present but
        // editTextExpiryDate missing, id stops at R.id.editTextExpiryDate and the last two lookups
        // never run.
        int id = R.id.button_scan;
        Button scanButton = ViewBindings.findChildViewById(rootView, R.id.button_scan);
        if (scanButton != null) {
            id = R.id.editTextDOB;
            EditText dobEditText = ViewBindings.findChildViewById(rootView, R.id.editTextDOB);
            if (dobEditText != null) {
                id = R.id.editTextExpiryDate;
                EditText expiryDateEditText = ViewBindings.findChildViewById(rootView, R.id.editTextExpiryDate);
                if (expiryDateEditText != null) {
                    id = R.id.editTextPassportNo;
                    EditText passportNoEditText = ViewBindings.findChildViewById(rootView, R.id.editTextPassportNo);
                    if (passportNoEditText != null) {
                        id = R.id.textView2;
                        TextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.textView2);
                        if (titleTextView != null) {
                            // Reached only when all five lookups succeed; the root must be a
                            // ConstraintLayout for the cast.
                            return new FragmentFirstEpassportBinding((ConstraintLayout) rootView,
                                    scanButton, dobEditText, expiryDateEditText, passportNoEditText,
                                    titleTextView);
                        }
                    }
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        // The message is a NativeCore string followed by the missing view's resource name.
        throw new NullPointerException(NativeCore.ybie(210).concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFirstEpassportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);

    }

    @NonNull
    public static FragmentFirstEpassportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root for bind; a true attachToParent then calls
        // addView, so parent must not be null.
        View root = inflater.inflate(R.layout.fragment_first_epassport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}

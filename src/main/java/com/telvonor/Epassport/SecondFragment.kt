/*
 * Shows one passport scan result passed in through fragment arguments. Two Base64 strings are
 * decoded into the full and cropped image views, and each text field that is present is copied
 * into its text view. The view binding is created in onCreateView and cleared in onDestroyView, so
 * onViewCreated runs while it is set.
 */
package com.telvonor.Epassport

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.telvonor.databinding.FragmentSecondEpassportBinding

import oiad.NativeCore

class SecondFragment : Fragment() {

    /**
     * Null outside the view lifecycle. The fragment can outlive its view, so keeping the binding
     * after onDestroyView would hold on to the old view tree.
     */
    private var _binding: FragmentSecondEpassportBinding? = null

    // This property is only valid between onCreateView and
// onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentSecondEpassportBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // --- 1) LẤY DỮ LIỆU TỪ ARGUMENTS ---
        val scan = arguments?.getParcelable<ScanResult>(NativeCore.ybie(1779))


        // Ảnh gốc
        val imgBase64 = scan?.optionalData2
        if (imgBase64 != null) {
            // Base64.decode throws IllegalArgumentException on malformed input.
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which leaves
            // the image view empty.
            val bytes = Base64.decode(imgBase64, Base64.DEFAULT)
            val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            binding.fullImage.setImageBitmap(bmp)
        }

        // Ảnh crop
        val cropBase64 = scan?.photoBase64
        if (cropBase64 != null) {
            val bytes = Base64.decode(cropBase64, Base64.DEFAULT)
            val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            binding.cropImage.setImageBitmap(bmp)
        }

        // --- 2) DỮ LIỆU ĐỌC ĐƯỢC ---
        scan?.documentNumber?.let {
            binding.textViewID.text = it
        }

        scan?.surname?.let {
            binding.textViewName.text = it
        }

        scan?.givenNames?.let {
            binding.textViewSurName.text = it
        }

        scan?.dateOfBirth?.let {
            binding.textViewDOB.text = it
        }

        scan?.sex?.let {
            binding.textViewGender.text = it
        }

        scan?.nationality?.let {
            binding.textViewNationality.text = it
        }

        scan?.expiryDate?.let {
            binding.textViewExpiryDate.text = it
        }


        scan?.optionalData1?.let {
            binding.textViewCountryCode.text = it
        }

    }
}

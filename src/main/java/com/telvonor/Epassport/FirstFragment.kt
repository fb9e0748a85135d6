/*
 * Collects a travel document's details from an MRZ capture screen and passes them to the next
 * screen. A button tap picks one of two scans. When passport number, birth date and expiry date
 * are all typed in, the capture starts with those values and answers through the detailed
 * launcher; otherwise the plain capture answers through the basic launcher. Either callback builds
 * a ScanResult from the returned data, with byte arrays turned into Base64 text, then puts it in a
 * Bundle and schedules navigation. The view binding is shared state that is valid only between
 * onCreateView and onDestroyView.
 */
package com.telvonor.Epassport

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.telvonor.R
import com.telvonor.databinding.FragmentFirstEpassportBinding
import nec.com.epassport.mrzreader.CaptureActivity
import nec.com.epassport.mrzreader.Result
import oiad.NativeCore

class FirstFragment : Fragment() {

    /**
     * Backing field, set in onCreateView and cleared in onDestroyView, so it is null whenever the
     * fragment has no view.
     */
    private var _binding: FragmentFirstEpassportBinding? = null

    /**
     * Non-null access to _binding; reading it while _binding is null throws NullPointerException,
     * so use it only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    // Launcher for the detailed scan
    val detailedScanLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {

            // Assumes an OK result always carries an Intent; a null one throws here.
            val resultIntent: Intent = result.data!!
            // Validate and handle the result

            val extras = resultIntent.extras
            // With no extras, no ScanResult is built and no navigation happens.
            if (extras != null) {
                val passportNo: String? = extras.getString(NativeCore.ybie(3800))
                val givenName: String? = extras.getString(NativeCore.ybie(3801))
                val dob: String? = extras.getString(NativeCore.ybie(3802))
                val expiryDate: String? = extras.getString(NativeCore.ybie(3803))
                // The same reader answers both scans, so the surname comes under the basic scan's key.
                val surname: String? = extras.getString(NativeCore.ybie(3810))

                val documentNumber: String?
                val dateOfBirth: String?
                val dateOfExpiry: String?
                val gender: String?
                val nationality: String?

                val dg1: Result.DG1 = Result.getInstance().getDg1()

                // These fields come from the parsed DG1 data held by the reader's Result
                // singleton, not from the returned extras.
                dateOfBirth = dg1.getDOB()
                dateOfExpiry = dg1.getDateOfExpiry()
                documentNumber = dg1.getDocumentNumber()
                gender = dg1.getGender().name
                nationality = dg1.getNationality()


                Result.getInstance().getDg2()
                Result.getInstance().getDg3()
                Result.getInstance().getDg4()
                //You have access to all parsed data in DG1, DG2, DG3 & DG4.

                val facialImage : ByteArray? = extras.getByteArray(NativeCore.ybie(3804))
                // Stays empty when no image bytes came back, so the result then carries "" rather
                // than null.
                var faceImageBase64 = ""
                facialImage?.let {
                    // Base64.DEFAULT inserts line breaks into long output, so the text holds
                    // newlines.
                    faceImageBase64 = Base64.encodeToString(facialImage, Base64.DEFAULT)
                }

                // The detailed scan fills both optional data fields with empty strings; only the
                // basic scan supplies them.
                val scanResult = ScanResult(documentNumber,
                    surname, givenName, dateOfBirth, gender, nationality, dateOfExpiry, "", "", faceImageBase64
                    )

                scanResult.toString()

                // Prepare result bundle using parcelable approach
                val resultBundle = bundleOf(NativeCore.ybie(3806) to scanResult)

                if (!resultBundle.isEmpty) {
                    // Navigation is deferred rather than done inside the result callback; see
                    // scheduleNavigation.
                    scheduleNavigation(resultBundle)
                }
            }
        }
    }

    // Launcher for the basic scan
    val basicScanLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val resultIntent = result.data
            // Validate and handle the result

            val extras = resultIntent!!.extras
            if (extras != null) {
                val passportNo: String? = extras.getString(NativeCore.ybie(3808))
                val dob: String? = extras.getString(NativeCore.ybie(3809))
                // The same reader answers both scans, so the surname comes under the basic scan's key.
                val surname: String? = extras.getString(NativeCore.ybie(3810))
                val givenNames: String? = extras.getString(NativeCore.ybie(3811))
                val gender: String? = extras.getString(NativeCore.ybie(3812))
                val expiryDate: String? = extras.getString(NativeCore.ybie(3813))
                val personalID: String? = extras.getString(NativeCore.ybie(3814))
                val nationality: String? = extras.getString(NativeCore.ybie(3815))

                // The optional data bytes are encoded like the face image, and absent bytes leave
                // an empty string.
                val optionData2Ref = extras.getByteArray(NativeCore.ybie(3816))
                var optionData2Base64 = ""
                optionData2Ref?.let {
                    optionData2Base64 = Base64.encodeToString(optionData2Ref, Base64.DEFAULT)
                }
                val facialImageRef: ByteArray? = extras.getByteArray(NativeCore.ybie(3818))
                var faceImageBase64 = ""
                facialImageRef?.let {
                    faceImageBase64 = Base64.encodeToString(facialImageRef, Base64.DEFAULT)
                }


                // Arguments follow ScanResult's constructor order, so personalID lands in
                // optionalData1 and the encoded optional bytes land in optionalData2.
                val scanResult = ScanResult(
                    passportNo, surname, givenNames, dob, gender, nationality, expiryDate, personalID, optionData2Base64, faceImageBase64
                )
                scanResult.toString()

                 // The basic result is stored under a different bundle key (3819) from the
                 // detailed result (3806), so a reader of the bundle has to look up the key that
                 // matches the scan.
                 val bundle = bundleOf(NativeCore.ybie(3819) to scanResult)
                if (!bundle.isEmpty) {
                    scheduleNavigation(bundle)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentFirstEpassportBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view be collected while the fragment instance
        // lives on, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle the scan button logic
        binding.scanButton.setOnClickListener {
            // Check if all input fields are filled to launch the detailed scan activity
            if (binding.passportNoEditText.text.toString().isNotEmpty() &&
                binding.dobEditText.text.toString().isNotEmpty() &&
                binding.expiryDateEditText.text.toString().isNotEmpty()) {
                startCaptureWithFields(
                    binding.passportNoEditText.text.toString(),
                    binding.dobEditText.text.toString(),
                    binding.expiryDateEditText.text.toString()
                )
            } else {
                // If fields are empty, launch the MRZ capture directly (basic scan activity)
                startCaptureActivity()
            }
        }
    }

    // Launch the basic MRZ capture activity
    private fun startCaptureActivity() {
        val captureIntent = Intent(requireContext(), CaptureActivity::class.java)
        // The basic capture gets two boolean extras, both set to true.
        captureIntent.putExtra(NativeCore.ybie(3820), true)
        captureIntent.putExtra(NativeCore.ybie(3821), true)
        basicScanLauncher.launch(captureIntent)
    }

    // Launch detailed scan activity using ActivityResultContract
    fun startCaptureWithFields(passportNo: String, dateOfBirth: String, expiryDate: String) {
        val keyPassportNo = NativeCore.ybie(3822)
        val keyDateOfBirth = NativeCore.ybie(3823)
        val keyExpiryDate = NativeCore.ybie(3824)

        // Launch the CaptureActivity with document details for a detailed scan
        val captureIntent = Intent(requireContext(), CaptureActivity::class.java).apply {
            putExtra(keyPassportNo, passportNo)
            putExtra(keyDateOfBirth, dateOfBirth)
            putExtra(keyExpiryDate, expiryDate)
            putExtra(NativeCore.ybie(3825), false)
            putExtra(NativeCore.ybie(3826), true)
        }
        detailedScanLauncher.launch(captureIntent)
    }

    /**
     * Runs 1000 ms later on the main thread, and navigates only if the fragment is still attached
     * then, because findNavController needs its host.
     */
    fun scheduleNavigation(bundle : Bundle) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) findNavController().navigate(
                R.id.action_FirstFragment_to_SecondFragment, bundle
            )
        }, 1000)
    }
}

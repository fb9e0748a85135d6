/*
 * @Parcelize generates the Parcelable code, so one scan's fields can travel in a Bundle between
 * fragments; every field is nullable.
 */
package com.telvonor.Epassport

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScanResult(
    val documentNumber: String?,
    val surname: String?,
    val givenNames: String?,
    val dateOfBirth: String?,
    val sex: String?,
    val nationality: String?,
    val expiryDate: String?,
    val optionalData1: String?,
    val optionalData2: String?,
    val photoBase64: String?
) : Parcelable

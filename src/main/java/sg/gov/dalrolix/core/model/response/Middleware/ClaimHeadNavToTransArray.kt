/*
 * Holds one claim row as Gson reads it from JSON, with each property bound to the key named in its
 * SerializedName annotation. Every field stays a String, amounts and dates included, so any number
 * or date parsing falls to the code that reads it.
 */
package sg.gov.dalrolix.core.model.response.Middleware

import com.google.gson.annotations.SerializedName

data class ClaimHeadNavToTransArray(
    @SerializedName("claimStatus")
    val claimStatus: String,
    @SerializedName("clinicId")
    val clinicId: String,
    @SerializedName("shortText")
    val shortText: String,
    @SerializedName("sequenceNo")
    val sequenceNo: String,
    @SerializedName("claimRefNo")
    val claimRefNo: String,
    @SerializedName("claimKey")
    val claimKey: String,
    @SerializedName("receiptNo")
    val receiptNo: String,
    @SerializedName("recordNo")
    val recordNo: String,
    @SerializedName("receiptDate")
    val receiptDate: String,
    @SerializedName("amountIncurred")
    val amountIncurred: String,
    @SerializedName("clinicName")
    val clinicName: String,
    @SerializedName("claimant")
    val claimant: String,
    @SerializedName("medicalType")
    val medicalType: String,
    @SerializedName("status")
    val status: String
)

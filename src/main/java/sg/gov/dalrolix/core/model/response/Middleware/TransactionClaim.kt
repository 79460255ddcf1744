/*
 * Describes one claim transaction as Gson parses it. It holds patient, clinic, receipt and
 * submission details, status and money amounts as strings, plus two boolean indicators. Optional
 * nested lists carry attachments, remarks built from RemarkSet, and claim-head entries.
 */
package sg.gov.dalrolix.core.model.response.Middleware

import com.google.gson.annotations.SerializedName

/**
 * Amounts and dates arrive as strings, so callers must parse them before doing arithmetic or date
 * ordering. The remarksSet JSON key fills the remarksSetArray property, and each of the three
 * lists stays null when its key is absent.
 */
data class TransactionClaim(

    @SerializedName("patientName") val patientName: String,
    @SerializedName("claimType") val claimType: String,
    @SerializedName("claimReferenceNo") val claimReferenceNo: String,
    @SerializedName("shortText") val shortText: String,
    @SerializedName("claimStatus") val claimStatus: String,
    @SerializedName("receiptNo") val receiptNo: String,
    @SerializedName("receiptDate") val receiptDate: String,
    @SerializedName("reimburseAmount") val reimburseAmount: String,
    @SerializedName("amountIncurred") val amountIncurred: String,
    @SerializedName("clinicName") val clinicName: String,
    @SerializedName("claimant") val claimant: String,
    @SerializedName("claimKey") val claimKey: String,
    @SerializedName("submittedBy") val submittedBy: String,
    @SerializedName("submittedDate") val submittedDate: String,
    @SerializedName("sequenceNo") val sequenceNo: String,
    @SerializedName("action") val action: String,
    @SerializedName("straightthroughindicator") val straightthroughindicator: Boolean,
    @SerializedName("reimbursementindicator") val reimbursementindicator: Boolean,
    @SerializedName("claimAttachSet") val claimAttachSet: ArrayList<ClaimAttachSet>? = null,
    @SerializedName("remarksSet") val remarksSetArray: ArrayList<RemarkSet>? = null,
    @SerializedName("claimHeadNavToTrans") val claimHeadNavToTrans: ArrayList<ClaimHeadNavToTransArray>? = null,

    )

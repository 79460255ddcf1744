/*
 * Maps one leave type's balance from lowercase JSON keys onto readable property names through
 * Gson.
 */
package sg.gov.dalrolix.core.leave.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable Strings, so quantities and dates arrive as unparsed text.
 */
data class HrpLeaveEntitlement(
    @SerializedName("timeaccounttypename") val leaveName: String?,
    @SerializedName("balanceavailablequantity") val availableDays: String?,
    @SerializedName("balanceentitlementquantity") val entitledDays: String?,
    @SerializedName("balanceusedquantity") val takenDays: String?,
    @SerializedName("deductionstartdate") val validProcessingStartDate: String?,
    @SerializedName("deductionenddate") val validProcessingEndDate: String?,
    @SerializedName("timeunitname") val timeUnitName: String?
)

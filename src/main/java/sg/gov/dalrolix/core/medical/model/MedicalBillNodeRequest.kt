package sg.gov.dalrolix.core.medical.model

import com.google.gson.t.c_2

/**
 * Single-field request body; property name and annotation key are identical.
 */
data class MedicalBillNodeRequest(
    @c_2("rfp01")
    val rfp01: String
)

package sg.gov.dalrolix.core.cscCard.model

import com.google.gson.annotations.SerializedName

/**
 * @property id CSC Card ID.
 * @property nric The NRIC of the member linked to the CSC Card.
 * @property firstname The firstname of member linked to the CSC Card.
 * @property lastname The lastname of member linked to the CSC Card.
 * @property isActive To indicate if CSC Card is ACTIVE or INACTIVE.
 */
data class CscCard(
    @SerializedName("ID")
    val id: Long,
    @SerializedName("nric")
    val nric: String,
    @SerializedName("firstname")
    val firstname: String,
    @SerializedName("lastname")
    val lastname: String,
    @SerializedName("IsActive")
    val isActive: Boolean,
)

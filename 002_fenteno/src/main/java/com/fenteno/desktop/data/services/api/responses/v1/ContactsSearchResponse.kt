package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Contacts search response.
 */
@Deprecated("Use v2 instead")
data class ContactsSearchResponse(
    @SerializedName("colleagues") val colleagues: List<ColleagueResponse>,
    @SerializedName("business_contacts") val businessContacts: List<BusinessContactResponse>,
    @SerializedName("total") val total: Int,
    @SerializedName("is_end") val isEnd: Boolean,
)

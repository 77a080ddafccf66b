package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Contacts lists response.
 */
@Deprecated("Use v2 instead")
data class ContactsListsResponse(
    val colleagues: List<ColleagueResponse>,
    @SerializedName("business_contacts") val businessContacts: List<BusinessContactResponse>,
    val conferences: List<ConferenceResponse>,
)

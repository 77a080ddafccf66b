/*
 * Holds the three contact lists from the v2 API in one parsed response, each a list of per-item
 * response objects.
 */
package com.fenteno.desktop.data.services.api.responses.v2

import com.google.gson.annotations.SerializedName
import com.fenteno.desktop.core.data.services.api.responses.v2.BusinessContactResponseV2
import com.fenteno.desktop.core.data.services.api.responses.v2.ColleagueResponseV2
import com.fenteno.desktop.core.data.services.api.responses.v2.ConferenceResponseV2

/**
 * The explicit imports select the core package's ConferenceResponseV2 over any class of that name
 * in this package.
 */
data class ContactsListsResponseV2(
    val colleagues: List<ColleagueResponseV2>,
    @SerializedName("business_contacts") val businessContacts: List<BusinessContactResponseV2>,
    val conferences: List<ConferenceResponseV2>
)

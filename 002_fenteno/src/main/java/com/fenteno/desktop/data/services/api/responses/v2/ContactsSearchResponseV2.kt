/*
 * Holds one page of v2 contact search results, together with the paging values that come with it.
 */
package com.fenteno.desktop.data.services.api.responses.v2

import com.google.gson.annotations.SerializedName
import com.fenteno.desktop.core.data.services.api.responses.v2.BusinessContactResponseV2
import com.fenteno.desktop.core.data.services.api.responses.v2.ColleagueResponseV2

/**
 * The total field carries the server's overall match count, which can exceed the items in this
 * page. The isEnd field comes from is_end and marks the final page.
 */
data class ContactsSearchResponseV2(
    @SerializedName("colleagues") val colleagues: List<ColleagueResponseV2>,
    @SerializedName("business_contacts") val businessContacts: List<BusinessContactResponseV2>,
    @SerializedName("total") val total: Int,
    @SerializedName("is_end") val isEnd: Boolean
)

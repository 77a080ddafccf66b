/*
 * Holds the current user's profile as Gson decodes it from JSON. It covers the agent, the
 * counterpart and its owner, privacy and feature-access flags, numeric limits, links and external
 * accounts. Each @SerializedName maps a snake_case JSON key to its property. Properties without
 * one are read from a key spelled like the property.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their keys by more than case: legal_age_for_editing is read into
 * secondsToEditAllowed, idle_timeout into minutesToIdleTimeout, and the 1c_its keys into itsLink
 * and itsRequest, so match against the JSON by key, not by name.
 */
data class CurrentUserResponse(
    val agent: AgentResponse,
    val counterpart: CounterpartResponse,
    @SerializedName("counterpart_owner")
    val counterpartOwner: CounterpartResponse,
    @SerializedName("allow_search_me")
    val allowSearchMe: Boolean,
    @SerializedName("hide_my_info")
    val hideMyInfo: Boolean,
    @SerializedName("access_on_mobile")
    val accessOnMobile: Boolean,
    @SerializedName("access_to_partner_api")
    val accessToPartnerApi: Boolean,
    @SerializedName("access_to_softphone")
    val accessToSoftphone: Boolean,
    @SerializedName("access_to_service_desk")
    val accessToServiceDesk: Boolean,
    @SerializedName("access_to_reply_templates")
    val accessToReplyTemplates: Boolean,
    @SerializedName("legal_age_for_editing")
    val secondsToEditAllowed: Int,
    @SerializedName("idle_timeout")
    val minutesToIdleTimeout: Int,
    @SerializedName("file_size_upload_limit")
    val fileSizeToUploadLimit: Int,
    @SerializedName("file_storage_period")
    val fileStoragePeriod: Int,
    @SerializedName("1c_its_link")
    val itsLink: String,
    @SerializedName("1c_its_request")
    val itsRequest: Int?,
    @SerializedName("access_to_vcs")
    val accessToVcs: Boolean = false,
    @SerializedName("access_to_remote_by_code")
    val accessToRemoteByCode: Boolean = false,
    @SerializedName("external_accounts")
    val externalAccounts: ExternalAccountsResponse?,
    @SerializedName("access_to_business_contacts")
    val accessToBusinessContacts: Boolean? = true
)

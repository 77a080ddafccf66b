/*
 * Describes one support line as received in JSON. Snake_case keys are mapped onto camelCase
 * properties through @SerializedName, while unannotated properties such as id, name and
 * description match their keys directly. It nests a counterpart, an optional vendor and optional
 * schedule lists, all built from other response types. Its Boolean flags report which channels and
 * AI help options the line offers.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Properties typed with ? may be absent or null in the payload, while the rest, such as webLink
 * and counterpart, are declared non-null. The use_external_bot key lands in isBotAvailable, a name
 * that differs from its key.
 */
data class SupportLineResponse (
    @SerializedName("avatar_small_url")
    val avatarSmallUrl: String?,

    @SerializedName("avatar_url")
    val avatarUrl: String?,

    val counterpart: CounterpartShortResponse,
    val description: String,

    @SerializedName("file_size_limit")
    val fileSizeLimit: Int,

    @SerializedName("file_storage_time")
    val fileStorageTime: Int,

    // id of line
    val id: String,

    @SerializedName("is_advertising")
    val isAdvertising: Boolean,

    @SerializedName("is_chat_available")
    val isChatAvailable: Boolean,

    @SerializedName("is_first_line_available")
    val isFirstLineAvailable: Boolean,

    @SerializedName("is_rda_available")
    val isRdaAvailable: Boolean,

    @SerializedName("is_voice_available")
    val isVoiceAvailable: Boolean,

    val name: String,

    @SerializedName("notify_expire_before_days")
    val notifyExpireBeforeDays: Int,

    @SerializedName("public_link")
    val publicLink: String?,

    @SerializedName("public_link_id")
    val publicLinkID: String?,

    val schedule: List<ScheduleDayResponse>?,
    val vendor: CounterpartShortResponse?,

    @SerializedName("vendor_schedule")
    val vendorSchedule: List<ScheduleDayResponse>?,

    @SerializedName("web_link")
    val webLink: String,

    @SerializedName("use_external_bot")
    val isBotAvailable: Boolean,

    // partner info
    @SerializedName("partner_id")
    val partnerID: String?,

    @SerializedName("is_allow_ai_help_for_spec")
    val isAllowAiHelpForSpec: Boolean,

    @SerializedName("is_allow_ai_help_for_user")
    val isAllowAiHelpForUser: Boolean,

    @SerializedName("is_allow_spec_add_draft")
    val isAllowSpecAddDraft: Boolean
)

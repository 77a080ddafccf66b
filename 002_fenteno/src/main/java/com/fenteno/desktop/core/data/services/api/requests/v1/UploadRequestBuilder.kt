/*
 * Assembles multipart/form-data upload bodies for a file sent to a colleague, a conference or a
 * support line. Each public method fixes the type label and the to value, then delegates to build.
 * Build checks that a line ID only comes with the line type, encodes the mentions list as JSON,
 * and adds the form fields followed by the caller's file part.
 */
package com.fenteno.desktop.core.data.services.api.requests.v1

import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.services.api.responses.v2.Mention
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody

object UploadRequestBuilder {

    private const val TYPE_COLLEAGUE = "colleague"
    private const val TYPE_CONFERENCE = "conference"
    private const val TYPE_SUPPORT_LINE = "line"

    fun toP2P(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?,
        mentions: List<Mention>
    ): MultipartBody {

        return build(
            messageID = messageID,
            to = agentID,
            md5 = md5,
            fileName = fileName,
            type = TYPE_COLLEAGUE,
            supportLineID = null,
            filePart = filePart,
            comment = comment,
            mentions = mentions
        )
    }

    fun toConference(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?,
        mentions: List<Mention>
    ): MultipartBody {

        return build(
            messageID = messageID,
            to = conferenceID,
            md5 = md5,
            fileName = fileName,
            type = TYPE_CONFERENCE,
            supportLineID = null,
            filePart = filePart,
            comment = comment,
            mentions = mentions
        )
    }

    /**
     * Here to carries the owner user ID, while the line ID is sent separately as line_id.
     */
    fun toSupportLine(
        messageID: String,
        supportLineID: String,
        ownerUserID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?,
        mentions: List<Mention>
    ): MultipartBody {
        return build(
            messageID = messageID,
            to = ownerUserID,
            md5 = md5,
            fileName = fileName,
            type = TYPE_SUPPORT_LINE,
            supportLineID = supportLineID,
            filePart = filePart,
            comment = comment,
            mentions = mentions
        )
    }

    /**
     * Every shown caller leaves autoDone at its default of true, so auto_done is always sent as
     * the text true.
     */
    private fun build(
        messageID: String,
        to: String,
        md5: String,
        fileName: String,
        type: String,
        supportLineID: String?,
        filePart: MultipartBody.Part,
        comment: String?,
        autoDone: Boolean = true,
        mentions: List<Mention>
    ): MultipartBody {

        // The pairing of a line ID with the line type is enforced here; toSupportLine is the only
        // public method that passes a non-null supportLineID.
        if (supportLineID.isNotNullOrEmpty() && type != TYPE_SUPPORT_LINE) {
            throw IllegalArgumentException("supportLineID should be null if type != TYPE_SUPPORT_LINE")
        }

        // An empty mentions list still yields the field, as the JSON text [].
        val mentionsJson =
            Json.encodeToString(mentions)

        return MultipartBody.Builder()
            .setType("multipart/form-data".toMediaType())
            .addFormDataPart("id", messageID)
            .addFormDataPart("to", to)
            .addFormDataPart("md5", md5)
            .addFormDataPart("name", fileName)
            .addFormDataPart("type", type)
            .addFormDataPart("auto_done", autoDone.toString())
            .addFormDataPart("mentions", mentionsJson)
            .addPart(filePart)
            .apply {
                // These run after addPart, so line_id and comment follow the file part in the
                // body, and each is left out entirely when null.
                supportLineID?.let { addFormDataPart("line_id", it) }
                comment?.let { addFormDataPart("comment", it) }
            }
            .build()

    }
}

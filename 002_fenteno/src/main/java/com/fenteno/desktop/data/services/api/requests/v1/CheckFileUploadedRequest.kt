/*
 * Gson body describing a file by id, name, hash and file_type; the other fields are nullable, and
 * the nested enums give lowercase strings.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

class CheckFileUploadedRequest(
    val id: String,
    val name: String,
    val hash: String,
    @SerializedName("file_type")
    val fileType: String,
    val type: String?,
    val to: String?,
    @SerializedName("line_id")
    val supportLineID: String?,
    @SerializedName("request_id")
    val requestID: String?,
    val comment: String?,
    val duration: Int?,
    val signal: List<Int>?
) {
    /**
     * toString returns the lowercase name, so AUDIO becomes audio, and so on.
     */
    enum class FileType {
        IMAGE,
        BINARY,
        AUDIO;
        override fun toString(): String {
            return name.lowercase()
        }
    }

    /**
     * Uses the same lowercase toString, so CONFERENCE becomes conference.
     */
    enum class ContactType {
        COLLEAGUE,
        CONFERENCE,
        LINE;
        override fun toString(): String {
            return name.lowercase()
        }
    }
}

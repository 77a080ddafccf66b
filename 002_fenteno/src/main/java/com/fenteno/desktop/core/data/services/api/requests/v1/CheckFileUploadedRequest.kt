/*
 * Gson-mapped description of a file and its hash and type, with optional recipient, line, request,
 * comment, duration, signal and mention fields; two nested enums supply lowercase labels.
 */
package com.fenteno.desktop.core.data.services.api.requests.v1

import com.fenteno.desktop.core.data.services.api.responses.v2.Mention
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
    val signal: List<Int>?,
    val mentions: List<Mention>?
){
    enum class FileType{
        IMAGE,
        BINARY,
        AUDIO;

        /**
         * Gives the lowercase constant name, so IMAGE prints as image.
         */
        override fun toString(): String {
            return name.lowercase()
        }
    }

    enum class ContactType {
        COLLEAGUE,
        CONFERENCE,
        LINE;

        /**
         * LINE prints as line, the same string UploadRequestBuilder sends as its support-line
         * type.
         */
        override fun toString(): String {
            return name.lowercase()
        }
    }
}

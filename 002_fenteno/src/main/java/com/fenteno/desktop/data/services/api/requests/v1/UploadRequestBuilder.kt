/*
 * Builds the multipart form body that uploads a file to a colleague, a conference or a support
 * line. The three public entry points differ only in the recipient and type tag they hand to
 * build, which adds the fixed fields, the file part and the optional line and comment fields.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody

object UploadRequestBuilder {

	/**
	 * Values sent in the type field; build allows a line ID only with TYPE_SUPPORT_LINE.
	 */
	private const val TYPE_SUPPORT_LINE = "line"
	private const val TYPE_CONFERENCE = "conference"
	private const val TYPE_COLLEAGUE = "colleague"

	fun toP2P(
		messageID: String,
		agentID: String,
		md5: String,
		fileName: String,
		filePart: MultipartBody.Part,
		comment: String?
	): MultipartBody {
		return build(
			messageID = messageID,
			to = agentID,
			md5 = md5,
			fileName = fileName,
			type = TYPE_COLLEAGUE,
			supportLineID = null,
			comment = comment,
			filePart = filePart
		)
	}

	fun toConference(
		messageID: String,
		conferenceID: String,
		md5: String,
		fileName: String,
		filePart: MultipartBody.Part,
		comment: String?
	): MultipartBody {
		return build(
			messageID = messageID,
			to = conferenceID,
			md5 = md5,
			fileName = fileName,
			type = TYPE_CONFERENCE,
			supportLineID = null,
			comment = comment,
			filePart = filePart
		)
	}

	fun toSupportLine(
		messageID: String,
		supportLineID: String,
		ownerUserID: String,
		md5: String,
		fileName: String,
		filePart: MultipartBody.Part,
		comment: String?
	): MultipartBody {
		// Here the to field carries the line owner's user ID, and the line itself goes separately
		// as line_id.
		return build(
			messageID = messageID,
			to = ownerUserID,
			md5 = md5,
			fileName = fileName,
			type = TYPE_SUPPORT_LINE,
			supportLineID = supportLineID,
			comment = comment,
			filePart = filePart
		)
	}

	/**
	 * autoDone keeps its default in every shown call, so each upload sends auto_done=true.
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
		autoDone: Boolean = true
	): MultipartBody {
		// Rejects a line ID on colleague or conference uploads; a null or empty one passes.
		if (supportLineID.isNotNullOrEmpty() && type != TYPE_SUPPORT_LINE) {
			throw IllegalArgumentException("supportLineID should be null if type != TYPE_SUPPORT_LINE")
		}

		val typeCustom = "multipart/form-data"

		// Parts are added in this order, with the optional fields appended after the file part.
		val builder = MultipartBody.Builder()
			.setType(typeCustom.toMediaType())
			.addFormDataPart("id", messageID)
			.addFormDataPart("to", to)
			.addFormDataPart("md5", md5)
			.addFormDataPart("name", fileName)
			.addFormDataPart("type", type)
			.addFormDataPart("auto_done", autoDone.toString())
			.addPart(filePart)

		if (supportLineID != null) {
			builder.addFormDataPart("line_id", supportLineID)
		}

		// A null comment leaves the field out, while an empty string is still sent.
		if (comment != null) {
			builder.addFormDataPart("comment", comment)
		}

		return builder.build()
	}

}

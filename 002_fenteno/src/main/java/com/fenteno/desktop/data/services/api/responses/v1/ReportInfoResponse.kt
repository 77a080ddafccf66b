/*
 * Holds a report's details as parsed from JSON by Gson, where the PDF file, its preview, its size
 * and the preview sizes may be null.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ReportInfoResponse(
    val id: String,
    @SerializedName("pdf_file")
    val pdfFile: String?,
    @SerializedName("pdf_preview")
    val pdfPreview: String?,
    val text: String,
    val theme: String,
    @SerializedName("pdf_file_size")
    val pdfFileSize: Long?,
    @SerializedName("preview_sizes")
    val previewSizes: String?,
)

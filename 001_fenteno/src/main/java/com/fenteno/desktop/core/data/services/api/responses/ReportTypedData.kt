package com.fenteno.desktop.core.data.services.api.responses

import com.google.gson.annotations.SerializedName

/**
 * The typed part of a partner report; every field may be missing.
 */
data class ReportTypedData(
    @SerializedName("pdf_file")
    val pdfFile: String?,
    @SerializedName("preview_link")
    val previewLink: String?,
    @SerializedName("pdf_file_size")
    val pdfFileSize: Long?,
    @SerializedName("preview_sizes")
    val previewSizes: String?
)

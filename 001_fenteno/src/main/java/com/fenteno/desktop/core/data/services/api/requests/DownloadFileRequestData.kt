/*
 * Payload that names the file to fetch, serialized by Gson under the key File.
 */
package com.fenteno.desktop.core.data.services.api.requests

data class DownloadFileRequestData(
    val File: String,
)

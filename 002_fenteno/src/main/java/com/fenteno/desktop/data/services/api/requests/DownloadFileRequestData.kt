/*
 * Payload naming one file; with no annotation, Gson writes it under the key File.
 */
package com.fenteno.desktop.data.services.api.requests

data class DownloadFileRequestData(
    val File: String
)

/*
 * Binary upload result that passes its constructor values to UploadResponse unchanged.
 */
package com.fenteno.desktop.data.services.api.responses.v1

class UploadBinaryResponse(
    fileTransferID: String,
    url: String,
    size: Int,
    fileID: String
) : UploadResponse(fileTransferID, url, size, fileID)

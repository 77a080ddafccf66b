/*
 * Downloads an image through the API service and writes its bytes to the file path given as name.
 */
package com.fenteno.desktop.core.data.repositories.image

import com.fenteno.desktop.core.data.services.api.ApiService
import java.io.FileOutputStream

class ImageRepository(
    private val api: ApiService
): IImageRepository {
    override fun loadImage(url: String, name: String): Boolean {
        val response = api.loadImage(url)
        // A missing body or an unsuccessful status yields false, and use closes any body received.
        response.body?.use {
            if(response.isSuccessful) {
                FileOutputStream(name).use { writer -> writer.write(it.byteStream().readBytes()) }
                return true
            }
        }
        return false
    }
}

/*
 * Declares an image download that reports success as a Boolean.
 */
package com.fenteno.desktop.core.data.repositories.image

interface IImageRepository {
    fun loadImage(url: String, name: String): Boolean
}

package com.fenteno.desktop.style

import java.net.URL

/**
 * Classpath resources by absolute path ("/styles/colors.css"). A path that is not on the
 * classpath throws IllegalStateException naming it.
 */
object R {
    fun getResource(path: String): URL =
        checkNotNull(R::class.java.getResource(path)) { "Resource not found: $path" }

    fun getUrl(path: String): URL = getResource(path)

    /**
     * External form of the resource URL, as stylesheets and images take it.
     */
    operator fun get(path: String): String = getResource(path).toExternalForm()
}

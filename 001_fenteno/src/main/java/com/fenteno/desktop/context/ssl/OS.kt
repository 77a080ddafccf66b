package com.fenteno.desktop.context.ssl

/**
 * The system whose trust stores SSLContext adds to the JVM's.
 */
enum class OS {
    WINDOWS,
    MAC,
    LINUX,
    UNKNOWN
}

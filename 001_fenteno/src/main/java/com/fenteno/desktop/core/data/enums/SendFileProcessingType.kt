/*
 * Whether a file is sent with or without compression.
 */
package com.fenteno.desktop.core.data.enums

enum class SendFileProcessingType {
    WITHOUT_COMPRESSION,
    WITH_COMPRESSION
}

/*
 * Whether a file is sent as it is or compressed first.
 */
package com.fenteno.desktop.data.enums

enum class SendFileProcessingType {
    WITHOUT_COMPRESSION,
    WITH_COMPRESSION;
}

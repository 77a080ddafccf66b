/*
 * Maps string status codes for chat files to statuses. Each status carries two lambdas that return
 * fixed strings, a short one for the chat and a fuller one. Lookup by code goes through
 * getInstanceByValue, which falls back to UNKNOWN.
 */
package com.fenteno.desktop.app.enums

/**
 * value is a digit string compared by equality, so "01" or " 1" match nothing and resolve to
 * UNKNOWN.
 */
enum class ChatFileStatus(
    val value: String,
    val chatDescription: () -> String,
    val fullDescription: () -> String,
) {
    LOADING(
        value = "0",
        chatDescription = { "chat.file_status_loading" },
        fullDescription = { "chat.file_status_full_loading" },
    ),
    /**
     * LOADED and UNKNOWN are the two statuses whose chat description is an empty string.
     */
    LOADED(
        value = "1",
        chatDescription = { "" },
        fullDescription = { "chat.file_status_full_loaded" },
    ),
    ERROR(
        value = "2",
        chatDescription = { "chat.file_status_error" },
        fullDescription = { "chat.file_status_full_error" },
    ),
    EXPIRE(
        value = "3",
        chatDescription = { "chat.file_status_expire" },
        fullDescription = { "chat.file_status_full_expire" },
    ),
    DELETED(
        value = "4",
        chatDescription = { "chat.file_status_deleted" },
        fullDescription = { "chat.file_status_full_deleted" },
    ),
    CANCELED(
        value = "5",
        chatDescription = { "chat.file_status_canceled" },
        fullDescription = { "chat.file_status_full_canceled" },
    ),
    UPLOADING(
        value = "6",
        chatDescription = { "chat.file_status_uploading" },
        fullDescription = { "chat.file_status_full_uploading" },
    ),
    DOWNLOADING(
        value = "7",
        chatDescription = { "chat.file_status_downloading" },
        fullDescription = { "chat.file_status_full_downloading" },
    ),
    UNKNOWN(
        value = "-1",
        chatDescription = { "" },
        fullDescription = { "(╯°□°)╯彡┻━┻" },
    );

    companion object {
        fun getInstanceByValue(value: String?): ChatFileStatus {
            // A null or unlisted code, such as "8", gives UNKNOWN, whose own code is "-1".
            return entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}

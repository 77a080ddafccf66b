package com.fenteno.desktop.data.enums

import com.fenteno.desktop.base.ui.utils.tr

/// Список статусов файлов в чате
enum class ChatFileStatus(val value: String, val chatDescription: () -> String, val fullDescription: () -> String) {

    // Идет загрузка файла (в данный момент)
    LOADING("0", { tr("chat.file_status_loading") }, { tr("chat.file_status_full_loading") }),

    // Файл загружен
    LOADED("1", { "" }, { tr("chat.file_status_full_loaded") }),

    // Файл не загружен из-за ошибки
    ERROR("2", { tr("chat.file_status_error") }, { tr("chat.file_status_full_error") }),

    // Срок хранения файла на сервере истек
    EXPIRE("3", { tr("chat.file_status_expire") }, { tr("chat.file_status_full_expire") }),

    // Файл не доступен, был удален
    DELETED("4", { tr("chat.file_status_deleted") }, { tr("chat.file_status_full_deleted") }),

    // Закачка файла была отменена пользователем
    CANCELED("5", { tr("chat.file_status_canceled") }, { tr("chat.file_status_full_canceled") }),

    // Идет загрузка файла на сервер (аплоад)
    UPLOADING("6", { tr("chat.file_status_uploading") }, { tr("chat.file_status_full_uploading") }),

    // Идет закачивание файла с сервера (даунлоад)
    DOWNLOADING("7", { tr("chat.file_status_downloading") }, { tr("chat.file_status_full_downloading") }),

    // Неизвестный статус по данному документу
    UNKNOWN("-1", { "" }, { "(╯°□°)╯彡┻━┻" }),

    /**
     * Descriptions are lambdas, so tr is called each time a text is read, not once when the enum
     * loads. LOADED and UNKNOWN have an empty chat description.
     */
    ;

    companion object {
        /**
         * Exact string match on the code; null or unlisted codes such as "8" fall back to UNKNOWN.
         */
        fun getInstanceByValue(value: String?): ChatFileStatus {
            return entries.find { it.value == value } ?: UNKNOWN
        }
    }

}

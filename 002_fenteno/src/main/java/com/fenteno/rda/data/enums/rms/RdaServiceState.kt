package com.fenteno.rda.data.enums.rms

/**
 * The _NO_FILES variants mirror NORMAL and NEED_START for a service that works with some files
 * missing.
 */
enum class RdaServiceState {
    //Служба в норме
    NORMAL,
    //Сервис не установлен. Необходимо установить
    NEED_INSTALL,
    //Версия сервиса не подходит. Необходимо обновить
    NEED_UPDATE,
    //Сервис не может работать в данной конфигурации системы
    INCOMPATIBLE,
    //Необходимо запустить сервис
    NEED_START,
    //В норме с недостающими файлами
    NORMAL_NO_FILES,
    //Сервис не проинициализирован
    NO_FILES,
    //Нуждается в запуске с недостающими файлами
    NEED_START_NO_FILES
}

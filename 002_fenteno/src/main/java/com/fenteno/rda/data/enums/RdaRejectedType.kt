package com.fenteno.rda.data.enums

/**
 * Values are not consecutive (6 follows 2), so map by value, not ordinal.
 */
enum class RdaRejectedType(val value: Int){
    REFUSE(0), //Отказ
    OLDSERVICE(1), //(Старая версия)
    CANNOT_CONNECT_TO_USER(2), //нет соединения, не в сети
    FILES_ARE_MISSING(6); //Отсутствуют файлы RDA
}

package com.fenteno.desktop.domain.xmpp.events

/**
 * messageId points to the answer packet. The answer itself is not passed.
 */
interface XmppTreatmentQualityListener : XmppEventListener {
    /**
     * Получить ответ на опрос по оценке качества
     * @param messageId пакет с ответом
     * @param supportLineID в каком чата произошёл опрос
     * @param userID вакансия
     * */
    suspend fun onTreatmentQuality(messageId: String, supportLineID: String, userID: String)
}

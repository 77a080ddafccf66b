package com.fenteno.desktop.ticket.details.base.enums

/**
 * Класс-перечисления внутренних кодов ошибок API сервиса заявок
 *
 * @property value код ошибки
 */
enum class TicketErrorCodes(val value: String) {
    /** Дополнительное поле 1 скрыто **/
    SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN("SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN"),

    /** Дополнительное поле 2 скрыто **/
    SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN("SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN"),

    /** Дополнительное поле 3 скрыто **/
    SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN("SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN"),

    /** Дополнительное поле 4 скрыто **/
    SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN("SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN"),

    /** Дополнительное поле 5 скрыто **/
    SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN("SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN"),

    /** Автор не указан **/
    SD_SR_AUTHOR_IS_EMPTY("SD_SR_AUTHOR_IS_EMPTY"),

    /** Канал обращения относится к другому партнеру **/
    SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER("SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER"),

    /** Канал обращения удален **/
    SD_SR_CHANNEL_IS_DELETED("SD_SR_CHANNEL_IS_DELETED"),

    /** Общий заголовок **/
    SD_SR_COMMON_HEADER("SD_SR_COMMON_HEADER"),

    /** Описание превышает допустимую длину **/
    SD_SR_DESCRIPTION_OVER_LENGTH("SD_SR_DESCRIPTION_OVER_LENGTH"),

    /** Время выполнения превышено **/
    SD_SR_DURATION_EXCEEDED("SD_SR_DURATION_EXCEEDED"),

    /** Исполнитель удален **/
    SD_SR_EXECUTOR_IS_DELETED("SD_SR_EXECUTOR_IS_DELETED"),

    /** Ошибка записи в историю **/
    SD_SR_HISTORY_WRITE_FAILED("SD_SR_HISTORY_WRITE_FAILED"),

    /** Инициатор удален **/
    SD_SR_INITIATOR_IS_DELETED("SD_SR_INITIATOR_IS_DELETED"),

    /** Тип запроса относится к другому партнеру **/
    SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER("SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER"),

    /** Тип запроса удален **/
    SD_SR_REQUESTTYPE_IS_DELETED("SD_SR_REQUESTTYPE_IS_DELETED"),

    /** Запрос не найден **/
    SD_SR_REQUEST_NOT_FOUND("SD_SR_REQUEST_NOT_FOUND"),

    /** Результат пустой в закрытом состоянии **/
    SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE("SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE"),

    /** Результат превышает допустимую длину **/
    SD_SR_RESULT_OVER_LENGTH("SD_SR_RESULT_OVER_LENGTH"),

    /** Вид обслуживания и тип запроса не связаны **/
    SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED("SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED"),

    /** Вид обслуживания относится к другому партнеру **/
    SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER("SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER"),

    /** Вид обслуживания удален **/
    SD_SR_SERVICEKIND_IS_DELETED("SD_SR_SERVICEKIND_IS_DELETED"),

    /** Вид обслуживания или тип запроса изменены **/
    SD_SR_SERVICEKIND_OR_REQUESTTYPE_CHANGED("SD_SR_SERVICEKIND_OR_REQUESTTYPE_CHANGED"),

    /** Некоторые свойства пусты **/
    SD_SR_SOME_PROPERTIES_IS_EMPTY("SD_SR_SOME_PROPERTIES_IS_EMPTY"),

    /** Статус относится к другому партнеру **/
    SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER("SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER"),

    /** Ошибка записи истории статуса **/
    SD_SR_STATUS_HISTORY_WRITE_FAILED("SD_SR_STATUS_HISTORY_WRITE_FAILED"),

    /** Статус отменен или завершен **/
    SD_SR_STATUS_IS_CANCELED_OR_COMPLETED("SD_SR_STATUS_IS_CANCELED_OR_COMPLETED"),

    /** Статус удален **/
    SD_SR_STATUS_IS_DELETED("SD_SR_STATUS_IS_DELETED"),

    /** Статус не текущий или последующий **/
    SD_SR_STATUS_IS_NOT_CURRENT_OR_SUBSEQUENT("SD_SR_STATUS_IS_NOT_CURRENT_OR_SUBSEQUENT"),

    /** Линия и исполнитель не связаны **/
    SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED("SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED"),

    /** Линия и инициатор не связаны **/
    SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED("SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED"),

    /** Линия и вид обслуживания не связаны **/
    SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED("SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED"),

    /** Линия удалена **/
    SD_SR_SUPPORTLINE_IS_DELETED("SD_SR_SUPPORTLINE_IS_DELETED"),

    /** Линия или инициатор изменены **/
    SD_SR_SUPPORTLINE_OR_INITIATOR_CHANGED("SD_SR_SUPPORTLINE_OR_INITIATOR_CHANGED"),

    /** Версии данных не совпадают **/
    SD_SR_VERSION_MISMATCH("SD_SR_VERSION_MISMATCH"),
    /** Перехода статуса не существует **/
    SD_SR_TRANSITION_NOT_EXISTS("SD_SR_TRANSITION_NOT_EXISTS"),
    /** Изменение статуса запрещено **/
    SD_SR_TRANSITION_NOT_ALLOWED("SD_SR_TRANSITION_NOT_ALLOWED"),
    /** Нет доступных для выбора статусов **/
    SD_SR_TRANSITION_EMPTY("SD_SR_TRANSITION_EMPTY");

}

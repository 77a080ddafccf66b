package com.fenteno.media.core.enums

/**
 * Every field has a default, so CallDialogInfo() means no active call: INACTIVE direction, ECHO
 * type, empty strings.
 */
data class CallDialogInfo(
    var callDirection: CallDirection = CallDirection.INACTIVE,  // Направление вызова
    var callType: CallType = CallType.ECHO,  // Тип вызова
    var abonentAvatarInfo: CallDialogAvatarInfo? = null,  // Информация об аватаре абонента
    var groupAvatarInfo: CallDialogAvatarInfo? = null,  // Информация о групповом аватаре
    var detailInfo: String = "",  // Дополнительная информация о вызове
    var contactInfo: String = "",  // Информация о контакте
    var supportLineID: String = "",
    var recipientId: String = "",
)

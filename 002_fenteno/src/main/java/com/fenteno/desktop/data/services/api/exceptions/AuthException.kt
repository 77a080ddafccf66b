package com.fenteno.desktop.data.services.api.exceptions

/**
 * The message embeds the type name, e.g. "Auth trace: NO_ROUTE".
 */
class AuthException(val type: Type = Type.ANOTHER) : Exception("Auth trace: $type") {
    /**
     * Maps a numeric result: 1 gives WRONG_LOGIN, 2 gives WRONG_PASSWORD, and any other value
     * gives ANOTHER.
     */
    constructor(responseResult: Int) : this(
        when (responseResult) {
            1 -> Type.WRONG_LOGIN
            2 -> Type.WRONG_PASSWORD
            else -> Type.ANOTHER
        }
    )

    enum class Type {
        WRONG_LOGIN,        // неверный логин
        WRONG_PASSWORD,     // неверный пароль
        NO_ROUTE,           // нет маршрута
        SAVING_USER,        // ошибка устройства при сохранении пользователя
        EMPTY_LOGIN,        // пустой логин
        EMPTY_PASSWORD,     // пустой пароль
        ANOTHER,             // не предвиденная ошибка
        SESSION_OUTDATED,    // сессия устарела
        SESSION_LIMIT,        // превышено количество одновременно авторизованных пользователей
        CURRENT_USER_DELETED, // текущий пользователь был удалён
        EMPTY_LOGIN_AND_PASSWORD, //одновременно нет и логина и пароля
    }
}

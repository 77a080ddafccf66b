package com.fenteno.desktop.logger

/**
 * Константы для полей Sentry.
 *
 * Определяет стандартные ключи для тегов, пользовательских данных
 * и информации о сессии в Sentry.
 *
 * @property APP_FLAVOR вкус приложения или канал сборки
 * @property USER_LOGIN логин пользователя
 * @property SESSION_ID уникальный идентификатор сессии
 * @property TAG произвольный тег для группировки событий
 */
object SentryFields {
    /**
     * These strings are used verbatim as Sentry tag keys. Renaming one splits events between the
     * old and new keys.
     */
    const val APP_FLAVOR = "flavor"
    const val USER_LOGIN = "user.login"
    const val SESSION_ID = "session.id"
    const val TAG = "tag"
}

/*
 * Holds fixed settings shared across the desktop client: Windows registry key paths for autorun
 * and URI scheme registration, input length limits for login, proxy, soft-phone and profile
 * fields, spell-check delays, and minimum window and list cell sizes. Every member except
 * IMAGE_MIME_TYPES is a const val, so its value is inlined where it is used, and changing one
 * needs every caller recompiled. IMAGE_MIME_TYPES is built once, when the object is first
 * accessed.
 */
package com.fenteno.desktop.utils

object Constants {

    const val APP_VENDOR = "Fenteno LLC"
    const val APP_NAME = "1C-Connect"

    const val CONFERENCE_BAD_ID = ""

    const val QUOTE_DELIMITER = "===================="

    const val MAX_FORWARD_MESSAGES_COUNT = 50
    const val MAX_FORWARD_CONTACTS_COUNT = 10

    const val RESPONSE_CODE_SUCCESS = 0

    /**
     * Backslashes are doubled because Kotlin strings escape them, so each path holds single
     * backslashes. No registry hive is included, so the caller must pick one.
     */
    const val PATH_WIN_REGISTRY_FOLDER_DESCRIPTIONS =
        "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\FolderDescriptions"
    const val PATH_WIN_REGISTRY_SHELL_FOLDERS =
        "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders"
    const val PATH_WIN_REGISTRY_AUTORUN =
        "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run"
    const val NAME_WIN_REGISTRY_AUTORUN = "1C-Connect"
    const val WITH_OS_STARTED_ARGUMENT = "--withOsStarted"
    const val PATH_WIN_REGISTRY_URI = "Software\\Classes"
    const val URI_SCHEME = "connect"
    /**
     * The leading backslash means that joining this to a folder path with no trailing separator
     * still gives a full file path.
     */
    const val PATH_APP_EXE = "\\connect.exe"

    // Ждем время, пока пользователь не закончит набор
    const val TIME_WAIT_TO_SEND_TYPING = 5_000L

    // Относительный путь до словарей
    const val PATH_TO_DICT = "dict"
    // Название папки с временными файлами хунспелла
    const val TEMP_HUNSPELL = "Hunspell"
    // Знаки разделения текста на слова
    const val SPELL_BREAK_PATTERN = ""
    // Регулярное выражение, определяющее, является ли текст словом, которое можно проверить
    const val SPELL_WORD_PATTERN = ""
    // Максимально отображаемое число вреиантов слов
    const val SPELL_MAX_SUGGESTIONS = 5
    // Ссылка на оферту
    const val LINK_OFFER = "https://1c-connect.com/offer/"
    // Ссылка на политику конфиденциальности
    const val LINK_CONFIDENCE = "https://1c-connect.com/confidence/#2"
    const val BAT_FILE_NAME = ""
    // Максимальна задержка выполенения проверки цепочки текста
    const val SPELL_MAX_WAIT_JOB = 1_000L
    // Максимальна задержка выполенения проверки цепочки текста, пока идет прокрутка сообщений
    const val SPELL_MAX_WAIT_JOB_WHEN_SCROLL = 300L

    // Default recent emoji list
    const val DEFAULT_RECENT_EMOJI_LIST = ":slight_smile:|:smile:|:sweat_smile:|:disappointed:|:scream:|:kissing_heart:|:sunglasses:"

    /**
     * Five digits cover the largest TCP/UDP port number, 65535.
     */
    const val MAX_PORT_SYMBOLS = 5

    const val MAX_SEARCH_SYMBOLS = 150
    const val MAX_SEARCH_SYMBOLS_ADD_TO_GROUP = 64
    const val MAX_GROUP_NAME_SYMBOLS = 200

    const val MAX_HOST_SYMBOLS = 200
    const val MAX_LOGIN_SYMBOLS = 127

    const val MAX_SOFT_PHONE_AUTHID_SYMBOLS = 100
    const val MAX_SOFT_PHONE_HOST_SYMBOLS = 100
    const val MAX_SOFT_PHONE_LOGIN_SYMBOLS = 100

    /**
     * Together with MIN_PROFILE_NUMBER_PHONE below, this gives bounds of 3 and 20.
     */
    const val MAX_PROFILE_NUMBER_PHONE = 20
    const val MAX_PROFILE_DEFAULT_FIELD_SYMBOLS = 320
    const val MAX_PROFILE_NAME_FIELD_SYMBOLS = 20
    const val MAX_PROFILE_POST_FIELD_SYMBOLS = 50
    const val MAX_PROFILE_DEPARTMENT_FIELD_SYMBOLS = 100
    const val MAX_PROFILE_PASSWORD_FIELD_SYMBOLS = 127
    /**
     * Together with MAX_PROFILE_PASSWORD_FIELD_SYMBOLS, this gives password bounds of 6 and 127,
     * the same upper limit as MAX_LOGIN_SYMBOLS.
     */
    const val MIN_PROFILE_PASSWORD_FIELD_SYMBOLS = 6
    const val MAX_CONFERENCE_MEMBERS = 300
    const val MIN_PROFILE_NUMBER_PHONE = 3

    const val MAX_PROXY_PASSWORD_SYMBOLS = 255

    /**
     * These are Doubles rather than Ints, so they can be passed to Double-typed size properties
     * without conversion.
     */
    const val CHAT_FEED_MIN_WIDTH = 414.0
    const val MAINWINDOW_MIN_WIDTH = 740.0
    const val MAINWINDOW_MIN_HEIGHT = 620.0

    const val INVALID_UNICODE_CHARS = ""
    /**
     * Lookup is an exact, case-sensitive string match, so "IMAGE/PNG" would not be found.
     */
    val IMAGE_MIME_TYPES: Set<String> = setOf("image/jpeg", "", "image/bmp", "image/png", "image/tiff", "image/gif")

    const val LIMIT_COUNT_ITEM_IN_LIST = 50
    const val LIMIT_SIDE_CONFERENCE_MEMBERS = 30

    const val MIN_Y_WINDOWS_PADDING = 20.0
    const val MIN_X_WINDOWS_PADDING = 8.0

    /**
     * This is an Int, unlike the Long delays above.
     */
    const val BUTTON_CLICK_INTERVAL = 500

    const val HEADER_CELL_HEIGHT = 41.0
    const val CONTACT_CELL_HEIGHT = 80.0
    const val CELL_CHAT_SEARCH_HEIGHT = 161.0

    const val SUGGESTIONS_PANEL_MAX_HEIGHT = 186.0
    const val TEXT_LENGTH_FOR_SUGGESTION = 5
    const val SUGGESTION_CELL_ADD_HEIGHT = 24.0
    const val SUGGESTIONS_LIST_VERTICAL_PADDINGS_HEIGHT = 46.0
}

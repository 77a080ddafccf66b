/*
 * Holds fixed values shared across the desktop app: accepted image MIME types, Windows registry
 * paths and names for folders, autorun and URI scheme registration, the OS-start launch argument,
 * executable path, list and conference member limits, and the default ticket window width and
 * height.
 */
package com.fenteno.desktop.core.utils

object Constants {
	val IMAGE_MIME_TYPES = setOf(
		"image/jpeg",
		"",
		"image/bmp",
		"image/png",
		"image/tiff",
		"image/gif"
	)

	const val PATH_WIN_REGISTRY_FOLDER_DESCRIPTIONS = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\FolderDescriptions"
	const val PATH_WIN_REGISTRY_SHELL_FOLDERS = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders"
	const val PATH_WIN_REGISTRY_AUTORUN = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run"
	const val NAME_WIN_REGISTRY_AUTORUN = "1C-Connect"

	const val WITH_OS_STARTED_ARGUMENT = "--withOsStarted"

	const val PATH_WIN_REGISTRY_URI = "Software\\Classes"
	const val URI_SCHEME = "connect"

	const val PATH_APP_EXE = "\\connect.exe"
	const val BAT_FILE_NAME = ""

	const val LIMIT_COUNT_ITEM_IN_LIST = 50

	const val LIMIT_SIDE_CONFERENCE_MEMBERS = 30

	const val INVALID_UNICODE_CHARS = ""

	val DEFAULT_TICKET_STAGE_SIZE = 878.0 to 620.0
}

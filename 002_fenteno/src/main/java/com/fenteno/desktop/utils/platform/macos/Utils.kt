/*
 * Top-level JNI calls for macOS: focusing the app, the Dock badge count and the application menu
 * titles.
 */
package com.fenteno.desktop.utils.platform.macos

external fun activateFocus()

external fun showDockBadge(count: Int)

external fun setupAppMenu(
    titleAppName: String,
    titleHide: String,
    titleHideOthers: String,
    titleShowAll: String,
    titleQuit: String
)

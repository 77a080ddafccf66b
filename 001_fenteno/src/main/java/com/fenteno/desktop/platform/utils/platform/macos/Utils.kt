/*
 * JNI functions for macOS menu titles and focus; load their native library before calling.
 */
package com.fenteno.desktop.platform.utils.platform.macos

external fun setupAppMenu(
    titleAppName: String,
    titleHide: String,
    titleHideOthers: String,
    titleShowAll: String,
    titleQuit: String
)

external fun activateFocus()

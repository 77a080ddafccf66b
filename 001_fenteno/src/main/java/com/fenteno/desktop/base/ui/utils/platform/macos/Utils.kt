/*
 * Declares native functions backed by JNI, each taking a pointer passed as a Long.
 */
package com.fenteno.desktop.base.ui.utils.platform.macos

external fun setUpWindow(ptr: Long)

external fun setUpWindowRemoteViewer(ptr: Long)

external fun enabledZoomButton(ptr: Long, value: Boolean)

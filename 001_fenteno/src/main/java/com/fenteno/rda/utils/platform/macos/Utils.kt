/*
 * Declares setMenuBarVisible as an external function whose body comes from native code.
 */
package com.fenteno.rda.utils.platform.macos

external fun setMenuBarVisible(isVisible: Boolean)

/*
 * Six plain constants with no values; ordinals follow declaration order, starting at INSTALL.
 */
package com.fenteno.rda.core.data.enums.service

enum class RdaServiceAction { INSTALL, UNINSTALL, UPDATE, RESTART, NORMAL, NO_FILES}

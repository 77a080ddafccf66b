package com.fenteno.desktop.base.ui.utils

/**
 * Six named modes; declaration order fixes each constant's ordinal.
 */
enum class Mode {
    Work,

    Corp,

    //Бета-версия
    Beta,

    Alpha1,

    Alpha2,

    Develop
}

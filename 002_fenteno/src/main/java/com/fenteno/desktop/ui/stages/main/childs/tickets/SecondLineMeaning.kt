package com.fenteno.desktop.ui.stages.main.childs.tickets

/**
 * Choices for what a ticket row's second line stands for.
 */
enum class SecondLineMeaning {
    POST,
    DEPARTMENT,
    COUNTERPART
}

/*
 * Names the three child tabs of the current conference.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments

enum class CurrentConferenceChildTab {
    MEMBER,
    FILES,
    SETTINGS
}

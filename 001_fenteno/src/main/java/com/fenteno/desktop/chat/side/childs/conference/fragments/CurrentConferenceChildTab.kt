/*
 * Enumerates three fixed tab choices, declared in order: member, files, settings.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

enum class CurrentConferenceChildTab
{
    MEMBER,
    FILES,
    SETTINGS
}

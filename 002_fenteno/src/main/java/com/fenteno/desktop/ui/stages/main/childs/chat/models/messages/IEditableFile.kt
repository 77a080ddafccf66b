/*
 * Gives file models a mutable timeToEditOrDelete integer.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

interface IEditableFile {
    var timeToEditOrDelete: Int
}

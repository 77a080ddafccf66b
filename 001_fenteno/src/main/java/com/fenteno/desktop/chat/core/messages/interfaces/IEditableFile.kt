/*
 * Gives a file item a mutable time limit for editing or deleting it.
 */
package com.fenteno.desktop.chat.core.messages.interfaces

interface IEditableFile {
    var timeToEditOrDelete: Int
}

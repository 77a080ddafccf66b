/*
 * Declares one Boolean query, needCheckParts, for implementers to answer.
 */
package com.fenteno.desktop.data.services.update.processors

interface IUpdatePart {
    fun needCheckParts(): Boolean
}

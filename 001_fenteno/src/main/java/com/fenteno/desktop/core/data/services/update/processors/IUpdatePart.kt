/*
 * Exposes a single boolean query, needCheckParts.
 */
package com.fenteno.desktop.core.data.services.update.processors

interface IUpdatePart {
    fun needCheckParts(): Boolean
}

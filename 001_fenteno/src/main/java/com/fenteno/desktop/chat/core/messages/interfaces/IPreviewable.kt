/*
 * Holds a mutable preview string, a hasPreviewSizes flag, and three width and height pairs:
 * displayed, non-blurred and original.
 */
package com.fenteno.desktop.chat.core.messages.interfaces

interface IPreviewable {
    var preview: String

    var hasPreviewSizes: Boolean

    var previewWidth: Int

    var previewHeight: Int

    var nonBlurredWidth: Int

    var nonBlurredHeight: Int

    var previewOriginalWidth: Int

    var previewOriginalHeight: Int
}

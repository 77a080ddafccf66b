package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

/**
 * Holds a preview string plus three width and height pairs: transformed, non-blurred and original.
 */
interface IPreviewable {
    var preview: String

    var hasPreviewSizes: Boolean

    /**	Ширина преоборазазквания */
    var previewWidth: Int

    /**	Высота преобразования */
    var previewHeight: Int

    /**	Нефильтрованная ширина */
    var nonBlurredWidth: Int

    /**	Нефильтрованная высота */
    var nonBlurredHeight: Int

    /**	Оригинальная ширина */
    var previewOriginalWidth: Int

    /**	Оригинальная высота */
    var previewOriginalHeight: Int
}

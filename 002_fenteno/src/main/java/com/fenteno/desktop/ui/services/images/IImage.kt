package com.fenteno.desktop.ui.services.images

import java.util.ResourceBundle

/**
 * Сервис, предоставляющий доступ к изображениям.
 *
 * @property bundle Свойство, содержащее экземпляр управления ресурсами.
 */
interface IImage {
    /**
     * ImagesService loads this from "bundles/images" on first read.
     */
    val bundle: ResourceBundle
}

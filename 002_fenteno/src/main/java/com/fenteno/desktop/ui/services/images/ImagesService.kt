package com.fenteno.desktop.ui.services.images

import java.util.ResourceBundle

/**
 * Сервис, предоставляющий доступ к изображениям.
 * Использует ресурс "bundles/images" в качестве источника изображений.
 *
 * @property bundle Свойство, содержащее экземпляр управления ресурсами.
 */
class ImagesService : IImage {

    companion object {
        private const val TAG = "ImageService"
    }

    private var cachedBundle: ResourceBundle? = null

    override val bundle: ResourceBundle
        get() {
            if (cachedBundle == null) {
                // Loaded on first access and reused afterwards. getBundle throws
                // MissingResourceException if "bundles/images" cannot be found.
                cachedBundle = ResourceBundle.getBundle("bundles/images")
            }
            return cachedBundle!!
        }


}

/*
 * Loads JavaFX images in the background from a URL or a local file at a requested size, and keys
 * each result by a SHA-256 hash of the source and both dimensions. Each call picks one of two
 * memory caches, the weak queue map or the strong LRU cache. A miss queues the caller's callback
 * on the main dispatcher. Only a request that finds no pending job for its hash starts one on a
 * four-thread pool, which tries the disk cache file named by the hash, then a download into that
 * file, then the local path. When the job finishes, every queued callback for that hash runs on
 * the main dispatcher and is then removed, together with the job.
 */
package com.fenteno.desktop.domain.service.image

import com.fenteno.desktop.commonutils.QueueWeakHashMap
import com.fenteno.desktop.commonutils.sha256
import com.fenteno.desktop.core.data.repositories.image.IImageRepository
import com.fenteno.desktop.imageloader.IImageLoadCallback
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.logger.ILogService
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import javafx.scene.image.Image
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jxmpp.util.cache.LruCache

/**
 * Serves as both the coroutine scope for its own launches and the image loader used by callers.
 */
class ImageLoader(
    private val imageRepository: IImageRepository,
    private val cacheDirPath: String,
    internal val logService: ILogService
) : CoroutineScope, IImageLoader {

    companion object {
        private const val TAG = "ImageLoader"

        /**
         * Capacity passed to the weak cache.
         */
        private const val WEAK_IMAGE_COUNT: Int = 35
        /**
         * Maximum number of entries the strong LRU cache keeps.
         */
        private const val STRONG_IMAGE_COUNT: Int = 120
    }

    /**
     * Used by requests whose weakCache flag is true; a load that fails on every source stores null
     * here.
     */
    private val weakCache = QueueWeakHashMap<String, Image?>(WEAK_IMAGE_COUNT)
    private val strongCache = LruCache<String, Image?>(STRONG_IMAGE_COUNT)

    /**
     * Launches from getImage and completion callbacks run on the main dispatcher, so callers
     * receive images on that thread.
     */
    override val coroutineContext = Dispatchers.Main

    /**
     * Disk reads, downloads and decoding run on this pool of four named threads, away from the
     * main dispatcher.
     */
    private val imageLoaderDispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(4, object : ThreadFactory {
        private var counter = 0
        override fun newThread(r: Runnable): Thread {
            return Thread(r, "ImageLoaderThread-" + counter++)
        }
    }).asCoroutineDispatcher()

    /**
     * A hash is present while its load is running, so later requests for it only add a callback
     * instead of starting another load.
     */
    internal val loadJobs = HashMap<String, Job>()

    /**
     * Each entry holds the caller key, the request hash and the callback; completion matches
     * entries on the hash in the second slot.
     */
    internal val imageLoadCallbackList = mutableListOf<Triple<String?, String, IImageLoadCallback>>()

    /**
     * Guards imageLoadCallbackList and the check of loadJobs made when a request is queued.
     */
    internal val callbackListMutex = Mutex()
    private val cacheMutex = Mutex()

    /**
     * Get image async
     */
    override fun get(key: String?, url: String, rect: Double, cropped: Boolean, weakCache: Boolean, loadOriginal: Boolean, imageLoadCallback: IImageLoadCallback) {
        // Uses rect for both dimensions, so this matches the other overload with w = h = rect; url
        // "a" and rect 40.0 hash the string "a-40.0-40.0".
        val hash = (url + "-" + rect + "-" + rect).sha256()
        getImage(key, url, hash to imageLoadCallback, rect, rect, cropped, weakCache, loadOriginal)
    }

    /**
     * Get image async
     */
    override fun get(key: String?, url: String, w: Double, h: Double, cropped: Boolean, weakCache: Boolean, loadOriginal: Boolean, imageLoadCallback: IImageLoadCallback, filePath: String) {
        // When no URL is given, the file path takes its place in the hash, so different local
        // files at the same size get different keys.
        val hash = if (url.isEmpty() && filePath.isNotEmpty()) {
            (filePath + "-" + w + "-" + h).sha256()
        } else {
            (url + "-" + w + "-" + h).sha256()
        }
        getImage(key, url, hash to imageLoadCallback, w, h, cropped, weakCache, loadOriginal, filePath)
    }

    /**
     * Get image async, not cropped and without a target size
     */
    fun get(key: String, url: String, weakCache: Boolean, loadOriginal: Boolean, imageLoadCallback: IImageLoadCallback) {
        // Zero sizes give the hash of "url-0.0-0.0"; getImageFromFile treats them as no target
        // size.
        val hash = (url + "-" + 0.0 + "-" + 0.0).sha256()
        getImage(key, url, hash to imageLoadCallback, 0.0, 0.0, false, weakCache, loadOriginal)
    }

    /**
     * Get image sync from memory cache
     */
    override fun get(url: String, w: Double, h: Double): Image? {
        // Reads the memory caches only and never starts a load; returns null on a miss.
        return getImage(url, w, h)
    }

    /**
     * Checks the weak cache first, then the strong one; getValue throws for a missing key, and the
     * catch turns that into null.
     */
    private fun getImage(url: String, w: Double, h: Double): Image? {
        val hash = (url + "-" + w + "-" + h).sha256()

        var image = weakCache[hash]
        if (image == null) {
            image = try {
                strongCache.getValue(hash)
            } catch (e: NoSuchElementException) {
                null
            }
        }
        return image
    }

    /**
     * The hash arrives precomputed as the first element of the pair; shortCache selects which
     * memory cache is read and filled.
     */
    private fun getImage(key: String?, url: String, imageLoadCallback: Pair<String, IImageLoadCallback>, w: Double, h: Double, cropped: Boolean, shortCache: Boolean, loadOriginal: Boolean, path: String = "") {
        val hash = imageLoadCallback.first
        if (shortCache) {
            // Both checks are needed because a failed load leaves a null entry, and a null entry
            // must trigger another load.
            if (weakCache.containsKey(hash) && weakCache[hash] != null) {
                logService.trace(TAG, "Get image from cache... hash = $hash ")
                imageLoadCallback.second.load(weakCache[hash], key)
            } else {
                launch(coroutineContext) {
                    // The callback is always queued, and the block returns true only if no job
                    // exists yet for this hash.
                    if (callbackListMutex.withLock {
                            imageLoadCallbackList.add(Triple(key, imageLoadCallback.first, imageLoadCallback.second))
                            !loadJobs.containsKey(hash)
                        }) {
                        // Job creation follows the locked check with no suspension in between, on
                        // the main dispatcher.
                        loadJobs[hash] = launch(imageLoaderDispatcher) {
                            logService.trace(TAG, "Start image load job... hash = $hash ")
                            // Tries the sources in order: disk cache file, then download, then the
                            // local path; the first non-null image is stored.
                            weakCache[hash] = getImageFromFile(hash, w, h, cropped, loadOriginal) ?: loadImage(url, hash, w, h, cropped, loadOriginal)
                                    ?: (if (path.isNotEmpty()) {
                                        getImageFromDisk(path, w, h, cropped)
                                    } else {
                                        null
                                    })
                        }
                        // The completion handler may run on a pool thread, so delivery is
                        // relaunched on the main dispatcher.
                        loadJobs[hash]?.invokeOnCompletion {
                            launch(Dispatchers.Main) {
                                callbackListMutex.withLock {
                                    // Each waiting caller gets the cached image, null if every
                                    // source failed, together with its own key.
                                    imageLoadCallbackList.filter { it.second == hash }.forEach { it.third.load(weakCache[hash], it.first) }
                                    imageLoadCallbackList.removeIf { it.second == hash }
                                    // Removing the job lets a later request for this hash start a
                                    // fresh load.
                                    loadJobs.remove(hash)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Strong-cache branch; it works like the weak one but reads and writes the LRU cache.
            if (strongCache.containsKey(hash) && strongCache[hash] != null) {
                logService.trace(TAG, "Get image from cache... hash = $hash ")
                imageLoadCallback.second.load(strongCache[hash], key)
            } else {
                launch(coroutineContext) {
                    if (callbackListMutex.withLock {
                            imageLoadCallbackList.add(Triple(key, imageLoadCallback.first, imageLoadCallback.second))
                            !loadJobs.containsKey(hash)
                        }) {
                        loadJobs[hash] = launch(imageLoaderDispatcher) {
                            logService.trace(TAG, "Start image load job... hash = $hash ")
                            strongCache[hash] = getImageFromFile(hash, w, h, cropped, loadOriginal) ?: loadImage(url, hash, w, h, cropped, loadOriginal)
                                    ?: (if (path.isNotEmpty()) {
                                        getImageFromDisk(path, w, h, cropped)
                                    } else {
                                        null
                                    })
                        }
                        loadJobs[hash]?.invokeOnCompletion {
                            launch(Dispatchers.Main) {
                                callbackListMutex.withLock {
                                    imageLoadCallbackList.filter { it.second == hash }.forEach { it.third.load(strongCache[hash], it.first) }
                                    imageLoadCallbackList.removeIf { it.second == hash }
                                    loadJobs.remove(hash)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Logged on every call, whether it hit the cache or queued a load.
        logService.trace(TAG, "Cache info: strong - ${strongCache.size}, weak - ${weakCache.size}")
    }

    /**
     * Downloads url into the disk cache file named by the hash, then decodes that file at the
     * requested size.
     */
    internal fun loadImage(url: String, hash: String, w: Double, h: Double, cropped: Boolean, loadOriginal: Boolean): Image? {
        if (url.isEmpty()) {
            logService.debug(TAG, "For image with $hash url is empty")
            return null
        }
        logService.debug(TAG, "Load image $hash from url: $url")
        return try {
            // The file path is cacheDirPath and the hash joined with no separator, so cacheDirPath
            // has to end in one.
            return if (imageRepository.loadImage(url, cacheDirPath + hash)) {
                getImageFromFile(hash, w, h, cropped, loadOriginal)
            } else {
                null
            }
        } catch (e: Exception) {
            logService.error(TAG, "Image $hash not loaded! Error: ${e.message}")
            null
        }
    }

    /**
     * Returns null when the file is missing; qualityLevel is passed to ImageUtils unchanged.
     */
    private fun getImageFromDisk(path: String, w: Double, h: Double, cropped: Boolean, qualityLevel: Double = 200.0): Image? {
        logService.trace(TAG, "Load image with path $path from disk")
        var image: Image? = null
        val file = File(path)
        if (file.exists()) {
            image = ImageUtils.loadScaledImage(file, w, h, cropped, qualityLevel)
        } else {
            logService.trace(TAG, "Image with path $path is not exist!")
        }
        return image
    }

    internal fun getImageFromFile(hash: String, w: Double, h: Double, cropped: Boolean, loadOriginal: Boolean): Image? {
        logService.trace(TAG, "Load image $hash from disk cache")
        var image: Image? = null
        val fileCache = File(cacheDirPath + hash)
        if (fileCache.exists()) {
            // loadOriginal decodes the whole file with ImageIO, center-crops it if asked, and
            // re-encodes it as PNG so JavaFX can load it from memory.
            if (loadOriginal) {
                FileInputStream(fileCache).use {
                    try {
                        val bufferedImage = if (cropped) {
                            ImageUtils.centerCrop(ImageIO.read(it))
                        } else {
                            ImageIO.read(it)
                        }

                        val stream = ByteArrayOutputStream()
                        ImageIO.write(bufferedImage, "png", stream)
                        stream.flush()
                        val byteArrayInputStream = ByteArrayInputStream(stream.toByteArray())

                        // When both sizes are positive, the image is scaled to exactly w by h
                        // without keeping its ratio; otherwise it keeps its natural size.
                        image = if (w > 0.0 && h > 0.0) {
                            Image(byteArrayInputStream, w, h, false, true)
                        } else {
                            Image(byteArrayInputStream, 0.0, 0.0, true, true)
                        }
                    } catch (e: Exception) {
                        // A read failure leaves image null, so the caller falls through to its
                        // next source.
                        logService.error(TAG, "Image $hash not read! Error: ${e.message}")
                    }
                }
            } else {
                // Without loadOriginal, scaling and cropping are left to ImageUtils, which reads
                // the cache file directly.
                image = ImageUtils.loadScaledImage(fileCache, w, h, cropped)
            }
        } else {
            logService.trace(TAG, "Image $hash not exist in disk cache!")
        }
        return image
    }
}

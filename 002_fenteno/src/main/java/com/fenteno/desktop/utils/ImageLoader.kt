/*
 * Delivers JavaFX images to UI callbacks through several layers: two in-memory caches, a disk
 * cache of downloaded files named by a sha256 key of URL and size, a download through the API
 * service, and an optional local file path as a last resort. The companion `get` methods create
 * the single instance on demand, build the key and pass it to the instance's callback-based
 * `getImage`. On a cache miss the callback is added to a shared list, and a job on a four-thread
 * pool starts only if none is running for that key. When that job finishes, every callback waiting
 * on the key is called on the Main dispatcher and then removed.
 */
package com.fenteno.desktop.utils

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.IImageLoader
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.QueueWeakHashMap
import com.fenteno.desktop.data.services.api.ApiService
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.NoSuchElementException
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import javafx.scene.image.Image
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jxmpp.util.cache.LruCache

class ImageLoader private constructor(private val api: ApiService, private val cacheDirPath: String) : CoroutineScope {

    private val weakCache = QueueWeakHashMap<String, Image?>(WEAK_IMAGE_COUNT)
    private val strongCache = LruCache<String, Image?>(STRONG_IMAGE_COUNT)
    /**
     * Plain `launch` calls therefore run on Main, so callback registration and delivery happen on
     * the UI thread.
     */
    override val coroutineContext = Dispatchers.Main

    /**
     * Downloads and decoding run on these four named threads, away from Main.
     */
    private val imageLoaderDispatcher = Executors.newFixedThreadPool(4,
        object : ThreadFactory {
            private var counter = 0
            override fun newThread(r: Runnable) = Thread(r, "ImageLoaderThread-" + counter ++)
        }
    ).asCoroutineDispatcher()

    /**
     * Holds one running job per key; while a key is present, new requests for it only add their
     * callback to the list.
     */
    private val loadJobs = HashMap<String, Job>()
    /**
     * Each entry is (caller key, cache key, callback); the caller key is handed back to the
     * callback with the image.
     */
    private val imageLoadCallbackList = ArrayList<Triple<String?, String, ImageLoadCallback>>()

    internal val callbackListMutex = Mutex()
    private val cacheMutex = Mutex()

    /**
     * Synchronous lookup that never loads anything: the key for "a.png" at 128x128 is sha256 of
     * "a.png-128.0-128.0". The weak cache is checked first, then the LRU cache, whose `getValue`
     * throws on a missing key, so that case becomes null.
     */
    fun getImage(url: String, w: Double, h: Double): Image? {
        val hash = sha256("$url-$w-$h")
        return weakCache[hash] ?: try {
            strongCache.getValue(hash)
        } catch (e: NoSuchElementException) {
            null
        }
    }

    fun getImage(
            key: String?,
            url: String,
            imageLoadCallback: Pair<String, ImageLoadCallback>,
            w: Double,
            h: Double,
            cropped: Boolean,
            shortCache: Boolean,
            loadOriginal: Boolean,
            filePath: String = ""
    ) {
        // The key comes precomputed from the companion, not from `url`, and it also names the
        // disk-cache file.
        val hash = imageLoadCallback.first
        val cache: MutableMap<String, Image?> = (if(shortCache) weakCache else strongCache)
        // A stored null counts as a miss, so an image that failed before is requested again.
        if (cache.containsKey(hash) && cache[hash] != null) {
            LogUtils.trace(TAG, "Get image from cache... hash = $hash ")
            imageLoadCallback.let {
                it.second.load(cache[hash], key)
            }
        } else {
            launch(coroutineContext) {
                // Adding the callback and checking the job map under one lock means the request
                // either joins a running job or starts a new one. The completion handler takes the
                // same lock, so a callback added before it runs is still delivered.
                val hashIsNotInLoadJobs = callbackListMutex.withLock {
                    imageLoadCallbackList.add(Triple(key, hash, imageLoadCallback.second))
                    !loadJobs.containsKey(hash)
                }
                if(hashIsNotInLoadJobs){
                    // Tries the disk cache first, then the network, then `filePath` if given. The
                    // result is stored even when it is null.
                    loadJobs[hash] = launch(imageLoaderDispatcher) {
                        LogUtils.trace(TAG, "Start image load job... hash = $hash ")
                        cache[hash] = (getImageFromFile(hash, w, h, cropped, loadOriginal)
                                ?: loadImage(url, hash, w, h, cropped, loadOriginal) ?: if(filePath.isNotEmpty()) getImageFromDisk(filePath, w, h, cropped) else null)
                    }
                    // The handler also runs if the job fails or is cancelled; it moves back to
                    // Main before calling callbacks.
                    loadJobs[hash]?.invokeOnCompletion {
                        launch(Dispatchers.Main) {
                            callbackListMutex.withLock {
                                // Every waiting caller gets the same cached image with its own
                                // key. Clearing the list and job entry afterwards lets a later
                                // request start a new load.
                                imageLoadCallbackList.filter { it.second == hash }.forEach {
                                    it.third.load(cache[hash], it.first)
                                }
                                imageLoadCallbackList.removeIf { it.second == hash }
                                loadJobs.remove(hash)
                            }
                        }
                    }
                }
            }
        }
        // Runs right away, before any load started above has finished.
        LogUtils.trace(TAG, "Cache info: strong - ${strongCache.size}, weak - ${weakCache.size}")
    }

    /**
     * An empty URL returns null without a request. On a successful response, the body is written
     * to the disk cache and decoded through `getImageFromFile`, so network and disk hits share one
     * decode path. A missing body, a failed status or any exception all give null.
     */
    private fun loadImage(
        url: String,
        hash: String,
        w: Double,
        h: Double,
        cropped: Boolean,
        loadOriginal: Boolean
    ): Image? {
        return if(url.isEmpty()) {
            LogUtils.debug(TAG, "For image with $hash url is empty")
            null
        } else {
            LogUtils.debug(TAG, "Load image $hash from url: $url")
            try {
                val response = api.loadImage(url)
                response.body?.use {
                    if (response.isSuccessful) {
                        // The path is a plain concatenation, so the file lands inside the cache
                        // directory only if `cacheDirPath` ends with a separator.
                        FileOutputStream(cacheDirPath + hash).use { writer ->
                            writer.write(it.byteStream().readBytes())
                        }
                        getImageFromFile(hash, w, h, cropped, loadOriginal)
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                LogUtils.error(TAG, "Image $hash not loaded! Error: ${e.message}")
                null
            }
        }
    }
    
    /**
     * Reads a caller-given local file; `qualityLevel` is passed through to `ImageUtils` unchanged.
     * A missing file gives null.
     */
    private fun getImageFromDisk(path: String, w: Double, h: Double, cropped: Boolean, qualityLevel: Double = 200.0): Image? {
        LogUtils.trace(TAG, "Load image with path $path from disk")
        val file = File(path)
        
        return if (file.exists()) {
            ImageUtils.loadScaledImage(file, w, h, cropped, qualityLevel)
        } else {
            LogUtils.trace(TAG, "Image with path $path is not exist!")
            null
        }
    }

    /**
     * Decodes the cached file named by the key; a missing file gives null.
     */
    private fun getImageFromFile(hash: String, w: Double, h: Double, cropped: Boolean, loadOriginal: Boolean): Image? {
        LogUtils.trace(TAG, "Load image $hash from disk cache")
        val fileCache = File(cacheDirPath + hash)
        
        return if (fileCache.exists()) {
            if (loadOriginal) {
                // Re-encode the original file as PNG so it can be optionally cropped before display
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
                        // With a positive size the image is scaled to exactly w x h without
                        // keeping the aspect ratio. With 0x0 it keeps its native size.
                        if (w > 0.0 && h > 0.0) {
                            Image(byteArrayInputStream, w, h, false, true)
                        } else {
                            Image(byteArrayInputStream, 0.0, 0.0, true, true)
                        }
                    } catch (e: IOException) {
                        LogUtils.error(TAG, "Image $hash not read! Error: ${e.message}")
                        null
                    }
                }
            } else {
                // Any other case uses the shared scaled loader.
                ImageUtils.loadScaledImage(fileCache, w, h, cropped)
            }
        } else {
            LogUtils.trace(TAG, "Image $hash not exist in disk cache!")
            null
        }
    }

    /**
     * Entry point for callers. The instance is created on the first callback-based `get`.
     */
    companion object: IImageLoader {
        private const val TAG = "ImageLoader"
        private const val WEAK_IMAGE_COUNT = 35
        private const val STRONG_IMAGE_COUNT = 120

        private var instance: ImageLoader? = null

        /**
         * Does not create the instance, so it returns null until a callback-based `get` has run.
         */
        fun get(url: String, w: Double = 128.0, h: Double = 128.0) = instance?.getImage(url, w, h)

        fun get(
            key: String?,
            url: String,
            w: Double = 128.0,
            h: Double = 128.0,
            cropped: Boolean,
            weakCache: Boolean,
            loadOriginal: Boolean,
            imageLoadCallback: ImageLoadCallback,
            filePath: String = "",
        ) {
            if (instance == null) {
                instance = createInstance()
            }
            // When only a file path is given, it is used in the key so local images do not
            // collide. For example, url "" and filePath "/tmp/a.jpg" at 128x128 hash
            // "/tmp/a.jpg-128.0-128.0".
            val hash =
                    if(url.isEmpty() && filePath.isNotEmpty()) sha256("$filePath-$w-$h")
                    else sha256("$url-$w-$h")
            instance?.getImage(key, url, Pair(hash, imageLoadCallback), w, h, cropped, weakCache, loadOriginal, filePath)
        }
        
        override fun get(
            key: String?,
            url: String,
            rect: Double,
            cropped: Boolean,
            weakCache: Boolean,
            loadOriginal: Boolean,
            imageLoadCallback: ImageLoadCallback
        ) {
            if (instance == null) {
                instance = createInstance()
            }
            
            // Uses the same key format, so a request with `rect` = 64 shares cache entries with a
            // w = h = 64 request.
            val hash = sha256("$url-$rect-$rect")
            instance?.getImage(key, url, Pair(hash, imageLoadCallback), rect, rect, cropped, weakCache, loadOriginal)
        }

        fun get(
            key: String,
            url: String,
            weakCache: Boolean,
            loadOriginal: Boolean,
            imageLoadCallback: ImageLoadCallback
        ) {
            if (instance == null) {
                instance = createInstance()
            }

            // A 0.0 size means native size on the `loadOriginal` path; cropping is always off
            // here.
            val hash = sha256("$url-0.0-0.0")
            instance?.getImage(key, url, Pair(hash, imageLoadCallback), 0.0, 0.0, false, weakCache, loadOriginal)
        }

        /**
         * Takes the API service and disk-cache directory from the application's components, which
         * must exist by the first call.
         */
        private fun createInstance() =
            ImageLoader(
                ConnectApplication.coreComponent.apiService,
                ConnectApplication.logicComponent.preferenceInteractor.getCacheDirPath()
            )
    }
}

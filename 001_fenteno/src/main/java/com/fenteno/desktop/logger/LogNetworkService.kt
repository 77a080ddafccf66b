/*
 * Sends network messages at debug level to one named log4j logger, with a bracketed tag.
 */
package com.fenteno.desktop.logger

class LogNetworkService: ILogNetworkService {
    private val logger: org.apache.log4j.Logger = org.apache.log4j.Logger.getLogger("com.fenteno.desktop.Network")

    override fun log(message: String) {
        // Untagged OkHttp messages always get the fixed tag Network.
        logger.debug("[Network] > $message")
    }

    override fun log(tag: String, message: String) {
        logger.debug("[$tag] > $message")
    }
}

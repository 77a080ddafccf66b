/*
 * Names each new thread XmppMessageThread-N, where N counts up from 0 for each factory instance.
 */
package com.fenteno.desktop.domain.xmpp

import java.util.concurrent.ThreadFactory

internal class XmppMessageThreadFactory : ThreadFactory {

    private var counter: Int = 0

    override fun newThread(r: Runnable?): Thread {
        return Thread(r, "XmppMessageThread-$counter").also {
            counter++
        }
    }
}

/*
 * Names threads XmppMessageThread-0, XmppMessageThread-1 and so on, counting separately for each
 * factory instance.
 */
package com.fenteno.desktop.domain.domain.xmpp

import java.util.concurrent.ThreadFactory

class XmppMessageThreadFactory : ThreadFactory {
    private var counter = 0
    override fun newThread(r: Runnable): Thread {
        return Thread(r, "XmppMessageThread-" + counter++)
    }
}

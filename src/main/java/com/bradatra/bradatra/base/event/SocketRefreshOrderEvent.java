/*
 * Holds one SocketMsgInfo and hands it back through its getter.
 */
package com.bradatra.bradatra.base.event;

import com.bradatra.bradatra.base.socket.SocketMsgInfo;

public class SocketRefreshOrderEvent {

    /**
     * Final, so the message fixed at construction can't be swapped later; a null passed in is kept
     * as is.
     */
    private final SocketMsgInfo socketMsgInfo;

    public SocketRefreshOrderEvent(SocketMsgInfo socketMsgInfo) {
        this.socketMsgInfo = socketMsgInfo;
    }

    public SocketMsgInfo getSocketMsgInfo() {
        return socketMsgInfo;
    }
}

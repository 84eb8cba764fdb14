/*
 * Wraps a single node, set once in the constructor, so a receiver of the event can read which node
 * it concerns.
 */
package com.bradatra.bradatra.order.event;

import com.bradatra.bradatra.order.entites.NodeInfoEntity;

public class DetailsUpdateAppontTimeEvent {

    private final NodeInfoEntity nodeInfo;

    public DetailsUpdateAppontTimeEvent(NodeInfoEntity nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public NodeInfoEntity getNodeInfo() {
        return nodeInfo;
    }

}

package com.bradatra.bradatra.order.entites;

/**
 * The state of an order's current node, as a list row carries it: 9 means the order was closed.
 */
public class NodeInfo {

    private int nodeStatus;

    public int getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(int nodeStatus) {
        this.nodeStatus = nodeStatus;
    }
}

package com.bradatra.order.entities;

/**
 * The node an order is at, with its inspector.
 */
public class NodeInfo {
    private String inspectorName;
    private String inspectorAccount;
    /**
     * The node's state as text, shown on the list item.
     */
    private String nodeStatusInfo;
    /**
     * 9: the trade is closed.
     */
    private int nodeStatus;

    public String getInspectorName() {
        return inspectorName;
    }

    public String getInspectorAccount() {
        return inspectorAccount;
    }

    public String getNodeStatusInfo() {
        return nodeStatusInfo;
    }

    public int getNodeStatus() {
        return nodeStatus;
    }
}

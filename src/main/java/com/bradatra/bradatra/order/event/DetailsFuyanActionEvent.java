/*
 * Carries a node together with a time and an address. Both are plain strings stored as given, with
 * no parsing or checks. Note the constructor order is node, time, address; all three are set once
 * and only read afterwards.
 */
package com.bradatra.bradatra.order.event;

import com.bradatra.bradatra.order.entites.NodeInfoEntity;

public class DetailsFuyanActionEvent {

    private String time;
    private String address;
    private NodeInfoEntity nodeInfo;

    public DetailsFuyanActionEvent(NodeInfoEntity nodeInfo, String time, String address) {
        this.time = time;
        this.address = address;
        this.nodeInfo = nodeInfo;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public NodeInfoEntity getNodeInfo() {
        return nodeInfo;
    }
}

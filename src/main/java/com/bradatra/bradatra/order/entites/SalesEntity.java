/*
 * Plain holder that groups one node's info, its show details and a user's info; each part is read
 * and replaced through its own getter and setter, with no checks, so any of them may be null until
 * set.
 */
package com.bradatra.bradatra.order.entites;

public class SalesEntity {

    private NodeInfoEntity nodeInfo;
    private DetailsNodeShowEntity show;
    private UserInfoEntity userInfo;
    public DetailsNodeShowEntity getShow() {
        return show;
    }

    public void setShow(DetailsNodeShowEntity show) {
        this.show = show;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public NodeInfoEntity getNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(NodeInfoEntity nodeInfo) {
        this.nodeInfo = nodeInfo;
    }
}

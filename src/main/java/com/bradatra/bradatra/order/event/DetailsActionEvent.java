/*
 * Carries a requested action on a detail node: an int code from the constants below, each of 1 to
 * 6 used once, the target node and a remark. The two-argument constructor passes an empty string,
 * so remark is null only if null is passed explicitly.
 */
package com.bradatra.bradatra.order.event;

import com.bradatra.bradatra.order.entites.NodeInfoEntity;

public class DetailsActionEvent {


    /**
     * 请求提交佣金
     */
    public static int ACTION_POST_ADD_COMMISSION = 2;

    /**
     * 请求佣金
     */
    public static int ACTION_POST_COMMIT_COMMISSION = 3;

    /**
     * 确认验货
     */
    public static final int ACTION_AFFIRM_CHECK_PRODUCT = 1;

    /**
     * 同意验货
     */
    public static int ACTION_OK_CHECK_PRODUCT = 4;

    /**
     * 同意提交公钱
     */
    public static int ACTION_OK_COMMIT_PAY = 5;

    /**
     * 请求付款
     */

    public static int ACTION_POST_PAY = 6;

    /**
     * Action and node are fixed at construction, and remark has no setter either, so an event
     * never changes after it is built.
     */
    private final int action;
    private final NodeInfoEntity nodeInfo;
    private String remark;

    public DetailsActionEvent(int action, NodeInfoEntity nodeInfo) {
        this(action, nodeInfo, "");
    }
    public DetailsActionEvent(int action, NodeInfoEntity nodeInfo, String remark) {
        this.action = action;
        this.nodeInfo = nodeInfo;
        this.remark = remark;
    }

    public String getRemark(){
        return remark;
    }

    public NodeInfoEntity getNodeInfo() {
        return nodeInfo;
    }

    public int getAction() {
        return action;
    }
}

/*
 * Models a socket message that Gson converts to and from JSON: its event string decides what
 * isPong and isFs report, Mate carries an id, and createSendMsg serializes a new instance for
 * sending.
 */
package com.bradatra.bradatra.base.socket;

import com.google.gson.Gson;

public class SocketMsgInfo {
    private String eventName;
    /**
     * Defaults to an empty string, so a parsed message with no event field gives false, not an
     * exception, in isPong and isFs.
     */
    private String event = "";
    private Mate mate;

    public SocketMsgInfo() {

    }

    public SocketMsgInfo(String eventName, String event) {
        this.event = event;
    }

    public Mate getMate() {
        return mate;
    }

    public void setMate(Mate mate) {
        this.mate = mate;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "SocketMsgInfo{" + "event='" + event + '\'' + '}';
    }

    public boolean isPong() {
        return event.equals("pong");
    }

    public boolean isFs() {
        return event.equals("Fs");
    }

    /**
     * Returns the Gson JSON of a new instance; Gson leaves out null fields by default, so an unset
     * mate does not appear.
     */
    public static String createSendMsg(String eventName, String event) {
        SocketMsgInfo messageSocketInfo = new SocketMsgInfo(eventName, event);
        return new Gson().toJson(messageSocketInfo);
    }


    public static class Mate {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

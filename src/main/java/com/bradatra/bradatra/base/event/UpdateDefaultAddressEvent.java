/*
 * Pairs an integer id with a success flag and exposes both through getters.
 */
package com.bradatra.bradatra.base.event;

public class UpdateDefaultAddressEvent {
    int id;
    boolean isSuccessed;

    /**
     * The id-only form always starts with the flag false.
     */
    public UpdateDefaultAddressEvent(int id) {
        this.id = id;
        this.isSuccessed = false;
    }

    /**
     * The flag comes first and the id second, the reverse of the getters' order.
     */
    public UpdateDefaultAddressEvent(boolean isSuccessed, int id) {
        this.isSuccessed = isSuccessed;
        this.id = id;
    }

    public boolean isSuccessed() {
        return isSuccessed;
    }

    public int getId() {
        return id;
    }
}

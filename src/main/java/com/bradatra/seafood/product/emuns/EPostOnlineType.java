/*
 * Maps an integer online-timing flag to one of three constants and back: getFlag returns the
 * stored number, and prase turns 1 or 2 into the matching constant.
 */
package com.bradatra.seafood.product.emuns;

public enum EPostOnlineType {
    UNKNOWN (0),
    FLAG_NOW_ONLINE (1), //立刻上线
    FLAG_FUTURE_ONLINE (2); //预计上线时间

    private final int flag;
    EPostOnlineType(int flag){
        this.flag = flag;
    }
    public int getFlag(){
        return this.flag;
    }
    public static EPostOnlineType prase(int flag){
        EPostOnlineType type;
        switch (flag){
            case 1:
                type = FLAG_NOW_ONLINE;
                break;
            case 2:
                type = FLAG_FUTURE_ONLINE;
                break;
            // Any other value, such as 0, 3 or a negative, falls back to UNKNOWN instead of
            // throwing.
            default:
                type = UNKNOWN;
                break;
        }
        return type;
    }
}

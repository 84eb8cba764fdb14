/*
 * Pairs each sex with a string code and a display label.
 */
package com.bradatra.user.enums

enum class ESex(val sex: String, val des: String) {
    MAN("0", "男"),
    WOMAN("1", "女"),
    UNKNOWN("-1", "未知")
}

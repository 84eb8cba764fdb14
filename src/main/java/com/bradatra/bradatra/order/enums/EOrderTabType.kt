/*
 * Order list tabs, each pairing a type code with its display label.
 */
package com.bradatra.bradatra.order.enums

enum class EOrderTabType(var type: String, var des: String) {
    TAB_ALL("", "全部"),
    TAB_COMPLETE("wancheng", "已成交"),
    TAB_AFTER_SALE("shouhou", "退款/售后"),
}

/*
 * Maps an integer product status code to an entry with a display label; getStatus returns the
 * entry whose type is 1 to 4 and gives UNKNOWN for any other code, -1 included.
 */
package com.bradatra.bradatra.goods.emuns

enum class ProductStatus(var type: Int,var des: String) {
    UNKNOWN(-1,"未知"),
    ON_LINE(1,"已上架"),
    CHECKING(2,"审核中"),
    OFF_LINE(3,"待上架"),
    CHECK_NOT_PASS(4,"未通过");

    companion object {
        fun getStatus(status: Int): ProductStatus {
            return when (status) {
                1 -> ON_LINE
                2 -> CHECKING
                3 -> OFF_LINE
                4 -> CHECK_NOT_PASS
                else -> UNKNOWN
            }
        }
    }


}

/*
 * Constant key name used to store and read the user info entry.
 */
package com.bradatra.bradatra.base.constants

object SPKeys {
    const val KEY_USER_INFO = "KEY_USER_INFO"
}

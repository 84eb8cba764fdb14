/*
 * Immutable event wrapping a single AddressInfo for whoever receives the event.
 */
package com.bradatra.bradatra.base.event

import com.bradatra.bradatra.base.entities.AddressInfo

class AddressCheckedEvent(val addressInfo: AddressInfo) {
}

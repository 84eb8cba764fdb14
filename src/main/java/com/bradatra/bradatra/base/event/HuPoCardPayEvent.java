/*
 * Empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.bradatra.bradatra.base.event;

public class HuPoCardPayEvent {
}

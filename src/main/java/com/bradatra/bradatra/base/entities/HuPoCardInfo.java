package com.bradatra.bradatra.base.entities;

/**
 * A bank card of the card payment module.
 */
public class HuPoCardInfo {
}

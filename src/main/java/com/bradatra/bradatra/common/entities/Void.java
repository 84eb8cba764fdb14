package com.bradatra.bradatra.common.entities;

/**
 * Payload type of a response that carries no data.
 */
public class Void {
}

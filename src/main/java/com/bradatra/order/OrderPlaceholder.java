/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.bradatra.order;

public class OrderPlaceholder {
}

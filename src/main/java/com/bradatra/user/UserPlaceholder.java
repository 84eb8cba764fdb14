/*
 * An empty public class with no fields, methods or behaviour.
 */
package com.bradatra.user;

public class UserPlaceholder {
}

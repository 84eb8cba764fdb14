/*
 * Empty class: it declares no fields, methods or constructors.
 */
package com.bradatra.bradatra.order.helper;

public class DetailsViewItemType {

}

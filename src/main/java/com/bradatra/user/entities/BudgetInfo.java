/*
 * A class with no fields or methods, holding no data.
 */
package com.bradatra.user.entities;

public class BudgetInfo {
}

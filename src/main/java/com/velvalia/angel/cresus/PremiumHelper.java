/*
 * Declares an empty class with no members; PremiumManager creates one instance and stores it.
 */
package com.velvalia.angel.cresus;

public class PremiumHelper {
}

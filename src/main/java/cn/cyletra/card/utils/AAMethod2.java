/*
 * Declares an empty class with no fields or methods.
 */
package cn.cyletra.card.utils;

public class AAMethod2 {

}

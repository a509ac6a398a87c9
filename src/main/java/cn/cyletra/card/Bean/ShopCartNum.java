/*
 * Empty class with no fields or methods, so it carries no data.
 */
package cn.cyletra.card.Bean;

public class ShopCartNum {
}

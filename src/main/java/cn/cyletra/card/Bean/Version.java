/*
 * An empty class with no fields or methods; it adds nothing beyond Object.
 */
package cn.cyletra.card.Bean;

public class Version {
}

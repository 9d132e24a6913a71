/*
 * Exactly two directions, LEFT and RIGHT.
 */
package unnamed;

public enum ScrollDirection {
	LEFT, RIGHT
}

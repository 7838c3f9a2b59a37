/*
 * Declares an empty final class with no fields or methods.
 */
package krk.lockscreen.girlylockscreen;

public  final class Utility {
}

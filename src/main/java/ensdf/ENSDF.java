/*
 * Declares ENSDF in package ensdf as a public class with no members.
 */
package ensdf;

public class ENSDF {
}

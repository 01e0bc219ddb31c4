/*
 * Stand-in for FreeHEP's jminuit (org.freehep.math.minuit), which Maven Central
 * does not serve: only the members this library calls.
 */
package org.freehep.math.minuit;

/** What MnMinos.minos(int) returns: the lower (negative) and upper distances. */
public class MinosError {
    private final double lower, upper;

    MinosError(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public double lower() {
        return lower;
    }

    public double upper() {
        return upper;
    }
}

/*
 * Stand-in for FreeHEP's jminuit (org.freehep.math.minuit), which Maven Central
 * does not serve: only the members this library calls.
 */
package org.freehep.math.minuit;

/** The function to minimise, for a chi2 a rise of 1 is one standard deviation. */
public interface FCNBase {
    double valueOf(double[] par);
}

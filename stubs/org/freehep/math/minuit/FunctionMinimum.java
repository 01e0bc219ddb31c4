/*
 * Stand-in for FreeHEP's jminuit (org.freehep.math.minuit), which Maven Central
 * does not serve: only the members this library calls.
 */
package org.freehep.math.minuit;

/** The parameters at the minimum, with their errors, and the value there. */
public class FunctionMinimum {
    private final MnUserParameters par;
    private final double fval;

    FunctionMinimum(MnUserParameters par, double fval) {
        this.par = par;
        this.fval = fval;
    }

    public MnUserParameters userParameters() {
        return par;
    }

    public double fval() {
        return fval;
    }
}

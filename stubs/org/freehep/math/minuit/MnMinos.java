/*
 * Stand-in for FreeHEP's jminuit (org.freehep.math.minuit), which Maven Central
 * does not serve: only the members this library calls.
 */
package org.freehep.math.minuit;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.solvers.BrentSolver;

/**
 * Minos errors: the distances from the minimum along one parameter at which the
 * FCN, minimised over the other parameters, rises by 1.
 */
public class MnMinos {
    private final FCNBase fcn;
    private final FunctionMinimum min;

    public MnMinos(FCNBase fcn, FunctionMinimum min) {
        this.fcn = fcn;
        this.min = min;
    }

    public MinosError minos(int i) {
        return new MinosError(-crossing(i, -1), crossing(i, 1));
    }

    private double crossing(final int i, final double direction) {
        final MnUserParameters par = min.userParameters();
        final double[] p0 = par.values();
        UnivariateFunction rise = d -> {
            double[] p = p0.clone();
            p[i] += direction * d;
            return fcn.valueOf(MnMigrad.minimize(fcn, par, i, p)) - min.fval() - 1;
        };
        double b = par.step(i);
        for (int k = 0; k < 50 && rise.value(b) < 0; k++) b *= 2;
        return new BrentSolver(1e-10 * b).solve(1000, rise, 0, b);
    }
}

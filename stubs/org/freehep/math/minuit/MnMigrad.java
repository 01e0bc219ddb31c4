/*
 * Stand-in for FreeHEP's jminuit (org.freehep.math.minuit), which Maven Central
 * does not serve: only the members this library calls.
 */
package org.freehep.math.minuit;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;
import org.apache.commons.math3.optim.InitialGuess;
import org.apache.commons.math3.optim.MaxEval;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;
import org.apache.commons.math3.optim.nonlinear.scalar.ObjectiveFunction;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.NelderMeadSimplex;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.SimplexOptimizer;

/**
 * Minimises the FCN from the given parameters with commons-math3's Nelder-Mead
 * simplex; the errors come from the curvature of the FCN at the minimum.
 */
public class MnMigrad {
    private final FCNBase fcn;
    private final MnUserParameters par;

    public MnMigrad(FCNBase fcn, MnUserParameters par) {
        this.fcn = fcn;
        this.par = par;
    }

    /** The derivatives are always numerical here. */
    public void setUseAnalyticalDerivatives(boolean use) {
    }

    /**
     * Searches with a Nelder-Mead simplex and a finite-difference Hessian, where jminuit's Migrad
     * is a gradient-based variable-metric method.
     */
    public FunctionMinimum minimize() {
        double[] p = minimize(fcn, par, -1, par.values());
        double fmin = fcn.valueOf(p);
        int n = p.length;
        // steps where the FCN rises by about 1, then the second derivatives
        double[] h = new double[n];
        for (int i = 0; i < n; i++) {
            h[i] = par.step(i);
            for (int k = 0; k < 20; k++) {
                double rise = (valueAt(p, i, h[i], i, 0) + valueAt(p, i, -h[i], i, 0)) / 2 - fmin;
                if (rise <= 0) h[i] *= 10;
                else if (Math.abs(rise - 1) < 0.01) break;
                else h[i] *= Math.sqrt(1 / rise);
            }
        }
        double[][] hessian = new double[n][n];
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++)
                hessian[i][j] = (valueAt(p, i, h[i], j, h[j]) - valueAt(p, i, h[i], j, -h[j])
                    - valueAt(p, i, -h[i], j, h[j]) + valueAt(p, i, -h[i], j, -h[j])) / (4 * h[i] * h[j]);
        // covariance for a rise of 1: twice the inverse of the second derivatives
        RealMatrix inverse = new SingularValueDecomposition(new Array2DRowRealMatrix(hessian)).getSolver().getInverse();
        double[] errors = new double[n];
        for (int i = 0; i < n; i++) errors[i] = Math.sqrt(2 * inverse.getEntry(i, i));
        return new FunctionMinimum(par.copy(p, errors), fmin);
    }

    private double valueAt(double[] p, int i, double di, int j, double dj) {
        double[] q = p.clone();
        q[i] += di;
        q[j] += dj;
        for (int k = 0; k < q.length; k++) q[k] = par.limited(k, q[k]);
        return fcn.valueOf(q);
    }

    /**
     * Minimises the FCN over all parameters but the fixed one (-1 for none),
     * from start, inside their limits; restarts the simplex until it gains nothing.
     * @return the parameters at the minimum
     */
    static double[] minimize(final FCNBase fcn, final MnUserParameters par, final int fixed, final double[] start) {
        final int n = start.length;
        final int[] free = new int[fixed < 0 ? n : n - 1];
        for (int i = 0, k = 0; i < n; i++) if (i != fixed) free[k++] = i;
        final double[] p = start.clone();
        for (int i = 0; i < n; i++) p[i] = par.limited(i, p[i]);
        if (free.length == 0) return p;
        double[] x = new double[free.length];
        double[] steps = new double[free.length];
        for (int k = 0; k < free.length; k++) {
            x[k] = p[free[k]];
            steps[k] = par.step(free[k]);
        }
        ObjectiveFunction f = new ObjectiveFunction(y -> {
            double[] q = p.clone();
            for (int k = 0; k < free.length; k++) q[free[k]] = par.limited(free[k], y[k]);
            return fcn.valueOf(q);
        });
        SimplexOptimizer optimizer = new SimplexOptimizer(1e-13, 1e-15);
        double last = Double.POSITIVE_INFINITY;
        for (int r = 0; r < 20; r++) {
            PointValuePair min = optimizer.optimize(new MaxEval(100000), f, GoalType.MINIMIZE,
                new InitialGuess(x), new NelderMeadSimplex(steps));
            x = min.getPoint();
            if (last - min.getValue() <= 1e-12 * Math.abs(min.getValue())) break;
            last = min.getValue();
        }
        for (int k = 0; k < free.length; k++) p[free[k]] = par.limited(free[k], x[k]);
        return p;
    }
}

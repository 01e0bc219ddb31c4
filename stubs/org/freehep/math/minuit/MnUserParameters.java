/*
 * Stand-in for FreeHEP's jminuit (org.freehep.math.minuit), which Maven Central
 * does not serve: only the members this library calls.
 */
package org.freehep.math.minuit;

import java.util.ArrayList;
import java.util.List;

/** Parameters with their values, errors (the starting steps) and limits. */
public class MnUserParameters {
    /** each parameter as {value, error, lower limit, upper limit} */
    final List<double[]> pars = new ArrayList<double[]>();

    public void add(String name, double value, double error) {
        pars.add(new double[] {value, error, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY});
    }

    public void add(String name, double value) {
        // Unlike jminuit, which makes this a constant parameter, here it is varied.
        add(name, value, 0);
    }

    public double value(int i) {
        return pars.get(i)[0];
    }

    public double error(int i) {
        return pars.get(i)[1];
    }

    public void setLowerLimit(int i, double limit) {
        pars.get(i)[2] = limit;
    }

    public void setUpperLimit(int i, double limit) {
        pars.get(i)[3] = limit;
    }

    /** the value v of parameter i kept inside its limits */
    double limited(int i, double v) {
        // jminuit transforms limited parameters rather than clamping them.
        return Math.max(pars.get(i)[2], Math.min(pars.get(i)[3], v));
    }

    /** a non-zero starting step: the error, or a tenth of the value */
    double step(int i) {
        if (error(i) != 0) return Math.abs(error(i));
        return value(i) != 0 ? Math.abs(value(i)) * 0.1 : 0.1;
    }

    double[] values() {
        double[] v = new double[pars.size()];
        for (int i = 0; i < v.length; i++) v[i] = value(i);
        return v;
    }

    /** a copy with other values and errors, and the same limits */
    MnUserParameters copy(double[] values, double[] errors) {
        MnUserParameters c = new MnUserParameters();
        for (int i = 0; i < values.length; i++)
            c.pars.add(new double[] {values[i], errors[i], pars.get(i)[2], pars.get(i)[3]});
        return c;
    }
}

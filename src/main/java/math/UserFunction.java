package math;

/**
 * UserFunction is a function of x with parameters, used by Fit and DataFitter
 * - valueAt(x) uses the parameters set with setParameters
 * - valueAt(x, pars) by default is linear in its parameters: the polynomial
 *   sum of pars[i]*x^i, which Fit.solve assumes; subclasses override it
 *
 */
public class UserFunction {
    private double[] parameters;

    public void setParameters(double[] parameters){
        this.parameters = parameters;
    }

    public double valueAt(double x){
        // Throws NullPointerException if setParameters was never called.
        return valueAt(x, parameters);
    }

    public double valueAt(double x, double[] pars){
        double value = 0;
        // Horner's rule: pars {3, 2} at x = 4 gives 3 + 2*4 = 11, and empty pars give 0.
        for(int i=pars.length-1; i>=0; i--) value = value*x + pars[i];
        return value;
    }
}

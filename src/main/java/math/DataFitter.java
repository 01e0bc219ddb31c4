/*
 * Computes a weighted chi-square between the stored data and a UserFunction for a given parameter
 * vector, and exposes it through FCNBase.valueOf so a Minuit minimizer can vary the parameters.
 */
package math;

import org.freehep.math.minuit.FCNBase;

public class DataFitter  implements FCNBase {

    private double[] x;
    private double[] y;
    private double[] error;

    private UserFunction ufunc;

    public DataFitter(double[] x, double[] y, double[] error) {
        this.x = x;
        this.y = y;
        this.error = error;
	ufunc=new UserFunction();
    }

    public double valueOf(double[] par) {
        return getChi2(par);
    }

    public double getChi2(double[] par){
	double chi2=0;
	double error0 = 0;
	ufunc.setParameters(par);
	for(int i=0; i<x.length; i++){
	    error0 = error[i];
	    // points without error use 0.1% of y; zero points are skipped
	    if(error0<=0) {
		if(y[i]==0) continue;
		error0 = y[i]*0.001;
	    }
	    // Adds the squared residual over the squared error. For example, y=50 with error 0 gives
	    // error0=0.05, and a model value of 50.1 adds 0.01/0.0025=4.
	    chi2 += (ufunc.valueAt(x[i])-y[i])*(ufunc.valueAt(x[i])-y[i])/(error0*error0);
	}
	return chi2;
    }

    public void setUserFunction(UserFunction ufunc){
	this.ufunc=ufunc;
    }

    public UserFunction getUserFunction(){
	return ufunc;
    }

}

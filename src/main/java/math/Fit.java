package math;

import javax.swing.JOptionPane;

import org.freehep.math.minuit.FunctionMinimum;
import org.freehep.math.minuit.MnMigrad;
import org.freehep.math.minuit.MnMinos;
import org.freehep.math.minuit.MnUserParameters;

/**
 * Fit can do minimize data x, y with the function given
 * - doFit is using migrad
 * - solve is using matrix
 *
 */
public class Fit {
    private DataFitter fcn;
    private FunctionMinimum min;
    private MnUserParameters upar;
    private MnMinos minos;

    private int numberOfData = 0;
    private int npar = 0;

    public Fit(double[] x, double[] y, double[] Dy) {
        fcn = new DataFitter(x, y, Dy);
        numberOfData = x.length;
    }

    public void doFit(UserFunction f, double pars0[]) throws Exception {
        upar = new MnUserParameters();
        for(int i=0; i<pars0.length; i++){
            // The initial step is 1% of each start value, so a start value of 0 gives a zero step.
            upar.add("a" + i, pars0[i], Math.abs(pars0[i]*0.01));
        }
        npar=pars0.length;
        doFit(f);
    }


     /**
      * upar must already be set by the other doFit or setUserParameters; otherwise MnMigrad gets
      * null.
      */
     public void doFit(UserFunction f) throws Exception {
	// set up Minuit object - use Migrad algorithm
        fcn.setUserFunction(f);
	MnMigrad migrad = new MnMigrad(fcn, upar);

        // Non-Analytical Derivative
	migrad.setUseAnalyticalDerivatives(false);

        min = migrad.minimize();
        // upar now holds the fitted values, so getParametersArray returns fit results from here
        // on.
        upar = min.userParameters();
        // Built from this minimum; getParErrorLower/Upper fail until doFit has run.
        minos = new MnMinos(fcn, min);
     }

    /**
     * solve the parameters for a function that is linear in its parameters
     * @param x x data array
     * @param y y data array
     * @return coefficients of the user function, or null if the matrix cannot be solved
     */
    public double[] solve(double[] x, double[] y){
        double par[] = null;
        UserFunction ufunc = fcn.getUserFunction();
        // Square system: one parameter per data point. UM rows are unit vectors, so with 3 points
        // UM[1] = {0,1,0} picks out the second basis term.
        double[][] M=new double[x.length][x.length];
        double[][] UM=new double[x.length][x.length];
        for(int i=0; i<x.length; i++)
            for(int j=0; j<x.length; j++){
                if(i==j) UM[i][j]=1;
                else UM[i][j]=0;
            }

        // M[i][j] is the j-th basis term of the function evaluated at x[i]
        for(int i=0; i<x.length; i++)
            for(int j=0; j<x.length; j++){
                M[i][j]=ufunc.valueAt(x[i], UM[j]);
            }
        Matrix mat = new Matrix(M, y);
        try{
            // On failure a dialog is shown and null is returned.
            par = mat.solve();
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, "Error with solving matrix! " + e.getMessage());
        }

        return par;
    }

    public MnUserParameters getUserParameters() {
        return upar;
    }
    public double getUserParameter(int index) {
        return upar.value(index);
    }
    public FunctionMinimum getMinimum() {
        return min;
    }
    public double getMinimumValue(){
        return min.fval();
    }

    public int getNumberOfData(){
        return numberOfData;
    }
    public double getParErrorLower(int index){
        return minos.minos(index).lower();
    }
    public double getParErrorUpper(int index){
        return minos.minos(index).upper();
    }
    public UserFunction getUserFunction(){
	return fcn.getUserFunction();
    }
    public double[] getParametersArray(){
	// npar must match the number of parameters held in upar.
	double[] par = new double[npar];
	for(int i=0; i<npar; i++) par[i]=upar.value(i);
	return par;
    }
    public double[] getParErrorArray(){
	double[] par = new double[npar];
	// Errors come from the minimum, not upar, so doFit must have run.
	for(int i=0; i<npar; i++) par[i]=min.userParameters().error(i);
	return par;
    }

    public double getChi2(){
	return fcn.getChi2(getParametersArray());
    }

    public void setUserParameters(String name[], double par[]){
	upar=new MnUserParameters();
	for(int i=0; i<par.length; i++) upar.add(name[i], par[i]);
	npar=par.length;
    }

    public int getNpar(){
	return npar;
    }

    public void setUserParameters(MnUserParameters upar, int npar){
	this.upar=upar;
	this.npar=npar;
    }

    public void setUserFunction(UserFunction ufunc){
	fcn.setUserFunction(ufunc);
    }
}

import java.util.Random;

import calc.Histogram1D;
import math.Fit;
import math.UserFunction;
import nds.config.Config;

/**
 * Example of the library: a histogram of Gaussian values and its fit, a straight-line
 * fit of x, y, error points, and the width of a LaTeX table string.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Random random = new Random();
		double[] values = new double[10000];
		// Mean 100 and sigma 8, so the Gauss fit should come out near mean 100 and sigma 8.
		for (int i=0;i<values.length;i++) values[i] = 100 + 8*random.nextGaussian();
		Histogram1D h = new Histogram1D(values);
		h.makeCDF();
		System.out.println("bin of max count: " + h.getBinOfMaxCount() + " at x = " + h.getBinCenterOfMaxCount());
		System.out.println("90% percentile: " + h.percentile(0.9));
		double[] gauss = h.fitGauss();
		System.out.println("Gauss fit: norm = " + gauss[0] + ", mean = " + gauss[1] + ", sigma = " + gauss[2]);

		double[] x = new double[10], y = new double[10], dy = new double[10];
		for (int i=0;i<x.length;i++){
			x[i] = i;
			dy[i] = 0.5;
			// Points scatter about 3 + 2x by their error 0.5, so a0 should be near 3 and a1 near
			// 2.
			y[i] = 3 + 2*i + dy[i]*random.nextGaussian();
		}
		Fit fit = new Fit(x, y, dy);
		// The default UserFunction is the polynomial a0 + a1 x, so two start values give a
		// straight line.
		fit.doFit(new UserFunction(), new double[] {1, 1});
		double[] pars = fit.getParametersArray(), errors = fit.getParErrorArray();
		for (int i=0;i<pars.length;i++) System.out.println("a" + i + " = " + pars[i] + " +- " + errors[i]);
		System.out.println("chi2 = " + fit.getChi2());

		// In the running string "\\s" is the two characters \s, which findWidth counts as a space.
		String table = "E(level)\\s\\s\\s1234.5{-3}";
		System.out.println("width of \"" + table + "\": " + Config.findWidth(table) + " cm");
	}
}

/*
 * Tests Fit, Matrix and DataFitter against results worked out by hand. The line fit is checked
 * against the closed-form weighted least squares sums from three different starts, and its errors
 * are checked through both the lower and upper error getters. Further tests cover solving an exact
 * quadratic, the singular case, and how DataFitter's chi2 treats zero errors and zero y values.
 */
package math;

import static org.junit.Assert.*;

import org.apache.commons.math3.linear.SingularMatrixException;
import org.junit.Test;

public class FitTest {

    private static final double[] X = {0, 1, 2, 3, 4, 5, 6, 7};
    private static final double[] Y = {1.2, 2.9, 5.1, 7.3, 8.8, 11.1, 13.2, 14.7};
    private static final double[] DY = {0.2, 0.3, 0.2, 0.5, 0.3, 0.4, 0.2, 0.3};

    @Test
    public void doFitGivesTheWeightedLeastSquaresLine() throws Exception {
        double s = 0, sx = 0, sxx = 0, sy = 0, sxy = 0;
        for(int i=0; i<X.length; i++){
            // Weights are 1/dy^2, so a point with dy 0.2 counts 25 and one with dy 0.5 only 4.
            double w = 1/(DY[i]*DY[i]);
            s += w; sx += w*X[i]; sxx += w*X[i]*X[i]; sy += w*Y[i]; sxy += w*X[i]*Y[i];
        }
        // delta is the determinant of the normal equations; expected holds the intercept, then the
        // slope, and the errors are the square roots of the covariance diagonal.
        double delta = s*sxx - sx*sx;
        double[] expected = {(sxx*sy - sx*sxy)/delta, (s*sxy - sx*sy)/delta};
        double[] errors = {Math.sqrt(sxx/delta), Math.sqrt(s/delta)};

        Fit fit = new Fit(X, Y, DY);
        fit.doFit(new UserFunction(), new double[] {1, 1});
        assertArrayEquals(expected, fit.getParametersArray(), 1e-6);
        assertArrayEquals(errors, fit.getParErrorArray(), 1e-6);
        assertEquals(expected[1], fit.getUserParameter(1), 1e-6);
        for(int i=0; i<2; i++){
            // For a model linear in its parameters the errors are symmetric, so the lower one is
            // the negative of the upper one.
            assertEquals(-errors[i], fit.getParErrorLower(i), 1e-6);
            assertEquals(errors[i], fit.getParErrorUpper(i), 1e-6);
        }
        assertEquals(fit.getChi2(), fit.getMinimumValue(), 1e-9);

        // Starting from 0, 0, or from the named starts 5, -1, must reach the same minimum.
        Fit fromZero = new Fit(X, Y, DY);
        fromZero.doFit(new UserFunction(), new double[] {0, 0});
        assertArrayEquals(expected, fromZero.getParametersArray(), 1e-6);

        Fit named = new Fit(X, Y, DY);
        named.setUserParameters(new String[] {"a", "b"}, new double[] {5, -1});
        named.doFit(new UserFunction());
        assertArrayEquals(expected, named.getParametersArray(), 1e-6);
    }

    @Test
    public void solveGivesTheCoefficientsOfAQuadratic(){
        double[] x = {-1, 1, 2};
        double[] y = new double[3];
        for(int i=0; i<3; i++) y[i] = 2 - 3*x[i] + 0.5*x[i]*x[i];
        // Three points at x = -1, 1 and 2 fix the three coefficients exactly, hence the 1e-12
        // tolerance.
        assertArrayEquals(new double[] {2, -3, 0.5}, new Fit(x, y, new double[3]).solve(x, y), 1e-12);
    }

    @Test(expected = SingularMatrixException.class)
    public void matrixSolveThrowsWhenSingular(){
        // The second row is twice the first, so M has no inverse.
        new Matrix(new double[][] {{1, 2}, {2, 4}}, new double[] {1, 2}).solve();
    }

    @Test
    public void chi2UsesTheErrorsOrATenthOfAPercentOfY(){
        // line 1 + x; the second point has no error, the third is zero and skipped
        DataFitter fitter = new DataFitter(new double[] {0, 1, 2, 3}, new double[] {2, 4, 0, 5}, new double[] {0.5, 0, 0, 1});
        // Against 1 + x: (2-1)/0.5 gives 4, the errorless point uses 0.1% of 4, which is 0.004,
        // for ((4-2)/0.004)^2, y = 0 is skipped, and (5-4)/1 gives 1.
        assertEquals(4 + 4/(0.004*0.004) + 1, fitter.valueOf(new double[] {1, 1}), 1e-6);
    }
}

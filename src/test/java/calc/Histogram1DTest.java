/*
 * Tests Histogram1D through its public calls. It covers bins found from raw values, booked ranges
 * that drop values outside them, maxima, integrals, rebinning, cumulative counts, percentiles and
 * fits. Most tests share the five values of DATA, whose bins and sums are worked out below. The
 * fit tests draw their data from samples, which uses a fixed seed so the same 20000 values come
 * back on each call.
 */
package calc;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import math.UserFunction;

import org.apache.commons.math3.analysis.function.Gaussian;
import org.junit.Test;

public class Histogram1DTest {

	/**
	 * Five values with one duplicate: with 101 bins from 10 to 100, the pair of 20s shares bin 11,
	 * which makes it the maximum.
	 */
	private static final double[] DATA = {10, 20, 20, 30, 100};

	/** values between 30 and 90 drawn from the variable-width Gauss curve of fitVariableGauss, centred on 50 */
	private static Histogram1D samples(double sigmaM, double sigmaP){
		// The fixed seed keeps the drawn values, and so the fitted results checked against 0.2
		// tolerances, the same on every call.
		Random random = new Random(7);
		// s1 is the width at the centre and s2 how fast the width grows with d; for sigmaM 4 and
		// sigmaP 6, s1 = 4.8 and s2 = 0.2, so the width is 4.0 at d = -4 and 6.0 at d = 6, and the
		// curve falls to exp(-0.5) at both points.
		double s1 = 2*sigmaP*sigmaM/(sigmaP+sigmaM), s2 = (sigmaP-sigmaM)/(sigmaP+sigmaM);
		ArrayList<Double> x = new ArrayList<Double>();
		while (x.size()<20000){
			// d is uniform in [-20, 40); keeping it with a probability equal to the curve's height
			// leaves values from 30 to 90 shaped like the curve.
			double d = 60*random.nextDouble()-20;
			if (random.nextDouble()<Math.exp(-0.5*Math.pow(d/(s1+s2*d),2))) x.add(50+d);
		}
		return new Histogram1D(x);
	}

	@Test
	public void binsAreFoundFromTheData(){
		Histogram1D h = new Histogram1D(DATA);
		Histogram1D fromList = new Histogram1D(new ArrayList<Double>(Arrays.asList(10.0, 20.0, 20.0, 30.0, 100.0)));
		assertArrayEquals(h.getBinCounts(), fromList.getBinCounts());
		// The 101 bin centres run 10, 10.9, ..., 100, one step of 0.9 apart.
		assertEquals(101, h.getBinCounts().length);
		assertEquals(5, h.getTotalCount());
		// the range runs from the smallest to the largest value, in bins of 0.9
		assertEquals(10.0, h.getXMin(), 1e-9);
		// 20 falls in bin 11 because (20 - 10) / 0.9 is about 11.1.
		assertEquals(2, h.getBinCount(11));
		assertEquals(1, h.getBinCount(h.getBin(100)));
		assertEquals(11, h.getBinOfMaxCount());
		assertEquals(2, h.getMaxBinCount());
		assertEquals(19.9, h.getBinCenterOfMaxCount(), 1e-9);
		// 35.92 is the count-weighted mean of the bin centres 10, 19.9, 19.9, 29.8 and 100, not
		// the plain mean 36 of the values.
		assertEquals(35.92, h.getAverage(), 1e-9);
		// The values are given out of order here, and the median still comes out as 20.
		assertEquals(20.0, new Histogram1D(new double[] {30, 10, 100, 20, 20}).percentile(0.5), 1e-9);
	}

	@Test
	public void maximumIsTheBinWithMostEntries(){
		Histogram1D h = new Histogram1D(10, 0, 10);
		// Bin 1 gets three entries; two more sixes raise bin 6 to four and make it the new
		// maximum.
		for (double x : new double[] {1, 1, 1, 2, 5, 6, 6, 8}) h.fill(x);
		assertEquals(1, h.getBinOfMaxCount());
		h.fill(6);
		h.fill(6);
		assertEquals(6, h.getBinOfMaxCount());
		assertEquals(4, h.getMaxBinCount());
	}

	@Test
	public void bookedHistogramKeepsValuesInsideItsBins(){
		Histogram1D h = new Histogram1D("h", "Energy", 10, 0, 10);
		h.setXTitle("E");
		// -5, -0.7 and 20 lie outside 0 to 10, so they are neither counted nor kept in getXValues,
		// which leaves three.
		for (double x : new double[] {3, 3.2, 7, -5, -0.7, 20}) h.fill(x);
		assertEquals("h", h.getName());
		assertEquals("Energy", h.getTitle());
		assertEquals("E", h.getXTitle());
		assertEquals(3, h.getTotalCount());
		assertEquals(2, h.getBinCount(3));
		assertEquals(1, h.getBinCount(7));
		assertEquals(3, h.getXValues().size());
		assertEquals("h1d", new Histogram1D(10, 0, 10).getName());
	}

	@Test
	public void integralsCountTheBinsBetweenBothLimits(){
		Histogram1D h = new Histogram1D(DATA);
		// 15 to 30 takes 20, 20 and 30; the narrow range 19.6 to 20.4 still holds both 20s.
		assertEquals(3, h.integral(15, 30));
		assertEquals(2, h.integral(19.6, 20.4));
		assertEquals(4, h.integralByBin(0, 30));
		// Bin limits beyond the histogram's bins still take in all five counts.
		assertEquals(5, h.integralByBin(-3, 500));
	}

	@Test
	public void rebinAndSetNBinsRefillFromTheValues(){
		Histogram1D h = new Histogram1D(DATA);
		// A step of 10 merges the 101 bins into 10, and every count survives.
		h.rebin(10);
		assertEquals(10, h.getNBins());
		assertEquals(2, h.getBinCount(1));
		assertEquals(5, h.integralByBin(0, 10));
		// setNBins refills from the kept values, so the two 20s move to bin 2.
		h.setNBins(20);
		assertEquals(2, h.getBinCount(2));
		assertEquals(5, h.integralByBin(0, 20));
		// a step that leaves fewer than four bins is refused
		h.rebin(6);
		assertEquals(20, h.getNBins());
	}

	@Test
	public void cdfAndPercentilesOfSortedValues(){
		Histogram1D h = new Histogram1D(10, 0, 10);
		// Each k from 1 to 10 gets ten values from k - 0.45 to k + 0.45, in steps of 0.1.
		for (int j=0;j<10;j++) for (int k=1;k<=10;k++) h.fill(k+(j-4.5)/10);
		h.makeCDF();
		assertEquals(5.45, h.percentile(0.5), 1e-9);
		assertEquals(5.5, h.percentile(0.505), 1e-9);
		// The ends 0 and 1 give the booked limits 0 and 10, which no filled value equals.
		assertEquals(10.0, h.percentile(1), 1e-9);
		assertEquals(0.0, h.percentile(0), 1e-9);
		assertEquals(5, h.findBinOfCDF(50));
		assertEquals(3, h.findBinOfCDFByPercentage(0.25));
		assertEquals(5.0, h.findBinCenterOfCDFByPercentage(50), 1e-9);
		assertEquals(10.0, h.findBinCenterOfCDFByPercentageRatio(0.95), 1e-9);
	}

	@Test
	public void fitGaussFindsMeanAndWidth(){
		// Equal widths make samples a plain Gauss of mean 50 and sigma 5, read from pars[1] and
		// pars[2].
		double[] pars = samples(5, 5).fitGauss();
		assertEquals(50, pars[1], 0.2);
		assertEquals(5, pars[2], 0.2);
	}

	@Test
	public void fit0FitsTheBinsInARange(){
		Histogram1D h = samples(5, 5);
		// The start values follow the order of Gaussian.Parametric, which is norm, mean, sigma;
		// the range limits the fit to bins from 35 to 65.
		double[] pars = h.fit0(new Gaussian.Parametric(), new double[] {h.getMaxBinCount(), 48, 4}, 35, 65);
		assertEquals(50, pars[1], 0.2);
		assertEquals(5, pars[2], 0.2);
	}

	@Test
	public void fitTakesAUserFunctionOfAnyNumberOfParameters(){
		Histogram1D h = new Histogram1D(10, 0, 10);
		// Bin i holds 2 + i entries, so the default polynomial UserFunction with {a0, a1} should
		// find 2 + 1*x.
		for (int i=0;i<=10;i++) for (int k=0;k<2+i;k++) h.fill(i);
		double[] pars = h.fit(new UserFunction(), new double[] {1, 1}, 0, 10);
		assertEquals(2, pars[0], 1e-3);
		assertEquals(1, pars[1], 1e-3);
	}

	@Test
	public void fitVariableGaussFindsBothWidths(){
		Histogram1D h = samples(4, 6);
		// samples(4, 6) is 4 wide below the mean and 6 above; the fit returns the upper width in
		// pars[2] and the lower one in pars[3].
		double[] pars = h.fitVariableGauss(h.getMaxBinCount(), 49, 5, 5, 30, 90);
		assertEquals(50, pars[1], 0.2);
		assertEquals(6, pars[2], 0.2);
		assertEquals(4, pars[3], 0.2);
	}
}

package calc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import math.Fit;
import math.UserFunction;

import org.apache.commons.math3.analysis.ParametricUnivariateFunction;
import org.apache.commons.math3.fitting.GaussianCurveFitter;
import org.apache.commons.math3.fitting.SimpleCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoints;
import org.freehep.math.minuit.MnUserParameters;

public class Histogram1D{

	private int totalCount; //The number of total entries in this histogram
	private int[] binCounts; //The number of counts of each bin
	private int numberOfBins=0; //The number of bins in this histogram
	private  int maxBinCount=0; //Maximum bin count
	private int binOfMaxCount=0; //Bin number of maximum count
	private double[] lowBinLimit; //Low limit of each bin
	private ArrayList<Double> xValues; //Array of data (x) values that are used to make this histogram
	private double xmin, xmax;
	private double binWidth; //Bin width
	private String name, title, xtitle, ytitle;
	private int defaultNumberOfBins=100; //default value for the number of bins
	private int[] CDFCounts; //cummulative sum of counts
	private boolean isXsorted=false; //Boolean variable giving the state that xValues array is sorted

	public Histogram1D(){
	}

	public Histogram1D(double[] dataValue){
		// Null or empty input leaves xValues null and no bins, the same state as the no-argument
		// constructor.
		if (dataValue==null || dataValue.length==0) return;
		int n = dataValue.length;
		xValues = new ArrayList<Double>();
		for (int i=0;i<n;i++) xValues.add(dataValue[i]);
		setXValues(xValues);
	}
	/**
	 * Constructor of Histogram1D object from an array of values. Min and max of
	 * bins are calculated automatically.
	 * @param dataValues An ArrayList object of real values.
	 */
	public Histogram1D(ArrayList<Double> dataValues){
		setXValues(dataValues);
	}
	/**
	 * 
	 * @param name Name of the data set
	 * @param title Title of the plot
	 * @param nbins Number of bins of histogram
	 * @param xmin low edge of histogram axis
	 * @param xmax high edge of histogram axis
	 */
	public Histogram1D(String name, String title, int nbins, double xmin, double xmax){
		this.name = name;
		this.title = title;
		this.xmin = xmin;
		this.xmax = xmax;
		numberOfBins = nbins;
		totalCount = 0;
		xValues = new ArrayList<Double>();
		initializeBins();
	}
	/**
	 * 
	 * @param nbins Number of bins of histogram
	 * @param xmin low edge of histogram axis
	 * @param xmax high edge of histogram axis
	 */
	public Histogram1D( int nbins, double xmin, double xmax){
		this("h1d", "h1d", nbins, xmin, xmax);
	}
	/**
	 * 
	 * @param x Value to be filled 
	 */
	public void fill(double x){
		int ibin = getBin(x);
		// Only values in bins 0..numberOfBins are stored and counted. fill never extends the
		// range, unlike setXValues.
		if (ibin<0 || ibin>numberOfBins) return;
		xValues.add(x);
		totalCount++;
		binCounts[ibin]++;
		binOfMaxCount = 0; //the bin of maximum count is found again when it is asked for
	}
	/**
	 * Sorts the data values (x) in ascending order.
	 */
	public void sortXValues(){
		int n = xValues.size();
		if (isXsorted || n==0) return;
		Double[] valuesArray = new Double[n];
		xValues.toArray(valuesArray); //Convert ArrayList values to an array
		Arrays.sort(valuesArray);
		// The same list object is refilled rather than replaced, so references from getXValues and
		// from setXValues callers see the sorted order.
		xValues.clear();
		for (int i=0;i<n;i++) xValues.add(valuesArray[i]);	
	}
	/**
	 * Extends the x range to cover the x-values, initializes the histogram
	 * bins and fills the bins depending on the x-values.
	 */
	private void sortBins(){
		int n = xValues.size();
		if (n==0) return;
		// A bin count of 0, reachable through setNBins(0), becomes the default of 100 here.
		if (numberOfBins<=0) numberOfBins = defaultNumberOfBins; //Updates the number of bins to the default 
		if (n>1) {
			// The range only grows to cover the data. A range set earlier that already covers
			// every value is kept. With a single value the range is left as it is.
			if (xmin==xmax) xmin = xmax = xValues.get(0); //No range is set yet: start it at a data value
			for (int i=0;i<n;i++){
				double energy = xValues.get(i);	
				if (energy<xmin) xmin = energy;
				if (energy>xmax) xmax= energy;
			}
		}
		initializeBins();
		for (int i=0;i<n;i++) {
			double x = xValues.get(i);
			// Every value lies at or above xmin, and so above lowBinLimit[0], so truncation
			// matches floor here. The centred layout puts xmax in the last bin, index
			// numberOfBins, so the index never runs past the arrays.
			int ibin = (int)( (x-lowBinLimit[0]) /binWidth);
			binCounts[ibin]++;
		}
		findBinOfMaxCount(); //Finds the bin number of maximum points
	}

	/**
	* Initializes the histogram bins. The bins are centered on xmin + i*binWidth,
	* so the low limit of the first bin lies half a bin width below xmin.
	*/
	private void initializeBins(){
		// There are numberOfBins+1 bins, centred on xmin, xmin+binWidth, ..., xmax. For example,
		// xmin=0, xmax=10, nbins=10 gives binWidth=1 and 11 bins covering -0.5 to 10.5.
		binCounts = new int[numberOfBins+1];
		CDFCounts = new int[numberOfBins+1];
		lowBinLimit = new double[numberOfBins+1];
		Arrays.fill(binCounts,0); //Initializes each bin count to 0
		Arrays.fill(CDFCounts,0); //Initializes each bin count to 0
		binWidth = (xmax-xmin)/numberOfBins;
		lowBinLimit[0] = xmin-binWidth/2.0;
		for (int i=1;i<=numberOfBins;i++) lowBinLimit[i]=lowBinLimit[i-1]+binWidth;
	}
	/**
	* 
	* @return A string containing the name of this histogram
	*/
	public String getName(){
		return name;
	}
	/**
	* 
	* @return A string containing the title of this histogram
	*/
	public String getTitle(){
		return title;
	}
	/**
	* 
	* @return A string containing x axes title of this histogram
	*/
	public String getXTitle(){
		return xtitle;
	}
	/**
	* 
	* @return A string containing y axes title of this histogram
	*/
	public String getYTitle(){
		return ytitle;
	}
    /**
	 * Returns the number of data values of the data set.
	 * @return Number of data values of the data set.
	 */
	public int getTotalCount(){
		return totalCount;
	}
	/**
	 * Returns the number of bins of this histogram
	 * @return The number of bins of this histogram
	 */
	public int getNBins(){
		return numberOfBins;
	}
	/**
	 * 
	 * @return Low limit of the histogram's x axis
	 */
	public double getXMin(){
		return xmin;
	}
	/**
	 * 
	 * @return High limit of the histogram's x axis
	 */
	public double getXMax(){
		return xmax;
	}
	/**
	 * 
	 * @return An ArrayList object of real values containing x values of points
	 *         that are used to make this histogram.
	 */
	public ArrayList<Double> getXValues(){
		return xValues;
	}
	/**
	* 
	* @return An array of real values containing x values of points
	*         that are used to make this histogram.
	*/
	public double[] getXValuesArray(){
		int n = xValues.size();
		double[] out = new double[n];
		for (int i=0;i<n;i++) out[i] = xValues.get(i);
		return out;
	}
	/**
	 * 
	 * @return The width of each bin in the histogram
	 */
	public double getBinWidth(){
		return binWidth;
	}
	/**
	 * 
	 * @param x
	 * @return The bin number of the variable x in the histogram
	 */
	public int getBin(double x){
		try {
			// Below the range this gives -1. Above it the index can exceed numberOfBins, so
			// callers check the upper end. Without bins, as from the no-argument constructor, the
			// exception also gives -1.
			int ibin = (int)Math.floor( (x-lowBinLimit[0]) /binWidth);
			if (ibin<0) return -1;
			else return ibin;
		} catch (Exception e){
			return -1;
		}		
	}
	/**
	 * 
	 * @param ibin The index of the bin
	 * @return The center value of the x variable of the bin 
	 */
	public double getBinCenter(int ibin){
		// This is consistent with the centred layout: bin 0 is centred on xmin and bin
		// numberOfBins on xmax.
		return xmin+(ibin*binWidth);
	}
	/*
	 * Returns -1 if the bin is not defined (i.e. out of limits of the 
	 * histogram). Otherwise returns the number of entries in the bin.
 	 */
	public int getBinCount(int ibin){
		try {
			return binCounts[ibin];
		} catch(Exception e){
			return -1;
		}		
	}
	/**
	 * 
	 * @return An array of bin counts of this histogram.
	 */
	public int[] getBinCounts(){
		return binCounts;
	}
	/**
	 * 
	 * @return The bin in which there are maximum number of entries.
	 */
	public int getBinOfMaxCount(){
		// A value of 0 means "not cached", so when bin 0 holds the maximum it is searched again on
		// every call.
		if (binOfMaxCount>0 ) return binOfMaxCount;
		binOfMaxCount = findBinOfMaxCount(); //updating binOfMaxCount
		return binOfMaxCount;
	}
	/**
	 * 
	 * @return The x component of the center of bin in which there are maximum 
	 *         number of entries.
	 */
	public double getBinCenterOfMaxCount(){
		return getBinCenter(getBinOfMaxCount());
	}
	/**
	 * 
	 * @return The maximum number of entries in the bin with most entries.
	 */
	public int getMaxBinCount(){
		if (binOfMaxCount>0) return maxBinCount;
		binOfMaxCount = findBinOfMaxCount(); //updating binOfMaxCount
		return maxBinCount;
	}
	/**
	 * 
	 * @return Returns the average (mean) of bin values.
	 */
	public double getAverage(){
		double avg = 0,x;
		for (int i=0;i<numberOfBins+1;i++){
			int binCount = binCounts[i];
			if (binCount<=0) continue;
			x = getBinCenter(i);
			// Each bin is counted at its centre and divided by totalCount, so the result is the
			// binned mean, not the mean of the raw values.
			avg += (x*binCount/totalCount);
		}
		return avg;
	}
	public void setName(String s){
		name = s;
	}
	public void setTitle(String s){
		title = s;
	}
	public void setXTitle(String s){
		xtitle = s;
	}
	public void setYTitle(String s){
		ytitle = s;
	}
	/**
	 * Adds the x values of the points to the one dimensional histogram.
	 * @param dataValues array
	 */
	public void setXValues(ArrayList<Double> dataValues){
		try{
			// The caller's list is kept, not copied. Later sorting reorders it, and fill appends
			// to it.
			xValues = dataValues;
			totalCount = xValues.size();
			sortBins();
		} catch (Exception e){
			// Binning failures are printed and not thrown, which leaves the histogram partly set
			// up.
			e.printStackTrace();
		}
	}
	/**
	* Sets the number of bins in the histogram to given value nbins.
	* @param nbins New value for the number of the bins
	*/
	public void setNBins(int nbins){
		if (nbins<0 || nbins==numberOfBins) return;
		numberOfBins = nbins;
		// Counts are rebuilt from the stored raw values, so re-binning loses no information.
		sortBins(); 
	}
	/**
	* Rebins the histogram. Merges adjacent bins such that each new bin
	* has bin content of consecutive n bins. The number of new bins have to be greater than or equal to 4.
	* i.e. the new number of bins will be numberOfBins/n.
	* @param n Rebinning step
	*/
	public void rebin(int n){
		// The limit keeps at least 4 bins. For example, 100 bins with n=5 become 20.
		if (n<=0 || n>numberOfBins/4) return;
		setNBins(numberOfBins/n);
	}

	/**
	* Integrates the histogram between bins of the x values x1 and x2.
	* Note that the value of the interval is between the values of
	* the bins x1 and x2 not only x1 and x2. So, the limits of integral
	* are x1 and x2 +1.
	* @param x1 Lower limit of the interval
	* @param x2 Upper limit of the interval
	* @return Integral of histogram between bins x1 and x2
	*/
	public int integral(double x1, double x2){
		int nbin1 = getBin(x1);
		int nbin2 = getBin(x2);
		return integralByBin(nbin1,nbin2);
	}
	/**
	* Integrates the histogram between bins of the bin numbers nbin1 and nbin2.
	* @param nbin1 First bin
	* @param nbin2 Last bin
	* @return Integral between two bin numbers nbin1 and nbin2 (both of the bins are included)
	*/
	public int integralByBin(int nbin1,int nbin2){
		int sum=0;
		if (nbin1<0) nbin1=0;
		if (nbin2>numberOfBins) nbin2 = numberOfBins;
		int count=0;
		for (int i=nbin1; i<=nbin2 ; i++){
			count = getBinCount(i);
			// Out-of-range bins read as -1 from getBinCount and are skipped. nbin1 > nbin2 gives
			// 0.
			if (count>0) sum += count;
		}
		return sum;
	}
	/**
	* Sets up the CDF histogram: Each bin contains the sum of counts of itself and the previous
	* bins.
	*/
	public void makeCDF(){
		// CDFCounts is zeroed by every re-binning, so this must be called again before
		// findBinOfCDF after setNBins, rebin or setXValues.
		for (int i=0; i<=numberOfBins;i++) CDFCounts[i] = integralByBin(0,i);
		sortXValues(); //Sorts the x values array in ascending order
	}
	/**
	* A method that finds the first time a given value of the cummulative sum distribution
	* is reached.
	* @param cdf A given value of cummulative sum distribution
	* 
	*/
	public int findBinOfCDF(int cdf){
		int low = 0;
		int high = numberOfBins;
		int mid=0;
		while (low<high-1) {
			mid = (low+high)/2;
			if (cdf<CDFCounts[mid]) high = mid; else low = mid;
		}
		// The search leaves CDFCounts[low] <= cdf < CDFCounts[high], and the midpoint picks the
		// nearer side. For example, CDF {2,5,9} and cdf=6 end at low=1, high=2, and 6<7 returns
		// bin 1. With zero bins, high==low and -1 is returned.
		if (high==low+1) {
			int mean = (CDFCounts[low]+CDFCounts[high])/2;
			if (cdf<mean) return low; else return high;
		} else return -1;
	}
	public double percentile(double r){
		double d, x, x1;

		int n = xValues.size();
		sortXValues(); //the values are read in ascending order

		if (r>=1) return xmax;
		if (r<=0 || n<=1 ) return xmin;

		// For example, n=10 and r=0.25 give n*r=2.5, index=2 and d=0.5, so the result is halfway
		// between sorted values 1 and 2.
		int index = (int)(n*r);

		d = x= x1 = 0;
		try{
			// x is set to xmin before the reads, so when n*r<1 the index becomes -1 and the
			// exception returns xmin.
			d = n*r-index; x = xmin;
			index--;
			x = xValues.get(index);
			x1 = xValues.get(index+1);
			x = x+d*(x1-x);
			return x;
		} catch (IndexOutOfBoundsException e){ 
			return x;
		}
	}
	/**
	* A method that finds the first time a given value of the cummulative sum distribution
	* is reached, then returns the value of the center of the bin
	* @param cdf
	* 
	*/
	public double findBinCenterOfCDF(int cdf){
		return getBinCenter(findBinOfCDF(cdf));
	}
	public int findBinOfCDFByPercentage(double r){
		// r is a fraction from 0 to 1, and the target count is truncated. For example, r=0.99 of
		// 250 entries gives 247.
		return findBinOfCDF((int)(r*totalCount));
	}
	/**
	* for example r = 99 gives the bin number in which the sum of cdf is equal to
	* 99 percent of the total counts.
	* @param r percentile
	* @return bin number which gives the value for the p value
	*/
	public double findBinCenterOfCDFByPercentage(double r){
		// r is in percent here. For example, 99 becomes 0.99.
		return findBinCenterOfCDFByPercentageRatio(r/100.0);
	}
	public double findBinCenterOfCDFByPercentageRatio(double r){
		return getBinCenter(findBinOfCDFByPercentage(r));
	}
	/**
	 * @return The bin number that contains the maximum number of entries.
	 */
	public int findBinOfMaxCount(){
		try{
			//Creating local arrays that does not containt the empty bins
			Vector<Integer> indexV = new Vector<Integer>();
			Vector<Integer> tempCountsV =  new Vector<Integer>();
			for (int i=0;i<binCounts.length;i++){
				int binCount = binCounts[i];
				if (binCount>0){
					tempCountsV.add(binCount);
					indexV.add(i);
				}
			}
			int[] counts = new int[indexV.size()];
			for (int i=0;i<tempCountsV.size();i++){
				counts[i] = tempCountsV.get(i);
			}
			//End of creating local arrays that does not contain the empty bins		
			int a = 0; //Initiate a
			int b = indexV.size()-1; //Initiate b
			int c=0,d=0;
			int prevC=0,prevD=0;
			double gr = (Math.sqrt(5) + 1) / 2;
			//Golden search iteration
			c = (int)(b - (b - a) / gr);
			d = (int)(a + (b - a) / gr);
			while (c < d) {
				if (counts[c] > counts[d]) b = d; else a = c;
				c = (int)(b - (b - a) / gr);
				d = (int)(a + (b - a) / gr);
				// Integer truncation of c and d can stop moving before c>=d, so the loop also ends
				// when both repeat.
				if (c==prevC && d==prevD) break; else {
					prevC = c; prevD=d;
				}
			}
			// The golden-section result is only a starting point. The full scan below makes the
			// true maximum win, and a tie keeps the bin the search reached because only a strictly
			// larger count replaces it.
			int indexOfMax = indexV.get(a);
			int maxCount = counts[a];
			for (int i=0;i<counts.length;i++) if (counts[i]>maxCount) {
				maxCount = counts[i];
				indexOfMax = indexV.get(i);
			}
			binOfMaxCount = indexOfMax;
			maxBinCount = maxCount;
			return indexOfMax;
		} catch (Exception e){
			// An empty histogram makes indexV.get(0) throw, so 0 is returned and maxBinCount keeps
			// its previous value.
			return 0;
		}
	}
	/**
	* Using the Apache Commons Math package for the fit.
	* @param pars0 An array that containt initial values of the user function. The size of this array is equal to number of parameters of user functions
	*/
	public double[] fit0(ParametricUnivariateFunction f, double[] pars0, double xmin, double xmax){
		int nbins = getNBins();
		double[] x = new double[nbins+1]; //Vector of bin centers 
		double[] y = new double[nbins+1]; //Vector of bin contents 
		double[] Dy = new double[nbins+1]; //Vector of bin errors
		double[] ws = new double[nbins+1];
		double sumW = 0;
		double minW = 1000000000;
		// 		As a convention, error = sqrt(Y)
		for (int i=0;i<=nbins;i++){
			x[i] = getBinCenter(i);
			y[i] = getBinCount(i);
			if (y[i]>0){
				Dy[i] = Math.sqrt(y[i]);
				// The weight is y^-1.5. Empty bins first get the 1e9 placeholder, which never
				// lowers minW, and then the smallest weight among filled bins. For example, counts
				// 4 and 16 give 1/8 and 1/64, and an empty bin gets 1/64.
				ws[i] = 1.0/Math.pow(Dy[i],3);
			} else {
				Dy[i] = 0;
				ws[i] = minW;
			}
			if (ws[i]<minW) minW=ws[i];
		}
		for (int i=0;i<=nbins;i++) {
			if (y[i]<=0) ws[i] = minW;
			sumW +=ws[i];
		} 
		// Weights are normalised to sum to 1. If every bin is empty, all of them stay at 1e9
		// before normalising.
		for (int i=0;i<=nbins;i++) ws[i] = ws[i]/sumW;
	
		// fit with no errors
		final SimpleCurveFitter fitter = SimpleCurveFitter.create(f, pars0);
		final WeightedObservedPoints obs = new WeightedObservedPoints();
		for (int i = 0; i < x.length; ++i) {
			// The xmin and xmax parameters hide the fields. Empty bins inside the window are still
			// fitted with y=0.
			if (x[i]>xmax || x[i]<xmin) continue;
			obs.add(ws[i], x[i], y[i]);
		}
		double[] pars = fitter.fit(obs.toList());
		return pars;
	}
	
	/**
	* Fits the histogram with a Variable Gauss curve.
	*/

	public double[] fitVariableGauss(double normIn, double centralIn, double sigmaPIn, double sigmaMIn, double xmin, double xmax){
		//This is a special version of fit that uses a variable gauss as the function.
		//The parameter pars0 for this variable gauss funciton is different, there are 4 parameters
		//norm, central, sigmaP, and sigmaM.
		//You probably want to input this parameter for the input value
		//SigmaP ~ Histogram std dev on the right of the peak
		//SigmaM ~ Histogram std dev on the left of the peak
		//if you do not want this value, input 0 to make the code fill it in automatically.
		UserFunction f = new UserFunction(){
			@Override
			public double valueAt(double x, double[] pars){
				double norm = pars[0];
				double central = pars[1];
				double sigmaP = pars[2];
				double sigmaM = pars[3];
				// At x = central+sigmaP the width term equals sigmaP, and at x = central-sigmaM it
				// equals sigmaM, so both points give norm*exp(-0.5).
				double s1 = 2*sigmaP*sigmaM/(sigmaP+sigmaM);
				double s2 = (sigmaP-sigmaM)/(sigmaP+sigmaM);
				return norm * Math.exp(-0.5*Math.pow((x-central)/(s1+s2*(x-central)),2));
			}
		};
		double norm0, central0, sigmaP0, sigmaM0;
		norm0 = normIn;
		central0 = centralIn; 
		sigmaP0 = sigmaPIn;
		sigmaM0 = sigmaMIn;
		//The order of parameters are norm0, central0, sigmaP0, sigmaM0.
		double[] pars = new double[4];
		//Make sure default values for sigmaP0 and sigmaM0 are good
		double middle =xmin+(xmax-xmin)/2; //location of middle
		double range = xmax-xmin;
		//In the case that you don't put in a good value of sigmaP0 and sigmaM0
		//We need to still reconstruct the fit in the best way possible.
		if (sigmaP0<=0){
			// For example, xmin=0, xmax=100, central0=70 gives threshold 60, so sigmaP0=15 and
			// sigmaM0=70/3, about 23.3.
			if (central0>(middle+range/10)) sigmaP0 = (xmax-central0)/2;
			else sigmaP0 = (xmax-central0)/3;
		}	
		if (sigmaM0<=0){
			if (central0>(middle+range/10)) sigmaM0 = (central0-xmin)/3;
			else sigmaM0 = (central0-xmin)/2;
		}
		pars[0] = norm0;
		pars[1] = central0;
		pars[2] = sigmaP0;
		pars[3] = sigmaM0;
		
		
		// The fit window is the peak plus or minus five widths, clipped to the given range. With
		// the numbers above it is 0 to 100.
		double xminFit = central0-5*sigmaM0;
		double xmaxFit = central0+5*sigmaP0;
		if (xminFit<xmin)  xminFit = xmin;
		if (xmaxFit>xmax)  xmaxFit = xmax;
		//Go to the special fit method below
		pars = fit(f,pars,xminFit,xmaxFit);
		return pars;
	}
	/***Fits the histogram to the gaussian as a parametric equation
	 * 
	 * @return an array containing the parameters a, b, c of the Gauss
	 *         function y=a*exp{-(x-b)^2/(2*c^2)}
	 */
	public double[] fitGauss()
	{
		int nbins = getNBins();
		// Only bins 0..nbins-1 are used, so the last bin, centred on xmax, is not part of this
		// fit.
		double[] x = new double[nbins]; //Vector of bin centers 
		double[] y = new double[nbins]; //Vector of bin contents 
		double[] Dy = new double[nbins]; //Vector of error in bin content
		double[] ws =  new double[nbins];
		double sumW = 0;
		double minW = 1000;

		// 		As a convention, error = sqrt(Y)
		for (int i=0;i<nbins;i++){
			x[i] = getBinCenter(i);
			y[i] = getBinCount(i);
			if (y[i]>0){
				Dy[i] = Math.sqrt(y[i]);
				ws[i] = 1.0/y[i];
			} else {
				Dy[i] = 0;
				ws[i] = minW;
			}
			if (ws[i]<minW) minW=ws[i];
		}
		for (int i=0;i<nbins;i++) {
			if (y[i]<=0) ws[i] = minW;
			sumW +=ws[i];
		} 
		for (int i=0;i<nbins;i++) ws[i]=ws[i]/sumW;

		final GaussianCurveFitter fitter = GaussianCurveFitter.create();

		// Create the observations
		final WeightedObservedPoints obs = new WeightedObservedPoints();
		for (int i = 0; i < x.length; ++i) {
			obs.add(ws[i], x[i], y[i]);
		}

		// Fit the curve
		double[] pars = fitter.fit(obs.toList());
		return pars;

	}

	/** This a general fitting method that fits the bin contents with the
	 * user function.
	 * 
	 * @param f
	 * @param pars Array of initial parameters used by the function f that 
	 *             will be optimized to get the best fit.
	 * @param xmin Low level of x that the user wants to define as the limit
	 *             for the fit
	 * @param xmax High level of x that the user wants to define as the limit
	 *             for the fit.
	 * @return Returns best fit parameters in an array.
	 */
	public double[] fit(UserFunction f, double[] pars, double xmin, double xmax)
	{
		try{
			int nbins = getNBins();
			double[] x = new double[nbins+1]; //Vector of bin centers 
			double[] y = new double[nbins+1]; //Vector of bin contents 
			double[] Dy = new double[nbins+1]; //Vector of error in bin content
			double[] ws = new double[nbins+1];
			double sumW = 0;
			double minW = 1000000000;

			// 		As a convention, error = sqrt(Y)
			for (int i=0;i<=nbins;i++){
				x[i] = getBinCenter(i);
				y[i] = getBinCount(i);
				if (y[i]>0) {
					Dy[i] = Math.sqrt(y[i]);
					ws[i] = 1.0/Math.pow(Dy[i],3);
				}else{
					Dy[i] = 0;
					ws[i] = minW;
				}
				if (ws[i]<minW) minW=ws[i];
			}
			for (int i=0;i<=nbins;i++) {
				if (y[i]<=0) ws[i]  =minW;
				sumW +=ws[i];
			} 
			for (int i=0;i<=nbins;i++) ws[i]=ws[i]/sumW;

			//Elimination of bad point which are out of the range defined by xmin and xmax
			int[] indexes = new int[x.length];
			int count=0;
			for (int i=0;i<x.length;i++) {
				// Empty bins are dropped as well as bins outside the window, so Dy1 never holds a
				// zero error.
				if (x[i]>xmax || x[i]<xmin || y[i]<=0) continue;
				indexes[count] = i;
				count++;
			}
			//Allocating arrays without the bad points
			double[] x1 = new double[count];
			double[] y1 = new double[count];
			double[] Dy1 = new double[count];
			for (int i=0;i<x1.length; i++){
				int index = indexes[i];
				x1[i] = x[index]; 
				y1[i] = y[index];
				Dy1[i] = Dy[index];
			}
			// Create the observations
			Fit userFit =  new Fit(x1,y1,Dy1);
			//Create and set the parameters of user fit
			MnUserParameters upar = new MnUserParameters();
			for (int i=0; i<pars.length; i++) 
				upar.add("a"+i,pars[i],Math.abs(pars[i]*0.01));
			userFit.setUserParameters(upar,pars.length);
			if (pars.length>=4){ //limits of the norm, central value and both widths of a variable Gauss
				// These factor bounds are ordered, lower below upper, only when the starting
				// values are positive.
				userFit.getUserParameters().setLowerLimit(0, pars[0]*0.5);
				userFit.getUserParameters().setUpperLimit(0, pars[0]*1.5);
				userFit.getUserParameters().setLowerLimit(1, pars[1]*0.8);
				userFit.getUserParameters().setUpperLimit(1, pars[1]*1.2);
				userFit.getUserParameters().setLowerLimit(2, pars[2]*0.5);
				userFit.getUserParameters().setUpperLimit(2, pars[2]*1.5);
				userFit.getUserParameters().setLowerLimit(3, pars[3]*0.5);
				userFit.getUserParameters().setUpperLimit(3, pars[3]*1.5);
			}

			userFit.doFit(f); pars = userFit.getParametersArray();
			return pars;
		} catch(Exception e) {
			// Any failure, including in the Minuit fit, returns null, and fitVariableGauss passes
			// that on to its caller.
			return null;
		}
	}
	
}

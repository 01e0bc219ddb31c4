package nds.config;

import ensdf.Band;
import ensdf.ENSDF;

import java.util.HashMap;
import java.util.Vector;

import nds.ensdf.EnsdfTableData;

public class Config {
	
	// paper and page size
	public static final float PAGE_WIDTH = 21.5f; // letter paper width in cm,  8.5 inch
	
	// user could specify page size
	public static final float DEFAULT_WIDTH = 18.5f; // paper chart size default to A size in cm
	public static final float DEFAULT_HEIGHT = 20f; // paper chart height default to A size in cm
    public static final float DEFAULT_SCALE_FACTOR = 1f;
	public static final int DEFAULT_LABEL_SIZE = 12;
    public static final int DEFAULT_HEADLINE_NO = 8;
    public static final float DEFAULT_HEADLINE_POS = 2.5f;
	public static final float DEFAULT_BAND_FONT_SCALE = 1.0f;
	public static final float DEFAULT_LEVEL_FONT_SCALE = 1.0f;
	public static final float DEFAULT_GAMMA_FONT_SCALE = 1.0f;
	
	
	// the total width/heigh of the drawing
	// MAX_TEXT_WIDTH is the page width less LEFT_MARGIN and RIGHT_MARGIN
	// LEFT_MARGIN and RIGHT_MARGIN are fixed, which reserved to be flag comments and other markups
	public static final float LEFT_MARGIN = 1.8f; // in cm avaliable width by default for side comments - RESERVED
	public static final float RIGHT_MARGIN = 1.5f; // in cm avaliable width for flags - RESERVED
	/**
	 * 21.5 - 1.8 - 1.5 = 18.2 cm; MAX_DATA_WIDTH is then 18.2 - 4.0 = 14.2 cm.
	 */
	public static final float MAX_TEXT_WIDTH = PAGE_WIDTH - LEFT_MARGIN - RIGHT_MARGIN;
	public static final float MIN_COMMENT_WIDTH = 4.0f; // minimum comments width
	public static final float MAX_DATA_WIDTH = MAX_TEXT_WIDTH - MIN_COMMENT_WIDTH;
	
	
	public static final float MAX_TEXT_HEIGHT = 22.5f;
	public static final float MAX_TOTAL_WIDTH = MAX_TEXT_WIDTH;
	public static final float MAX_TOTAL_HEIGHT = MAX_TEXT_HEIGHT;
	
	public static final float HOFFSET = -2.8700001f; // plot offset to center and left shift
	public static final float VOFFSET = -1.8f; // plot offset to bottom and down shift

	// length for head and foot notes, if a note string is truncated, a warning should appear
	public static final float FOOTNOTE_WIDTH = 17.7f; 
	public static final float HEADNOTE_WIDTH = 17.7f; 
	public static final int FOOTNOTE_LENGTH = 129;
	/**
	 * Head notes share the foot note length limit.
	 */
	public static final int HEADNOTE_LENGTH =  FOOTNOTE_LENGTH;
	public static final int MAX_COMMENT_LENGTH = 100;
	
	// limit line length for caption, end-note, etc
	public static final int MAX_LINE_LENGTH = 100; 
	public static final int MAX_LINE_COUNT = 62; 
	public static final int MAX_LINE_COUNT_LANDSCAPE = 47; 
	
	
	// LaTeX line widths
	public static final float TABLE_BODY_LINEWIDTH0 = 0.34f; // 0.4 for A4 size
	public static final float TABLE_BODY_LINEWIDTH1 = 0.34f; // 0.4 for A4 size
	public static final float TABLE_BODY_LINEWIDTH2 = 0.34f; // 0.4 for A4 size
	public static final float TABLE_BODY_LINEWIDTH3 = 0.34f; // 0.4 for A4 size
	public static final float TABLE_BODY_LINEWIDTH = 0.37f; // 0.4 for A4 size
	public static final float TABLE_RECORDS_LINEWIDTH = 0.345f; // 0.4 for A4 size
	public static final float XREF_TABLE_LINEWIDTH = 0.365f; // 0.4 for A4 size
	public static final float HEAD_COMMENT_LINEWIDTH = 0.385f;
	public static final float FOOT_COMMENT_LINEWIDTH = 0.38f;
	public static final float GENNERAL_COMMENT_LINEWIDTH = 0.385f;
	
	public static final float DEFAULT_LINEWIDTH = 0.34f; // common level lines ...
	public static final float TABLE_TOP_MARGIN = 0.385f;
	public static final float TABLE_BOTTOM_MARGIN = 0.385f;

	/**
	 * Negative, so head notes shift left by 0.1 inch while comments indent right by the same
	 * amount.
	 */
	public static final float HEADNOTE_INDENT = - 0.254f; //0.254 cm = 0.1 inch
	public static final float COMMENT_INDENT = 0.254f;
	
	// scale, controlled by TABLE_FORMAT
	public static final float LINEWIDTH_SCALE = 1.0f;
	public static final float TABLE_LINEWIDTH_SCALE0 = 1.12f;
	public static final float TABLE_LINEWIDTH_SCALE1 = 1.12f;
	public static final float TABLE_LINEWIDTH_SCALE2 = 1.1f;
	public static final float TABLE_LINEWIDTH_SCALE3 = 1.1f;
	public static final float TABLE_LINEWIDTH_SCALE_JPI = 1.022f;
	public static final float FOOTNOTE_LINEWIDTH_SCALE =  1.1F;
	public static final float HEADNOTE_LINEWIDTH_SCALE =   1.1F;
	
	public static final float LINEWIDTH_SCALE_OFFSET = 0.15f;

	// par box for multicolumn
	public static final char PARBOX_ALIGNMENT = 'b';
	public static final float PARBOX_HEIGHT1 = 0.30f; 
	public static final float PARBOX_HEIGHT2 = 0.30f; 
	public static final float PARBOX_HEIGHT3 = 0.30f; 
	
	public static final float COLUMN_GAP = 0.4f; // in cm
	
	// width for characters, convert from point to cm
	public static final float POINT2CM = 0.035278f;
	/**
	 * 5 * 0.035278 = 0.17639 cm, the width findWidth uses for any character missing from widthMap.
	 */
	public static final float CHAR2CM = 5*POINT2CM; // 5pt width
	public static final float DIGIT2CM = 0.15f; // digit width
	public static final float UPLETTER2CM = 0.218f; // uppercase letter width (regular font)
	public static final float LOLETTER2CM = DIGIT2CM; // lowercase letter width (regular font)
	public static final int BOTTOM_GAP_NLINES = 2; // empty lines at the begining of a Latex page 
	
	public static final float UNDERLINE_WIDTH = 0.2f;
	
	public static final float TOP_TITLE_LINEWIDTH = 0.43f;
	public static final float TABLE_TITLE_LINEWIDTH = 0.40f;
	public static final float TABLE_TITLE_TOTAL_LINEWIDTH = 0.60f;


	//constants loaded from user input or config files
	public static String ensdfFile = null; 
	public static String mpost = null;
	public static String latex = null;
	public static ENSDF ensdf = null;
	public static EnsdfTableData etd = null;
	public static Band bands[] = null;
	public static Vector<String>lines = null;

	public static String linkDir = null;
	// constant using in drawing

	public static int gammasPerLevel = 3;
	public static int emptyLevelLimit = 3;
	
	/**
	 * Starts at 17.5 cm until reset() is called, which sets DEFAULT_WIDTH (18.5 cm).
	 */
	private static float chartWidth=17.5f;
	private static float chartHeight=DEFAULT_HEIGHT;
	/**
	 * @return the chartWidth
	 */
	public static float getChartWidth() {
		return chartWidth;
	}


	/**
	 * @return the chartHeight
	 */
	public static float getChartHeight() {
		return chartHeight;
	}


	/**
	 * @param chartWidth the chartWidth to set
	 */
	public static void setChartWidth(float chartWidth) {
		Config.chartWidth = chartWidth;
	}


	/**
	 * @param chartHeight the chartHeight to set
	 */
	public static void setChartHeight(float chartHeight) {
		Config.chartHeight = chartHeight;
	}

	public static boolean portrait = true;
	public static float fanAngle = 75f;
	public static String tableFormat = "none";

	public static int labelSize = DEFAULT_LABEL_SIZE;
	public static float bandGap = 0.5f;
	public static float bandPad = 0.5f;
	public static float[] bandWidths;

	public static float scaleFactor = DEFAULT_SCALE_FACTOR;
	public static float bandLabelScale = DEFAULT_BAND_FONT_SCALE;
	public static float levelLabelScale = DEFAULT_LEVEL_FONT_SCALE;
	public static float gamamLabelScale = DEFAULT_GAMMA_FONT_SCALE;

	/**
	 * Only the fields listed here return to defaults; etd, linkDir, bandPad, bandWidths, fanAngle,
	 * gammasPerLevel and emptyLevelLimit keep their values.
	 */
	public static void reset() {
		ensdfFile = null;
		mpost = null;
		latex = null;
		bands = null;
		lines = null;
		ensdf = null;
		
		chartWidth = DEFAULT_WIDTH;
		chartHeight = DEFAULT_HEIGHT;
		labelSize = DEFAULT_LABEL_SIZE;
		bandLabelScale = DEFAULT_BAND_FONT_SCALE;
		levelLabelScale = DEFAULT_LEVEL_FONT_SCALE;
		gamamLabelScale = DEFAULT_GAMMA_FONT_SCALE;
		scaleFactor = DEFAULT_SCALE_FACTOR;

		tableFormat = "none";
		portrait = true;
		bandGap = 0.5f;		
	}

	/**
	 * findWidth - find total length of a Latex table string
	 * Since different font in the table, such as subscript and superscript will
	 * has different size and generating the Latex table in the correct row length is
	 * critical. As a inverse process, getting total length of a Latex String could
	 * be difficult. In order to work with few fonts, such as TABLE_FONT and TABLE_BOLD,
	 * both font size need be same and subscript font size also need be same.
	 * 
	 * @param ensdfStr: Latex string output from EnsdfTableData.printFullLatex(), or using function from ChartParser
	 * @return total width of the Latex table in the unit of CM
	 */
	public static float findWidth(final String ensdfStr) {
		int i;
		// Order matters: a triple space marker is first cut to a double, then each marker becomes
		// one space, so three count as two spaces.
		final String TABLE_RECORD_SPACES = "\\s\\s\\s";
		float width = 0.0f;
		if(ensdfStr == null) return 0.0f;
		// "|)" and "|(" are measured as the two-character arrows, and "|." is measured as "|?".
		final String str = ensdfStr.replace(TABLE_RECORD_SPACES, "\\s\\s").replace("\\s", " ").replace("|)", "->").replace("|(","<-").replace("|.", "|?");
		
		for(i=0; i<str.length(); i++) {
			char ch = str.charAt(i);
			// Braces add no width. A '{' followed by anything but 'E' also skips that next
			// character; "{E" counts the E, and a trailing '{' adds nothing.
			if(ch == '}' || ch == '{') {
			  if(ch == '{') {
			// check if next is 'E', if not continue 
				  if(i < str.length()-1 && str.charAt(i+1) != 'E') i++;
				  else continue; // do nothing
				  
			  }
			} else { 
			  final Float f = widthMap.get(ch);
                          if(f == null) width += CHAR2CM;// else use CHAR2CM as default;
			  else width += f.floatValue();
			}
		}// end of for
		return width;
	}
	
	/**
	 * Must stay above the width arrays, which read it during static initialization; it scales
	 * every mapped width by 7%.
	 */
	private static float norm = 1.07f;
	// use object instead of simple value, in order to detect null
	public static HashMap<Character, Float> widthMap = new HashMap<Character, Float>();
	public static String fakeFlagLabel = "A";
	
	//find widths for regular font
	private static char[][] groups1 = {{'A', 'D', 'G', 'H', 'K', 'N', 'O', 'Q', 'U', 'V', 'X', 'Y'}, 
		{'B', 'C', 'R'}, 
		{'E', 'L', 'T', 'Z'}, 
		{'F', 'P', 'S'}, 
		{'I'}, 
		{'J'}, 
		{'M'}, 
		{'W'}
	};

	/**
	 * widths1[i] applies to every character in groups1[i]; both arrays must keep the same length
	 * (8). E.g. 'A' is 0.216 * 1.07 = 0.23112 cm.
	 */
	private static float[] widths1 = {0.216f* norm, 0.200f* norm, 0.184f* norm,
		0.166f* norm, 0.100f* norm,

		0.116f* norm,
		0.264f* norm, // M
		0.280f* norm  // W
	};

	private static char[][] groups2 = {{'a', 'c', 'e', 'z'},
		{'b', 'd', 'g', 'h', 'k', 'n', 'o', 'p', 'q', 'u', 'v', 'x', 'y'}, 
		{'f'}, {'i', 'j', 'l' , 't'}, {'r'}, {'s'}, {'m'}, {'w'}}; //notice, a short IJL is different from W M

	private static float[] widths2 = {0.132f*norm, 0.148f*norm, 0.092f*norm,
		0.084f*norm, //IJLT
		0.100f*norm, 0.116f*norm, 
                //M
		0.230f*norm,
		//W
		0.216f*norm,
	};

	/**
	 * Digits get 0.148 * 1.07 = 0.15836 cm; widths3 must keep one entry per group (11).
	 */
	private static char[][] groups3 = {{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '#', '$', '*'}, 
		{' ', '!', '(', ')', '-', '[', ']', '~'},
		{'+', '='}, {'/', ':', ';'}, 
		{',', '.'}, 
		{'\''},
		{'%'}, {'&'},
		{'@'}, {'|'}, {'\\'}};

	private static float[] widths3 = {0.148f*norm, 0.110f*norm, 0.170f*norm,
		0.086f*norm, 0.076f*norm, 0.066f*norm, 
		0.250f*norm, 0.232f*norm, 0.276f*norm,
		0.060f*norm, 0.010f*norm};

	static {
		int i, j;
		for(i=0; i<groups1.length; i++) for(j=0; j<groups1[i].length; j++) widthMap.put(groups1[i][j], widths1[i]);
		for(i=0; i<groups2.length; i++) for(j=0; j<groups2[i].length; j++) widthMap.put(groups2[i][j], widths2[i]);
		for(i=0; i<groups3.length; i++) for(j=0; j<groups3[i].length; j++) widthMap.put(groups3[i][j], widths3[i]);

	}
}

/*
 * Tests the static Config: findWidth sums per-character widths scaled by N under its brace and \s
 * rules, and reset restores the chart size.
 */
package nds.config;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConfigTest {

	/**
	 * Every character width in the expected values is scaled by this factor.
	 */
	private static final float N = 1.07f;

	@Test
	public void findWidthAddsTheCharacterWidths(){
		assertEquals(0.216f*N + 0.132f*N + 0.148f*N, Config.findWidth("Aa1"), 1e-5);
		// '{' skips the next character unless it is 'E'
		assertEquals(0.216f*N, Config.findWidth("{xA}"), 1e-5);
		assertEquals(0.184f*N, Config.findWidth("{E}"), 1e-5);
		// "\s" is a space
		assertEquals(0.132f*N + 0.110f*N + 0.148f*N, Config.findWidth("a\\sb"), 1e-5);
		assertEquals(Config.CHAR2CM, Config.findWidth("^"), 1e-5);
		// A null string has zero width.
		assertEquals(0.0f, Config.findWidth(null), 0);
	}

	@Test
	public void resetRestoresTheChartSize(){
		Config.setChartWidth(10f);
		Config.setChartHeight(12f);
		assertEquals(10f, Config.getChartWidth(), 0);
		assertEquals(12f, Config.getChartHeight(), 0);
		// The size setters change static state, and reset brings back DEFAULT_WIDTH and
		// DEFAULT_HEIGHT.
		Config.reset();
		assertEquals(Config.DEFAULT_WIDTH, Config.getChartWidth(), 0);
		assertEquals(Config.DEFAULT_HEIGHT, Config.getChartHeight(), 0);
	}
}

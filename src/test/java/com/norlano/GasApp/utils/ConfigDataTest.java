/*
 * Checks that ConfigData.genSigApp gives the expected signature for a small map.
 */
package com.norlano.GasApp.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ConfigDataTest {

	@Test
	public void signsTheSortedPairsWithNullAsEmpty() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sig", "k");
		// A null value is allowed in a HashMap and is part of the input being signed.
		params.put("b", null);
		params.put("a", "1");
		assertEquals("9aca1c832353370374aaa3d8c48f9324", ConfigData.genSigApp(params));
	}
}

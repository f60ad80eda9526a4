/*
 * Checks two parsing rules used around ad results: AdEcpmInfo reads a price string as a number and
 * falls back to 0 when it cannot parse it, and StringUtils treats null, an empty string and the
 * text "null" as missing.
 */
package com.sytenia.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytenia.gromore.config.AdEcpmInfo;
import com.sytenia.gromore.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @Test
    public void eCpmThatIsNotANumberBecomesZero() {
        // "12.50" parses to 12.5, while "n/a" becomes 0 and the ids are kept.
        assertEquals(12.5, AdEcpmInfo.getAdEcpmInfo("12.50", "rit", "pangle").geteCPM(), 0);
        AdEcpmInfo info = AdEcpmInfo.getAdEcpmInfo("n/a", "rit", "pangle");
        assertEquals(0, info.geteCPM(), 0);
        assertEquals("rit", info.getRitId());
        assertEquals("pangle", info.getAdnName());
    }

    @Test
    public void missingValuesAreNotAvailable() {
        assertTrue(StringUtils.isNotAvailable(null));
        assertTrue(StringUtils.isNotAvailable(""));
        assertTrue(StringUtils.isNotAvailable("null"));
        assertFalse(StringUtils.isNotAvailable("948000005"));
    }
}

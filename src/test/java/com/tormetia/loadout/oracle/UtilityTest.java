/*
 * Checks that Utility.getCosmeticWithStyle, given two string resource ids, returns the cosmetic
 * name followed by the style in parentheses, resolved through Robolectric's application resources.
 */
package com.tormetia.loadout.oracle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void cosmeticWithStyleNamesTheCosmeticThenItsStyle() {
        assertEquals("Weapon (Arcana)", Utility.getCosmeticWithStyle(RuntimeEnvironment.getApplication(),
                R.string.DOTA_WearableType_Weapon, R.string.rarity_arcana));
    }
}

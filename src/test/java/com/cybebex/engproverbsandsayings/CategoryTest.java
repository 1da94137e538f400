/*
 * Reads categories from the bundled proverbs database after starting the splash, as the app does
 * at launch. A proverb shipped with a category returns that category's name. A title with no
 * category returns an empty string.
 */
package com.cybebex.engproverbsandsayings;

import static com.cybebex.engproverbsandsayings.Screens.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import proverbs.data.ProverbsDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void shippedAddedProverbGivesItsCategoryAndAnOtherTitleNone() {
        start(SplashScreen.class, null);
        ProverbsDatabaseHelper helper = new ProverbsDatabaseHelper(RuntimeEnvironment.getApplication());

        assertEquals("Love", helper.getCategory("Absence makes the heart grow fonder"));
        assertEquals("", helper.getCategory("Love is blind"));
    }
}

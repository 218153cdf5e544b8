/*
 * Checks BmiCategory.define: 22 and 27.5 map to categories whose names come from the app's string
 * resources, 16 resolves to SEVERE_THINNESS rather than the category above it, and 0 makes define
 * throw.
 */
package body.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BmiCategoryTest {

    @Test
    public void categoryNamesComeFromTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Normal", context.getString(BmiCategory.define(22f).getResource()));
        assertEquals("Overweight", context.getString(BmiCategory.define(27.5f).getResource()));
    }

    @Test
    public void sharedBoundaryGoesToTheLowerCategoryAndZeroHasNone() {
        assertEquals(BmiCategory.SEVERE_THINNESS, BmiCategory.define(16f));
        assertThrows(RuntimeException.class, () -> BmiCategory.define(0f));
    }
}

package body.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// HomeApplication is not in the build yet, so the harness runs on a plain Application.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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

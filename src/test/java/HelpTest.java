/*
 * Opens Help from the main menu and holds Down, checking that the screen changes yet still matches
 * what Help paints. It then holds Up three times as long and expects the first screen back pixel
 * for pixel.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Help: Down scrolls the text, Up scrolls it back to the top. */
public class HelpTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void downScrollsTheText()
	{
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
		assertTrue("Help opens", Phone.waitFor(Help::getInstance));
		int[] top = Phone.screen();
		Phone.hold(Phone.DOWN, 500);
		assertFalse("the text moved", Arrays.equals(top, Phone.screen()));
		assertTrue(Phone.shows(Help::getInstance));
		Phone.hold(Phone.UP, 1500);
		assertArrayEquals("back at the top", top, Phone.screen());
	}
}

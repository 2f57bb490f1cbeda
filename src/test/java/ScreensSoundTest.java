/*
 * Walks the main menu's items to the right of New game. On each it opens the screen, presses '*'
 * there and checks that the sound flag flips. It then leaves with MENU and presses Fire to see the
 * same screen open again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.BeforeClass;
import org.junit.Test;

/** About and the other screens: '*' toggles sound; MENU returns to the item the screen came from. */
public class ScreensSoundTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void starTogglesSoundAndMenuReturnsToTheScreensItem()
	{
		boolean bSound = SndManager.getInstance().isEnabled();
		Phone.press(Phone.STAR);
		assertEquals("'*' in the main menu", !bSound, SndManager.getInstance().isEnabled());
		// bSound tracks the expected state, so each later press is checked against the last
		// toggle.
		bSound = !bSound;

		Phone.press(Phone.RIGHT); // High scores, then Settings, Help, About
		List<Supplier<Scene>> screens = Arrays.asList(
				HighScores::getInstance, Settings::getInstance, Help::getInstance, About::getInstance);
		for (Supplier<Scene> scene : screens)
		{
			Phone.press(Phone.FIRE);
			assertTrue(Phone.waitFor(scene));
			Phone.press(Phone.STAR);
			assertEquals("'*' on " + scene.get(), !bSound, SndManager.getInstance().isEnabled());
			bSound = !bSound;
			Phone.press(Phone.SOFT_LEFT, Phone.FIRE);
			assertTrue("MENU returned on its item", Phone.waitFor(scene));
			// MENU goes back to the menu, then Right moves on to the next screen's item.
			Phone.press(Phone.SOFT_LEFT, Phone.RIGHT);
		}
	}
}

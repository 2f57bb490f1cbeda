import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Main menu: the arrows turn the items, skipping Continue without a saved game; Fire opens one. */
public class MainMenuTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void continueIsSkippedBothWaysAndFireOpensTheItem()
	{
		// Nothing is saved in this JVM yet, so Continue is not offered.
		assertFalse(Game.can_continue_game());
		// from New game, left twice: Exit, About (Continue skipped)
		Phone.press(Phone.LEFT, Phone.LEFT, Phone.FIRE);
		assertTrue("About opens", Phone.waitFor(About::getInstance));
		// back on About, right three times: Exit, New game (Continue skipped), High scores
		Phone.press(Phone.SOFT_LEFT);
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
		assertTrue("High scores open", Phone.waitFor(HighScores::getInstance));
	}
}

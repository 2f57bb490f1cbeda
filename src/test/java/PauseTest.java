import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

/** Pause: the right soft key stops the game clock, and pressed again restarts it. */
public class PauseTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void rightSoftKeyStopsAndRestartsTheClock() throws Exception
	{
		long lStart = System.currentTimeMillis();
		Phone.press(Phone.FIRE); // New game
		Phone.sleep(4000); // level begin and get ready are over
		// The clock is taken before each press. The 100 ms sleep after every press falls within
		// the 500 ms tolerance below.
		long lPause = System.currentTimeMillis();
		Phone.press(Phone.SOFT_RIGHT);
		Phone.sleep(2000);
		long lResume = System.currentTimeMillis();
		Phone.press(Phone.SOFT_RIGHT);
		Phone.sleep(1000);
		long lEnd = System.currentTimeMillis();
		Phone.press(Phone.SOFT_LEFT); // MENU saves the game and its clock
		SavedGame g = SavedGame.read();
		assertFalse(g.softPaused);
		// Only the 2 s pause is left out of the game time.
		assertEquals("played time, less the pause", (lPause - lStart) + (lEnd - lResume), g.gameTime, 500);
	}
}

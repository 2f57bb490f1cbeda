/*
 * Offers a saved game at level 3 with five lives and 1234 points, then continues it twice. Level,
 * lives and score must survive each MENU save, while the stored clock only grows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Save and continue: MENU saves the game, and Continue resumes it. */
public class SaveContinueTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void continueResumesTheSavedLevelLivesAndScore() throws Exception
	{
		SavedGame saved = new SavedGame();
		saved.level = 3;
		saved.lives = 5;
		saved.scores = saved.scoresOld = 1234;
		saved.gameTime = 60000;
		// One fish at x 700, far from the shark's start at 10,100, so nothing is eaten and the
		// score stays put.
		saved.fishes = new int[][] { { 700, 50, 1, 0, 0, 0 } };
		saved.offer();
		assertTrue(Game.can_continue_game());

		SavedGame g = SavedGame.continueFor(1000);
		assertEquals(3, g.level);
		assertEquals(5, g.lives);
		assertEquals(1234, g.scores);
		assertTrue("the clock went on from the saved time, and MENU saved it", g.gameTime > 60500);

		SavedGame again = SavedGame.continueFor(500); // from the game left in memory
		assertEquals(3, again.level);
		assertEquals(5, again.lives);
		assertEquals(1234, again.scores);
		assertTrue(again.gameTime > g.gameTime);
	}
}

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The largest shark eating the last fish ends the level; the next one adds a life and a fish. */
public class LevelEndTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void lastFishEatenByTheLargestSharkStartsTheNextLevel() throws Exception
	{
		SavedGame g = new SavedGame();
		g.lives = 1;
		g.shark[SavedGame.SHARK_STATE] = 20; // the largest shark, 120 wide
		// The fish has state 0, so it is 10 wide and scores 10.
		g.fishes = new int[][] { { 6, 98, 1, 0, 0, 0 } };
		g.offer();

		// The wait is the three-second banner plus a margin.
		SavedGame s = SavedGame.continueFor(4000); // LEVEL 1 COMPLETED shows for three seconds
		assertEquals(1, s.level);
		assertEquals(10, s.scores);
		assertEquals("a new level adds a life", 2, s.lives);
		assertEquals("the shark starts small again", 0, s.shark[SavedGame.SHARK_STATE]);
		// Level 1 on easy has five fish, so the next level has one more.
		assertEquals("level 2 has six fish", 6, s.fishes.length);
	}
}

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game's rules for bonuses and growth, in one frame of a saved game. */
public class GameRulesTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void piranhaEatsLargerFishMeatsGrowTheSharkAndLifeBonusAddsALife() throws Exception
	{
		SavedGame g = new SavedGame();
		g.lives = 2;
		g.meats = 95;
		g.scores = g.scoresOld = 100;
		g.gameTime = 1000;
		// gameTime equals this bonus time, so the bonus counts as just caught.
		g.bonusTimes[1] = 1000; // PIRANHA, caught a moment ago
		g.activeBonus = new int[] { 5, 95, 0 }; // a LIFE bonus on the shark
		g.fishes = new int[][] { { 0, 96, 1, 0, 2, 0 } }; // 30 wide, larger than the shark
		g.offer();

		SavedGame s = SavedGame.continueFor(500);
		assertEquals("the LIFE bonus adds a life", 3, s.lives);
		// The score is 100 plus the fish's width of 30.
		assertEquals("the larger fish is eaten", 130, s.scores);
		assertEquals("a hundred meats grow the shark", 1, s.shark[SavedGame.SHARK_STATE]);
		// Meats go back to zero once the shark grows.
		assertEquals(0, s.meats);
		assertEquals(SavedGame.STATE_PLAYING, s.state);
	}
}

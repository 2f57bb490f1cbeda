import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** High scores: a score not above the tenth entry does not enter the table, and the ended game is not saved. */
public class HighScoresTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void scoreEqualToTheTenthDoesNotEnterAndTheEndedGameIsNotSaved() throws Exception
	{
		// The game ends with 500, which equals the tenth score and does not beat it.
		Phone.writeHighScores(new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" },
				new int[] { 900, 850, 800, 750, 700, 650, 600, 550, 520, 500 });
		// The table is read before the game for comparison afterwards.
		String table = Phone.highScores();
		SavedGame.offerWithFishOnShark(0, 500, new int[] { 0, 96, 2 });
		Phone.press(Phone.FIRE); // Continue into game over
		Phone.sleep(4000);
		Phone.press(Phone.SOFT_LEFT); // MENU in the game; DONE had name entry opened
		assertTrue("MENU left GAME OVER for the main menu", Phone.waitFor(MainMenu::getInstance));
		// The table is unchanged byte for byte.
		assertEquals(table, Phone.highScores());
		// Game over leaves no game to continue.
		assertFalse("the ended game is not offered again", Game.can_continue_game());
	}
}

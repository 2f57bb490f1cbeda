import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Game over and name entry: a score that makes the table is entered by name at its rank. */
public class NameEntryTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void gameOverScoreIsEnteredByNameAtItsRank() throws Exception
	{
		// 500 falls between 800 and 300, so it ranks third and J drops off the table.
		Phone.writeHighScores(new String[] { "ANN", "BOB", "CY", "D", "E", "F", "G", "H", "I", "J" },
				new int[] { 1000, 800, 300, 200, 100, 90, 80, 70, 60, 50 });
		// no lives left, 500 scored, and a bigger fish on the shark
		SavedGame.offerWithFishOnShark(0, 500, new int[] { 0, 96, 2 });
		Phone.press(Phone.FIRE); // Continue
		Phone.sleep(3000); // GAME OVER shows for three seconds
		assertTrue("name entry opens", Phone.waitFor(InputName::getInstance));

		Phone.press('2', '2', '3'); // multi-tap: B, and another key takes it: D
		// The pause lets the multi-tap letter D settle before the keyboard is used.
		Phone.sleep(700);
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.FIRE); // C from the keyboard
		Phone.press('3'); // D
		Phone.sleep(700);
		// After these keys the name reads B, D, C; the deleted D is the last one typed.
		Phone.press(Phone.UP, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE); // '<' takes D back
		Phone.press(Phone.SOFT_LEFT); // DONE

		assertTrue("the table shows", Phone.waitFor(HighScores::getInstance));
		// The final name is BDC at rank three.
		assertEquals("[ANN=1000, BOB=800, BDC=500, CY=300, D=200, E=100, F=90, G=80, H=70, I=60]",
				Phone.highScores());
	}
}

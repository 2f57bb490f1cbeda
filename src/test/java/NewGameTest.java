import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** New game: the level starts and plays by the rules of eating and being eaten. */
public class NewGameTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void sharkEatsSmallerFishLosesLifeOnBiggerOneAndSteers() throws Exception
	{
		// a smaller fish (10 wide) and a bigger one (30 wide) both touch the 20 wide shark
		SavedGame.offerWithFishOnShark(2, 0, new int[] { 6, 98, 0 }, new int[] { 0, 96, 2 });
		SavedGame g = SavedGame.continueFor(500);
		// The score is 0 plus the smaller fish's width of 10.
		assertEquals("the smaller fish's width is scored", 10, g.scores);
		// The shark had 2 lives and loses one.
		assertEquals("the bigger fish costs a life", 1, g.lives);
		assertEquals(SavedGame.STATE_FUCKED, g.state);
		// The fish count stays at two.
		assertEquals("the eaten fish comes back elsewhere", 2, g.fishes.length);

		// With a game saved the menu starts on Continue, so Right reaches New game.
		Phone.press(Phone.RIGHT, Phone.FIRE); // New game
		// This waits out the level banner and get-ready before steering.
		Phone.sleep(3800);
		Phone.hold(Phone.RIGHT, 300);
		Phone.hold(Phone.DOWN, 300);
		// MENU saves the game so it can be read back.
		Phone.press(Phone.SOFT_LEFT);
		g = SavedGame.read();
		assertEquals(0, g.level);
		assertEquals(3, g.lives);
		assertEquals(0, g.scores);
		assertEquals("the level is being played", SavedGame.STATE_PLAYING, g.state);
		assertEquals("level 1 on easy has five fish", 5, g.fishes.length);
		assertTrue("right moves the shark right", g.shark[SavedGame.SHARK_X] > 0);
		assertTrue("down moves the shark down", g.shark[SavedGame.SHARK_Y] > 104);
	}
}

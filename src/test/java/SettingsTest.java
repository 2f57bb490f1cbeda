import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Settings: difficulty and sound are chosen, saved, and the next game is played at that difficulty. */
public class SettingsTest
{
	@BeforeClass
	public static void start()
	{
		Phone.start();
	}

	@Test
	public void chosenDifficultyAndSoundAreSavedAndUsed() throws Exception
	{
		// Two Rights from New game pass High scores and land on Settings.
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
		assertTrue("Settings open", Phone.waitFor(Settings::getInstance));
		assertTrue(SndManager.getInstance().isEnabled());
		Phone.press(Phone.UP, Phone.FIRE); // up from EASY wraps to SOUND: off
		Phone.press(Phone.UP, Phone.FIRE); // HARD
		Phone.press(Phone.SOFT_LEFT); // MENU

		// The SETTINGS record is a sound boolean and then a difficulty int.
		DataInputStream saved = Phone.record("SETTINGS");
		assertFalse("sound", saved.readBoolean());
		assertEquals("difficulty HARD", 2, saved.readInt());
		assertFalse(SndManager.getInstance().isEnabled());

		// MENU came back on Settings; two Lefts pass High scores to New game.
		Phone.press(Phone.LEFT, Phone.LEFT, Phone.FIRE); // New game
		Phone.sleep(300);
		Phone.press(Phone.SOFT_LEFT);
		SavedGame g = SavedGame.read();
		// HARD, setting 2, plays at difficulty 5.
		assertEquals("HARD plays at difficulty level 5", 5, g.difficulty);
		// Easy's five fish plus five more make ten.
		assertEquals("with five more fish", 10, g.fishes.length);
	}
}

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Start: the phone starts the MIDlet, whose Logo gives way to the loaded main menu. */
public class StartTest
{
	@Test
	public void logoGivesWayToLoadedMainMenu()
	{
		Phone.start(); // fails unless the menu shows its item within 20 s
		assertTrue(Phone.shows(MainMenu::getInstance));
	}
}

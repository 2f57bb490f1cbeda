import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Start: the phone starts the MIDlet, whose Logo gives way to the loaded main menu. */
public class StartTest
{
	@Test
	public void logoGivesWayToLoadedMainMenu()
	{
		Phone.boot();
		int logo = Phone.pictureColour("/logo.png");
		assertTrue("the Logo shows", Phone.waitFor(5000, () -> Phone.screenPixel(88, 104) == logo));
		assertTrue("the menu item shows", Phone.waitFor(20000, Phone::menuLoaded));
		assertTrue(Phone.shows(MainMenu::getInstance));
	}
}

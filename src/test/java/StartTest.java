import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * Start: the phone starts the MIDlet, whose Logo gives way to the loaded main
 * menu; paused and resumed, it goes on with the screen it showed.
 */
public class StartTest
{
	@Test
	public void logoGivesWayToLoadedMainMenuAndResumeKeepsTheScreen() throws Exception
	{
		// boot does not wait for the menu, so the Logo can still be seen.
		Phone.boot();
		int logo = Phone.pictureColour("/logo.png");
		// The screen centre is compared with the Logo picture's top-left colour.
		assertTrue("the Logo shows", Phone.waitFor(5000, () -> Phone.screenPixel(88, 104) == logo));
		assertTrue("the menu item shows", Phone.waitFor(20000, Phone::menuLoaded));
		assertTrue(Phone.shows(MainMenu::getInstance));

		Phone.press(Phone.LEFT, Phone.LEFT, Phone.FIRE); // About
		assertTrue(Phone.waitFor(About::getInstance));
		// as the phone's window does when it is minimised and restored
		MIDletAccess access = MIDletBridge.getMIDletAccess(Midlet.getInstance());
		// The pause and resume run back to back, as when the window is restored.
		access.pauseApp();
		access.startApp();
		// One second allows for a repaint.
		Phone.sleep(1000);
		assertTrue("About still shows", Phone.shows(About::getInstance));
	}
}

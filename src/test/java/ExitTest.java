import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit: the Exit item ends the MIDlet; the phone goes on with its launcher. */
public class ExitTest
{
	@Test
	public void exitItemEndsTheMidlet()
	{
		Phone.start();
		// Without a saved game Continue is skipped, so one Left from New game reaches Exit.
		Phone.press(Phone.LEFT, Phone.FIRE); // from New game, left past Continue to Exit
		// The instance becomes null once the MIDlet ends.
		assertTrue(Phone.waitFor(5000, () -> Midlet.getInstance() == null));
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Midlet);
	}
}

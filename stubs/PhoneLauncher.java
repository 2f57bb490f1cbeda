// Not part of the game: starts MicroEmulator's window at a phone's frame rate.
// The game repaints itself after every frame and moves its sprites a fixed
// number of pixels a frame; on a phone the display sets the pace. MicroEmulator's
// desktop launcher sets none, so this caps its event dispatcher at 20 frames a
// second (one 50 ms sprite frame each) and hands its arguments to it.
import org.microemu.app.Main;
import org.microemu.device.ui.EventDispatcher;

public class PhoneLauncher
{
	public static final int FRAMES_PER_SECOND = 20;

	public static void main(String[] args)
	{
		EventDispatcher.maxFps = FRAMES_PER_SECOND;
		Main.main(args);
	}
}

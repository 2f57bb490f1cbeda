import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.EventDispatcher;

/**
 * The player's side of MicroEmulator's headless phone: one MIDlet a test JVM
 * (Surefire forks one for each test class), keys delivered between paints as
 * the phone's own key events are, and the screen and record store read back.
 */
final class Phone
{
	/**
	 * These are the negative key codes the game's keyPressed receives for the arrows, Fire and the
	 * soft keys. STAR is the character '*'.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, STAR = '*';

	/** Starts the MIDlet as the phone does and waits for the main menu. */
	static void start()
	{
		boot();
		// Twenty seconds allow for the Logo and the loading.
		assertTrue("the main menu shows", waitFor(20000, Phone::menuLoaded));
	}

	/** Starts the MIDlet as the phone does: it creates it and calls startApp. */
	static void boot()
	{
		// The frame rate is set before the emulator starts, so paints run at 20 a second and the
		// tests' sleeps match the game's frames.
		EventDispatcher.maxFps = PhoneLauncher.FRAMES_PER_SECOND;
		// The system class loader makes the emulator run the same Midlet class, with the same
		// statics, that the tests call.
		Headless.main(new String[] { "--usesystemclassloader", "Midlet" });
	}

	/** Whether the main menu shows its active item (drawn only once loading is done). */
	static boolean menuLoaded()
	{
		// One screen pixel is compared with the picture's top-left pixel, colour bits only.
		return Midlet.getInstance() != null
				&& screenPixel(87, 177) == pictureColour("/images/menu/items.png");
	}

	/**
	 * The condition is checked at least once, then every 50 ms. The result is false once lTimeout
	 * ms have passed.
	 */
	static boolean waitFor(long lTimeout, BooleanSupplier condition)
	{
		long lEnd = System.currentTimeMillis() + lTimeout;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > lEnd)
				return false;
			sleep(50);
		}
		return true;
	}

	static void sleep(long lMillis)
	{
		try
		{
			Thread.sleep(lMillis);
		}
		catch (InterruptedException e)
		{
			// An interrupt fails the test instead of being swallowed.
			throw new AssertionError(e);
		}
	}

	/** Runs r on the phone's event thread, between two paints, and waits for it. */
	static void run(final Runnable r)
	{
		final CountDownLatch done = new CountDownLatch(1);
		// The lambda cannot assign a local, so the failure travels in a one-slot array.
		final Throwable[] failure = { null };
		Midlet.getDisplay().callSerially(() -> {
			try
			{
				r.run();
			}
			catch (Throwable t)
			{
				// Everything is caught so the event thread goes on and the test thread rethrows
				// it.
				failure[0] = t;
			}
			done.countDown();
		});
		try
		{
			// A stuck event thread fails after 10 s instead of hanging the test.
			assertTrue("the event thread answers", done.await(10, TimeUnit.SECONDS));
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	/** Presses and releases each key in turn. */
	static void press(int... keys)
	{
		for (final int key : keys)
		{
			run(() -> {
				// Press and release run in one call, so no paint comes between them.
				CCanvas._instance.keyPressed(key);
				CCanvas._instance.keyReleased(key);
			});
			// 100 ms is two frames at 20 frames a second.
			sleep(100);
		}
	}

	/** Keeps a key down for a while. */
	static void hold(final int key, long lMillis)
	{
		run(() -> CCanvas._instance.keyPressed(key));
		sleep(lMillis);
		run(() -> CCanvas._instance.keyReleased(key));
	}

	// --- the screen ---

	static int[] screen()
	{
		// The screen is 176 by 208 pixels.
		final int[] rgb = new int[176 * 208];
		run(() -> {
			Image shown = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
			// Before the first paint the array stays all zeros.
			if (shown != null) // nothing painted yet
				shown.getRGB(rgb, 0, 176, 0, 0, 176, 208);
		});
		return rgb;
	}

	static int screenPixel(int x, int y)
	{
		// The array is row-major with alpha masked off; x 87, y 177 is index 177 * 176 + 87.
		return screen()[y * 176 + x] & 0xffffff;
	}

	static int pictureColour(String resource)
	{
		try
		{
			int[] rgb = new int[1];
			Image.createImage(resource).getRGB(rgb, 0, 1, 0, 0, 1, 1);
			// The alpha byte is dropped so only colour is compared.
			return rgb[0] & 0xffffff;
		}
		catch (IOException e)
		{
			throw new AssertionError(e);
		}
	}

	/** Whether the screen is what the scene paints now (the scene is got on the event thread). */
	static boolean shows(final Supplier<Scene> scene)
	{
		final int[] drawn = new int[176 * 208];
		run(() -> {
			Image image = Image.createImage(176, 208);
			// The scene paints into an off-screen image of the screen's size for comparison.
			scene.get()._paint(image.getGraphics());
			image.getRGB(drawn, 0, 176, 0, 0, 176, 208);
		});
		int[] shown = screen();
		for (int i = 0; i < shown.length; i++)
		{
			// Only the colour bits must match; alpha is ignored.
			if (((shown[i] ^ drawn[i]) & 0xffffff) != 0)
				return false;
		}
		return true;
	}

	static boolean waitFor(final Supplier<Scene> scene)
	{
		// Waits up to five seconds.
		return waitFor(5000, () -> shows(scene));
	}

	// --- the record store ---

	static DataInputStream record(final String store)
	{
		final byte[][] data = { null };
		run(() -> {
			try
			{
				// Passing false makes a missing store throw, failing the test as not saved.
				RecordStore rs = RecordStore.openRecordStore(store, false);
				// Only record 1 is read.
				data[0] = rs.getRecord(1);
				rs.closeRecordStore();
			}
			catch (Exception e)
			{
				throw new AssertionError(store + " is saved", e);
			}
		});
		return new DataInputStream(new ByteArrayInputStream(data[0]));
	}

	static void writeRecord(final String store, ByteArrayOutputStream bytes)
	{
		final byte[] data = bytes.toByteArray();
		run(() -> {
			try
			{
				RecordStore rs = RecordStore.openRecordStore(store, true);
				// addRecord appends; record() reads record 1, which this is only in an empty
				// store.
				rs.addRecord(data, 0, data.length);
				rs.closeRecordStore();
			}
			catch (Exception e)
			{
				throw new AssertionError(e);
			}
		});
	}

	/** A high-score table record, as HighScores.save writes it. */
	static void writeHighScores(String[] names, int[] scores) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Exactly ten rows are written; both arrays need at least ten entries.
		for (int i = 0; i < 10; i++)
		{
			out.writeUTF(names[i]);
			out.writeInt(scores[i]);
		}
		writeRecord("HighScores", bytes);
	}

	static String highScores() throws IOException
	{
		DataInputStream in = record("HighScores");
		String[] rows = new String[10];
		for (int i = 0; i < 10; i++)
			rows[i] = in.readUTF() + "=" + in.readInt();
		return Arrays.toString(rows);
	}
}

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A saved game, field by field in the order Game.save_data writes its record. */
final class SavedGame
{
	/**
	 * These values must match the game's own state codes.
	 */
	static final int STATE_PLAYING = 4, STATE_FUCKED = 5, STATE_GAME_OVER = 6;

	int level, difficulty, lives, meats, scoresOld, scores;
	boolean softPaused;
	int state = STATE_PLAYING;
	long gameTime, bonusShow = Long.MIN_VALUE, bonusHide = Long.MIN_VALUE;
	int[] activeBonus = new int[3];
	long[] bonusTimes = { Long.MIN_VALUE, Long.MIN_VALUE, Long.MIN_VALUE, Long.MIN_VALUE };
	// background x, braking x, y, x, y, velocity x, y, state, frame: state 0 is
	// 20x10, centred on 10,100, near where a level starts the shark
	int[] shark = { 0, 0, 0, 10, 100, 0, 0, 0, 0 };
	int[][] fishes = new int[0][]; // each x, y, velocity x, y, state, frame[, 1 if big]
	/**
	 * The scenery takes 15 + 45 + 24 = 84 ints.
	 */
	int[] scenery = new int[3 * 5 + 3 * 15 + 2 * 4 * 3]; // ground items, bubbles, plants

	static final int SHARK_X = 3, SHARK_Y = 4, SHARK_STATE = 7;

	/** Reads what the game saved last. */
	static SavedGame read() throws IOException
	{
		// Every read must follow the write order exactly; one field out of place shifts all later
		// ones.
		DataInputStream in = Phone.record(Game.STORE_NAME);
		SavedGame g = new SavedGame();
		g.level = in.readInt();
		g.difficulty = in.readInt();
		g.lives = in.readInt();
		g.meats = in.readInt();
		g.scoresOld = in.readInt();
		g.scores = in.readInt();
		g.softPaused = in.readBoolean();
		g.state = in.readInt();
		g.gameTime = in.readLong();
		g.bonusShow = in.readLong();
		g.bonusHide = in.readLong();
		for (int i = 0; i < g.activeBonus.length; i++)
			g.activeBonus[i] = in.readInt();
		for (int i = 0; i < g.bonusTimes.length; i++)
			g.bonusTimes[i] = in.readLong();
		for (int i = 0; i < g.shark.length; i++)
			g.shark[i] = in.readInt();
		// A count comes first, then per fish six ints and a boolean. The read side always gives
		// seven slots.
		g.fishes = new int[in.readInt()][7];
		for (int[] fish : g.fishes)
		{
			for (int i = 0; i < 6; i++)
				fish[i] = in.readInt();
			fish[6] = in.readBoolean() ? 1 : 0;
		}
		for (int i = 0; i < g.scenery.length; i++)
			g.scenery[i] = in.readInt();
		return g;
	}

	/** Stores this game as the saved one. */
	void write() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(level);
		out.writeInt(difficulty);
		out.writeInt(lives);
		out.writeInt(meats);
		out.writeInt(scoresOld);
		out.writeInt(scores);
		out.writeBoolean(softPaused);
		out.writeInt(state);
		out.writeLong(gameTime);
		out.writeLong(bonusShow);
		out.writeLong(bonusHide);
		for (int v : activeBonus)
			out.writeInt(v);
		for (long v : bonusTimes)
			out.writeLong(v);
		for (int v : shark)
			out.writeInt(v);
		out.writeInt(fishes.length);
		for (int[] fish : fishes)
		{
			for (int i = 0; i < 6; i++)
				out.writeInt(fish[i]);
			// A fish given only six values is written as not big.
			out.writeBoolean(fish.length > 6 && fish[6] == 1);
		}
		for (int v : scenery)
			out.writeInt(v);
		// This adds to the store, so the game reads it as record 1 only if the store was empty.
		Phone.writeRecord(Game.STORE_NAME, bytes);
	}

	/**
	 * Stores this game and goes to the main menu the way the phone's start
	 * does, so that the menu offers Continue first.
	 */
	void offer() throws IOException
	{
		write();
		// The menu runs on the event thread, like a key event.
		Phone.run(() -> Midlet.execMainMenu(0));
	}

	/** A saved game on offer whose shark touches the given fish (x, y, state). */
	static void offerWithFishOnShark(int lives, int scores, int[]... fishes) throws IOException
	{
		SavedGame g = new SavedGame();
		g.lives = lives;
		g.scores = g.scoresOld = scores;
		g.fishes = new int[fishes.length][];
		for (int i = 0; i < fishes.length; i++)
			g.fishes[i] = new int[] { fishes[i][0], fishes[i][1], 1, 0, fishes[i][2], 0 };
		g.offer();
	}

	/** Continues the game from the main menu, plays for a while, and reads what MENU saves. */
	static SavedGame continueFor(long lMillis) throws IOException
	{
		// Fire picks Continue, which the menu shows first for a saved game.
		Phone.press(Phone.FIRE);
		Phone.sleep(lMillis);
		// MENU saves the game, which read() then fetches.
		Phone.press(Phone.SOFT_LEFT);
		return read();
	}
}

/*
 * A singleton description with one state built from the heart pictures. Its frame sequence
 * alternates pictures 0 and 1 with durations 50, 300, 500 and 100, which gives an uneven beat.
 */
import akim.GraphicDesc;
import akim.IPicture;
import akim.Utils;

public class HeartDesc extends GraphicDesc
{
	//
	// Constructor
	//
	public HeartDesc()
	{
		_instance = this;
		init();
	}

	//
	// Get instance
	//
	private static HeartDesc _instance = null;
	public static HeartDesc getInstance()
	{
		if (_instance == null)
			_instance = new HeartDesc();
		return _instance;
	}


	//
	// Pre-Load pictures
	//
	public void init()
	{
		//  Creates objects
		IPicture[] arrRef = new IPicture[PicManager.ID_GAME_HEART.length];
		// The frame arrays are fixed at four entries whatever the length of ID_GAME_HEART, and
		// because they refer to picture 1 the table needs at least two ids.
		int[] arrStateRef = new int[4];
		long[] arrStateDurRef = new long[4];

		for (int i = 0; i < PicManager.ID_GAME_HEART.length; ++i)
		{
			arrRef[i] = PicManager.getInstance().load(PicManager.ID_GAME_HEART[i]);
			Utils._iLoadingCounter++;
		}

		arrStateRef[0] = 0;
		arrStateRef[1] = 1;
		arrStateRef[2] = 0;
		arrStateRef[3] = 1;
		arrStateDurRef[0] = 50;
		arrStateDurRef[1] = 300;
		arrStateDurRef[2] = 500;
		arrStateDurRef[3] = 100;

		addState(arrRef, arrStateRef, arrStateDurRef);
	}
}

/*
 * A singleton graphic description that adds one single-frame state for each entry of
 * PicManager.ID_BONUS, in table order, so state i shows bonus picture i. Each state shows frame 0
 * for 50, and each load increments the shared loading counter.
 */
import akim.GraphicDesc;
import akim.IPicture;
import akim.Utils;

public class BonusDesc extends GraphicDesc
{
	//
	// Constructor
	//
	private BonusDesc()
	{
		// init runs from the constructor, so the first getInstance call does all the picture
		// loading.
		_instance = this;
		init();
	}

	//
	// Gets instance
	//
	private static BonusDesc _instance = null;
	public static BonusDesc getInstance()
	{
		if (_instance == null)
			_instance = new BonusDesc();
		return _instance;
	}

	//
	// Pre-Load pictures
	//
	public void init()
	{
		int[] arrStateRef;
		long[] arrStateDurRef;

		arrStateRef = new int[1];
		arrStateRef[0] = 0;
		arrStateDurRef = new long[1];
		arrStateDurRef[0] = 50;

		for (int i = 0; i < PicManager.ID_BONUS.length; ++i)
		{
			IPicture[] arrRef = new IPicture[1];

			arrRef[0] = PicManager.getInstance().load(PicManager.ID_BONUS[i]);
			addState(arrRef, arrStateRef, arrStateDurRef);

			Utils._iLoadingCounter++;
		}
	}
}

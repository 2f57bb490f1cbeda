/*
 * A singleton description that adds one state per fish size for three shark kinds in turn: every
 * ID_RIPPER_SHARK row, every ID_SLIM_SHARK row, then all but the last two ID_TOOCHE_SHARK rows.
 * From each row it uses six picture ids; ids 0–2 become the normal frames and ids 3–5 the
 * manipulated frames, which are passed alongside them. Every state plays the frame sequence 0, 2,
 * 1, 2 at 50 per step.
 */
import akim.GraphicDesc;
import akim.IPicture;
import akim.Utils;

public class FishDesc extends GraphicDesc
{
	//
	// Constructor
	//
	public FishDesc()
	{
		_instance = this;
		init();
	}

	//
	// Gets instance
	//
	private static FishDesc _instance = null;
	public static FishDesc getInstance()
	{
		if (_instance == null)
			_instance = new FishDesc();
		return _instance;
	}

	//
	// Pre-Load pictures
	//
	public void init()
	{
		int[] arrStateRef;
		long[] arrStateDurRef;

		// Repeating picture 2 on both sides of picture 1 makes a back-and-forth loop over the
		// three pictures.
		arrStateRef = new int[4];
		arrStateRef[0] = 0;
		arrStateRef[1] = 2;
		arrStateRef[2] = 1;
		arrStateRef[3] = 2;
		arrStateDurRef = new long[4];
		arrStateDurRef[0] = 50;
		arrStateDurRef[1] = 50;
		arrStateDurRef[2] = 50;
		arrStateDurRef[3] = 50;

		for (int i = 0; i < PicManager.ID_RIPPER_SHARK.length; ++i)
		{
			IPicture arrManipulatedRef[] = new IPicture[3];
			for(int j = 0; j < 3; j++)
				arrManipulatedRef[j] = PicManager.getInstance().load(PicManager.ID_RIPPER_SHARK[i][j + 3]);
			
			IPicture[] arrRef = new IPicture[3];
			for(int j = 0; j < 3; j++)
			{
				arrRef[j] = PicManager.getInstance().load(PicManager.ID_RIPPER_SHARK[i][j]);		
				// The counter is incremented only for the three normal pictures of each row, not
				// for the manipulated ones.
				Utils._iLoadingCounter++;
			}

			addState(arrRef, arrManipulatedRef, arrStateRef, arrStateDurRef);
		}
		
		for (int i = 0; i < PicManager.ID_SLIM_SHARK.length; ++i)
		{
			IPicture arrManipulatedRef[] = new IPicture[3];
			for(int j = 0; j < 3; j++)
				arrManipulatedRef[j] = PicManager.getInstance().load(PicManager.ID_SLIM_SHARK[i][j + 3]);
			
			IPicture[] arrRef = new IPicture[3];
			for(int j = 0; j < 3; j++)
			{
				arrRef[j] = PicManager.getInstance().load(PicManager.ID_SLIM_SHARK[i][j]);
				Utils._iLoadingCounter++;
			}

			addState(arrRef, arrManipulatedRef, arrStateRef, arrStateDurRef);
		}
		
		// The last two rows of this table are skipped, so they get no state here.
		for (int i = 0; i < PicManager.ID_TOOCHE_SHARK.length - 2; ++i)
		{
			IPicture arrManipulatedRef[] = new IPicture[3];
			for(int j = 0; j < 3; j++)
				arrManipulatedRef[j] = PicManager.getInstance().load(PicManager.ID_TOOCHE_SHARK[i][j + 3]);
			
			IPicture[] arrRef = new IPicture[3];
			for(int j = 0; j < 3; j++)
			{
				arrRef[j] = PicManager.getInstance().load(PicManager.ID_TOOCHE_SHARK[i][j]);		
				Utils._iLoadingCounter++;
			}
			
			addState(arrRef, arrManipulatedRef, arrStateRef, arrStateDurRef);
		}
	}
}

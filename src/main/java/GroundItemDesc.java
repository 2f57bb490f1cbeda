/*
 * A singleton description with six states, one per kind of ground decoration, added in this order:
 * corals, dead fish, dudka, igels, stars, trees. Each state holds every picture of its kind, sized
 * by that kind's id table. All six states share one frame list that shows picture 0 for 1000, so
 * only picture 0 of each state appears in the frame sequence.
 */
import akim.GraphicDesc;
import akim.IPicture;
import akim.Utils;

public class GroundItemDesc extends GraphicDesc
{
	//
	// Constructor
	//
	public GroundItemDesc()
	{
		_instance = this;
		init();
	}

	//
	// Get instance
	//
	private static GroundItemDesc _instance = null;
	public static GroundItemDesc getInstance()
	{
		if (_instance == null)
			_instance = new GroundItemDesc();
		return _instance;
	}


	//
	// Pre-Load pictures
	//
	public void init()
	{
		//  Creates objects
		int[] arrStateRef;
		long[] arrStateDurRef;

		// The same two arrays are passed to all six addState calls, so editing them here changes
		// every ground state at once.
		arrStateRef = new int[1];
		arrStateRef[0] = 0;
		arrStateDurRef = new long[1];
		arrStateDurRef[0] = 1000;

		//
		// Loads corals
		{
			// Each block scope has its own arrRef, so every state receives a separate picture
			// array.
			IPicture[] arrRef = new IPicture[PicManager.ID_CORAL.length];
			for (int i = 0; i < PicManager.ID_CORAL.length; ++i)
			{
				arrRef[i] = PicManager.getInstance().load(PicManager.ID_CORAL[i]);
		
				Utils._iLoadingCounter++;
			}

			// States are added in block order, so reordering these blocks changes which kind each
			// state position holds.
			addState(arrRef, arrStateRef, arrStateDurRef);
		}
		
		//
		// Loads dead fishes
		{
			IPicture[] arrRef = new IPicture[PicManager.ID_DEAD_FISH.length];
			for (int i = 0; i < PicManager.ID_DEAD_FISH.length; ++i)
			{
				arrRef[i] = PicManager.getInstance().load(PicManager.ID_DEAD_FISH[i]);
		
				Utils._iLoadingCounter++;
			}

			addState(arrRef, arrStateRef, arrStateDurRef);
		}
		
		//
		// Loads dudka seaweed
		{
			IPicture[] arrRef = new IPicture[PicManager.ID_DUDKA.length];
			for (int i = 0; i < PicManager.ID_DUDKA.length; ++i)
			{
				arrRef[i] = PicManager.getInstance().load(PicManager.ID_DUDKA[i]);
		
				Utils._iLoadingCounter++;
			}

			addState(arrRef, arrStateRef, arrStateDurRef);
		}
		
		//
		// Loads igels
		{
			IPicture[] arrRef = new IPicture[PicManager.ID_IGELS.length];
			for (int i = 0; i < PicManager.ID_IGELS.length; ++i)
			{
				arrRef[i] = PicManager.getInstance().load(PicManager.ID_IGELS[i]);
		
				Utils._iLoadingCounter++;
			}

			addState(arrRef, arrStateRef, arrStateDurRef);
		}
		
		//
		// Loads stars
		{
			IPicture[] arrRef = new IPicture[PicManager.ID_STAR.length];
			for (int i = 0; i < PicManager.ID_STAR.length; ++i)
			{
				arrRef[i] = PicManager.getInstance().load(PicManager.ID_STAR[i]);
		
				Utils._iLoadingCounter++;
			}

			addState(arrRef, arrStateRef, arrStateDurRef);
		}
		
		//
		// Loads seaweed trees
		{
			IPicture[] arrRef = new IPicture[PicManager.ID_TREE.length];
			for (int i = 0; i < PicManager.ID_TREE.length; ++i)
			{
				arrRef[i] = PicManager.getInstance().load(PicManager.ID_TREE[i]);
		
				Utils._iLoadingCounter++;
			}

			addState(arrRef, arrStateRef, arrStateDurRef);
		}
	}
}

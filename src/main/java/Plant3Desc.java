/*
 * Builds the description for the third plant: init loads each ID_PLANT_3 piece through PicManager,
 * taking an image reference, and adds them as one state. getInstance creates the object on first
 * use.
 */
import akim.GraphicDesc;
import akim.IPicture;
import akim.Utils;

public class Plant3Desc extends GraphicDesc
{
	private static Plant3Desc _instance = null;

	public Plant3Desc()
	{
		// getInstance relies on this assignment, since it discards what new returns.
		_instance = this;
		
		init();
	}
	
	public static Plant3Desc getInstance()
	{
		if (_instance == null)
			new Plant3Desc();
		
		return _instance;
	}

	public void init()
	{
		
		// Load pictures for all stages.
		IPicture things[] = new IPicture[PicManager.ID_PLANT_3.length];
		for (int i = 0; i < PicManager.ID_PLANT_3.length; i++)
			things[i] = PicManager.getInstance().load(PicManager.ID_PLANT_3[i]);
		
		// Init other parameters.
		int[]  aiImages = new int [] { 
			0
		};
		long[] alDelays = new long[] { 
			1000
		};

		// Store resulting images in the object.
		addState(things, aiImages, alDelays);

		Utils._iLoadingCounter++;
	}
}

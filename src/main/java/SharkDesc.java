/*
 * A singleton shark description whose init adds one animation state per row of
 * PicManager.ID_TOOCHE_SHARK, with three plain and three manipulated pictures.
 */
import akim.GraphicDesc;
import akim.IPicture;
import akim.Utils;

public class SharkDesc extends GraphicDesc {
	private static SharkDesc _instance = null;
	
	public SharkDesc() {
		_instance = this;
		init();
	}
	
	public static SharkDesc getInstance(){
		if (_instance == null)
			_instance = new SharkDesc();
		return _instance;
	}

	public void init() {
		// Each state plays picture indices 0, 2, 1, 2 for 50 ms each.
		int keyfrm[] = { 0, 2, 1, 2 };
		long lKeyPer[] = { 50, 50, 50, 50 };
		for (int i = 0; i < PicManager.ID_TOOCHE_SHARK.length; ++i) {
			IPicture pictManipulated[] = new IPicture[3];
			for (int j = 0; j < 3; ++j) {
				// Columns 3..5 of a row hold the manipulated pictures and columns 0..2 the plain
				// ones.
				pictManipulated[j] = PicManager.getInstance().load(
						PicManager.ID_TOOCHE_SHARK[i][j + 3]);
			}
			IPicture pict[] = new IPicture[3];
			for (int j = 0; j < 3; ++j) {
				pict[j] = PicManager.getInstance().load(
						PicManager.ID_TOOCHE_SHARK[i][j]);
				Utils._iLoadingCounter++;
			}
			addState(pict, pictManipulated, keyfrm, lKeyPer);
		}
	}
}

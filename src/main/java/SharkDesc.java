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
		int keyfrm[] = { 0, 2, 1, 2 };
		long lKeyPer[] = { 50, 50, 50, 50 };
		for (int i = 0; i < PicManager.ID_TOOCHE_SHARK.length; ++i) {
			IPicture pict2[] = new IPicture[3];
			for (int iII = 0; iII < 3; ++iII) {
				pict2[iII] = PicManager.getInstance().load(
						PicManager.ID_TOOCHE_SHARK[i][iII + 3]);
			}
			IPicture pict[] = new IPicture[3];
			for (int iII = 0; iII < 3; ++iII) {
				pict[iII] = PicManager.getInstance().load(
						PicManager.ID_TOOCHE_SHARK[i][iII]);
				Utils._iLoadingCounter++;
			}
			addState(pict, pict2, keyfrm, lKeyPer);
		}
	}
}

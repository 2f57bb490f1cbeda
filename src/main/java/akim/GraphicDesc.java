/*
 * Holds the animation states of a graphic. Each state pairs an array of pictures, an optional
 * array of manipulated pictures, a frame sequence of indices into those arrays, and per-frame
 * delays. Subclasses add states through the protected addState, which appends a state and caches
 * its union bounds at origin (0,0). getStateBounds later shifts a copy of that cached rectangle
 * instead of recomputing it. Frame queries resolve a frame through _framesRef to a picture, so one
 * picture may back several frames, and GraphicImpl reads states from here for drawing and timing.
 */
package akim;

import java.util.Vector;

public abstract class GraphicDesc {
    // public :
    public class State {
        public Rect _rcBounds = new Rect();
        /**
         * Indexed by the values stored in _framesRef, not by frame number.
         */
        public IPicture[] _picsRef;
        public IPicture[] _manipulatedPicsRef;
        /**
         * Frame f shows _picsRef[_framesRef[f]], and this array's length is the state's frame
         * count.
         */
        public int[] _framesRef;
        /**
         * One delay per frame; GraphicImpl reads it with the frame number as index.
         */
        public long[] _delaysRef;
    }
    // private :
    private Vector _states = new Vector();
    /**
     * Scratch rectangle reused by each calcStateBounds call.
     */
    private Rect _rcTmp = new Rect();
    // implementation :
    public GraphicDesc() {}

    public abstract void init();

    public void reset() {
        for (int i = getStateCount() - 1; i >= 0; i--) {
            State pState = (State)_states.elementAt(i);
            pState._picsRef = null;
            pState._framesRef = null;
            pState._delaysRef = null;
            _states.removeElementAt(i);
        }
    }
    /**
     * Folds every frame's bounds, placed at (x, y), into rcResult through Rect.box. Any exception,
     * such as an out-of-range state index, is printed, and rcResult keeps whatever had been
     * written so far.
     */
    public void calcStateBounds(int x, int y, int state, Rect rcResult) {
        try {
            State pState = (State)_states.elementAt(state);
            int cFrames = pState._framesRef.length;
            rcResult.reset();
            for (int frame = 0; frame < cFrames; frame++) {
                int index = pState._framesRef[frame];
                pState._picsRef[index].getBounds(x, y, _rcTmp);
                Rect.box(_rcTmp, rcResult, rcResult);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    protected int addState(IPicture[] pPictures, int[] pFrames, long[] pDelays) {
        return addState(pPictures, null, pFrames, pDelays);
    }
    protected int addState(IPicture[] pPictures, IPicture[] pManipulations, int[] pFrames, long[] pDelays) {
        State pState = new State();
        pState._picsRef = pPictures;
        pState._manipulatedPicsRef = pManipulations;
        pState._framesRef = pFrames;
        pState._delaysRef = pDelays;
        _states.addElement(pState);
        int state = _states.size() - 1;
        // Bounds are cached at origin, and getStateBounds shifts a copy by the caller's position.
        calcStateBounds(0, 0, state, pState._rcBounds);
        return state;
    }
    public int getStateCount() {
        return _states.size();
    }
    public State getState(int state) {
        State pState = null;
        try {
            pState = (State)_states.elementAt(state);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pState;
    }
    public int getFrameCount(int state) {
        return getState(state)._framesRef.length;
    }
    public int getStateWidth(int state) {
        return getState(state)._rcBounds.getWidth();
    }
    public int getStateHeight(int state) {
        return getState(state)._rcBounds.getHeight();
    }
    /**
     * Width of the picture the frame maps to, with no pivot applied.
     */
    public int getFrameWidth(int state, int frame) {
        State pState = getState(state);
        int index = pState._framesRef[frame];
        return pState._picsRef[index].getWidth();
    }
    public int getFrameHeight(int state, int frame) {
        State pState = getState(state);
        int index = pState._framesRef[frame];
        return pState._picsRef[index].getHeight();
    }
    public void getStateBounds(int x, int y, int state, Rect rcBounds) {
        rcBounds.assign(getState(state)._rcBounds);
        rcBounds.offset(x, y);
    }
    public void getFrameBounds(int x, int y, int state, int frame,
            Rect rcBounds) {
        State pState = getState(state);
        int index = pState._framesRef[frame];
        pState._picsRef[index].getBounds(x, y, rcBounds);
    }
}

/* Stand-in for the PtrIndicator of the app's modified Ultra-Pull-To-Refresh fork (obfuscated as
 * in.srain.cube.views.ptr.a.a_2): remembers how far the header is pulled down, now and at the
 * previous move, in pixels. k() = getCurrentPosY, j() = getLastPosY. */
package in.srain.cube.views.ptr.a;

public class a_2 {

    /**
     * PtrIndicator in the library also tracks touch and the refresh offset.
     */
    private int currentPos;
    private int lastPos;

    /** Records a new offset; the old one becomes the last position. */
    public void setCurrentPos(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }

    /** Current offset of the content from its resting place (getCurrentPosY). */
    public int k() {
        return currentPos;
    }

    /** Offset before the latest move (getLastPosY). */
    public int j() {
        return lastPos;
    }
}

/* Stand-in for the LoopView fork's OnItemSelectedListener (obfuscated as com.weigan.loopview.d_2): HorizontalLoopView tells it the selected index after a scroll settles. */
package com.weigan.loopview;

public interface d_2 {

    /** onItemSelected */
    void a(int index);
}

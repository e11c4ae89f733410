/*
 * Immutable holder for four animation resource ids: enter, exit and their pop counterparts. Each
 * getter returns its constructor argument unchanged.
 */
package app.animation;

import app.base.AnimationSpecProvider;

public class AnimationSpec implements AnimationSpecProvider {
    private final int animIn;
    private final int animOut;
    private final int animInPop;
    private final int animOutPop;

    /**
     * Arguments come in the order in, out, in-pop, out-pop, which differs from the interface's
     * getter order.
     */
    public AnimationSpec(final int animIn, final int animOut, final int animInPop, final int animOutPop) {
        this.animIn = animIn;
        this.animOut = animOut;
        this.animInPop = animInPop;
        this.animOutPop = animOutPop;
    }

    @Override
    public int getAnimIn() {
        return animIn;
    }

    @Override
    public int getAnimInPop() {
        return animInPop;
    }

    @Override
    public int getAnimOut() {
        return animOut;
    }

    @Override
    public int getAnimOutPop() {
        return animOutPop;
    }
}

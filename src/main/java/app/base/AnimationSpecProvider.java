/*
 * Exposes four animation resource ids: enter, exit and their pop counterparts.
 */
package app.base;

public interface AnimationSpecProvider {
	int getAnimIn();
	int getAnimInPop();
	int getAnimOut();
	int getAnimOutPop();
}

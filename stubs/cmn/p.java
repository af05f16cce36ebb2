package cmn;

/**
 * Stand-in for the ad SDK's result callback (cmn.p), written from its one caller, LoadCallback:
 * a receives the loaded value, here a Bitmap.
 */
public interface p {
	void a(Object result);
}

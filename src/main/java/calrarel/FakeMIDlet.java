package calrarel;

/**
 * Base of the apps that run inside CalraRel in place of their own MIDlet.
 */
public abstract class FakeMIDlet {
    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    /**
     * The app has ended: the frame cleans up after it and shows its list again.
     */
    public final void notifyDestroyed() {
        CalraRel.appDestroyed();
    }
}

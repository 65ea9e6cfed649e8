package app.helper;

/**
 * Joins a drawable to the state changes of the view that shows it.
 */
public final class DrawableHelper {
    public interface Delegate {
        boolean onStateChange(int[] state);
    }
}

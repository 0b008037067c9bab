package android.support.v4.view;

/**
 * Stand-in for the support library's shrunk nested-scrolling child type: support-compat's
 * NestedScrollingChild under the name the code uses.
 */
public interface h extends NestedScrollingChild {
}

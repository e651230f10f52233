package android.support.v7.widget.j4;

/**
 * An event MainActivity listens for and ignores.
 */
public class a {
}

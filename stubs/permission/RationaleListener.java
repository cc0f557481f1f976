// Replacement for the permission library (no registry serves it): holds what runs when a rationale is due.
package permission;

public final class RationaleListener {

    public final Runnable callback;

    public RationaleListener(Runnable callback) {
        this.callback = callback;
    }
}

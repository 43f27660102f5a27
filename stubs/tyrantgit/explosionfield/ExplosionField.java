// Stand-in for the ExplosionField effect (tyrantgit.explosionfield): explode(view) fades and shrinks the
// view away (no particles). The caller restores the view itself.
package tyrantgit.explosionfield;

import android.app.Activity;
import android.view.View;

public class ExplosionField {
    private static final long DURATION_MS = 400;

    private ExplosionField() {
    }

    /** A new field for the activity's window. */
    public static ExplosionField attach2Window(Activity activity) {
        // Ignores activity; adds no overlay view.
        return new ExplosionField();
    }

    public void explode(View view) {
        view.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(DURATION_MS).start();
    }
}

/*
 * Contract for binding an arbitrary data object and returning a View.
 */
package library.view;

import android.view.View;

public interface ItemRenderer {
    void bindData(Object data);

    View registerEventBus();
}

/*
 * Activity base that acts as its own RequestCallback: it returns itself as the HTTP tag and passes
 * itself to SessionUtil.clearSession when destroyed.
 */
package library.base.topparent;

import library.http.SessionUtil;
import library.http.callback.RequestCallback;

public abstract class BaseHttpAppActivity extends BaseAppActivity implements RequestCallback {
    @Override
    public Object getHttpTag() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionUtil.clearSession(this, this);
    }
}

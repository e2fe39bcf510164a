/*
 * Fragment base that acts as its own RequestCallback and returns itself as the HTTP tag.
 */
package library.base.topparent;

import library.http.callback.RequestCallback;

public abstract class BaseHttpFragment extends BaseFragment implements RequestCallback {
    @Override
    public Object getHttpTag() {
        return this;
    }
}

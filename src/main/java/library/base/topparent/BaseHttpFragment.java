/*
 * Fragment base that returns itself as the tag for its network requests.
 */
package library.base.topparent;

import callback.RequestCallback;

public abstract class BaseHttpFragment extends BaseFragment implements RequestCallback {

    @Override
    public Object getHttpTag() {
        return this;
    }
}

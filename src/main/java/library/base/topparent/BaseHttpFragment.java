package library.base.topparent;

import s5.RequestCallback;

public abstract class BaseHttpFragment extends BaseFragment implements RequestCallback {

    @Override
    public Object getHttpTag() {
        return this;
    }
}

package app.base.fragment;

import java.util.HashMap;

public abstract class BaseFragment extends BaseFragment2 {
    @Override
    public void e0() {
        // The parent call stays first. Both abstract getters are called on every run, so they must
        // be ready by then.
        super.e0();

        HashMap<String, Object> params = new HashMap<>();
        params.put("screen_name", getScreenName());
        params.put("screen_class", getScreenClass());
        e.e.b.e.a.m("page_view", params);
    }

    public abstract String getScreenName();
    public abstract String getScreenClass();
}

package com.ellevio.www.android.presenter.award;

import android.content.Context;

import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.award.AwardListBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.award.callback.AwardListCallback;

import rx.a.b.a;
import rx.g;

public class GambleDetailRequest extends ApiRequest<AwardListCallback> {

    public GambleDetailRequest(Context context, AwardListCallback view) {
        super(context,view);
        putApiInfo("Gamble", "gambledetail");
    }

    public void loadDetail(String id) {
        putParam("id",id);
        // params is passed straight through, which skips buildParams and its logging.
        ApiClient.getGambleApi().detail(params)
                .b(rx.e.d.b())
                .a(a.a())
                .b(new g<WrapperBean<AwardListBean>>() {
                    @Override
                    public void a(WrapperBean<AwardListBean> t) {
                        // t.data goes to the view unchanged.
                        view.showAwardList(t.data);
                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void b() {

                    }
                });
    }
}

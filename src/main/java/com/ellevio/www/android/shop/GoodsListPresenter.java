package com.ellevio.www.android.shop;

import android.content.Context;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.bean.ListWrapperBean;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.shop.GoodsBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.shop.view.GoodsListView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品列表请求
 */

public class GoodsListPresenter extends ApiRequest<GoodsListView>{

	/**
	 * page holds the last page requested, stepped back when a load-more fails. It starts at 1, and
	 * pageSize stays 10 for every request.
	 */
	private int page = 1;
	private int pageSize = 10;
	public GoodsListPresenter(Context context, GoodsListView view) {
		super(context, view);
		putApiInfo("Shop", "goodsList");
	}

	/**
	 * 请求商品列表
	 */
	private void requestGoods() {
		putParam("page_size", pageSize);
		ApiClient.getInstance().goodsList(buildParams())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorResumeNext(new ErrorResumeFunction<WrapperBean<ListWrapperBean<GoodsBean>>>())
				.subscribe(new ProgressSubscriber<WrapperBean<ListWrapperBean<GoodsBean>>>() {
					@Override
					public void onRequestStart() {

					}

					@Override
					public void onSuccess(WrapperBean<ListWrapperBean<GoodsBean>> wrapperBean) {
						// The first-page flag and has-more flag come from the server's page, not
						// the local counter. Page 1 means replace the list, and page < total_page
						// means more can load, e.g. page 3 of 3 gives false.
						view.showGoodsList(wrapperBean.data.list, wrapperBean.data.page == 1,wrapperBean.data.page < wrapperBean.data.total_page);
					}

					@Override
					public void onApiError(ApiException e) {
						super.onApiError(e);
						// A failed load-more steps the page back, so the next one asks for it again.
						if (page > 1) page--;
						view.showError(e.getCode(), e.getDisplayMessage());
					}

					@Override
					public void onRequestEnd() {

					}
				});
	}

	/**
	 * 刷新商品列表
	 */
	public void refreshGoods() {
		page = 1;
		putParam("page", page);
		requestGoods();
	}

	/**
	 * 加载更多商品列表
	 */
	public void loadMoreGoods() {
		// The counter goes up before sending, so after page 1 the next request asks for page 2. A
		// failure steps it back.
		putParam("page", ++page);
		requestGoods();
	}

}

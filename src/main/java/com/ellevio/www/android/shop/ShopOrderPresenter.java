/*
 * Builds and submits a shop order from the goods list held by LXApplication and the saved delivery
 * address. updateStatus sets the status parameter and calls submitOrder. submitOrder checks for an
 * address, turns each goods entry with a positive count into an OrderItem, and sends the items as
 * JSON to the order endpoint with the user id and address fields. The result or the API error goes
 * to the view on the main thread. A missing address or an empty selection instead shows a toast
 * and sends no request.
 */
package com.ellevio.www.android.shop;

import android.content.Context;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.shop.GoodsBean;
import com.ellevio.www.android.frame.bean.shop.OrderInfoBean;
import com.ellevio.www.android.frame.bean.user.AddressBean;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.network.parse.ApiException;
import com.ellevio.www.android.frame.network.parse.ErrorResumeFunction;
import com.ellevio.www.android.frame.network.parse.ProgressSubscriber;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.shop.view.OrderView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 创建订单
 */
public class ShopOrderPresenter extends ApiRequest<OrderView> {

    /**
     * Goods list last read from LXApplication; it is replaced on each submission that finds an
     * address.
     */
    private ArrayList<GoodsBean> goods;
    /**
     * Created once in the constructor and emptied at the start of each submitOrder, so items from
     * an earlier call are not sent again.
     */
    private ArrayList<OrderItem> orderItems;
    /**
     * Holds only the most recent item while filtering; a new OrderItem is made for each qualifying
     * entry, so the list never shares one instance.
     */
    private OrderItem orderItem;

    public ShopOrderPresenter(Context context, OrderView view) {
        super(context, view);
        putApiInfo("Shop", "orderManage");
        orderItems = new ArrayList<>();

    }

    private void submitOrder() {
        orderItems.clear();
        AddressBean address = SeqIdUtils.getAddress();
        if (address != null) {
            goods = LXApplication.getGoodsList();
            for (int i=0;i<goods.size();i++) {
                // Only entries with a count above zero become items; for example, counts 2, 0 and
                // 1 give two items.
                if (goods.get(i).count > 0) {
                    orderItem = new OrderItem();
                    orderItem.goodsId = goods.get(i).id;
                    orderItem.count = goods.get(i).count;
                    orderItems.add(orderItem);
                }
            }
            // With no item selected, no request is sent and a toast asks the user to choose goods.
            if (orderItems.size() > 0) {
                // gson is inherited from ApiRequest, and the items serialize as a JSON array keyed
                // by field name, for example [{"goodsId":5,"count":2}].
                putParam("order_goods", gson.toJson(orderItems));
                putParam("uid", SeqIdUtils.getUid());
                putParam("province", address.area);
                putParam("address_detail", address.detailAddress);
                putParam("mobile", address.phone);
                putParam("nickname", address.name);
                ApiClient.getInstance().orderManage(buildParams())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new ErrorResumeFunction<WrapperBean<OrderInfoBean>>())
                        .subscribe(new ProgressSubscriber<WrapperBean<OrderInfoBean>>() {
                            @Override
                            public void onRequestStart() {

                            }

                            @Override
                            public void onSuccess(WrapperBean<OrderInfoBean> wrapperBean) {
                                view.showOrderInfo(wrapperBean.data);
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                super.onApiError(e);
                                view.showError(e.getCode(), e.getDisplayMessage());
                            }

                            @Override
                            public void onRequestEnd() {

                            }
                        });
            } else {
                ToastUtils.show("请选择商品");
            }
        } else {
            ToastUtils.show("请填写收货人信息");
        }

    }


    /**
     * 设置订单状态后提交订单
     * @param status 订单状态
     * @param orderId 未使用
     */
    public void updateStatus(int orderId, int status) {
        // The status is put before submitOrder, so it is among the parameters when buildParams
        // runs for the order request.
        putParam("status", status);
        submitOrder();
    }

    /**
     * Shape of one order line in the order_goods JSON; its field names become the JSON keys.
     */
    class OrderItem {
        public int goodsId;
        public int count;
    }

}

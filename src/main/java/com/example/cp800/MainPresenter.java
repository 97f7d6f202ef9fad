/*
 * Sends the main screen's two requests through the shared RequestService. The first is a start
 * statistics report whose result is ignored and whose error is only printed. The second is a
 * preview-address query made behind the loading dialog. Both subscriptions go to the base
 * presenter, so one unSubscribe cancels them.
 */
package com.example.cp800;

import com.example.cp800.base.BasePresenter;
import com.example.cp800.http.RetrofitClient;
import com.example.cp800.http.service.RequestService;

import rx.schedulers.Schedulers;

/**
 * 主界面：上报启动统计，查询预览地址
 */
public class MainPresenter extends BasePresenter<MainFragment> {

    public MainPresenter(MainFragment view) {
        super(view);
    }

    /**
     * @param uuid    设备编号
     * @param project 项目
     */
    public void start(String uuid, String project) {
        RequestService service = RetrofitClient.getRequestService();
        addSubscription(service.statistics(uuid, project).subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, Throwable::printStackTrace));
        mView.showLoadingDialog();
        addSubscription(service.getPreview().subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    mView.hideLoadingDialog();
                    // A code of 200 shows data as the address, while any other code, such as 500,
                    // shows msg as a toast.
                    if (result.code == 200) {
                        mView.showPreview(result.data);
                    } else {
                        mView.showToastMsg(result.msg);
                    }
                }, e -> {
                    mView.hideLoadingDialog();
                    mView.showNoNetworkLayout(e.getMessage());
                }));
    }
}

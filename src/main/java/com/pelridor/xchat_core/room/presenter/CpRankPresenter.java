/*
 * Fetches a paged CP ranking and sends a cancel request for a uid through CpRankModel, passing
 * each outcome to the attached ICpRankView. Before a successful ranking reaches the view,
 * reqCpRankList changes each entry: it stamps the requested type, marks positions on the first
 * page, and rewrites every sweet value into a short string through format. The user's own entries
 * in getMy() get the same sweet rewrite, and the first of them is flagged as top. Every callback
 * checks getMvpView() for null first, so a response that arrives after the view detaches is
 * dropped.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.result.CpRankInfo;
import com.pelridor.xchat_core.result.CpRankResult;
import com.pelridor.xchat_core.room.model.CpRankModel;
import com.pelridor.xchat_core.room.view.ICpRankView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CpRankPresenter extends MvpPresenter<ICpRankView> {
    /**
     * Created once in the constructor and reused for every request; the presenter keeps no other
     * request state.
     */
    private CpRankModel cpRankModel;

    public CpRankPresenter() {
        cpRankModel = new CpRankModel();
    }

    /**
     * A server rejection and a transport error both end in reqCpCancelFail, carrying the server
     * message or the exception message; the result payload is never read.
     */
    public void cancelCp(long uid) {
        cpRankModel.reqCancel(uid, new RxNetClient.ResponseCallback<ServiceResult<CpRankResult>>() {
            @Override
            public void onResponse(ServiceResult<CpRankResult> serviceResult) {
                if (serviceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().reqCpCancelSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().reqCpCancelFail(serviceResult.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().reqCpCancelFail(e.getMessage());
                }
            }
        });
    }

    /**
     * pageNum is declared final so the anonymous callback can read it, and type is read there as
     * an effectively final parameter. Only page 1 gets the top, index and otherFirst markings;
     * this method leaves entries on later pages without them.
     */
    public void reqCpRankList(int type,final int pageNum){
        cpRankModel.reqCpRankList(type,pageNum, new RxNetClient.ResponseCallback<ServiceResult<CpRankResult>>() {
            @Override
            public void onResponse(ServiceResult<CpRankResult> serviceResult) {
                if (serviceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        // A null or empty ranking list skips the decoration, but the view still
                        // receives the whole result below.
                        if (!ListUtil.isEmpty(serviceResult.getData().getData())) {
                            for (int i = 0; i < serviceResult.getData().getData().size(); i++) {
                                CpRankInfo giftRankInfo = serviceResult.getData().getData().get(i);
                                giftRankInfo.setDataType(type);
                                if (pageNum == 1) {
                                    // The first three items become top entries with index 1, 2 and
                                    // 3; item 3, the fourth on the page, is flagged otherFirst as
                                    // the first entry after that group.
                                    if (i < 3) {
                                        giftRankInfo.setTop(true);
                                    }
                                    if (i == 0) {
                                        giftRankInfo.setIndex(1);
                                    } else if (i == 1) {
                                        giftRankInfo.setIndex(2);
                                    } else if (i == 2) {
                                        giftRankInfo.setIndex(3);
                                    }
                                    if (i == 3) {
                                        giftRankInfo.setOtherFirst(true);
                                    }
                                }
                                // sweet arrives as a decimal string and is cut toward zero, so
                                // "1234.9" becomes 1234 and is stored back as "1.2k". A value that
                                // parseDouble cannot read throws out of this callback.
                                int sweet = (int) Double.parseDouble(giftRankInfo.getSweet());
                                giftRankInfo.setSweet(format(sweet));

                            }
                        }
                        // Only the first of the user's own entries is marked top, while all of
                        // them get the short sweet string.
                        if (!ListUtil.isEmpty(serviceResult.getData().getMy())){
                            serviceResult.getData().getMy().get(0).setTop(true);
                            for (CpRankInfo cpRankInfo : serviceResult.getData().getMy()){
                                int sweet = (int) Double.parseDouble(cpRankInfo.getSweet());
                                cpRankInfo.setSweet(format(sweet));
                            }
                        }
                        getMvpView().reqCpRankDataSuccess(serviceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().reqCpRankDataFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().reqCpRankDataFail();
                }
            }
        });
    }

    DecimalFormat decimalFormat = new DecimalFormat(".0");

    /**
     * Below 1000 the number is printed unchanged. Below one million it is divided by 1000, rounded
     * half-up to one decimal and given the suffix "k". Otherwise it is divided by one million and
     * given the suffix "m". For example, 15360 becomes 15.36, rounds to 15.4 and gives "15.4k",
     * and 2500000 gives "2.5m". Because floatValue() is joined to the suffix, whole results keep
     * ".0", so 2000 becomes "2.0k". Negative inputs take the first branch.
     */
    private String format(int d) {
        String s = null;
        if (d < 1000) {
            s = d + "";
        } else if (d < 1000000) {
            float v = ((float) d) / 1000;
            BigDecimal bigDecimal = new BigDecimal(v);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            s = bigDecimal.floatValue() + "k";
        } else {
            float v = ((float) d) / (1000 * 1000);
            BigDecimal bigDecimal = new BigDecimal(v);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            s = bigDecimal.floatValue() + "m";
        }
        return s;
    }

}

package com.pelridor.xchat_core.room.auction;

import com.pelridor.xchat_core.room.auction.bean.AuctionInfo;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * 竞拍核心
 */
public interface IAuctionCore extends ICoreManager {

    /**
     * @param uid            竞拍用户uid
     * @param roomId         房间id
     * @param startingPrice  起拍价
     * @param auctionTime    竞拍时间
     * @param increasePrice  每次加价金额
     * @param auctionContent 竞拍内容
     */
    public void auctionStart(long uid, long roomId, int startingPrice,
                             int auctionTime, int increasePrice, String auctionContent);

    /**
     * @param broadcastRemark 竞拍广播内容
     * @param increasePrice   加价金额
     */
    public void auctionUp(long uid, long auctionId, String broadcastRemark, int increasePrice, int roomType);

    /**
     * 竞拍 总榜
     */
    public void requestTotalAuctionList(long uid);

    /**
     * 竞拍 周榜
     */
    public void requestWeekAuctionList(long uid);

    /**
     * Unlike auctionUp, which takes a long auctionId, this method takes the auction id as a
     * String.
     */
    public void finishAuction(long uid, String roomAuctionId);


    /**
     * This is the only member that returns a value. The request methods above are all void.
     */
    public AuctionInfo getCurrentAuctionInfo();

}

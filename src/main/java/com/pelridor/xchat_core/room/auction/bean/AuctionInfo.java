/*
 * Declares an empty auction bean class with no fields or methods.
 */
package com.pelridor.xchat_core.room.auction.bean;

public class AuctionInfo {
}

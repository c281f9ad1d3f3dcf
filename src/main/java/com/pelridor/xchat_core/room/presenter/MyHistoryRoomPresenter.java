/*
 * Loads the room history in one request and splits the result into three parts for
 * IMyHistoryRoomView: the user's own room, a list of recent rooms from roomNews and a list of
 * family rooms, plus the result's family flag. The three private converters copy fields from the
 * server result beans into fresh RoomHistoryInfo objects. The own-room entry gets memberType 1 and
 * showTitleType 1, while list entries get memberType 0. When the result holds no own room, a
 * placeholder is built from the current account so the view still has an entry to show.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;
import com.pelridor.xchat_core.room.bean.RoomHistoryResultInfo;
import com.pelridor.xchat_core.room.model.MyHistoryRoomModel;
import com.pelridor.xchat_core.room.view.IMyHistoryRoomView;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryRoomPresenter extends MvpPresenter<IMyHistoryRoomView> {

	private MyHistoryRoomModel model;

	public MyHistoryRoomPresenter() {
		model = new MyHistoryRoomModel();
	}

	/**
	 * Copies each roomNews entry field by field into a new RoomHistoryInfo. A null or empty
	 * roomNews yields an empty list, never null, so the view can iterate without a check. Unlike
	 * convertMy, this also copies the roomActLive flag.
	 */
	private List<RoomHistoryInfo> convertBean(RoomHistoryResultInfo result) {
		List<RoomHistoryInfo> listData = new ArrayList<>();
		if (result.getRoomNews() != null && result.getRoomNews().size() > 0) {
			for (RoomHistoryResultInfo.RoomNewsBean roomNews : result.getRoomNews()) {
				RoomHistoryInfo newsInfo = new RoomHistoryInfo();
				newsInfo.setAvatar(roomNews.getAvatar());
				newsInfo.setTitle(roomNews.getTitle());
				newsInfo.setTagPict(roomNews.getTagPict());
				newsInfo.setTagId(roomNews.getTagId());
				newsInfo.setRoomDesc(roomNews.getRoomDesc());
				newsInfo.setRoomNotice(roomNews.getRoomNotice());
				newsInfo.setRoomPwd(roomNews.getRoomPwd());
				newsInfo.setRoomId(roomNews.getRoomId());
				newsInfo.setUid(roomNews.getUid());
				newsInfo.setCountry(roomNews.getCountry());
				newsInfo.setOnlineNum(roomNews.getOnlineNum());
				newsInfo.setIconList(roomNews.getIconList());
				newsInfo.setGif(roomNews.getGif());
				newsInfo.setRoomLev(roomNews.getRoomLev());
				newsInfo.setRoomPatternId(roomNews.getRoomPatternId());
				// memberType 0 marks a list entry, as opposed to the own-room entry that convertMy
				// tags with 1.
				newsInfo.setMemberType(0);
				newsInfo.setParentPatternId(roomNews.getParentPatternId());
				newsInfo.setRoomGameId(roomNews.getRoomGameId());
				newsInfo.setRoomActLive(roomNews.isRoomActLive());
				listData.add(newsInfo);
			}
		}
		return listData;
	}

	/**
	 * Mirrors convertBean for the family list, which holds the same RoomNewsBean type; an absent
	 * or empty family list also gives an empty list.
	 */
	private List<RoomHistoryInfo> convertFamily(RoomHistoryResultInfo result) {
		List<RoomHistoryInfo> listData = new ArrayList<>();
		if (result.getFamily() != null && result.getFamily().size() > 0) {
			for (RoomHistoryResultInfo.RoomNewsBean family : result.getFamily()) {
				RoomHistoryInfo newsInfo = new RoomHistoryInfo();
				newsInfo.setAvatar(family.getAvatar());
				newsInfo.setTitle(family.getTitle());
				newsInfo.setTagPict(family.getTagPict());
				newsInfo.setTagId(family.getTagId());
				newsInfo.setRoomDesc(family.getRoomDesc());
				newsInfo.setRoomNotice(family.getRoomNotice());
				newsInfo.setRoomPwd(family.getRoomPwd());
				newsInfo.setRoomId(family.getRoomId());
				newsInfo.setUid(family.getUid());
				newsInfo.setCountry(family.getCountry());
				newsInfo.setOnlineNum(family.getOnlineNum());
				newsInfo.setIconList(family.getIconList());
				newsInfo.setGif(family.getGif());
				newsInfo.setMemberType(0);
				newsInfo.setRoomLev(family.getRoomLev());
				newsInfo.setRoomPatternId(family.getRoomPatternId());
				newsInfo.setParentPatternId(family.getParentPatternId());
				newsInfo.setRoomGameId(family.getRoomGameId());
				newsInfo.setRoomActLive(family.isRoomActLive());
				listData.add(newsInfo);
			}
		}
		return listData;
	}

	/**
	 * Builds the single own-room entry from the result's myRoom; the returned object is never
	 * null.
	 */
	private RoomHistoryInfo convertMy(RoomHistoryResultInfo result) {
		RoomHistoryInfo myRoom = new RoomHistoryInfo();
		myRoom.setShowTitleType(1);
		if (result.getMyRoom() != null) {
			myRoom = new RoomHistoryInfo();
			myRoom.setAvatar(result.getMyRoom().getAvatar());
			myRoom.setTitle(result.getMyRoom().getTitle());
			myRoom.setTagPict(result.getMyRoom().getTagPict());
			myRoom.setTagId(result.getMyRoom().getTagId());
			myRoom.setRoomDesc(result.getMyRoom().getRoomDesc());
			myRoom.setRoomNotice(result.getMyRoom().getRoomNotice());
			myRoom.setRoomPwd(result.getMyRoom().getRoomPwd());
			myRoom.setRoomId(result.getMyRoom().getRoomId());
			myRoom.setUid(result.getMyRoom().getUid());
			myRoom.setCountry(result.getMyRoom().getCountry());
			myRoom.setOnlineNum(result.getMyRoom().getOnlineNum());
			myRoom.setIconList(result.getMyRoom().getIconList());
			myRoom.setGif(result.getMyRoom().getGif());
			myRoom.setRoomLev(result.getMyRoom().getRoomLev());
			myRoom.setRoomPatternId(result.getMyRoom().getRoomPatternId());
			myRoom.setParentPatternId(result.getMyRoom().getParentPatternId());
			myRoom.setRoomGameId(result.getMyRoom().getRoomGameId());
			myRoom.setMemberType(1);
		} else {
			myRoom = new RoomHistoryInfo();
			myRoom.setRoomId(0);
			myRoom.setUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
			myRoom.setMemberType(1);
			myRoom.setCountry(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getCountry());
		}

		// showTitleType is set again here because both branches above replace the object created
		// at the start, so the earlier setting never reaches the returned entry.
		myRoom.setShowTitleType(1);
		return myRoom;
	}

	public void loadData() {
		model.reqRoomHistory(new RxNetClient.ResponseCallback<ServiceResult<RoomHistoryResultInfo>>() {
			@Override
			public void onError(Exception e) {
				if (getMvpView() != null) {
					getMvpView().loadHomeHistoryDataFail();
				}
			}

			@Override
			public void onResponse(ServiceResult<RoomHistoryResultInfo> response) {
				if (response.isSuccess()) {
					if (getMvpView() != null) {
						// All three converters read the same response data. A successful result
						// with no rooms still produces an own-room placeholder and two empty
						// lists.
						getMvpView().loadHomeHistoryDataSuccess(convertMy(response.getData()), convertBean(response.getData()), convertFamily(response.getData()), response.getData().isFamily());
					}
				} else {
					if (getMvpView() != null) {
						getMvpView().loadHomeHistoryDataFail();
					}
				}
			}
		});

	}
}

/*
 * Defines the base for custom message attachments, where a pair of integer codes, first and
 * second, selects the message kind, and the constants list the values used for them. toJson turns
 * first, second and whatever packData returns into a JSON string. fromJson hands an incoming
 * object to parseData. Subclasses override these two hooks to carry their own fields, and the base
 * versions add nothing. The remaining fields are plain holders that are set and read through
 * accessors.
 */
package com.netease.nim.uikit.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Implementing the SDK's MsgAttachment interface means toJson(boolean) supplies the attachment
 * text. A subclass picks its codes through the two-argument constructor.
 */
public class CustomAttachment implements MsgAttachment {

    /**
     * 贴靥自定义消息
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_FACE = 9;
    /**
     * Several subtypes are the header times ten plus an index: header 9 gives 91 here, header 2
     * gives 21 and 22, and header 3 gives 31. Others do not follow that rule, such as 40 with 41,
     * or 20 with 23 to 25.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_FACE_SEND = 91;
    public static final int CUSTOM_MSG_HEADER_TYPE_SVGA_FACE = 40;
    public static final int CUSTOM_MSG_SUB_TYPE_SVGA_FACE_SEND = 41;
    public static final int CUSTOM_MSG_HEADER_TYPE_TOP_GIFT = 42;
    public static final int CUSTOM_MSG_ROOM_SEND_ACT = 43;
    public static final int CUSTOM_MSG_HEADER_TYPE_FRIEND = 10009;

    /**
     * 房间主题
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_ROOM_TOPIC = -1;

    /**
     * 房间TIP
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_ROOM_TIP = 2;
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM = 21;
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER = 22;

    /**
     * 蛋蛋排队
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE = 8;
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE = 81;
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK = 82;

    /**
     * 拍卖
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_AUCTION = 1;
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_START = 11;
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_FINISH = 12;
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_UPDATE = 13;

    /**
     * 选人愿望加速
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_MATCH = 20;
    public static final int CUSTOM_MSG_HEADER_TYPE_MATCH_SPEED = 23;
    public static final int CUSTOM_MSG_HEADER_TYPE_MATCH_CHOICE = 24;
    public static final int CUSTOM_MSG_HEADER_TYPE_MATCH_LIKE = 25;

    /**
     * 通知
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_NOTICE = 10;


    /* **********************************
     * 红包消息  begin
     ********************************** */
    public static final int CUSTOM_MSG_HEADER_TYPE_PACKET = 11;
    public static final int CUSTOM_MSG_SUB_TYPE_PACKET_FIRST = 111;
    /* **********************************
     * 红包消息  end
     ********************************** */

    /**
     * 财币相关
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_ACCOUNT = 5;

    /**
     * 主播开启房间
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI = 6;

    /**
     * 礼物相关
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_GIFT = 3;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_GIFT = 31;//发送礼物
    public static final int CUSTOM_MSG_ROOM_CP_UP_MIC = 28;//进麦
    public static final int CUSTOM_MSG_ROOM_START_MORA = 29;//游戏
    public static final int CUSTOM_MSG_ROOM_MSG = 26;//房间公告
    /**
     * 261 and 262 extend the room notice code 26 by the same times-ten rule.
     */
    public static final int CUSTOM_MSG_ROOM_MSG_OPEN = 261;
    public static final int CUSTOM_MSG_ROOM_MSG_CLOSE = 262;
    public static final int CUSTOM_MSG_KIT_OUT_ROOM = 27;//踢出房间用户
    /**
     * 121 follows the times-ten rule for header 12, which is declared further down, not for header
     * 3, which it is listed with.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT = 121;//发送多人礼物

    //房间关注
    public static final int CUSTOM_MSG_ROOM_FOLLOW = 30;
    //PK投票消息
    public static final int CUSTOM_MSG_VOTE_NOTIFY = 34;
    //pK结果
    public static final int CUSTOM_MSG_PK_NOTIFY = 35;
    //动态
    public static final int CUSTOM_MSG_SHARE_DYNAMIC = 33;

    //家族
    public static final int CUSTOM_MSG_SHARE_FAMILY = 32;

    //粉丝牌
    public static final int CUSTOM_MSG_SHARE_FANS = 18;

    /**
     * 礼物相关
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT = 12;

    /**
     * Header 13 and subtype 131 follow the same times-ten pairing.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_LOTTERY = 13;
    public static final int CUSTOM_MSG_SUB_TYPE_NOTI_LOTTERY = 131;

    public static final int CUSTOM_MSG_HEADER_TYPE_SUPER_GIFT = 14;

    /**
     * 房间内消息,不显示在消息列表上
     */
    public static final int CUSTOM_MSG_HEADER_PK_FULL = 100011;
    /**
     * Codes from 100011 upwards form a range separate from the small header numbers above.
     * Constants are grouped by topic, not in numeric order, so before adding a code, search the
     * whole class for its value to avoid reusing one.
     */
    public static final int CUSTOM_MSG_HEADER_PK_RESULT = 100012;
    public static final int CUSTOM_MSG_HEADER_PK_SCORE = 100013;
    public static final int CUSTOM_MSG_HEADER_PK_START = 100014;
    public static final int CUSTOM_MSG_HEADER_PK_BANNER = 100015;
    public static final int CUSTOM_MSG_HEADER_PK_IM = 100016;
    public static final int CUSTOM_MSG_HEADER_ROOM_MEMBER_OPER = 100017;
    public static final int CUSTOM_MSG_HEADER_ONLINE_ROOM_MEMBER = 100020;
    public static final int CUSTOM_MSG_HEADER_ALL_ROOM_GIFT = 100086;


    /* **********************************
     * 房间内消息-游戏排行榜  begin
     ********************************** */
    //排行榜
    public static final int CUSTOM_MSG_ROOM_RANK = 100035;
    //排行榜更改
    public static final int CUSTOM_MSG_ROOM_RANK_CHANGE = 100113;
    //SVIP上麦
    public static final int CUSTOM_MSG_SVIP_ONLINE = 100114;
    /* **********************************
     * 房间内消息-游戏排行榜  end
     ********************************** */

    /**
     * 以下房间内用户操作消息
     */
    //砸蛋游戏消息
    public static final int CUSTOM_MSG_EGG_ROOM = 10005;
    //砸蛋游戏开启房间动画
    public static final int CUSTOM_MSG_EGG_ROOM_1 = 1;
    //砸蛋游戏房间确认游戏人
    public static final int CUSTOM_MSG_EGG_ROOM_2 = 2;
    //砸蛋游戏房间结束游戏
    public static final int CUSTOM_MSG_EGG_ROOM_3 = 3;
    /**
     * The step codes 1, 2 and 3 above share their values with the auction, room tip and gift
     * headers. Such a number identifies a message only together with the code it is paired with.
     */
    public static final int CUSTOM_MSG_EGG_ROOM_CLEAR = 10006;
    //砸蛋游戏房间内奖励
    public static final int CUSTOM_MSG_EGG_ROOM_REWARD = 10007;
    //CP游戏下麦黑屏
    public static final int CUSTOM_MSG_ROOM_SEAT = 10031;
    //CP配对成功
    public static final int CUSTOM_MSG_ROOM_CP = 10008;

    //新加云信自定义消息
    /**
     * 问答游戏
     */
    //游戏开始
    public static final int CUSTOM_MSG_HEADER_AQ_GAME_START = 100030;
    //游戏结束
    public static final int CUSTOM_MSG_HEADER_AQ_GAME_END = 100031;
    //关闭房间游戏模式
    public static final int CUSTOM_MSG_HEADER_AQ_GAME_CLOSE = 100032;
    //游戏开启
    public static final int CUSTOM_MSG_HEADER_AQ_GAME_CREATE = 100033;
    //游戏收到礼物上升
    public static final int CUSTOM_MSG_HEADER_AQ_GAME_UP = 100034;
    //调整房主tag_广播
    public static final int CUSTOM_MSG_HEADER_UPDATE_TAG = 100029;
    /**
     * 问答移除排行榜
     */
    public static final int CUSTOM_MSG_UPDATE_ROOM_MODE = 100040;
    public static final int CUSTOM_MSG_UPDATE_ROOM_MEMBER_MARK = 100041;

    /**
     * 房间音浪贡盟角标
     */
    public static final int CUSTOM_MSG_MIC_CHARM_OPT = 100038;
    public static final int CUSTOM_MSG_CLEAR_MIC_CHARM = 100039;
    public static final int CUSTOM_MSG_MIC_HAT = 100037;
    /**
     * 福利限定房
     */
    //团长-开启团场
    public static final int CUSTOM_MSG_HEADER_CREATE_TUANTABLE = 100022;
    //团员-加入团场
    public static final int CUSTOM_MSG_HEADER_JOIN_TUANTABLE = 100023;
    //团长-开启摇奖
    public static final int CUSTOM_MSG_HEADER_START_TUANTABLE = 100024;
    //房主-关闭团场
    public static final int CUSTOM_MSG_HEADER_CLOSE_TUANTABLE = 100025;
    //房主-退团
    public static final int CUSTOM_MSG_HEADER_OUT_TUANTABLE = 100026;
    //恭喜-中奖
    public static final int CUSTOM_MSG_HEADER_WIN_TUANTABLE = 100027;
    //满团信息
    public static final int CUSTOM_MSG_HEADER_FULL_TUANTABLE = 100028;

    /**
     * 公屏限定
     */
    //Boss 更换
    public static final int CUSTOM_MSG_HEADER_BOSS_CHANGE = 100081;
    //Boss 出现
    public static final int CUSTOM_MSG_HEADER_BOSS_CLEAR = 100082;

    //全员 红包
    public static final int CUSTOM_MSG_HEADER_RED_PACKAGE = 100083;
    //全员 红包 banner
    public static final int CUSTOM_MSG_HEADER_RED_BANNER = 100084;
    //全员 红包 特效
    public static final int CUSTOM_MSG_HEADER_RED_PACKAGE_EFFECT = 100085;

    //魔轮 广播
    public static final int CUSTOM_MSG_HEADER_FULL_WARDRUM = 100055;

    //司令 创建
    public static final int CUSTOM_MSG_HEADER_CREATE_WARDRUM = 100050;
    //司令 开启/点击军团
    public static final int CUSTOM_MSG_HEADER_JOIN_WARDRUM = 100051;
    //司令 开始携带-结算
    public static final int CUSTOM_MSG_HEADER_START_WARDRUM = 100052;
    //司令 关闭
    public static final int CUSTOM_MSG_HEADER_CLOSE_WARDRUM = 100053;
    //司令 游戏结束-广播
    public static final int CUSTOM_MSG_HEADER_WIN_WARDRUM = 100054;
    //司令 找不同 -- 切换图标
    public static final int CUSTOM_MSG_HEADER_CHANGE_WARDRUM = 100056;
    //司令 找不同 -- 点击图标
    public static final int CUSTOM_MSG_HEADER_OPEN_WARDRUM = 100057;


    //减少启动配置
    public static final int CUSTOM_MSG_HEADER_LUCK_BOX = 100058;
    //减少启动配置 广播
    public static final int CUSTOM_MSG_HEADER_FULL_LUCK_BOX = 100059;

    // 减少启动配置 广播
    public static final int CUSTOM_MSG_HEADER_FULL_MSG = 100060;

    public static final int CUSTOM_MSG_HEADER_FULL_SCREEN = 100080;

    //房间礼物
    public static final int CUSTOM_MSG_HEADER_BRIGHT_GIFT_WINDOW = 100087;

    // 新多人接福中奖通知
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_ROOM = 15;
    //转盘游戏消息
    public static final int CUSTOM_MSG_LOTTERY_BOX = 16;
    //房间麦位列表
    public static final int CUSTOM_MSG_MIC_IN_LIST = 17;

    //皇冠排行榜
    public static final int CUSTOM_MSG_ROOM_ACT_NUM = 100101;
    public static final int CUSTOM_MSG_ROOM_ACT_FANS = 100102;
    public static final int CUSTOM_MSG_ROOM_ACT_STATE = 100103;
    //禁麦广播
    public static final int CUSTOM_MSG_ROOM_MUTE_MIC = 100104;
    //pk奖池结算
    public static final int CUSTOM_MSG_ROOM_VOTE_OVER = 100105;
    //跨房boss变化
    public static final int CUSTOM_MSG_ROOM_SBOSS_CHANGE = 100106;
    //房间投票选游戏
    public static final int CUSTOM_MSG_ROOM_VOTE = 100107;
    public static final int CUSTOM_MSG_ROOM_PK_ADD = 100108;
    public static final int CUSTOM_MSG_ROOM_PK_KICK = 100109;
    public static final int CUSTOM_MSG_ROOM_PK_OVER = 100110;
    public static final int CUSTOM_MSG_ROOM_PK_TIME_OVER = 100111;
    public static final int CUSTOM_MSG_ROOM_PK_SCORE_CHANGE = 100112;

    //刷新团满列表数据
    public static final int CUSTOM_MSG_HEADER_MUSTER_NUM = 100089;
    public static final int CUSTOM_MSG_HEADER_MUSTER_STATE = 100090;
    public static final int CUSTOM_MSG_HEADER_MUSTER_MSG = 100091;

    //玫瑰流行层级
    public static final int CUSTOM_MSG_HEADER_MIC_SKIN = 100092;

    //设备合规通知
    public static final int CUSTOM_MSG_IM_DEVICE_CHECK = 100093;

    //房间玩法
    public static final int CUSTOM_MSG_ROOM_GAME_CHANGE = 100094;//切换游戏
    public static final int CUSTOM_MSG_ROOM_GAME_BOTTLE = 100095;//选择在线人数
    public static final int CUSTOM_MSG_ROOM_GAME_SURVIVOR = 100096;//大逃杀
    public static final int CUSTOM_MSG_ROOM_GAME_SURVIVOR_END = 100097;//大逃杀报名入口结束
    public static final int CUSTOM_MSG_ROOM_GAME_SURVIVOR_HIS = 100098;//大逃杀历史奖励
    public static final int CUSTOM_MSG_ROOM_GAME_MIC_BG = 100099;//房间语音废柴专属背景
    public static final int CUSTOM_MSG_ROOM_SEND_FANS_ADD = 100100;//房间feed流取关后添加亲密值
    /**
     * Neither toJson nor fromJson in this class writes or reads these display fields (levels,
     * bubble URLs, charm level, time, roomNumberGrade). Here they change only through their
     * setters.
     */
    protected int newExpLevel;
    protected int experLevel;
    protected String bubbleUrl;
    protected String bubbleUrlAr;

    protected int charmLevel;

    /**
     * The primary code is paired with second to pick the message kind. Both stay 0 after the
     * no-argument constructor until setFirst and setSecond assign them.
     */
    protected int first;

    protected int second;

    protected long time;

    /**
     * Held only for getData and setData. toJson builds its payload from packData() rather than
     * from this field, and fromJson does not fill it.
     */
    protected JSONObject data;
    //钻牌等级
    protected int roomNumberGrade;

    /**
     * Leaves first and second at 0, so toJson writes zeros unless the setters run first.
     */
    public CustomAttachment() {

    }

    /**
     * Subclasses pass their header and subtype here so that toJson can write them.
     */
    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    protected JSONArray packArray() {
        return null;
    }

    /**
     * Hook for the payload object. Returning null, as the base does, makes toJson leave out the
     * data key entirely rather than write an empty object.
     */
    protected JSONObject packData() {
        return null;
    }

    /**
     * Hook that fromJson calls only with a non-null object. The base ignores it, so a plain
     * CustomAttachment keeps its fields unchanged after parsing.
     */
    protected void parseData(JSONObject data) {
    }


    @Override
    public String toJson(boolean send) {
        // The send flag is not consulted, so the output is the same either way. For example, first
        // 3, second 31 and a packData result holding one key give an object with first 3, second
        // 31 and data set to that one-key object.
        return packData(first, second, packData());
    }

    /**
     * Public, so callers can build the same envelope with any pair of codes. A null data argument
     * drops the data key, so readers must treat data as optional.
     */
    public String packData(int type, int value, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("first", type);
        object.put("second", value);
        if (data != null) {
            object.put("data", data);
        }
        return object.toJSONString();
    }

    /**
     * The object goes to parseData exactly as received: no data member is extracted, and first and
     * second are not read. A subclass therefore gets whatever level of the JSON the caller
     * supplies. Null input is ignored.
     */
    public void fromJson(JSONObject object) {
        if (object != null) {
            parseData(object);
        }
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public JSONObject getData() {
        return data;
    }

    public int getRoomNumberGrade() {
        return roomNumberGrade;
    }

    public void setRoomNumberGrade(int roomNumberGrade) {
        this.roomNumberGrade = roomNumberGrade;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNewExpLevel() {
        return newExpLevel;
    }

    public void setNewExpLevel(int newExpLevel) {
        this.newExpLevel = newExpLevel;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public String getBubbleUrl() {
        return bubbleUrl;
    }

    public void setBubbleUrl(String bubbleUrl) {
        this.bubbleUrl = bubbleUrl;
    }

    public String getBubbleUrlAr() {
        return bubbleUrlAr;
    }

    public void setBubbleUrlAr(String bubbleUrlAr) {
        this.bubbleUrlAr = bubbleUrlAr;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}

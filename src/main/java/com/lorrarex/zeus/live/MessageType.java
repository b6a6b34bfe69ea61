/*
 * Maps the short text codes that name message kinds, such as "pubmsg" or "like", to constants.
 * getContent gives a constant's code, and contentValueOf finds the constant for a code. The codes
 * are all distinct, so each code resolves to exactly one constant.
 */
package com.lorrarex.zeus.live;

import android.text.TextUtils;

import com.annimon.stream.Stream;

public enum  MessageType {
    /**
     * Fallback that contentValueOf returns for any non-empty code not listed; looking up its own
     * code also gives NONE.
     */
    NONE("what the fuck"),
    PUB_MESSAGE("pubmsg"),
    LEAVE_SEAT("leave"),
    ADD_SEAT("add"),
    BEGIN_ADD_SEAT("beginadd"),
    HOLD_MIC("hold"),
    DROP_MIC("drop"),
    STOP_LIVE("stop"),
    OWNER_STOP_LIVE("ownerstop"),
    LIKE("like"),
    GET_USERS("getusers"),
    /**
     * One-letter codes are compared exactly like the others, so "P" or "p " does not match and
     * gives NONE.
     */
    PING ("p"),
    STATE("s"),
    PROPS("props"),
    ENTER_ROOM("enterr"),
    QUIT_ROOM("quitr"),
    CHAT("chat"),
    CHAT_UNREAD("chatunread"),
    CHAT_READ("chatread"),
    KICK_SEAT("kick"),
    KICK_OUT("kickout"),
    ENTER_GAME("entergame"),
    QUIT_GAME("quitgame"),
    BET("bet"),
    BET_RESULT("getbetresult"),
    COIN_DES("coindesc"),
    DISABLE_PUB_MESSAGE("disablepubmsg"),
    USER_ENTER_ROOM("uenterr"),
    USER_FOLLOW_ANCHOR("followmsg"),
    ENABLE_PUB_MESSAGE("enablepubmsg"),
    BETTING("betting"),
    UNBETTING("unbetting"),
    QUERY_COUNT("queryaccount"),
    GET_HIS_BET_RESULT("gethisbetresult"),
    BEGIN_DEAL("begindeal"),
    GAME_CALL("call"),
    GAME_TURN("turn"),
    USER_BLACK_JACK_SUSPEND("suspend"),
    USER_BLACK_JACK_DOUBLE("double"),
    USER_BLACK_JACK_AUTOCARD("autocard"),
    CLOSE_LIVE("close"),
    OP_PUB_MESSAGE("oppubmsg"),
    /**
     * Matching is case-sensitive, so camel-case codes like this one must arrive with the same
     * capitals; "androidupgrade" gives NONE.
     */
    ANDROID_UPGRADE("androidUpgrade"),
    ADD_ASSIST("addassist"),
    REMOVE_ASSIST("rmassist"),
    SERVER_ALERT("alert"),
    USER_FREEZE("freeze"),
    USER_SEALED("sealed"),
    ADD_PERMASSIST("addpermassist"),
    REMOVE_PERMASSIST("rmpermassist"),
    LIST_PERMASSIST("lspermassist"),
    SEND_REDENV("sendredenv"),
    SNATCH_REDENV("snatchredenv"),
    LIST_REDENV("listredenv"),
    DANMAKU("danmaku"),
    RED_ENV_EXPIRED("redenvexpired"),
    USER_LEVEL_UPGRADE("upgrade"),
    CHAT_STATUS("chatstatus"),
    RAISE("raise"),
    FIRST_CHAT_UNREAD("firstchatunread"),
    CHECK("check"),
    FOLD("fold"),
    ALL_IN("allin"),
    AUTO_FOLD("autofold"),
    AUTO_PUB_CARD("autopubcard"),
    PUSH_AT_PUB_MSG("pushatpubmsg"),
    GET_FRIENDS("getfriends"),
    AT_PUB_MSG("atpubmsg"),
    //duudle game
    DUUDLE("duudle"),
    DUUDLE_FINISHED("duudlefinished"),
    DUUDLE_IMAGE("duudleimage"),
    GET_RESULT("getresult"),
    RESET_TIME("resettime"),
    TOPENTERR("topenterr"),
    CLUE("clue"),//提示
    PROPSEND("propsend"),//直播间礼物广播
    EXCERPT("ex"),
    CHANGE_PUSH_VIDEO("changePushVideo"),
    CHANGE_PULL_VIDEO("changePullVideo"),
    CHANGE_PUSH_URL_SUSS("rpushas"),
    PHONE("phone"),
    TOPHUP("tophup"),
    RASOUND_SWITCH("rasoundswitch"),
    SWITCH_ASSIST_SOUND("switchAssistSound"),
    ASSIST_MATERIAL("assistmaterial"),
    OPEN_BOX("openbox"),//开宝箱
    RANK_RISE_NOTICE("rankrisenotice"),//排行榜提升提示
    GROUP_INVITE_NOTIFY("groupinvitenotify"),//群邀请通知
    //群消息
    GROUP_CHAT("groupchat"),
    GROUP_CHAT_SENT("groupchatsent"),
    GROUP_CHAT_READ("groupchatread"),
    /**
     * The semicolon ends the constant list. New constants go before it, each with a code not used
     * above, since contentValueOf keeps the first match.
     */
    NEW_LIKE("newlike");
    MessageType(String s) {
        this.content = s;
    }
    /**
     * Every constant sets this from a literal, so the equals call in contentValueOf never meets a
     * null.
     */
    private String content;
    public String getContent(){
        return content;
    }
    public static MessageType contentValueOf(String c){
        // Null or empty codes return null rather than NONE, so callers must handle both; other
        // codes are checked in declaration order.
        if(TextUtils.isEmpty(c)) return null;
        return Stream.of(values()).filter(m->m.content.equals(c)).findFirst().orElseGet(()-> NONE);
    }
}

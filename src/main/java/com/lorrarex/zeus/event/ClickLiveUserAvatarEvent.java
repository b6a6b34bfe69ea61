package com.lorrarex.zeus.event;

// 点击直播界面用户的头像
public class ClickLiveUserAvatarEvent {
}

/*
 * Supplies a fixed list of nineteen casual Chinese chat lines. The list is built on the first call
 * and the same cached list is returned afterwards.
 */
package com.lorrarex.zeus.utils;

import java.util.ArrayList;
import java.util.List;

public class RecommendUtils {
    private static List<String> messages;

    public static List<String> getMessages() {
        // Null means the list is not yet built. Later calls return the same list object, so any
        // change a caller makes to it is seen by every later caller.
        if (messages == null) {
            messages = new ArrayList<String>();
            messages.add("两只老虎,两只老虎,跑得快!");
            messages.add("像我这么好看的一个少女，你怎么还不向我表白");
            messages.add("我好饿，肚子饿的咕咕叫");
            messages.add("哟哟哟，贵圈也太乱了吧");
            messages.add("让我们一起，摩擦摩擦！");
            messages.add("风流倜傥的帅哥，快快从了我！");
            messages.add("什么鬼！我有点儿看不懂了！");
            messages.add("你一定可以！么么哒！加油！");
            messages.add("一百块都不给我~还能不能愉快的做朋友了！");
            messages.add("吃啥呀吃？就知道吃吃吃 ！");
            messages.add("啦～啦啦啦～我就是黑猫警长！");
            messages.add("爱我，就给我一个吻～");
            messages.add("钱难挣屎难吃，感觉生活好艰辛呢");
            messages.add("彪悍的人生还需要我跟你解释吗");
            messages.add("让我们一起将爱情进行到底");
            messages.add("闲来无事，你有没有想我呀");
            messages.add("你心里的那点小九九 ，我还不知道吗？");
            messages.add("哎哟兄弟，这是要发呀！");
            messages.add("去去去去，一边玩去！");
        }

        return messages;
    }
}

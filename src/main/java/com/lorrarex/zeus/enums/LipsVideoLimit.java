/*
 * Defines three count limits of 20, 50 and 100, and maps a plain number back to one of them.
 */
package com.lorrarex.zeus.enums;

public enum LipsVideoLimit {
    TWENTY(20),
    FIFTY(50),
    ONE_HUNDRED(100);

    // 枚举的私有成员变量
    private int value;

    LipsVideoLimit(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Only 20 and 100 map to their own constants; any other number, such as 30, 50 or 0, falls
     * back to FIFTY.
     */
    public static LipsVideoLimit valueOf(int number) {
        LipsVideoLimit type = FIFTY;
        switch (number) {
            case 20:
                type = TWENTY;
                break;
            case 100:
                type = ONE_HUNDRED;
                break;
        }
        return type;
    }
}

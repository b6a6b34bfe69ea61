// Stand-in for ShareSDK (cn.sharesdk.framework, the share and sign-in SDK, not served by Maven):
// the account a Platform holds once authorized.
package cn.sharesdk.framework;

/**
 * The signed-in account of one platform; empty until authorize succeeds.
 */
public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;

    /**
     * Only id, name and icon are held; ShareSDK's PlatformDb also keeps a token and other account
     * fields.
     */
    void setAccount(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}

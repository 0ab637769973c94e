// Stand-in for ShareSDK's e-mail platform: only its name and share params.
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email {

    public static final String NAME = "Email";

    public static class ShareParams extends Platform.ShareParams {
    }
}

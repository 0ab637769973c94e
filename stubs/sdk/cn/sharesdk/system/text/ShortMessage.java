// Stand-in for ShareSDK's short message platform: only its name and share params.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage {

    public static final String NAME = "ShortMessage";

    public static class ShareParams extends Platform.ShareParams {
    }
}

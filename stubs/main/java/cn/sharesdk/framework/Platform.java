package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform. No share service is on this build: nobody is signed in,
 * no client app is linked, and share() reports back through the listener with onError.
 */
public class Platform {

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return false;
    }

    public boolean isClientValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Shares nothing; the listener, if any, gets onError on the caller's thread. */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, 0, new UnsupportedOperationException("No share service on this build (" + name + ")"));
        }
    }

    /** What to share; the stand-in keeps nothing since it shares nothing. */
    public static class ShareParams {

        public void setText(String text) {
        }

        public void setImagePath(String imagePath) {
        }
    }
}

package com.ralnorix.jz;

public class NativeInterface  {
    
    /**
     * Bodies live in the native game library. Calling any of these before AppActivity has loaded
     * it throws UnsatisfiedLinkError.
     */
    public static native void LoginSuccess();
    public static native void LoginFailed();
    
    public static native void LogoutSuccess();
    public static native void LogoutFailed();
    
    public static native void UnbindSuccess();
    public static native void UnbindFailed();
    
    public static native void InputDone(String text);

    public static native boolean IsWifiNetwork();
    public static native void NetworkChange(int nt);

    public static native void InitFinished(int value);
    public static native void SetIsLogining(boolean isLogining);
    
    public static native void QuickGame();
    public static native void OnKeyDown();

    public static native void InitedCallback(boolean success);

    public static native void UpgradeGuestCallback(boolean success);
    public static native void IsPlatformYYB(boolean isYYB);
    public static native void WechatSendCallback(int code);
    private NativeInterface m_sInstance = null;

    /**
     * Not needed to call the natives: they are static.
     */
    public NativeInterface getInstance() {
        if (m_sInstance == null) {
            m_sInstance = new NativeInterface();
        }

        return m_sInstance;
    }
}

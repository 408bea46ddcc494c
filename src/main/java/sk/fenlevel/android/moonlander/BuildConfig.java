package sk.fenlevel.android.moonlander;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
